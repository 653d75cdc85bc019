package com.tf.write.model;

import com.tf.write.model.event.ChangeType;
import com.tf.write.model.event.ElementEdit;
import com.tf.write.model.event.EventRange;
import com.tf.write.model.event.ViewEvent;

public class ElementChangeEvent implements ViewEvent {
    
    private final DocumentChange change;
    
    private final boolean reversed;
    
    private final ChangeType type;
    
    private final DocumentController controller;
    
    /**
     * When reversed, ADDED and REMOVED swap so listeners see the opposite change. Other types pass
     * through. Offsets, range and content always come unchanged from the wrapped change.
     */
    public ElementChangeEvent( DocumentController c, DocumentChange e, boolean reversed) {
        this.controller = c;
        this.change = e;
        this.reversed = reversed;
        if( reversed){
            if( e.getType().equals( ChangeType.ADDED))
                type = ChangeType.REMOVED;
            else if( e.getType().equals( ChangeType.REMOVED))
                type = ChangeType.ADDED;
            else
                type = e.getType();
        }
        else {
            type = e.getType();
        }
    }
    
    public int getStart() {
        return change.getStart();
    }
    
    public int getEnd() {
        return change.getEnd();
    }
    
    public EventRange getRange() {
        return change.getRange();
    }
    
    public ContentHost getContent() {
    	return  change.getContent();
    }
    
    public ChangeType getType() {
        return type;
    }
    
    public boolean isReversed() {
        return reversed;
    }
    
    public ElementEdit getRangeFor(Element view) {
        return change.getRangeFor(view);
    }

    public String toString() {
        return change.toString();
    }
}
