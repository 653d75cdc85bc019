/*
 * Base node of the format-info tree that mirrors the document element tree: each node wraps one
 * Element and a parent link, and by default behaves as an empty leaf. Document changes enter
 * through the handleEvent methods. These splice fresh nodes for replaced elements, route the event
 * to the affected children by kind, and then call the onRangeChanged hook. createFormatInfo picks
 * the node class for an element by its tag. Subclasses override splice, child access and the
 * lookup methods to hold real children.
 */
package com.tf.write.model.view5.formatInfo;

import com.tf.write.debug.DebugLog;
import com.tf.write.model.Direction;
import com.tf.write.model.Element;
import com.tf.write.model.event.EventKind;
import com.tf.write.model.event.EventRange;
import com.tf.write.model.event.ViewEvent;
import com.tf.write.model.view5.format.LayoutFactory;
import com.tf.write.model.view5.utils.TableNavigator;

public class FormatInfoNode {

    /**
     * Copies only the element and parent references; children and subclass state are left alone.
     */
    protected void copyFrom(FormatInfoNode anotherFormatInfo) {
        this.element = anotherFormatInfo.element;
        this.parent = anotherFormatInfo.parent;
    }


    public FormatInfoNode(Element elem) {
        element = elem;
    }

    Element element;
    FormatInfoNode parent;

    /**
     * Shared line-info instance that paragraphs holding page-break or table-end children return in
     * place of computed lines.
     */
    public static final FormatLineInfo EMPTY_LINE_INFO = new FormatLineInfo(null);
    protected static final int NO_POSITION = Integer.MIN_VALUE;

    public FormatLineInfo getLineFormatInfo2(int offset) {
        return null;
    }
    
    /**
     * The width lookup climbs the parent chain until a subclass answers, so a node relying on this
     * default needs a parent.
     */
    public float getSpacing() {
    	return parent.getSpacing();
    }

    public int getStart() {
        return element.getStartOffset();
    }

    public int getEnd() {
        return element.getEndOffset();
    }

    public Element getElement() {
        return element;
    }

    public FormatInfoNode getParent() {
        return parent;
    }

