/*
 * Container node that holds one child node per child element, in a growable array with an explicit
 * count. loadChildren creates the children when the container is attached to a parent while empty.
 * Each inserted child is then attached in turn, so the tree builds itself downward. Offset lookups
 * use a binary search with a cached index, and the index, offset and A/B navigation queries
 * combine their children's answers in child order.
 */
package com.tf.write.model.view5.formatInfo;

import com.tf.write.debug.DebugLog;
import com.tf.write.model.Direction;
import com.tf.write.model.Element;

public class LogicalFormatInfoContainer extends FormatInfoNode {
    private FormatInfoNode[] children;
    private int childCount;
    private static FormatInfoNode[] EMPTY_CHILDREN = new FormatInfoNode[0];
    /**
     * Index of the last child found by findChildIndex, tried first on the next lookup.
     */
    private int cachedIndex = 0;
    
    
    public LogicalFormatInfoContainer(Element elem) {
        super(elem);
        // Initial capacity is 1; splice grows the array as children arrive.
        children = new FormatInfoNode[1];
        childCount = 0;
    }
    
    public FormatLineInfo getLineFormatInfo2(int offset) {
    	int childIndex = findChildIndex(offset);
    	// An empty container yields index 0, whose slot is null, so the lookup returns null.
    	if(children[childIndex] == null){
    		if(DebugLog.enabled){
    			DebugLog.check(false, "[LogicalFormatInfoContainer : getLineFormatInfo()] 해당 element가 없다.");
    		}
    		return null;
    	}
    	else if(childIndex > -1){ 
    		return children[childIndex].getLineFormatInfo2(offset);
    	}
    	else
    	     return null;
    }

    /**
     * Returns the child containing offset, or the insertion point when none does: 0 for an empty
     * container, and the last index when offset is at or past the end.
     */
    private int findChildIndex(int offset) {
    	int head = 0;
    	int tail = childCount - 1;
    	int mid  = 0;
    	int index = head;
    	int start = getStart();
        // optimization for a empty container
        if (childCount == 0) {
            return 0;
        } else if (offset >= getEnd()) {
            return childCount - 1;
        }
        
        // optimization for the cached formatInfo
        if (cachedIndex >= head && cachedIndex <= tail) {
            FormatInfoNode formatInfo = children[cachedIndex];
            start = formatInfo.getStart();
            int end = formatInfo.getEnd();
            if (offset >= start && offset < end) {
                return cachedIndex;
            } else if (offset < start) {
                tail = cachedIndex;
            } else {
                head = cachedIndex;
            }
        }

        while (head <= tail) {
            mid = head + (tail - head) / 2;
            FormatInfoNode candidate = children[mid];
            start = candidate.getStart();
            int end = candidate.getEnd();

            if (offset >= start && offset < end) {
                cachedIndex = mid;
                return mid;
            } else if (offset < start) {
                tail = mid - 1;
            } else {
                head = mid + 1;
            }
        }
        // After a miss, the insertion point follows the last probed child's start. E.g. children
        // [0,10), [20,30) and offset 15: mid ends at 1 with start 20, so 1 is returned.
        index = (offset < start) ? mid : mid + 1;
        cachedIndex = index;
        return index;
        
    }

    /**
     * Creates one node per child element through createFormatInfo and inserts them in one splice,
     * which attaches each and so loads the grandchildren.
     */
    protected void loadChildren() {
        final Element element = getElement();
        final int childCount = element.getElementCount();
        if (childCount > 0) {
            FormatInfoNode[] children = new FormatInfoNode[childCount];
            for (int i = 0; i < childCount; i++) {
                children[i] = createFormatInfo(element.getElement(i));
            }
            splice(0, 0, children);
        }
    }

    public void setParent(FormatInfoNode newParent) {
        super.setParent(newParent);
        // Loading only when empty keeps a re-attached, already filled container from duplicating
        // its children.
        if (newParent != null && childCount == 0) {
            loadChildren();
        }
    }

    public int getChildCount() {
        return childCount;
    }

    public FormatInfoNode getChild(int index) {
        return children[index];
    }

