package com.tf.write.model.view5.view;

import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;

import javax.swing.JComponent;

public abstract class FlowView extends CompositeView {
    protected Rectangle tempBounds;

    private final static boolean DEBUG = false;
    
    private static void log(String method, String msg) {
        System.err.println("[FlowView." + method + "] " + msg);
    }
    
    public FlowView(LayoutBox layoutBox, LineInfoTable lineInfoTable) {

        super(layoutBox, lineInfoTable);
        // The layout fields have no initializers, so they are only usable after init() has run.
        init();
    }
    
    protected int getAxisCount() {

        return 1; // One axis only
    }
    
    private void init() {
        
        // Axis 0 is the flow axis. Children run along x and wrap into rows stacked along y, which
        // matches the left/right insets used for axis 0 in getSpan.
        flowAxis = 0;
        
        rows = new Vector();
        
        // In this class, dirty == false means the rows are stale. ensureLayout rebuilds them and
        // then sets dirty to true.
        dirty = false;
        
        // These are empty until resized, so getOffset and getSize throw for any index before the
        // first resize.
        majorOffsets = new int[0];
        majorSpans = new int[0];
        majorRequestValid = false;
        majorLayoutValid = false;

        minorOffsets = new int[0];
        minorSpans = new int[0];
        minorRequestValid = false;
        minorLayoutValid = false;

        tempBounds = new Rectangle();
    }
    
    // --- View methods ---------------------------------------------
    public void replaceRange(int startIndex, int endIndex, ChildView[] ltoAdd) {        

        // Mark span changed if either widths or heights are different
        boolean spanChanged = false;
        // The spans are treated as unchanged only when ltoAdd has exactly endIndex entries and
        // each one matches the width and height of the child at startIndex + i.
        if (ltoAdd == null || endIndex != ltoAdd.length) {
            spanChanged = true;
        } else {
            for (int i = 0; i < ltoAdd.length; i++) {
                boolean spanOkay = getChild(startIndex + i).getSpan(0) == ltoAdd[i].getSpan(0)
                                   && getChild(startIndex + i).getSpan(1) == ltoAdd[i].getSpan(1);
                if (!spanOkay) {
                    spanChanged = true;
                    break;
                }
            }
        }

        
        // The comparison above must run before this call, because afterwards getChildView returns
        // the new children.
        super.replaceRange(startIndex, endIndex, ltoAdd);
        if (spanChanged) {
            int newSize = (ltoAdd != null) ? ltoAdd.length : 0; 
            // shiftArray resizes each cache to the new child count and leaves newSize zeroed slots
            // at startIndex.
            majorOffsets = shiftArray(majorOffsets, startIndex, newSize);
            majorSpans = shiftArray(majorSpans, startIndex, newSize);
            majorRequestValid = false;
            majorLayoutValid = false;

            minorOffsets = shiftArray(minorOffsets, startIndex, newSize);
            minorSpans = shiftArray(minorSpans, startIndex, newSize);
            minorRequestValid = false;
            minorLayoutValid = false;
            
            dirty = false;

            final ChildView[] lineSplit = getChildren();
            breakRows(lineSplit);
            // Rows are rebuilt directly here so that minorOffsets holds fresh y offsets for the
            // repaint below.
            computeAlignedOffsets(minorSpan, 1, minorOffsets, minorSpans, lineSplit);
            
            
            
            if (minorOffsets.length > 0) {
                int offsetY = 0;
                // When startIndex is past the end (children removed at the tail), the previous
                // child's offset is used instead. A length above 0 keeps startIndex - 1 at 0 or
                // above.
                if (startIndex >= minorOffsets.length) {
                    offsetY = minorOffsets[startIndex - 1];
                } else {
                    offsetY = minorOffsets[startIndex];
                }

                // The offset is converted with the container's scale so that repainting works in
                // the container's pixel space.
                offsetY = UnitConverter.toPixels(offsetY, getContainer().getScale());

                if (getContainer().getContainer() instanceof JComponent) {
                    Rectangle r = ((JComponent)getContainer().getContainer()).getVisibleRect();
                    // The repaint runs from the first changed row downward, sized by the visible
                    // rect for a JComponent and by the bounds otherwise.
                    getContainer().getContainer().repaint(0, offsetY, r.width, r.height);
                } else if (getContainer().getContainer() != null) {
                    Rectangle r = getContainer().getContainer().getBounds();
                    getContainer().getContainer().repaint(0, offsetY, r.width, r.height);
                }
            }
              
            
        } else {
            // The spans are unchanged, so the cached offsets still hold and are only pushed again
            // to the layout boxes.
            applyAllocation(0);
            applyAllocation(1);
        }
    }

