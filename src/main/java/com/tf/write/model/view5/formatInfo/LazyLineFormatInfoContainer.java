/*
 * Paragraph-level node whose children are computed layout lines rather than nodes for its
 * elements. getLineFormatInfo2 builds lines on demand up to the requested offset, and
 * pendingOffset, relative to the element start, marks where the next line must begin. Edit events
 * discard the lines from just before the change onward so they are rebuilt. They also reload two
 * arrays of child elements, page breaks and table ends, which drive the A and B navigation and the
 * index lookups.
 */
package com.tf.write.model.view5.formatInfo;

import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.event.PassiveChangeEvent;
import com.tf.write.model.event.ViewEvent;
import com.tf.write.model.view5.format.ParagraphLayoutBuilder;
import com.tf.write.model.view5.utils.TableNavigator;

public class LazyLineFormatInfoContainer extends LogicalFormatInfoContainer {
    public LazyLineFormatInfoContainer(Element elem) {
        super(elem);
        pendingOffset = 0;
    }
    
    private boolean dirty = false;
    /**
     * Offset from the element start up to which lines exist; lines are computed from here onward,
     * and 0 means none are built yet.
     */
    private int pendingOffset;
    
    private boolean primaryFound = false;
    private boolean secondaryFound = false;
    /**
     * Page-break children (primary) and table-end children (secondary) in document order; null
     * when there are none, and filled only by loadChildren.
     */
    private Element[] primaryElements = null;
    private Element[] secondaryElements = null;

    public FormatLineInfo getLineFormatInfo2(int offset) {
    	if(offset >= getElement().getEndOffset()){
    		return null;
    	} else if (primaryElements != null || secondaryElements != null) {
    		return EMPTY_LINE_INFO;
    	} else {
    		FormatLineInfo formatInfo = null;
    		// Offsets already covered are answered from the lines built so far.
    		if (offset < getElement().getStartOffset() + pendingOffset) {
    			formatInfo = super.getLineFormatInfo2(offset);
    		}
    		if (formatInfo == null) {
    			while (offset >= getElement().getStartOffset() + pendingOffset) {
    				formatInfo = ParagraphLayoutBuilder.computeFormatInfo(getElement().getStartOffset() + pendingOffset, getSpacing(), getElement(), null);
    				pendingOffset = formatInfo.getEnd() - getElement().getStartOffset();
    				add(formatInfo);
    			}
    		}
    		return formatInfo;
    	}
    }


    public void handleEventMove(ViewEvent event) {
        if (event instanceof PassiveChangeEvent) {
            return;
        }
        // Any non-passive move drops every line, so layout restarts from the element start on the
        // next lookup.
        pendingOffset = 0;
        removeAll();
        super.handleEventMove(event);
    }

    public void handleEventIn(ViewEvent event) {
        final int pos = event.getPosition();
        for (int i = 0; i < getChildCount(); i++) {
            final FormatInfoNode formatInfo = getChild(i);
            final int start = formatInfo.getStart();
            final int end = formatInfo.getEnd();
            // The condition reduces to pos < end, so this picks the first line that ends after
            // pos.
            if (!(pos >= start && (start > pos || pos >= end))) {
                // The line before the change is dropped too. E.g. element start 100, lines
                // [100,110), [110,120), [120,130), pos 125: i is 2, pendingOffset becomes 10 and
                // only the first line stays.
                if (i > 0) {
                    pendingOffset = getChild(i - 1).getStart() - getElement().getStartOffset();
                    splice(i - 1, getChildCount() - i + 1, null);
                } else {
                    pendingOffset = formatInfo.getStart() - getElement().getStartOffset();
                    splice(i, getChildCount() - i, null);
                }
                break;
            }
        }
        // If no line matched, nothing is dropped and pendingOffset stays. Because loadChildren is
        // overridden, only the page-break and table-end arrays are reloaded; no child nodes are
        // created.
        loadChildren();
        setDirty(false);
    }

    public void handleEventOut(ViewEvent event) {
        final int pos = event.getPosition();
        for (int i = 0; i < getChildCount(); i++) {
            final FormatInfoNode formatInfo = getChild(i);
            final int start = formatInfo.getStart();
            final int end = formatInfo.getEnd();
            // Unlike handleEventIn, only a line that contains pos triggers the discard.
            if (start <= pos && pos < end) {
                if (i > 0) {
                    pendingOffset = getChild(i - 1).getStart() - getElement().getStartOffset();
                    splice(i - 1, getChildCount() - i + 1, null);
                } else {
                    pendingOffset = formatInfo.getStart() - getElement().getStartOffset();
                    splice(i, getChildCount() - i, null);
                }
                break;
            }
        }
        loadChildren();
        setDirty(false);
    }

    /**
     * Replaces the container version, so attaching this node with setParent fills the two arrays
     * instead of adding element nodes.
     */
    protected void loadChildren() {
        loadPrimaryElements();
        loadSecondaryElements();
    }

    /**
     * Counts matching children first so the array has the exact size, then fills it in a second
     * pass; primaryFound ends true exactly when the array is non-null.
     */
    private void loadPrimaryElements() {
        primaryFound = false;
        primaryElements = null;
        final Element element = getElement();
        final int childCount = element.getElementCount();
        if (childCount > 0) {
            int size = 0;
            for (int i = 0; i < childCount; i++) {
                final Element candidate = element.getElement(i);
                if (TableNavigator.hasTag(candidate, TableNavigator.pageBreakTag)) {
                    primaryFound = true;
                    size++;
                }
            }
            if (size == 0) {
                return;
            } else {
                primaryElements = new Element[size];
            }
            int j = 0;
            for (int i = 0; i < childCount; i++) {
                final Element candidate = element.getElement(i);
                if (TableNavigator.hasTag(candidate, TableNavigator.pageBreakTag)) {
                    primaryElements[j++] = candidate;
                }
            }
        }
    }