    public void splice(int start, int count, FormatInfoNode[] formatInfos) {
        if (formatInfos == null) {
            formatInfos = EMPTY_CHILDREN;
        }

        // Removed children are detached only if they still point here, and their slots are
        // cleared.
        for (int i = start; i < start + count; i++) {
            if (children[i].getParent() == this) {
                children[i].setParent((FormatInfoNode) null);
            }
            children[i] = null;
        }

        int displacement = formatInfos.length - count;
        // Grows when the new count would reach capacity, to twice the length or the needed size
        // plus one. E.g. length 1, count 0, three inserted: the new length is 4.
        if (childCount + displacement >= children.length) {
            int newChildrenLength = Math.max(2 * children.length, childCount + displacement + 1);
            FormatInfoNode[] children = new FormatInfoNode[newChildrenLength]; 
            System.arraycopy(this.children, 0, children, 0, start);
            System.arraycopy(formatInfos, 0, children, start, formatInfos.length);
            System.arraycopy(this.children, start+count, children, start+formatInfos.length, childCount - (start+count));
            this.children = children;
        } else {
            // Moves the tail first, then writes the new nodes over the gap; arraycopy handles the
            // overlap in either direction.
            System.arraycopy(children, start+count, children, start+formatInfos.length, childCount - (start+count));
            System.arraycopy(formatInfos, 0, children, start, formatInfos.length);
        }

        childCount += displacement;
        // Attaching after the count is updated lets container children load their own children;
        // every entry must be non-null.
        for (int i = 0; i < formatInfos.length; i++) {
            formatInfos[i].setParent(this);
        }
    }

    public int findIndex(int position, Direction direction) {
        // BACKWARD looks at the character before position. The index comes from the element's own
        // child index, which lines up with node order while the children mirror the elements.
        if (direction == Direction.BACKWARD) {
            position--;
        }
        if (position >= getStart() && position < getEnd()) {
            return getElementIndexAt(position);
        } else {
            return -1;
        }
    }

    protected int getElementIndexAt(int pos) {
        final Element element = getElement();
        return element.getElementIndex(pos);
    }

    /**
     * Adds each earlier child's count from offset2 until a child finds the element. It returns
     * that running total plus the child's index, or -1 with the total in offset[0].
     */
    public int getElementIndex(Element element, int[] offset) {
        int index = 0;
        int[] offset2 = new int[] { 0 };
        for (int c = 0; c < getChildCount(); c++) {
            int val = getChild(c).getElementIndex(element, offset2);
            if (val > -1) {
                index += val;
                return index;
            } else {
                index += offset2[0];
            }
        }
        offset[0] = index;
        return -1;
    }

    /**
     * Same accumulation, over the table-end counts.
     */
    public int getElementOffset(Element element, int[] offset) {
        int index = 0;
        int[] offsetRef = new int[] { 0 };

        for (int c = 0; c < getChildCount(); c++) {
            int val = getChild(c).getElementOffset(element, offsetRef);
            if (val > -1) {
                index += val;
                return index;
            } else {
                index += offsetRef[0];
            }
        }
        offset[0] = index;
        return -1;
    }

    /**
     * Scans forward from the child holding currentOffset until one returns something other than
     * MIN_VALUE; an offset outside the element gives MIN_VALUE.
     */
    public int getNextValueA(int currentOffset) {
        int index = getElementIndexAt(currentOffset);
        if (index > -1) {
            for (int c = index; c < getChildCount(); c++) {
                int val = getChild(c).getNextValueA(currentOffset);
                if (val != Integer.MIN_VALUE) {
                    return val;
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Same as getNextValueA, but scanning back toward the first child.
     */
    public int getPrevValueA(int currentOffset) {
        int index = getElementIndexAt(currentOffset);
        if (index > -1) {
            for (int c = index; c >= 0; c--) {
                int val = getChild(c).getPrevValueA(currentOffset);
                if (val != Integer.MIN_VALUE) {
                    return val;
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    public int getNextValueB(int currentOffset) {
        int index = getElementIndexAt(currentOffset);
        if (index > -1) {
            for (int c = index; c < getChildCount(); c++) {
                int val = getChild(c).getNextValueB(currentOffset);
                if (val != Integer.MIN_VALUE) {
                    return val;
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    public int getPrevValueB(int currentOffset) {
        int index = getElementIndexAt(currentOffset);
        if (index > -1) {
            for (int c = index; c >= 0; c--) {
                int val = getChild(c).getPrevValueB(currentOffset);
                if (val != Integer.MIN_VALUE) {
                    return val;
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    public boolean hasPrimary() {
        for (int c = 0; c < getChildCount(); c++) {
            if (getChild(c).hasPrimary()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSecondary() {
        for (int c = 0; c < getChildCount(); c++) {
            if (getChild(c).hasSecondary()) {
                return true;
            }
        }
        return false;
    }
}