    /**
     * Copies <code>in</code> into an array sized to the current
     * child count, leaving <code>newElementsNum</code> free slots
     * starting from <code>index</code>.
     */
    int[] shiftArray(int[] in, int index, int newElementsNum) {
        
        // The result has one entry per current child. The first index entries are copied as they
        // are, and entries from in[index] onward move up by newElementsNum. arraycopy throws if in
        // is shorter than childNum - newElementsNum.
        final int childNum = getChildCount();
        
        int[] ret = new int[childNum];
        
        System.arraycopy(in, 0, ret, 0, index);
        System.arraycopy(in, index, ret, index + newElementsNum,  childNum - newElementsNum - index);
        return ret;
    }
    
    /**
     * Reset internal arrays to contain enough
     * space for all newly inserted child view objects.
     * 
     */
    protected void resetArrays() {

        // get newly added children
        ChildView[] lineSplit = getChildren();
        // When there are no children, the arrays and flags are left as they were.
        if(lineSplit == null)
            return;

        int newChildCount = lineSplit.length;

        // reset major data        
        majorOffsets  = new int[newChildCount];
        majorSpans    = new int[newChildCount];
        majorRequestValid = false;
        majorLayoutValid = false;
        
        // reset minor data        
        minorOffsets = new int[newChildCount];
        minorSpans = new int[newChildCount];
        minorRequestValid = false;
        minorLayoutValid = false;
        
        dirty = false;
    }
    
    public int getSpan(int axis) {
        
        // The requests are built first. On axis 0, totalSpan is the sum of child widths without
        // gaps. For example, widths 1000 and 2000 give 3000 + 300 insets = 3300.
        ensureLayout(axis, (ChildView[])null);
        int inset;
        if(axis == 0)
            inset = getLeftInset() + getRightInset();
        else 
            inset = getTopInset() + getBottomInset();
         
        if(axis == flowAxis) {

            return majorRequest.totalSpan + inset;
        }
        return minorRequest.totalSpan + inset;        
    }

    public int getMaxSpan(int axis) {

        ensureLayout(axis, (ChildView[])null);
        int inset;
        if(axis == 0)
            inset = getLeftInset() + getRightInset();
        else 
            inset = getTopInset() + getBottomInset();
         
        if(axis == flowAxis) {
            return majorRequest.maxSpan + inset;
        }
        return minorRequest.maxSpan + inset;        
    }
    
    // --- layout ---------------------------------------------------
    /**
     * Given a allocation for this view, determines
     * the child at location (x,y) in it's coordinate system
     */
    protected ChildView getChildAt(int x, int y, Rectangle alloc) {

        Rectangle outer = new Rectangle(alloc);
        int idx = rowIndexAt(x, y, alloc);
        if(idx > -1) {
            // the caller continues in the child's allocation (rowIndexAt moved alloc without the insets)
            alloc.setBounds(getChildAllocation(idx, outer).getBounds());
            return getChild(idx);
        }
        return null;
    }
    
