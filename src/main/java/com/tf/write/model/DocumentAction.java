/*
 * Base for editor actions. It resolves the target document from an event or the current editor. It
 * also provides shared static helpers: one selects the shapes anchored in a text range, and one
 * merges action arrays by name.
 */
package com.tf.write.model;

import com.tf.drawing.IShapeList;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.handler.DrawingHandler;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class DocumentAction extends AbstractAction {

    public DocumentAction(String name){
        super(name);
    }

    /**
     * Uses the event source only when it is an DocumentContext; a null event or any other source
     * falls back to the current editor.
     */
    protected final DocumentContext getTargetFrom(ActionEvent e){
        if(e != null){
            Object src = e.getSource();
            if(src instanceof DocumentContext)
                return (DocumentContext)src;
        }
        return getTarget();
    }    

    /**
     * Puts the shape selection into one drawing undo edit, then sends a drawing handler through
     * the editor's handler manager. Shapes are selected only if their anchor is a leaf element
     * overlapping [offset, offset+len). A zero length returns before any undo edit is opened.
     */
    public static final void applyToRange(DocumentContext editor, int offset, int len){
    	
    	if(len==0) return;
    	
    	com.tf.drawing.undo.DrawingUndoManager undoManager = ((DrawingContext)editor).getUndoManager();
    	undoManager.beginEdit();
    	
    	
    	// check whether the offset lies inside a LAYER_CONTAINER element
    	boolean isPictureB = false;
		// Walks up to the root, so a layer container at any depth above the offset counts, not
		// only the direct parent.
		for (Element elem = ((XMLDocument)editor.getDocument()).getCharacterElement(offset).getParentElement(); elem != null; elem = elem.getParentElement()) {
			XML.Tag tag = (XML.Tag) elem.getAttributes().getAttribute(AttrOps.nameKey);
			if (tag == XML.Tag.LAYER_CONTAINER) {
				isPictureB = true;
			}
		}
    	ElementWalker elementIter = new ElementWalker(editor.getDocument().getRootElement());
    	// The document walk stops at the first element that starts after offset+len.
    	for (Element elem; (elem = elementIter.nextElement())!=null && elem.getStartOffset()<=offset+len; ){
    		if(overlaps(elem, offset, offset+len)){
    			XML.Tag tag = (XML.Tag) elem.getAttributes().getAttribute(AttrOps.nameKey);
                if(elem.isLeaf() &&  tag.equals(XML.Tag.SHAPE_ANCHOR)){
                    DrawingShape shape = AttrOps.getShape(elem.getAttributes());
                    if(shape!=null){
                    	// The shape list is taken from layer 1 when the offset is inside a layer
                    	// container, and from layer 0 otherwise.
                    	IShapeList sList = ((XMLDocument)editor.getDocument()).getShape(isPictureB? 1: 0).getShapeList();
                    	sList.getSelectionModel().setEventsEnabled(false);
                    	sList.select(shape);
                    	sList.getSelectionModel().setEventsEnabled(true);
                    }
                }
    		}
    	}
    	
		
		// The edit is ended and committed before the handler below is processed.
		undoManager.endEdit();
		undoManager.commit();
		
		
		DrawingHandler h = new DrawingHandler(editor, ((DrawingContext)editor).getView(), 5);
		((DrawingContext)editor).getHandlerManager().process(h);    	
    }

    /**
     * True when the element starts inside [offset, end) or contains offset. With offset 10 and end
     * 15, an element spanning 12–20 or 5–11 overlaps, but one spanning 15–20 does not. An empty
     * range never overlaps.
     */
    private static boolean overlaps(Element elem, int offset, int end){
    	if(offset==end) return false;
		if ((elem.getStartOffset()>=offset && elem.getStartOffset()<end) ||   // 앞에 걸친경우
			(offset>=elem.getStartOffset() && offset < elem.getEndOffset())) // 뒤에 걸쳐진 경우
		{
			return true;
		}
		return false;
    }

    
    /**
     * Keys the actions by their "Name" value, with a null name stored under "". An action in
     * actions2 replaces one from actions1 with the same name. The result follows Hashtable
     * enumeration order, not input order.
     */
    public static final Action[] mergeActions(Action actions1[], Action actions2[]){
        Hashtable hashtable = new Hashtable();
        for(int i = 0; i < actions1.length; i++){
            Action action = actions1[i];
            String s = (String)action.getValue("Name");
            hashtable.put(s != null ? s : ((Object) (""))
                    , action);
        }

        for(int j = 0; j < actions2.length; j++){
            Action action1 = actions2[j];
            String s1 = (String)action1.getValue("Name");
            hashtable.put(s1 != null ? s1 : ((Object) (""))
                    , action1);
        }

        Action aaction[] = new Action[hashtable.size()];
        int k = 0;
        for(Enumeration enumeration = hashtable.elements(); enumeration.hasMoreElements();)
            aaction[k++] = (Action)enumeration.nextElement();

        return aaction;
    }

    /**
     * Used by getTargetFrom when the event gives no DocumentContext.
     */
    protected final DocumentContext getTarget(){
        return DocumentContext.getCurrent();
    }

}
