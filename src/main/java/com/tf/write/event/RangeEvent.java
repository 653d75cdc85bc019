/*
 * An event that carries three pairs of offsets beside its source: a current start and end, an old
 * pair and a new pair. Every field starts at 0 and changes only through its setter. Nothing checks
 * that start is at most end, so a listener sees 0 for any pair the sender left unset.
 */
package com.tf.write.event;

import java.util.EventObject;

public class RangeEvent extends EventObject {
    
    private int start;
    private int end;
    private int oldStart;
    private int oldEnd;
    private int newStart;
    private int newEnd;
    
    public RangeEvent( Object source) {
        super( source);
    }

    public void setStart( int start) {
        this.start = start;
    }
    
    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd( int end) {
        this.end = end;
    }

    public int getOldStart() {
        return oldStart;
    }

    public void setOldStart( int oldStart) {
        this.oldStart = oldStart;
    }

    public int getOldEnd() {
        return oldEnd;
    }

    public void setOldEnd( int oldEnd) {
        this.oldEnd = oldEnd;
    }
    
    public int getNewStart() {
        return newStart;
    }

    public void setNewStart( int newStart) {
        this.newStart = newStart;
    }

    public int getNewEnd() {
        return newEnd;
    }

    public void setNewEnd( int newEnd) {
        this.newEnd = newEnd;
    }

}