    /**
     * Find row of the specified point
     */
    protected int rowIndexAt(int x, int y, Rectangle alloc) {

        // With the default insets this starts at 75. Adding a row's height plus the gap moves
        // rowStart to the middle of the gap below that row. For example, a first row of height
        // 1000 gives a boundary at 1225.
        int rowStart = getTopInset() - getRowGap() / 2; // starts half a row gap above the first row
        
        for(int i=0; i<rows.size(); i++) {
            
            Vector row = (Vector)rows.elementAt(i);
            int rowHeight = 0;
            for(int j=0; j<row.size(); j++) {
                
                rowHeight = Math.max(rowHeight, getChild(((Integer)row.elementAt(j)).intValue()).getSpan(1));
            }
            
            rowStart += rowHeight + getRowGap();
            // A y below this boundary moves on to the next row. The last row takes every point
            // below it.
            if(y > rowStart && i != rows.size() - 1) continue;
            
            for(int j=0; j<row.size(); j++) {
                
                int idx = ((Integer)row.elementAt(j)).intValue();
                // An x up to half a child gap past a child's right edge selects that child. The
                // last child in the row takes the rest. Comparisons use offsets from this view's
                // own origin and ignore alloc.x and alloc.y.
                if(x <= getLeftInset() + getOffset(0, idx) + getSize(0, idx) + getChildGap() / 2
                        || j == row.size() - 1) {
                    
                    // The caller's rectangle is changed in place to the child's allocation.
                    allocateChild(idx, alloc);
                    return idx;
                }
            }
        }
        
        return -1;
    }

    /** The allocation of child index: its place in the flow inside this view's insets. */
    public Shape getChildAllocation(int index, Shape alloc) {
        Rectangle r = getInsideAllocation(alloc);
        allocateChild(index, r);
        return r;
    }

    /**
     * Fetches the allocation for the given child view.
     */
    protected void allocateChild(int idx, Rectangle alloc) {

        // No insets are added here, whereas paint and applyAllocation add them.
        alloc.x += getOffset(0, idx);
        alloc.y += getOffset(1, idx);
        alloc.width = getSize(0, idx);
        alloc.height = getSize(1, idx);
    }

    
    /**
     * A new rectangle is returned and the argument is left unchanged. The width or height goes
     * negative when the allocation is smaller than the insets (300 each by default).
     */
    protected Rectangle getInsideAllocation(Shape a) {

        if(a != null) {

            Rectangle alloc;
            if(a instanceof Rectangle)
                alloc = (Rectangle)a;
            else
                alloc = a.getBounds();
            
            Rectangle inside = new Rectangle();
            inside.setBounds(alloc);

            inside.x += getLeftInset();
            inside.y += getTopInset();
            inside.width -= getLeftInset() + getRightInset();
            inside.height -= getTopInset() + getBottomInset();

            return inside;
        }
        return null;
    }
    
    public void paint(PaintContext pc, Shape s) {
        
        // tempBounds is one shared field reused for every child. A child that keeps the rectangle
        // would see it change.
        Rectangle alloc = s instanceof Rectangle ? (Rectangle)s : s.getBounds();
        ChildView[] lineSplit = getChildren();
        int tX = alloc.x + getLeftInset();
        int tY = alloc.y + getTopInset();

        Rectangle clip = pc.getClipBounds();
        for(int i=0; i<lineSplit.length; i++) {
            
            tempBounds.x = tX + getOffset(0, i);
            tempBounds.y = tY + getOffset(1, i);
            tempBounds.width = getSize(0, i);
            tempBounds.height = getSize(1, i);
            
            // A null clip paints every child.
            if(clip == null || tempBounds.intersects(clip))
                lineSplit[i].paint(pc, tempBounds);
        }
    }
    
    protected void paintChild2(PaintContext pc, Rectangle r, int idx) {

        // Children are painted only through paint's own loop.
        throw new RuntimeException("paintChild() is prohibited in FlowView");
    }
    
    public int getOffset(int axis, int     n) {
    
        int[]   span;
        if(axis == flowAxis)
            span = majorOffsets;
        else
            span = minorOffsets;
    
        // This throws ArrayIndexOutOfBoundsException when the cache has not been sized to include
        // n.
        return span[n];
    }
    
    public int getSize(int axis, int     n) {
    
        int[]   span;
        if(axis == flowAxis)
            span = majorSpans;
        else
            span = minorSpans;
    
        return span[n];
    }
    
    public void setSize(int width, int height) {
        
        // The layout receives the content size with the insets removed.
        layout(width - getLeftInset() - getRightInset(), height - getTopInset() - getBottomInset());
    }
    
    private void layout(int width, int height) {
        
        final ChildView[] children = getChildren();
        // Axis 0 must come first. A width change marks the rows stale, and the minor axis offsets
        // depend on the rows broken at the new flowSpan.
        layoutAxis(0, width, children);
        layoutAxis(1, height, children);
    }
    
