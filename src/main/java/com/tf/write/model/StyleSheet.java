/*
 * Tracks which style names are listed for a style owner, marks the owner's styles as built-in, and
 * notifies change listeners when the list changes. addBuiltIns seeds the list with the default
 * names and locks the owner. Notification happens only once the owner is ready or locked.
 */
package com.tf.write.model;

import java.util.EventListener;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class StyleSheet {
	
	public StyleSheet(Owner owner) {
		this.owner = owner;
	}
	
    /**
     * Every style returned for the owner gets the Built-In attribute set to TRUE. When a
     * controller is given, these changes are grouped into one multi-undo step.
     */
    public void addBuiltIns(DocumentController docContoller) {
    	Vector attributeSets = AttrOps.getStyles(owner);
    	
    	if (docContoller != null) {
    	    docContoller.beginMultiUndo(0);
    	}
		for (int i = 0; i < attributeSets.size(); i++) {
			Style style = (Style) attributeSets.elementAt(i);
			style.addAttribute(BUILT_IN_NAME, Boolean.TRUE, false);
		}
		if (docContoller != null) {
		    docContoller.endMultiUndo();
		}		
		
		//처음 만들어질때 기본 스타일 이름들을 넣어 준다.
		for (int i = 0; i < DEFAULT_NAMES.length; i++) {
			// The default names are added without a duplicate check and without firing a change
			// event.
			styleNames.add(DEFAULT_NAMES[i]);
		}

        // Locking the owner also makes later fireStateChanged calls notify listeners.
        owner.setLocked(true);
    }

    /**
     * Adds a name only if it is not already listed and the owner has a style with that name. An
     * unknown name prints a stack trace and changes nothing.
     */
    public void addStyle(String name){
    	if(!styleNames.contains(name)){
    		// check that there is a style for the name
    		if(owner.getStyle(name) == null){
    			new Exception("그런 스타일 없다...").printStackTrace();
    			return;
    		}
    		styleNames.add(name);
    		fireStateChanged();
    	}
    }

    /**
     * Removes the first occurrence, and fires an event only if the name was present.
     */
    public void removeStyle(String name){
    	if(styleNames.contains(name)){
    		styleNames.remove(name);
    		fireStateChanged();
    	}
    }

    public boolean hasStyle(String name){
    	return styleNames.contains(name);
    }

    public boolean isBuiltInName(String name){
    	Style style = owner.getStyle(name);
    	return isBuiltInStyle(style);
    }

    /**
     * True only when the Built-In attribute is defined and set to TRUE. A null style, as returned
     * for an unknown name, gives false.
     */
    public boolean isBuiltInStyle(Style style){
    	if(style == null) return false;
    	if(!style.isDefined(BUILT_IN_NAME)) return false;

    	Boolean isBuiltIn = (Boolean)style.getAttribute(BUILT_IN_NAME);
    	if((isBuiltIn != null) && isBuiltIn.booleanValue()){
    		return true;
    	}

    	return false;
    }

    public void addChangeListener(ChangeListener listener){
        listeners.add(javax.swing.event.ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener){
        listeners.remove(javax.swing.event.ChangeListener.class, listener);
    }

    public ChangeListener[] getChangeListeners(){
        return (ChangeListener[])listeners.getListeners(javax.swing.event.ChangeListener.class);
    }

    protected void fireStateChanged() {
    	// Before the owner is ready or locked, changes happen silently.
    	if(owner.isReady() || Owner.isLocked(owner)){
	        Object listenerList[] = listeners.getListenerList();
	        // EventListenerList stores class and listener pairs, so stepping back by two notifies
	        // the most recently added listener first.
	        for(int i = listenerList.length - 2; i >= 0; i -= 2){
	            // The single event is created lazily on the first notification and reused
	            // afterwards.
	            if(listenerList[i] == javax.swing.event.ChangeListener.class){
	                if(changeEvent == null)
	                    changeEvent = new ChangeEvent(this);
	                ((ChangeListener)listenerList[i + 1]).stateChanged(changeEvent);
	            }
	        }
    	}
    }

    public EventListener[] getListeners(Class listenerType){
        return listeners.getListeners(listenerType);
    }

    public static final String BUILT_IN_NAME = "Built-In";
	public static final int INITIAL_CAPACITY = 156;
	private Vector styles = new Vector(INITIAL_CAPACITY);
	/**
	 * Initialised from DEFAULT_NAMES.length, which works because that static array exists before
	 * any instance field is set.
	 */
	private Vector styleNames = new Vector(DEFAULT_NAMES.length);
    protected EventListenerList listeners = new EventListenerList();
    /**
     * Only one ChangeEvent is needed per StyleSheet instance since the
     * event's only (read-only) state is the source property.  The source
     * of events generated here is always "this".
     */
    protected transient ChangeEvent changeEvent = null;
	private static final String DEFAULT_NAMES[] = new String[] {
		"Normal", "heading 1", "heading 2", "heading 3", "Default Paragraph Font",
		"No List", "Normal Table"
	};
    
    Owner owner;
}
