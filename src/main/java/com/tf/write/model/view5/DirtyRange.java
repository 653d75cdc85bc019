/*
 * Tracks one span of document offsets, together with the content it belongs to, that must be laid
 * out again. LayoutController seeds it from a first ViewEvent with initFrom. While events are
 * queued during suspension it widens the span with extend, then hands it to processDirtyRange and
 * clears it. The static setters let the controller write the fields directly when it marks the
 * whole content dirty. A range with no owner and start and end both 0 counts as empty.
 */
package com.tf.write.model.view5;

import com.tf.write.model.ContentHost;
import com.tf.write.model.event.EventKind;
import com.tf.write.model.event.ViewEvent;

class DirtyRange {
    private ContentHost owner;
    private int start;
    private int end;
    private final LayoutController controller;

    DirtyRange(LayoutController controller) {
        this.controller = controller;
        owner = null;
        start = 0;
        end = 0;
    }

    public ContentHost getOwner() {
        return owner;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * Always true, so readiness never holds back processDirtyRange.
     */
    public boolean isReady() {
        return true;
    }
    /**
     * Sets the span to [offset, offset + length) from the event; for example, offset 10 with
     * length 5 gives [10, 15).
     */
    public void initFrom(ViewEvent viewEvent) {
        owner = viewEvent.getSource();
        start = viewEvent.getOffset();
        end = start + viewEvent.getLength();
    }
    /**
     * Insertions and deletions shift end, and an event starting before the range also pulls start
     * back to the smaller of the controller's cursor and the event offset. From [10, 20):
     * inserting 3 at 15 gives [10, 23), inserting 3 at 25 sets end to 28, and deleting 2 at 12
     * gives [10, 18). A CHANGE takes the union of the range and the event's span.
     */
    public void extend(ViewEvent viewEvent) {
        if (viewEvent.getKind() == EventKind.INSERT) {
            if (viewEvent.getOffset() < start) {
                start = Math.min(LayoutController.readCursorPos(controller),
                    viewEvent.getOffset());
                end += viewEvent.getLength();
            } else if (viewEvent.getOffset() < end) {
                end += viewEvent.getLength();
            } else {
                end = viewEvent.getOffset() + viewEvent.getLength();
            }
        } else if (viewEvent.getKind() == EventKind.DELETE) {
            if (viewEvent.getOffset() < start) {
                start = Math
                        .min(LayoutController.readCursorPos(controller),
						viewEvent.getOffset());
                end -= viewEvent.getLength();
            } else if (viewEvent.getOffset() < end) {
                end -= viewEvent.getLength();
            } else {
                end = viewEvent.getOffset() + viewEvent.getLength();
            }
        } else if (viewEvent.getKind() == EventKind.CHANGE) {
            start = Math.min(start, viewEvent.getOffset());
            end = Math.max(end, viewEvent.getOffset() + viewEvent.getLength());
        }
    }
    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
    public void clear() {
        owner = null;
        start = 0;
        end = 0;
    }
    public boolean isEmpty() {
        return owner == null && start == 0 && end == 0;
    }
    public String toString() {
        return (new StringBuffer())
            .append("DirtyRange = [")
			.append(getStart()).append(",")
			.append(getEnd())
            .append("] - isEmpty?:")
            .append(isEmpty()).toString();
    }
    
    /**
     * Writes the field and returns the value written; these setters set the range without an
     * event.
     */
    static ContentHost setOwner(DirtyRange range, ContentHost div) {
        return range.owner = div;
    }
    
    static int setStart(DirtyRange dirtyrange, int i) {
        return dirtyrange.start = i;
    }
    
    static int setEnd(DirtyRange dirtyrange, int i) {
        return dirtyrange.end = i;
    }
}