    private void applyAllocation(int axis) {
        
        LayoutBox layoutBox = getLayout();
        if(axis == 0) {
            // The box itself gets offset 0 and the content span with insets excluded. Its children
            // get offsets that include the insets.
            layoutBox.offsetX = 0;
            layoutBox.spanWidth = flowSpan;
        } else {
            layoutBox.offsetY = 0;
            layoutBox.spanHeight = minorSpan;
        }

        final short startX = getLeftInset();
        final short startY = getTopInset();
        
        // This assumes the layout box children match the offset arrays in count and order.
        for(int i=0; i<layoutBox.getChildCount(); i++) {
            
            LayoutBox lb = layoutBox.getChild(i);
            if(axis == 0) {
                
                lb.offsetX = startX + getOffset(0, i);
                lb.spanWidth = getSize(0, i);
            } else {
                
                lb.offsetY = startY + getOffset(1, i);
                lb.spanHeight = getSize(1, i);
            }
        }
    }
    
    void layoutAxis(int axis, int span, ChildView[] children) {

        if(axis == flowAxis) {
                
            // A new width invalidates both axes and the rows, because row breaking depends on
            // flowSpan.
            if(this.flowSpan != span) {
                
                majorLayoutValid = false;
                minorLayoutValid = false;
                dirty = false;
            }            
            
            if(majorLayoutValid) return;
            
            /* span on the flow axis affects layout for minor */
            this.flowSpan = span;
            
            ensureLayout(flowAxis, children);
            
            // Each row is centered within flowSpan. For example, span 10000 with children 2000 and
            // 3000 gives a row span of 5150 and a shift of 2425, so the offsets are 2425 and 4575.
            computeOffsets(flowSpan, axis, majorOffsets, majorSpans, children);
            majorLayoutValid = true;
            applyAllocation(axis);
            return;
        }
                
        // A height change leaves the flow axis layout and the rows intact.
        if(span != minorSpan)
            minorLayoutValid = false;
        
        if(minorLayoutValid) return;

        /* span on the minor axis does not affect layout on the flow
         * axis; flowSpan will stay the same, this should not
         * invalidate layout on the flow axis */
        this.minorSpan = span;
        ensureLayout(axis, children);
        
        computeAlignedOffsets(minorSpan, axis, minorOffsets, minorSpans, children);
        minorLayoutValid = true;
        applyAllocation(axis);
    }

    /**
     * Compute row or column offsets, depending on axis
     */
    protected void computeOffsets(int span,
                                  int axis,
                                  int[] offsets,
                                  int[] spans,
                                  ChildView[] children) {

        // start never advances, so every row begins at 0 along this axis.
        int start = 0;

        if(children == null)
            children = getChildren();
        
        for(int i=0; i<rows.size(); i++) {
            
            Vector row = (Vector)rows.elementAt(i);
            int rowSpan = 0;
            for(int j=0; j<row.size(); j++) {
                
                rowSpan += children[((Integer)row.elementAt(j)).intValue()].getSpan(axis);
                if(j != 0) rowSpan += getChildGap();
            }
            
            int offset = 0;
            for(int j=0; j<row.size(); j++) {
                
                int idx = ((Integer)row.elementAt(j)).intValue();
                int rowEntrySpan = children[idx].getSpan(axis);
                
                // A row as wide as the span or wider is placed at 0 and may overflow.
                if(rowSpan < span) {

                    offsets[idx] = start + offset +
                                   (int)((span - rowSpan) * getAlignment(axis));
                } else {
                    
                    offsets[idx] = start + offset;
                }
                
                spans[idx] = rowEntrySpan;
                offset += rowEntrySpan + getChildGap();
            }
        }
    }
    
