/*
 * A compound undoable edit that is also the change notice sent to document listeners. When built
 * from an offset, length and type, it records a change: element edits added before end() are kept
 * as undo steps and, per element, in a private Record. Undo and redo take the controller's write
 * lock, replay the children and fire a fresh event that wraps this one. The undo event is marked
 * reversed, which swaps ADDED and REMOVED, so listeners see an undone insertion as a removal.
 * Offsets, ranges and content come from the wrapped change.
 */
package com.tf.write.model;

import java.util.HashMap;
import java.util.Map;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

import com.tf.write.model.event.ChangeType;
import com.tf.write.model.event.ElementChange;
import com.tf.write.model.event.ElementEdit;
import com.tf.write.model.event.EventRange;
import com.tf.write.model.event.ViewEvent;

public class ElementChangeEvent extends CompoundEdit implements ViewEvent, DocumentChange {
    
    private final DocumentChange change;
    
    private final boolean reversed;
    
    private final ChangeType type;
    
    private final DocumentController controller;
    
    public ElementChangeEvent( DocumentController c, DocumentChange e, boolean reversed) {
        this.controller = c;
        this.change = e;
        this.reversed = reversed;
        // Only ADDED and REMOVED flip on reversal; any other type keeps its type both ways.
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

    /**
     * Starts recording a change of the document at offset over length chars; the edits added
     * until end() make up the change and are undone and redone together.
     */
    public ElementChangeEvent(DocumentController c, int offset, int length, ChangeType type) {
        // Recording events start unreversed. Their Record is the only wrapped change that
        // setOffset and setLength can alter.
        this(c, new Record(c, offset, length, type), false);
    }

    /** True for the event an undo or redo fires (it wraps the undone or redone change). */
    public boolean isUndoRedo() {
        return change instanceof ElementChangeEvent;
    }

    public int getOffset() {
        return getStart();
    }

    public int getLength() {
        return getEnd() - getStart();
    }

    /**
     * Casts to Record, so it may be called only on an event built by the recording constructor. On
     * an undo or redo event it throws ClassCastException.
     */
    public void setOffset(int offset) {
        ((Record) change).offset = offset;
    }

    public void setLength(int length) {
        ((Record) change).length = length;
    }

    public ContentHost getDocument() {
        return getContent();
    }

    public ElementChange getChangeFor(Element element) {
        // An undo or redo event looks through the events it wraps until it reaches the recording
        // Record; any other wrapped change yields null.
        return change instanceof Record ? ((Record) change).changes.get(element)
            : change instanceof ElementChangeEvent ? ((ElementChangeEvent) change).getChangeFor(element) : null;
    }

    /** Adds an edit; an element change is also recorded as the change of its element. */
    public boolean addEdit(UndoableEdit edit) {
        // Only while this event wraps a Record. A later change for the same element replaces the
        // earlier one in the map, though both stay in the compound edit.
        if (change instanceof Record && edit instanceof ElementChange) {
            ElementChange ec = (ElementChange) edit;
            ((Record) change).changes.put(ec.getElement(), ec);
        }
        return super.addEdit(edit);
    }

    public void undo() throws CannotUndoException {
        controller.writeLock();
        try {
            // CompoundEdit undoes its children in reverse order. The notice fires after that while
            // the lock is still held, and the lock is released even if undo throws.
            super.undo();
            controller.fireUpdate(new ElementChangeEvent(controller, this, true));
        } finally {
            controller.writeUnlock();
        }
    }

    public void redo() throws CannotRedoException {
        controller.writeLock();
        try {
            super.redo();
            // Redo fires an unreversed event, so listeners see the original type again.
            controller.fireUpdate(new ElementChangeEvent(controller, this, false));
        } finally {
            controller.writeUnlock();
        }
    }

    public boolean isSignificant() {
        return true;
    }

    public String getPresentationName() {
        // A recorded ADDED change gives "addition"; the event fired when it is undone gives
        // "deletion".
        return type == ChangeType.ADDED ? "addition" : type == ChangeType.REMOVED ? "deletion" : "style change";
    }

    /** The data of a change being recorded. */
    private static final class Record implements DocumentChange {
        private final DocumentController controller;
        private final ChangeType type;
        private final Map<Element, ElementChange> changes = new HashMap<Element, ElementChange>();
        int offset;
        int length;

        Record(DocumentController controller, int offset, int length, ChangeType type) {
            this.controller = controller;
            this.offset = offset;
            this.length = length;
            this.type = type;
        }

        public int getStart() {
            return offset;
        }

        public int getEnd() {
            return offset + length;
        }

        public ChangeType getType() {
            return type;
        }

        public EventRange getRange() {
            // The range of the whole change is the one recorded for the root element. If nothing
            // was recorded for the root, ElementEdit.of receives null.
            return getRangeFor(controller.getDefaultRootElement());
        }

        public ElementEdit getRangeFor(Element element) {
            return ElementEdit.of(changes.get(element));
        }

        public ContentHost getContent() {
            return controller;
        }

        public String toString() {
            return type + " " + offset + "," + length;
        }
    }
}