    /**
     * Same two-pass scan, for table-end children.
     */
    private void loadSecondaryElements() {
        secondaryFound = false;
        secondaryElements = null;
        final Element element = getElement();
        final int childCount = element.getElementCount();
        if (childCount > 0) {
            int size = 0;
            for (int i = 0; i < childCount; i++) {
                final Element candidate = element.getElement(i);
                if (TableNavigator.hasTag(candidate, TableNavigator.tableEndTag)) {
                    secondaryFound = true;
                    size++;
                }
            }
            if (size == 0) {
                return;
            } else {
                secondaryElements = new Element[size];
            }
            int j = 0;
            for (int i = 0; i < childCount; i++) {
                final Element candidate = element.getElement(i);
                if (TableNavigator.hasTag(candidate, TableNavigator.tableEndTag)) {
                    secondaryElements[j++] = candidate;
                }
            }
        }
    }

    /**
     * offset[0] gets the number of non-hidden page breaks here so callers can sum counts across
     * nodes; the result is the count of non-hidden breaks before the match. E.g. breaks [A hidden,
     * B, C] and element C: offset[0] is 2 and the result is 1.
     */
    public int getElementIndex(Element element, int[] offset) {
        if (primaryElements == null) {
            offset[0] = 0;
            return -1;
        }

        offset[0] = primaryElements.length;
        for (int i = 0; i < primaryElements.length; i++) {
            if (ModelProperties.isHidden(primaryElements[i].getAttributes())) {
                offset[0]--;
            }
        }

        int index = 0;
        for (int i = 0; i < primaryElements.length; i++) {
            if (element == primaryElements[i]) {
                return index;
            } else if (!ModelProperties.isHidden(primaryElements[i].getAttributes())) {
                index++;
            }
        }
        return -1;
    }

    /**
     * Same counting as getElementIndex, over the table-end children.
     */
    public int getElementOffset(Element element, int[] offset) {
        if (secondaryElements == null) {
            offset[0] = 0;
            return -1;
        }

        offset[0] = secondaryElements.length;
        for (int i = 0; i < secondaryElements.length; i++) {
            if (ModelProperties.isHidden(secondaryElements[i].getAttributes())) {
                offset[0]--;
            }
        }
        int index = 0;
        for (int i = 0; i < secondaryElements.length; i++) {
            if (element == secondaryElements[i]) {
                return index;
            } else if (!ModelProperties.isHidden(secondaryElements[i].getAttributes())) {
                index++;
            }
        }
        return -1;
    }

    /**
     * Returns a copy of the table-end array whatever containing is, so callers may change it
     * without touching this node.
     */
    public Element[] getChildElements(Element containing) {
        if (secondaryElements == null) {
            return null;
        }
        Element[] array = new Element[secondaryElements.length];
        System.arraycopy(secondaryElements, 0, array, 0, secondaryElements.length);
        return array;
    }

    public int getNextValueA(int currentOffset) {
        if (primaryElements == null) {
            return Integer.MIN_VALUE;
        } else if (currentOffset >= getStart() && currentOffset >= primaryElements[0].getStartOffset()) {
            for (int i = 0; i < primaryElements.length; i++) {
                if (primaryElements[i].getStartOffset() >= currentOffset) {
                    return primaryElements[i].getStartOffset();
                }
            }
        } else {
            return primaryElements[0].getStartOffset();
        }
        return Integer.MIN_VALUE;
    }

    public int getPrevValueA(int currentOffset) {
        if (primaryElements == null) {
            return Integer.MIN_VALUE;
        } else if (currentOffset >= getEnd() || currentOffset >= primaryElements[primaryElements.length - 1].getEndOffset() - 1) {
            return primaryElements[primaryElements.length - 1].getEndOffset() - 1;
        } else {
            for (int i = primaryElements.length - 1; i >= 0; i--) {
                if (primaryElements[i].getStartOffset() <= currentOffset) {
                    return primaryElements[i].getEndOffset() - 1;
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Table-end counterpart of getNextValueA, with the same cases.
     */
    public int getNextValueB(int currentOffset) {
        if (secondaryElements == null) {
            return Integer.MIN_VALUE;
        } else if (currentOffset >= getStart() && currentOffset >= secondaryElements[0].getStartOffset()) {
            for (int i = 0; i < secondaryElements.length; i++) {
                if (secondaryElements[i].getStartOffset() >= currentOffset) {
                    return secondaryElements[i].getStartOffset();
                }
            }
            return Integer.MIN_VALUE;
        } else {
            return secondaryElements[0].getStartOffset();
        }
    }

    public int getPrevValueB(int currentOffset) {
        if (secondaryElements == null) {
            return Integer.MIN_VALUE;
        } else if (currentOffset >= getEnd() || currentOffset >= secondaryElements[secondaryElements.length - 1].getEndOffset() - 1) {
            return secondaryElements[secondaryElements.length - 1].getEndOffset() - 1;
        } else {
            for (int i = secondaryElements.length - 1; i >= 0; i--) {
                if (secondaryElements[i].getStartOffset() <= currentOffset) {
                    return secondaryElements[i].getEndOffset() - 1;
                }
            }
            return Integer.MIN_VALUE;
        }
    }

    public boolean hasPrimary() {
        return primaryFound;
    }

    public boolean hasSecondary() {
        return secondaryFound;
    }

    public boolean isLeaf() {
        return true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

}