    /**
     * Compute row or column offsets, depending on axis.
     * All rows of the rows begin at the same offset, i.e.
     * cell alignment is used
     */
    protected void computeAlignedOffsets(int span,
                                  int axis,
                                  int[] offsets,
                                  int[] spans,
                                  ChildView[] children) {

        if(rows == null) return;
        
        int start = 0;

        if(children == null)
            children = getChildren();
        
        for(int i=0; i<rows.size(); i++) {
            
            Vector row = (Vector)rows.elementAt(i);
            int maxRowSpan = 0;
            for(int j=0; j<row.size(); j++) {
                
                int idx = ((Integer)row.elementAt(j)).intValue();
                maxRowSpan = Math.max(maxRowSpan, children[idx].getSpan(axis));
            }
            
            int nextStart = 0;
            for(int j=0; j<row.size(); j++) {
                
                int idx = ((Integer)row.elementAt(j)).intValue();
                final int entrySpan = children[idx].getSpan(axis);
                if(entrySpan < maxRowSpan) {

                    // Each child is centered within its row's tallest child. For example, a row
                    // height of 1000 and a child of 600 give start + 200. The next row starts at
                    // start + 1000 + 150.
                    offsets[idx] = start + (int)((maxRowSpan - entrySpan) * getAlignment(axis));
                } else {

                    offsets[idx] = start;
                }
                
                spans[idx] = entrySpan;
                nextStart = Math.max(nextStart, start + entrySpan + getRowGap());
            }
            
            start = nextStart;
        }
    }
    
    
    // --- layout methods --------------------------------------

    /**
     * Breaks children into rows and updates row indexes
     */
    private void breakRows(ChildView[] children) {

        // If getChildren returns null, rows stays empty.
        rows.removeAllElements();
        
        if(children == null) {
            children = getChildren();
            if(children == null) return;
        }

        int maxSpan = flowSpan;
        int span = 0;
        Vector row = new Vector();
        for(int i=0; i<children.length; i++) {

            int childSpan = children[i].getSpan(flowAxis);
            
            if(getContainer().getDepth() == 1) {
                // In a container of depth 1 the limit is the child's own span, so each child after
                // the first starts a new row, giving one child per row.
                maxSpan = childSpan;
            }
            
            // The first child is always placed, even when it is wider than maxSpan, so every row
            // holds at least one child. For example, with flowSpan 5000 and three children of
            // 2000, the first two share a row (2150 + 2000 ≤ 5000) and the third wraps (4300 +
            // 2000 > 5000).
            if(span + childSpan > maxSpan && i != 0) {

                span = 0;
                rows.add(row);
                row = new Vector();
            }
            
            row.add(new Integer(i));
            span += childSpan + getChildGap();
        }
        // The last row is always added, so zero children still yield one empty row.
        rows.add(row);
    }
    
    /**
     * Measure down from the maximal span
     */
    private SpanInfo measureSpan(int axis,
                                 SpanInfo reqHolder,
                                 ChildView[] children) {
        
        int minMaxSpan = 0;
        int totalSpan = 0;
        
        if(children == null)
            children = getChildren();
        
        for(int i=0; i<children.length; i++) {
            
            // maxSpan is the widest child and totalSpan is the plain sum. Gaps and insets are not
            // counted here.
            final int entrySpan = children[i].getSpan(axis);
            minMaxSpan = Math.max(entrySpan, minMaxSpan);
            totalSpan += entrySpan;
        }
        
        if(reqHolder == null)
            reqHolder = new SpanInfo(this);
        
        reqHolder.maxSpan = minMaxSpan;
        reqHolder.totalSpan = totalSpan;
        return reqHolder;
    }
    
    /**
     * Measure total number of rows depending on the rows spans
     */
    private SpanInfo measureRows(int axis,
                                 SpanInfo reqHolder,
                                 ChildView[] children) {
        
        if(children == null)
            children = getChildren(); // Attention! May return NULL

        int rowSpanAccum = 0;
        for(int i=0; i<rows.size(); i++) {
            
            Vector row = (Vector)rows.elementAt(i);
            int maxRowSpan = 0;
            for(int j=0; j<row.size(); j++) {

                int idx = ((Integer)row.elementAt(j)).intValue();
                maxRowSpan = Math.max(maxRowSpan, children[idx].getSpan(axis));
            }
            
            // The gap is added between rows only. For example, rows of 1000 and 800 give 1950. The
            // result depends on rows already being broken.
            rowSpanAccum += maxRowSpan;
            if(i != 0) rowSpanAccum += getRowGap();
        }
        
        if(reqHolder == null)
            reqHolder = new SpanInfo(this);
        
        reqHolder.maxSpan = reqHolder.totalSpan = rowSpanAccum;
        return reqHolder;
    }
    