    public void setParent(FormatInfoNode newParent) {
        // Detaching clears the parent link of each child that still points here. Each child does
        // the same for its own children, so a whole subtree is unlinked recursively.
        if (newParent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChild(i).getParent() == this) {
                    getChild(i).setParent((FormatInfoNode) null);
                }
            }
        }
        parent = newParent;
    }

    public int getChildCount() {
        return 0;
    }

    public FormatInfoNode getChild(int index) {
        return null;
    }

    /**
     * removeAll, removeAt, insert and add all go through splice, which does nothing here; only
     * containers that override it keep children.
     */
    public void removeAll() {
        splice(0, getChildCount(), null);
    }

    public void removeAt(int index) {
        splice(index, 1, null);
    }

    public void insert(int index, FormatInfoNode formatInfoNode) {
        splice(index, 0, new FormatInfoNode[] { formatInfoNode });
    }

    public void add(FormatInfoNode formatInfoNode) {
        splice(getChildCount(), 0, new FormatInfoNode[] { formatInfoNode });
    }

    public void splice(int start, int count, FormatInfoNode[] formatInfoNodes) {
    }

    public int findIndex(int position, Direction normal) {
        return -1;
    }

    public void handleEventIn(ViewEvent event) {
        if (getChildCount() > 0) {
            EventRange range = event.getRange(getElement());
            // A null range is passed on as is. applySplice always returns true in this class, so
            // only an overriding applySplice that returns false turns the range into null before
            // routing.
            if (range == null || applySplice(range, event)) {
            } else {
                range = null;
            }
            applyEventToRange(range, event);
            onRangeChanged(range, event);
        }
    }

    /**
     * Same steps as handleEventIn; the event kind only decides which handler the children receive
     * in routeEvent.
     */
    public void handleEventOut(ViewEvent event) {
        if (getChildCount() > 0) {
            EventRange range = event.getRange(getElement());
            if (range == null || applySplice(range, event)) {
            } else {
                range = null;
            }
            applyEventToRange(range, event);
            onRangeChanged(range, event);
        }
    }

    public void handleEventMove(ViewEvent event) {
        if (getChildCount() > 0) {
            EventRange range = event.getRange(getElement());
            if (range == null || applySplice(range, event)) {
            } else {
                range = null;
            }
            applyEventToRange(range, event);
            onRangeChanged(range, event);
        }
    }

    protected void applyEventToRange(EventRange range, ViewEvent event) {
        final Element element = getElement();
        final int pos = event.getPosition();
        int startIndex = findIndex(pos, Direction.FORWARD);
        // For a BACKWARD event at or past this node's end, no child contains the position, so the
        // last child is used as the start.
        if (startIndex == -1 && (event.getKind() == EventKind.BACKWARD) && (pos >= getEnd())) {
            startIndex = getChildCount() - 1;
        }
        int endIndex = startIndex;

        // decrement startIndex if the current element begins at this location.
        final FormatInfoNode startChild = (startIndex >= 0 ? getChild(startIndex) : null);

        // Stepping back one child also notifies the child that ends exactly at pos; at position 0
        // there is no earlier child.
        if (startChild != null && startChild.getStart() == pos && pos > 0) {
            startIndex = Math.max(startIndex - 1, 0);
        }

        // if not backward, re-evaluate the patch area
        if (event.getKind() != EventKind.BACKWARD) {
            // The affected span runs to the child holding pos + delta. E.g. pos 50, delta 20 with
            // children [0,40), [40,60), [60,90) gives startIndex 1 and endIndex 2; past the end,
            // the last child is taken.
            final int len = pos + event.getDelta();
            endIndex = findIndex(len, Direction.FORWARD);
            if (endIndex < 0) {
                endIndex = getChildCount() - 1;
            }
        }

        // get splices range. beginning and ending
        int spliceBeginOffset = endIndex + 1;
        int spliceEndOffset = spliceBeginOffset;
        final Element[] spliceElements = (range != null ? range.getNewElements() : null);
        // With no new elements, the skipped range starts after endIndex, so no child is skipped.
        // Otherwise the nodes freshly spliced by applySplice, built from current elements, are not
        // sent the event.
        if (spliceElements != null && spliceElements.length > 0) {
            spliceBeginOffset = range.getStart();
            spliceEndOffset = spliceBeginOffset + spliceElements.length - 1;
        }

        // forward the event to appropriate elements
        for (int i = Math.max(startIndex, 0); i <= endIndex; i++) {
            // do not forward the event to a element if it has been replaced with
            // another element
            if (!(i >= spliceBeginOffset && i <= spliceEndOffset)) {
                final FormatInfoNode child = getChild(i);
                if (child != null) {
                    routeEvent(child, event);
                }
            }
        }
    }

    protected void routeEvent(FormatInfoNode child, ViewEvent event) {
        final EventKind kind = event.getKind();
        if (kind == EventKind.FORWARD) {
            child.handleEventIn(event);
        } else if (kind == EventKind.BACKWARD) {
            child.handleEventOut(event);
        } else {
            child.handleEventMove(event);
        }
    }

    protected void onRangeChanged(EventRange range, ViewEvent e) {
    }

    /**
     * Replaces the old elements' nodes with new nodes at range.getStart(); a null old array
     * removes nothing and a null new array inserts nothing.
     */
    protected boolean applySplice(EventRange range, ViewEvent event) {
        final Element[] oldElements = range.getOldElements();
        final Element[] newElements = range.getNewElements();
        FormatInfoNode[] splices = null;

        if (newElements != null) {
            splices = new FormatInfoNode[newElements.length];
            for (int j = 0; j < newElements.length; j++) {
                splices[j] = createFormatInfo(newElements[j]);
            }
        }
        int removalSize = 0;
        int startSplice = range.getStart();

        if (oldElements != null) {
            removalSize = oldElements.length;
        }
        splice(startSplice, removalSize, splices);
        return true;
    }

    /**
     * Tags are tested in this order and the first match wins, so an element carrying several tags
     * gets the earliest class. Endnotes get a fixed spacing of 2000 and sections the column width
     * from LayoutFactory. A null element gives null.
     */
    protected static FormatInfoNode createFormatInfo(Element elem) {
        if (elem == null) {
            return null;
        }
        if (TableNavigator.hasTag(elem, TableNavigator.tableTag)) {
            return new SearchableFormatInfoContainer(elem);
        } else if (TableNavigator.hasTag(elem, TableNavigator.rowTag)) {
            return new RowFormatInfo(elem);
        } else if (TableNavigator.hasTag(elem, TableNavigator.rowEndTag)) {
            return new LogicalFormatInfoContainer(elem);
        } else if (TableNavigator.hasTag(elem, TableNavigator.blockTag)) {
            return new LazyLineFormatInfoContainer(elem);
        } else if (TableNavigator.hasTag(elem, TableNavigator.cellTag)) {
            return new InnerAreaFormatInfoContainer(elem);
        } else if (TableNavigator.hasTag(elem, TableNavigator.cellEndTag)) {
            return new InnerAreaFormatInfoContainer(elem);
        } else if (TableNavigator.hasTag(elem, TableNavigator.headerTag)) {
            return new HeaderFormatInfo(elem);
        } else if (TableNavigator.hasTag(elem, TableNavigator.footnoteTag)) {
            return new LogicalFormatInfoContainer(elem);
        } else if (TableNavigator.hasTag(elem, TableNavigator.endnoteTag)) {
        	return new FixedSizeFormatInfoContainer(elem, 2000);
        } else if (TableNavigator.hasTag(elem, TableNavigator.cellBoundaryTag)) {
            return new FormatInfoNode(elem);
        } else if (TableNavigator.hasTag(elem, TableNavigator.pageBreakTag)) {
            return new FormatInfoNode(elem);
        } else if (TableNavigator.hasTag(elem, TableNavigator.shapeTag)) {
        	return new LogicalFormatInfoContainer(elem);
        } else if (TableNavigator.hasTag(elem, TableNavigator.SECTION)) {
            return new FixedSizeFormatInfoContainer(elem, LayoutFactory.getColumnWidth(elem));
        } else {
            // Any other element (section, page, header or footer part): a plain container or node.
            return elem.isLeaf() ? new FormatInfoNode(elem) : new LogicalFormatInfoContainer(elem);
        }
    }

    /**
     * Defaults for nodes without page-break or table-end entries: they add 0 to the running count
     * in offsets[0] and report not found.
     */
    public int getElementIndex(Element element, int[] offsets) {
        offsets[0] = 0;
        return -1;
    }

    public int getElementOffset(Element element, int[] offsets) {
        offsets[0] = 0;
        return -1;
    }

    public Element[] getChildElements(Element containing) {
        return null;
    }

    public int getNextValueA(int currentOffset) {
        return -1;
    }

    public int getPrevValueA(int currentOffset) {
        return -1;
    }

    public int getNextValueB(int currentOffset) {
        return -1;
    }

    public int getPrevValueB(int currentOffset) {
        return -1;
    }

    public boolean hasPrimary() {
        return false;
    }

    public boolean hasSecondary() {
        return false;
    }

    /**
     * Lazy line containers return true here even though they hold computed line children.
     */
    public boolean isLeaf() {
        return false;
    }
    
}