    /**
     * Make sure correct span info is available for the
     * parameter <code>axis</code>.
     */
    private void ensureLayout(int axis, ChildView[] children) {
        
        // Only axes 0 and 1 are accepted.
        if(axis != 0 && axis != 1) {
            
            throw new IllegalArgumentException("Invalid axis: " + axis);
        }
        
        if(children == null) {
            children = getChildren();
        }
            
        if(dirty == false) { // Only if new children inserted/removed
            
            breakRows(children); // First - break children into rows
            // updateLayout runs after the rows are broken, and both requests are then remeasured
            // on demand.
            updateLayout(true, true); // Second - update contents of the rows
            dirty = true;
            majorRequestValid = false;
            minorRequestValid = false;
        }
        
        if(axis == flowAxis) {
            
            if(!majorRequestValid) {
                
                majorRequest = measureSpan(axis, majorRequest, children);
                majorRequestValid = true;
            }
        } else {
            
            if(!minorRequestValid) {
                minorRequest = measureRows(axis, minorRequest, children);
                minorRequestValid = true;
            }
        }
    }
    
    /**
     * Update layout info(eg. minor span) of children
     */
    protected abstract void updateLayout(boolean major, boolean minor);
    
    // --- member variables ------------------------------------
    /** Vector of Vectors which contain row numbers as integers */
    private Vector rows;
    /**
     * Keeps track of wether or not the rows contents
     * is up-to-date.
     */
    private boolean     dirty;
    
    // --- flow data ------------------------------------
    /**
     * Axis along which children flow
     */
    int flowAxis;
    
    /**
     * The current layout span, along the major axis.
     */
    int flowSpan;
    
    /**
     * The current layout span, along the minor axis.
     */
    int minorSpan;
    
    // --- request data ------------------------------------
    /**
     * Tells if majorRequest is valid.
     */
    boolean	majorRequestValid;

    /**
     * Tells if minorRequest is valid.
     */
    boolean	minorRequestValid;

    
    
    /**
     * The child requirements along the major axis.  If non-null,
     * these represent the current maximum and preferred requirements
     * along the major axis.
     */
    SpanInfo majorRequest;
    
    /**
     * The child requirements along the minor axis.  If non-null,
     * these represent the current maximum and preferred requirements
     * along the minor axis.
     */
    SpanInfo minorRequest;
    
    
    
    /**
     * Tells if the current layout (valid along the major axis) is valid.
     */
    boolean majorLayoutValid;
    
    /**
     * The offsets of the children along the major axis.  These are
     * the cached allocations from the last layout operation along
     * the major axis.  The values are relative to this views allocation
     * along the major axis.
     */
    int[] majorOffsets;
    
    /**
     * The spans of the children along the major axis.  These are
     * the cached allocations from the last layout operation along
     * the major axis.
     */
    int[] majorSpans;
    
    /**
     * Tells if the current layout (valid along the minor axis) is valid.
     */
    boolean minorLayoutValid;
    
    /**
     * The offsets of the children along the minor axis.  These are
     * the cached allocations from the last layout operation along
     * the minor axis.
     */
    int[] minorOffsets;
    
    /**
     * The spans of the children along the minor axis.  These are
     * the cached allocations from the last layout operation along
     * the minor axis.
     */
    int[] minorSpans;

    
    // --- values install on initialization ------------------------------------
    public float getAlignment(int axis) {
        
        // Alignment 0.5 centers rows horizontally and children vertically within their row.
        return 0.5f;
    }
    
    protected short getChildGap() {
        
        // Gaps and insets are in the same units as child spans, 150 each by default.
        return 150;
    }
    
    protected short getRowGap() {
        
        return 150;
    }
    
    public short getLeftInset() {
        
        return 150;
    }
    
    public short getRightInset() {
        
        return 150;
    }
    
    public short getTopInset() {
        
        return 150;
    }
    
    public short getBottomInset() {
        
        return 150;
    }
}
