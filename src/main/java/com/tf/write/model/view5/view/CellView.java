/*
 * Paints and navigates a cell-like composite whose indexed children are rows and table border
 * views, plus an optional header and footer view built from the CellBox's HeaderBox and FooterBox.
 * Painting draws a cell break above the upper of header and footer, then the visible indexed
 * children and bookmark pairs, then the header and footer, each preceded by a row break. Most
 * position queries go to the header when TableNavigator finds a page break tag at the position, to
 * the footer when it finds a table end tag, and otherwise to the child that getViewIndex picks.
 * Child lookups that return Integer.MIN_VALUE fall back to the end or start of a neighbouring
 * child, and the fallback also depends on the direction argument. All child allocations are
 * written into the shared scratchRect just before each child call.
 */
package com.tf.write.model.view5.view;

import com.tf.write.debug.DebugLog;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.Handle;
import com.tf.write.model.Direction;
import com.tf.write.model.LayoutSettings;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.CellBox;
import com.tf.write.model.view5.layout.FooterBox;
import com.tf.write.model.view5.layout.HeaderBox;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.utils.TableNavigator;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * Header and footer are kept in their own fields and handled separately from the indexed children
 * in painting, hit testing and navigation.
 */
public class CellView extends CompositeView {
    /**
     * Reused allocation for child calls; each use rewrites x, y, width and height from this view's
     * rectangle plus the child's offsets, so its contents are only valid until the next child call
     * from this view.
     */
    protected Rectangle scratchRect = new Rectangle();
    /**
     * Stays null unless the CellBox has a HeaderBox; every header branch below checks for null
     * first.
     */
    ChildView header = null;
    ChildView footer = null;

    /**
     * Styles for the row break drawn above the header and footer; they keep the default when the
     * matching box is absent.
     */
    int headerBorderStyle = PaintContext.DEFAULT_BORDER_STYLE;
    int footerBorderStyle = PaintContext.DEFAULT_BORDER_STYLE;

    /**
     * The box must be a CellBox or the casts throw ClassCastException; header and footer get their
     * parent link later in initChildren.
     */
    public CellView(LayoutBox box, LineInfoTable table) {
        super(box, table);

        HeaderBox hbox = ((CellBox)box).getHeaderBox();
        if (hbox != null) {
            header = createChildView(hbox, table);
            headerBorderStyle = hbox.getBorderStyle();
        }

        FooterBox fbox = ((CellBox)box).getFooterBox();
        if (fbox != null) {
            footer = createChildView(fbox, table);
            footerBorderStyle = fbox.getBorderStyle();
        }
    }

    protected int getDepth() {
        return 1;
    }

    public void paint(PaintContext pc, Shape s) {
        // Non-rectangular allocations are reduced to their bounding box.
        Rectangle ar = (s instanceof Rectangle) ? (Rectangle)s: s.getBounds();
        // paint cell boxes.
        int count = getChildCount();

        // Upper of header and footer by vertical offset, or null when the cell has neither.
        ChildView topCell = getTopChild();
        // paint the break above the topmost header or footer row
        boolean isBreakPainted = false;
        if (topCell != null) {
            // The break is drawn so it ends at the top of that child: with ar.y 100, offset 400
            // and break height 12, it starts at y 488.
            int posHeaderMargin = topCell.getOffset(1);
            // The returned flag decides whether restoreClip is called after the indexed children
            // have been painted.
            isBreakPainted = pc.paintCellBreak(0 - 1, ar.y + posHeaderMargin - pc.getBreakHeight());
        }

        // Read once, so every indexed child is tested against the same clip.
        Rectangle clip = pc.getClipBounds();
        for(int i=0;i<count;i++) {
            ChildView child = getChild(i);
            scratchRect.x = ar.x + child.getOffset(0);
            scratchRect.y = ar.y + child.getOffset(1);
            scratchRect.width = child.getSpan(0);
            scratchRect.height = child.getSpan(1);

            // Rectangle.intersects is false when either rectangle has zero width or height, so the
            // extra tests also accept a child whose vertical range holds the clip's top or bottom
            // edge; a child at y 50 with height 0 and a clip at y 50 pass the first of them.
            if(clip == null || scratchRect.intersects(clip) ||
                    (scratchRect.y <= clip.y && clip.y <= scratchRect.y + scratchRect.height)
                        ||(scratchRect.y <= clip.y + clip.height && clip.y + clip.height <= scratchRect.y + scratchRect.height)) {
                paintChild(pc, scratchRect, i);
            }
        }

        // Bookmark pairs go on top of the indexed children but under the header and footer.
        BookmarkPairRenderer.paintPairs(this, pc, ar);

        // paint header & footer boxes
        if (topCell != null) {
            // The clip is restored only when the break was painted and re-read afterwards, because
            // the header and footer tests must use the clip in force after the restore.
            if (isBreakPainted) pc.restoreClip();
            clip = pc.getClipBounds();
        }
        
        if (header != null) {
            scratchRect.x = ar.x + header.getOffset(0);
            scratchRect.y = ar.y + header.getOffset(1);
            scratchRect.width = header.getSpan(0);
            scratchRect.height = header.getSpan(1);

            // The row break sits one break height above the header and is drawn whether or not the
            // header passes the visibility test.
            pc.paintRowBreak(headerBorderStyle,
                    scratchRect.x, scratchRect.y - pc.getBreakHeight(), scratchRect.width);
            if(clip == null || scratchRect.intersects(clip) ||
                    (scratchRect.y <= clip.y && clip.y <= scratchRect.y + scratchRect.height)
                        ||(scratchRect.y <= clip.y + clip.height && clip.y + clip.height <= scratchRect.y + scratchRect.height)) {
                // Unlike paintChild, which gets scratchRect, the header receives this cell's whole
                // allocation.
                header.paint(pc, ar);
            }
        }
        if (footer != null) {
            scratchRect.x = ar.x + footer.getOffset(0);
            scratchRect.y = ar.y + footer.getOffset(1);
            scratchRect.width = footer.getSpan(0);
            scratchRect.height = footer.getSpan(1);
            
            // Same break and visibility handling as for the header, using the footer's own border
            // style.
            pc.paintRowBreak(footerBorderStyle,
                    scratchRect.x, scratchRect.y - pc.getBreakHeight(), scratchRect.width);
            if(clip == null || scratchRect.intersects(clip) ||
                    (scratchRect.y <= clip.y && clip.y <= scratchRect.y + scratchRect.height)
                        ||(scratchRect.y <= clip.y + clip.height && clip.y + clip.height <= scratchRect.y + scratchRect.height)) {
                footer.paint(pc, ar);
            }
        }

        // Debug outline is drawn only on screen, never when printing or previewing, and the
        // previous stroke is put back afterwards.
        if(DebugLog.paintViewBounds) {
            if(!pc.isPrinting() && !pc.isPreviewing()) {
                Stroke os = pc.getStroke();
                pc.setStroke(DebugLog.boundsStroke);
                pc.setColor(Color.BLACK);
                pc.drawRect(ar.x + 10, ar.y + 10, ar.width - 10, ar.height - 10);
                pc.setStroke(os);
            }
        }
    }

    /**
     * Header and footer need their parent set here in addition to the children the superclass sets
     * up.
     */
    protected void initChildren() {
        super.initChildren();
        if (header != null) header.setParent(this);
        if (footer != null) footer.setParent(this);
    }


    /**
     * A cell is never split, whatever the position or bounds.
     */
    protected boolean isSplitAt(int pos, int bias, Rectangle bounds) { return false; }
    protected boolean canSplitAt(int pos, int bias, Rectangle bounds) { return false; }

    /**
     * Mode 1 asks only the header and gives -1 without one; mode 2 asks the footer when present
     * and otherwise falls through to the superclass; mode -1 picks header or footer by y before
     * falling back.
     */
    public int viewToModel(float x, float y, Shape bounds, Direction[] hits, int mode) {
        if (mode == 1) {
            return (header != null) ? header.viewToModel(x, y, bounds, hits, mode) : -1;
        } else if (mode == 2 && footer != null) {
            return footer.viewToModel(x, y, bounds, hits, mode);
        } else if (mode == -1) {
            // try the lower of header and footer first
            Rectangle ar = bounds.getBounds();
            // Index 1 is tested first: with the header top at 0, the footer top at 300 and ar.y
            // 100, y 450 reaches the footer, y 150 reaches the header and y 50 falls to the
            // superclass.
            ChildView[] children = getSortedChildren();
            if (children[1] != null) {
                if (y >= ar.y + children[1].getOffset(1)) {
                    return children[1].viewToModel(x, y, bounds, hits, mode);
                }
            }
            if (children[0] != null) {
                if (y >= ar.y + children[0].getOffset(1)) {
                    return children[0].viewToModel(x, y, bounds, hits, mode);
                }
            }
        }
        return super.viewToModel(x, y, bounds, hits, mode);
    }

    /**
     * Returns header and footer ordered by their vertical offset.
     */
    private ChildView[] getSortedChildren() {
        // Index 0 holds the upper part and index 1 the lower one or null; with equal offsets the
        // footer comes first, and both slots are null when neither exists.
        ChildView[] children = new ChildView[]{ null, null };
        children[0] = footer;
        if (header != null) {
            if (children[0] != null) {
                if (header.getOffset(1) < footer.getOffset(1)) {
                    children[1] = children[0];
                    children[0] = header;
                } else {
                    children[1] = header;
                }
            } else {
                children[0] = header;
            }
        }
        return children;
    }

    /**
     * Null when the cell has neither header nor footer.
     */
    private ChildView getTopChild() {
        return getSortedChildren()[0];
    }

    /**
     * The lower part when both exist, otherwise whichever one exists, otherwise null.
     */
    private ChildView getBottomChild() {
        ChildView[] children = getSortedChildren();
        if (children[1] != null) return children[1];
        else return children[0];
    }

    /**
     * With a header or footer the whole span counts; otherwise the height ends at the bottom of
     * the last child, skipping a last TableRowView with a leading border.
     */
    public int getContentHeight() {
        if (getBottomChild() != null) {
            return getSpan(1);
        } else {
            int count = getChildCount();
            if (count > 0) {
                ChildView lastChild = getChild(count -1);
                if (lastChild instanceof TableRowView && ((TableRowView)lastChild).hasLeadingBorder()) {
                    if (count == 1) {
                        return 0;
                    }
                    // For example, with three children where the last such row is skipped and
                    // child 1 has offset 40 and span 20, the height is 60; a lone such row gives
                    // 0.
                    lastChild = getChild(count - 2);
                }
                return lastChild.getOffset(1) + lastChild.getSpan(1);
            } else {
                // With no indexed children and no header or footer the full span is used.
                return getSpan(1);
            }
        }
    }

    /**
     * Null both when there is no header and when modelToView throws ErrorCodeException, so callers
     * cannot tell those two cases apart.
     */
    protected Shape getHeaderShape(int start, Shape alloc, Direction bias, boolean previous) {
        if (header != null) {
            try {
                return header.modelToView(start, alloc, bias, previous);
            } catch(ErrorCodeException ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same contract as getHeaderShape for the footer.
     */
    protected Shape getFooterShape(int index, Shape a,  Direction bias, boolean previous) {
        if (footer != null) {
            try {
                return footer.modelToView(index, a, bias, previous);
            } catch(ErrorCodeException ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * The line index is passed straight to containsOffset of the header.
     */
    protected boolean isHeaderLine(int lineIndex) {
        if (header != null) {
            return header.containsOffset(lineIndex);
        }
        return false;
    }

    protected boolean isFooterLine(int lineIndex) {
        if (footer != null) {
            return footer.containsOffset(lineIndex);
        }
        return false;
    }

    /**
     * Only TableBorderView children are consulted; header, footer and other child types never make
     * this true, and a cell without border children answers false.
     */
    public boolean containsOffset(int pos) {
        int length = getChildCount();
        for(int i=0;i<length;i++) {
            ChildView child = getChild(i);
            if (child instanceof TableBorderView) {
                if(child.containsOffset(pos)) { return true; }
            }
        }
        return false;
    }

    /**
     * The page break check comes first, so a position with both tags nearby goes to the header; a
     * tag without the matching part falls through to the indexed children.
     */
    public int getIndexAt(int pos) {
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), pos,
                TableNavigator.pageBreakTag) != null && header != null) {
            return header.getIndexAt(pos);
        }
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), pos,
                TableNavigator.tableEndTag) != null && footer != null) {
            return footer.getIndexAt(pos);
        }
        // Returns -1 when no indexed child holds the position.
        int index = getViewIndex(pos);
        if(index >= 0) {
            return getChild(index).getIndexAt(pos);
        }
        return -1;
    }
    
    /**
     * Integer.MIN_VALUE is the signal that the position has no start in a child; this method
     * either resolves it through a neighbour or passes the signal up.
     */
    public int getStartIndexAt(int pos, Rectangle rec, Direction bias,int[] biasRet, int direction) {
        // Positions beside a page break tag resolve in the header, and positions beside a table
        // end tag resolve in the footer, when that part exists.
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), pos,
                TableNavigator.pageBreakTag) != null && header != null) {
            return locateInChild(header, pos, rec, bias, biasRet, direction);
        } else if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), pos,
                TableNavigator.tableEndTag) != null && footer != null) {
            return locateInChild(footer, pos, rec, bias, biasRet, direction);
        } else {
            // The bias takes part in choosing the child, unlike getIndexAt.
            int index = getViewIndex(pos, bias);
            if (index > -1) {
                ChildView child = getChild(index);
                Rectangle ar = rec;
                scratchRect.x = ar.x + child.getOffset(0);
                scratchRect.y = ar.y + child.getOffset(1);
                scratchRect.width = child.getSpan(0);
                scratchRect.height = child.getSpan(1);
                int result = child.getStartIndexAt(pos, scratchRect, bias,
                        biasRet, direction);
                // fall back to the end of the previous child
                if(result == Integer.MIN_VALUE) {
                    // Fallback goes to the end of the previous child, using adjustPosition(pos);
                    // the first child has no predecessor, so the signal goes to the caller.
                    if (index > 0) {
                        child = getChild(--index);
                        ar = rec;
                        scratchRect.x = ar.x + child.getOffset(0);
                        scratchRect.y = ar.y + child.getOffset(1);
                        scratchRect.width = child.getSpan(0);
                        scratchRect.height = child.getSpan(1);
                        result = child.locateAtEnd(adjustPosition(pos), scratchRect, bias,
                            biasRet, direction);
                    } else {
                        return Integer.MIN_VALUE;
                    }
                }
                return result;
            }
        }
        // The position comes back unchanged when no child holds it and no tag route applies.
        return pos;
    }

    /**
     * Resolves a position inside the header or footer; on Integer.MIN_VALUE only direction -1 gets
     * a fallback, every other direction passes the signal up.
     */
    private int locateInChild(ChildView child, int pos, Rectangle rec,
            Direction bias, int[] biasRet, int direction) {
        Rectangle ar = rec;
        scratchRect.x = ar.x + child.getOffset(0);
        scratchRect.y = ar.y + child.getOffset(1);
        scratchRect.width = child.getSpan(0);
        scratchRect.height = child.getSpan(1);
        int result = child.getStartIndexAt(pos, scratchRect, bias, biasRet, direction);
        if (result == Integer.MIN_VALUE) {
            if(direction == -1) {
                ChildView[] child2 = getSortedChildren();
                // If the failing part is the lower one, the end of the upper part is tried; if it
                // is already the upper one, the end of the last indexed child is tried instead.
                if (child2[0] != child) {
                    child = child2[0];
            
                    scratchRect.x = ar.x + child.getOffset(0);
                    scratchRect.y = ar.y + child.getOffset(1);
                    scratchRect.width = child.getSpan(0);
                    scratchRect.height = child.getSpan(1);
                
                    result = child.locateAtEnd(adjustPosition(pos), scratchRect, bias, biasRet, direction);
                } else if (getChildCount() > 0) {
                    child = getChild(getChildCount()-1);
                
                    scratchRect.x = ar.x + child.getOffset(0);
                    scratchRect.y = ar.y + child.getOffset(1);
                    scratchRect.width = child.getSpan(0);
                    scratchRect.height = child.getSpan(1);
                
                    result = child.locateAtEnd(adjustPosition(pos), scratchRect, bias, biasRet, direction);
                } else {
                    // No upper part to move to and no indexed children, so the signal goes up.
                    return Integer.MIN_VALUE;
                }
            }
            else
                return Integer.MIN_VALUE;
        }
        return result;
    }

    /**
     * Mirror of getStartIndexAt: routing is the same, but a failed child lookup falls forward to
     * the start of the next child.
     */
    public int getEndIndexAt(int pos, Rectangle rec, Direction bias,int[] biasRet, int direction) {
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), pos,
                TableNavigator.pageBreakTag) != null && header != null) {
            return locateNextInChild(header, pos, rec, bias, biasRet, direction);
        } else if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), pos,
                TableNavigator.tableEndTag) != null && footer != null) {
            return locateNextInChild(footer, pos, rec, bias, biasRet, direction);
        } else {
            int index = getViewIndex(pos, bias);
            if (index > -1) {
                ChildView child = getChild(index);
                Rectangle ar = rec;
                scratchRect.x = ar.x + child.getOffset(0);
                scratchRect.y = ar.y + child.getOffset(1);
                scratchRect.width = child.getSpan(0);
                scratchRect.height = child.getSpan(1);
                int result = child.getEndIndexAt(pos, scratchRect, bias,
                        biasRet, direction);
                if(result == Integer.MIN_VALUE) {
                    // The start of the following child is used when there is one, with
                    // adjustPosition(pos) as in the backward case.
                    if (index < getChildCount() - 1) {
                        child = getChild(++index);
                        ar = rec;
                        scratchRect.x = ar.x + child.getOffset(0);
                        scratchRect.y = ar.y + child.getOffset(1);
                        scratchRect.width = child.getSpan(0);
                        scratchRect.height = child.getSpan(1);
                        return child.locateAtStart(adjustPosition(pos), scratchRect, bias,
                            biasRet, direction);
                    } else if (direction == -1) {
                        ChildView[] a = getSortedChildren();
                        if (a[0] != null) {
                            ar = rec;
                            scratchRect.x = ar.x + a[0].getOffset(0);
                            scratchRect.y = ar.y + a[0].getOffset(1);
                            scratchRect.width = a[0].getSpan(0);
                            scratchRect.height = a[0].getSpan(1);
                            return a[0].locateAtStart(adjustPosition(pos), scratchRect, bias,
                                biasRet, direction);
                        }
                    }
                    // Reached when there is no next child and no header or footer to continue in,
                    // or when the direction is not -1.
                    return Integer.MIN_VALUE;
                }
                return result;
            }
        }
        return pos;
    }

    /**
     * Forward counterpart of locateInChild; bottom is never null here because the child passed in
     * is itself the header or footer.
     */
    private int locateNextInChild(ChildView child, int pos, Rectangle rec,
            Direction bias, int[] biasRet, int direction) {
        Rectangle ar = rec;
        scratchRect.x = ar.x + child.getOffset(0);
        scratchRect.y = ar.y + child.getOffset(1);
        scratchRect.width = child.getSpan(0);
        scratchRect.height = child.getSpan(1);
        int result = child.getEndIndexAt(pos, scratchRect, bias, biasRet, direction);
        if (result == Integer.MIN_VALUE) {
            if(direction == -1) {
                ChildView bottom = getBottomChild();
                // Moving on is only possible when the failing part is the upper one; the lower
                // part has nothing below it inside this cell.
                if (bottom != child) {
                    scratchRect.x = ar.x + bottom.getOffset(0);
                    scratchRect.y = ar.y + bottom.getOffset(1);
                    scratchRect.width = bottom.getSpan(0);
                    scratchRect.height = bottom.getSpan(1);
                
                    result = bottom.locateAtStart(adjustPosition(pos), scratchRect, bias, biasRet, direction);
                }
                else
                    return Integer.MIN_VALUE;
            }
            else
                return Integer.MIN_VALUE;
        }
        return result;
    }

    /**
     * Direction 1 targets the header and 2 the footer, giving Integer.MIN_VALUE when that part is
     * missing; any other direction starts from the first indexed child.
     */
    public int getOffsetForX(int pos, Rectangle rec, Direction bias,
                int[] biasRet, int direction) {
        if(direction == 1) {
            // execute at header.
            if(header != null) {
                scratchRect.x = rec.x + header.getOffset(0);
                scratchRect.y = rec.y + header.getOffset(1);
                scratchRect.width = header.getSpan(0);
                scratchRect.height = header.getSpan(1);
                return header.getOffsetForX(pos, scratchRect, bias, biasRet, direction);
            }
            return Integer.MIN_VALUE;
        } else if(direction == 2) {
            // execute at footer.
            if(footer != null) {
                scratchRect.x = rec.x + footer.getOffset(0);
                scratchRect.y = rec.y + footer.getOffset(1);
                scratchRect.width = footer.getSpan(0);
                scratchRect.height = footer.getSpan(1);
                return footer.getOffsetForX(pos, scratchRect, bias, biasRet, direction);
            }
            return Integer.MIN_VALUE;
        } else {
            ChildView child0 = getChild(0);
            if(child0 != null) {
                scratchRect.x = rec.x + child0.getOffset(0);
                scratchRect.y = rec.y + child0.getOffset(1);
                scratchRect.width = child0.getSpan(0);
                scratchRect.height = child0.getSpan(1);
                return child0.getOffsetForX(pos, scratchRect, bias, biasRet, direction);
            } else {
                // This branch requires a header or footer to exist, since the upper part is
                // dereferenced; the check is only performed when DebugLog.assertEnabled is set.
                ChildView[] child0t = getSortedChildren();
                if(DebugLog.assertEnabled) {
                    DebugLog.assertTrue(child0t[0] != null);
                }
                scratchRect.x = rec.x + child0t[0].getOffset(0);
                scratchRect.y = rec.y + child0t[0].getOffset(1);
                scratchRect.width = child0t[0].getSpan(0);
                scratchRect.height = child0t[0].getSpan(1);
                return child0t[0].getOffsetForX(pos, scratchRect, bias, biasRet, direction);
            }
        }
    }

    /**
     * Counterpart of getOffsetForX that works from the bottom: direction -1 uses the lower of
     * header and footer, other directions use the last indexed child.
     */
    public int getOffsetForXAlt(int pos, Rectangle rec, Direction bias,
                int[] biasRet, int direction) {
        if(direction == 1) {
            // execute at header.
            if(header != null) {
                scratchRect.x = rec.x + header.getOffset(0);
                scratchRect.y = rec.y + header.getOffset(1);
                scratchRect.width = header.getSpan(0);
                scratchRect.height = header.getSpan(1);
                return header.getOffsetForXAlt(pos, scratchRect, bias, biasRet, direction);
            }
            return Integer.MIN_VALUE;
        } else if(direction == 2) {
            // execute at footer.
            if(footer != null) {
                scratchRect.x = rec.x + footer.getOffset(0);
                scratchRect.y = rec.y + footer.getOffset(1);
                scratchRect.width = footer.getSpan(0);
                scratchRect.height = footer.getSpan(1);
                return footer.getOffsetForXAlt(pos, scratchRect, bias, biasRet, direction);
            }
            return Integer.MIN_VALUE;
        } else {
            ChildView childt = getBottomChild();
            if(childt != null && direction == -1) {
                scratchRect.x = rec.x + childt.getOffset(0);
                scratchRect.y = rec.y + childt.getOffset(1);
                scratchRect.width = childt.getSpan(0);
                scratchRect.height = childt.getSpan(1);
                return childt.getOffsetForXAlt(pos, scratchRect, bias, biasRet, direction);
            } else {
                // This branch needs at least one indexed child; with none the index would be -1.
                ChildView child = getChild(getChildCount() - 1);
                scratchRect.x = rec.x + child.getOffset(0);
                scratchRect.y = rec.y + child.getOffset(1);
                scratchRect.width = child.getSpan(0);
                scratchRect.height = child.getSpan(1);
                return child.getOffsetForXAlt(pos, scratchRect, bias, biasRet, direction);
            }
        }
    }

    /**
     * Same tag routing as getIndexAt; positions not beside either tag, or whose part is missing,
     * use the superclass lookup.
     */
    public int getPrevOffset(int pos, Direction bias, int[] biasRet, int direction) {
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), pos,
                TableNavigator.pageBreakTag) != null && header != null) {
            return header.getPrevOffset(pos, bias, biasRet, direction);
        }
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), pos,
                TableNavigator.tableEndTag) != null && footer != null) {
            return footer.getPrevOffset(pos, bias, biasRet, direction);
        }
        return super.getPrevOffset(pos, bias, biasRet, direction);
    }

    /**
     * Routed like getPrevOffset, so moving forward past a tag stays inside the header or footer.
     */
    public int getNextOffset(int pos, Direction bias, int[] biasRet, int direction) {
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), pos,
                TableNavigator.pageBreakTag) != null && header != null) {
            return header.getNextOffset(pos, bias, biasRet, direction);
        }
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), pos,
                TableNavigator.tableEndTag) != null && footer != null) {
            return footer.getNextOffset(pos, bias, biasRet, direction);
        }
        return super.getNextOffset(pos, bias, biasRet, direction);
    }

    /**
     * Routed like getPrevOffset, with the hit array passed unchanged to whichever view answers.
     */
    public int getStartPosition(int offset, Direction[] hit, boolean front) {
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), offset,
                TableNavigator.pageBreakTag) != null && header != null) {
            return header.getStartPosition(offset, hit, front);
        }
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), offset,
                TableNavigator.tableEndTag) != null && footer != null) {
            return footer.getStartPosition(offset, hit, front);
        }
        return super.getStartPosition(offset, hit, front);
    }

    /**
     * Routed like getStartPosition.
     */
    public int getEndPosition(int offset, Direction[] hit, boolean front) {
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), offset,
                TableNavigator.pageBreakTag) != null && header != null) {
            return header.getEndPosition(offset, hit, front);
        }
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), offset,
                TableNavigator.tableEndTag) != null && footer != null) {
            return footer.getEndPosition(offset, hit, front);
        }
        return super.getEndPosition(offset, hit, front);
    }

    /**
     * Header and footer always start counting lines at 0; an indexed child gets y shifted by its
     * top and the line count of the children before it.
     */
    public LayoutSettings collectGeometry(int offset, int y, int line, LayoutSettings geometry) {
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), offset,
                TableNavigator.pageBreakTag) != null && header != null) {
            header.collectGeometry(offset, y, 0, geometry);
        } else if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), offset,
                TableNavigator.tableEndTag) != null && footer != null) {
            footer.collectGeometry(offset, y, 0, geometry);
        } else {
            int index = getViewIndex(offset);
            if(index >= 0) {
                ChildView child = getChild(index);
                // For index 2 with two plain children before it, countLinesUpTo(1) is 2, so the
                // child starts at line + 2.
                child.collectGeometry(offset, y + child.getOffset(1), line + countLinesUpTo(index - 1), geometry);
            }
        }
        return geometry;
    }

    /**
     * Return the number of lines in the children up to and including the given index.
     */
    public int countLinesUpTo(int childIndex) {
        if(childIndex < 0) {
            return 0;
        }
        int length = getChildCount();
        // Indexes past the last child are clamped to it.
        int count = Math.min(length-1, childIndex);
        // Every child counts one line, and each TableBorderView adds its child count minus one: a
        // plain child followed by a border view with 3 children gives 4 for index 1.
        int lineCount = count + 1;
        for(int i=0;i<=count;i++) {
            ChildView child = getChild(i);
            if(child instanceof TableBorderView) {
                int lines = child.getChildCount();
                lineCount += (lines - 1);
            }
        }
        return lineCount;
    }

    /**
     * Header and footer are cast to TableView; the start is shifted by the answering view's
     * horizontal offset, and null comes back for any child that is not a TableBorderView.
     */
    protected int[] getSpanOffsets(int pos, int start) {
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), pos,
                TableNavigator.pageBreakTag) != null && header != null) {
            return ((TableView)header).getSpanOffsets(pos, start + header.getOffset(0));
        }
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), pos,
                TableNavigator.tableEndTag) != null && footer != null) {
            return ((TableView)footer).getSpanOffsets(pos, start + footer.getOffset(0));
        }
        int index = getViewIndex(pos);
        if(index > -1) {
            ChildView child = getChild(index);
            if(child instanceof TableBorderView) {
                return ((TableBorderView)child).getSpanOffsets(pos, start + child.getOffset(0));
            }
        }
        return null;
    }

    /**
     * Same routing as getSpanOffsets, shifting the start by the vertical offset instead.
     */
    protected int[] getSpanOffsetsVertical(int pos, int start) {
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), pos,
                TableNavigator.pageBreakTag) != null && header != null) {
            return ((TableView)header).getSpanOffsetsVertical(pos, start + header.getOffset(1));
        }
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), pos,
                TableNavigator.tableEndTag) != null && footer != null) {
            return ((TableView)footer).getSpanOffsetsVertical(pos, start + footer.getOffset(1));
        }
        int index = getViewIndex(pos);
        if(index > -1) {
            ChildView child = getChild(index);
            if(child instanceof TableBorderView) {
                return ((TableBorderView)child).getSpanOffsetsVertical(pos, start + child.getOffset(1));
            }
        }
        return null;
    }

    /**
     * Header and footer answer through getPositionsAt and border views through
     * getBorderPositionsOf; other children, or no child, give null.
     */
    public int[] getPositionsOf(int pos) {
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), pos,
                TableNavigator.pageBreakTag) != null && header != null) {
            return ((TableView)header).getPositionsAt(pos);
        }
        if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), pos,
                TableNavigator.tableEndTag) != null && footer != null) {
            return ((TableView)footer).getPositionsAt(pos);
        }
        int index = getViewIndex(pos);
        if(index > -1) {
            ChildView child = getChild(index);
            if(child instanceof TableBorderView) {
                return ((TableBorderView)child).getBorderPositionsOf(pos);
            }
        }
        return null;
    }

    //  find a child for specified ay.
    private ChildView findChildAtY(int ay, Rectangle rec) {
        // Returns the first child whose top is at or below the given y, not the child that
        // contains it: with rec.y 100, ay 150 and tops 0, 30 and 60, the child at 60 is chosen.
        int y = ay-rec.y;
        for(int i=0;i<getChildCount();i++) {
            ChildView child = getChild(i);
            if(child.getOffset(1) >= y) {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns the last child lying entirely above y: with rec.y 100, ay 150 and children spanning
     * 0 to 30 and 30 to 60, the first one is chosen because 60 exceeds 50.
     */
    private ChildView findLastChildAtY(int ay, Rectangle rec) {
        int y = ay-rec.y;
        int length = getChildCount();
        for(int i=length-1;i>=0;i--) {
            ChildView child = getChild(i);
            if(child.getOffset(1) + child.getSpan(1) <= y) {
                return child;
            }
        }
        return null;
    }

    /**
     * Absolute top of the child found by findChildAtY, or -1 when none lies at or below y.
     */
    protected int getChildTop(int y, Rectangle rec) {
        ChildView child = findChildAtY(y, rec);
        int top = -1;
        if(child != null) {
            top = rec.y + child.getOffset(1);
        }
        return top;
    }

    /**
     * Absolute bottom of the child found by findLastChildAtY, or -1 when none lies fully above y.
     */
    protected int getChildBottom(int y, Rectangle rec) {
        ChildView child = findLastChildAtY(y, rec);
        int top = -1;
        if(child != null) {
            top = rec.y + child.getOffset(1) + child.getSpan(1);
        }
        return top;
    }

    /**
     * Places x in the first child at or below ay with direction 0; biasRet must hold at least two
     * entries, and its second entry is set to -1 only when a child is found.
     */
    protected int locateAtY(int x, int ay, Rectangle rec, Direction bias, int[] biasRet) {
        ChildView child = findChildAtY(ay, rec);
        int pos = Integer.MIN_VALUE;
        if(child != null) {
            scratchRect.x = rec.x + child.getOffset(0);
            scratchRect.y = rec.y + child.getOffset(1);
            scratchRect.width  = child.getSpan(0);
            scratchRect.height = child.getSpan(1);
            pos = child.getOffsetForX(x, scratchRect, bias, biasRet, 0);
            biasRet[1] = -1;
        }
        return pos;
    }

    /**
     * Like locateAtY but uses the nearest child entirely above ay and its getOffsetForXAlt.
     */
    protected int locateBeforeY(int x, int ay, Rectangle rec, Direction bias, int[] biasRet) {
        ChildView child = findLastChildAtY(ay, rec);
        int pos = Integer.MIN_VALUE;
        if(child != null) {
            scratchRect.x = rec.x + child.getOffset(0);
            scratchRect.y = rec.y + child.getOffset(1);
            scratchRect.width  = child.getSpan(0);
            scratchRect.height = child.getSpan(1);
            pos = child.getOffsetForXAlt(x, scratchRect, bias, biasRet, 0);
            biasRet[1] = -1;
        }
        return pos;
    }

    /**
     * Row element of the first indexed child, taken from the first line's start for a border view;
     * without children the header start is used, and with only a footer the last element of the
     * root's first element is returned.
     */
    protected Element getFirstElement() {
        int length = getChildCount();
        if(length > 0) {
            ChildView first = getChild(0);
            if(first instanceof TableBorderView) {
                return getElementAt(((TableBorderView)first).getFirstLine().getStart());
            }
            return getElementAt(first.getStartOffset());
        }
        if(header != null) {
            return getElementAt(header.getStartOffset());
        }
        if(footer != null) {
            Element footermark = ((EditorView)getContainer()).getRootElement().getElement(0);
            return footermark.getElement(footermark.getElementCount()-1);
        }
        return null;
    }

    /**
     * Nearest sibling at the position carrying the row tag, as TableNavigator finds it.
     */
    private Element getElementAt(int pos) {
        return TableNavigator.findSiblingByTag(((EditorView)getContainer()).getRootElement(), pos,
                TableNavigator.rowTag);
    }

    /**
     * A 1 by 1 caret at the bottom of the child before the one holding the index; getViewIndex 2
     * with child 1 at offset 20 and span 30 gives y r.y + 50.
     */
    public Shape getCaretShape(int index, Shape a) {
        // index of the child above the position
        int childIndex = getViewIndex(index);
        childIndex--;
        int y = 0;
        Rectangle r = (a instanceof Rectangle)?(Rectangle)a:a.getBounds();
        int x = r.x;
        ChildView child;
        // An index in the first child, or one that getViewIndex cannot place, gives a caret at the
        // allocation's top-left corner.
        if(childIndex < 0) {
            return new Rectangle(x, r.y, 1, 1);
        } else {
            child = getChild(childIndex);
            y = child.getOffset(1) + child.getSpan(1);
        }
        return new Rectangle(x + child.getOffset(0), y + r.y, 1, 1);
    }

    /**
     * The lower of header and footer is tried first, so a y below both tops picks the lower part;
     * only when neither starts at or above y does the superclass choose.
     */
    private ChildView findChildAbove(int x, int y, Rectangle ar) {
        ChildView[] children = getSortedChildren();
        for (int i = children.length - 1; i >= 0; i--) {
            if (children[i] != null) {
                if (ar.y + children[i].getOffset(1) <= y) { return children[i]; }
            }
        }
        return super.getChildAt(x, y, ar);
    }

    /**
     * Uses the inside allocation for both the child search and the child call, and gives -1 when
     * no child is found.
     */
    public int getHitOffset(float x, float y, Shape bounds) {
        Rectangle ar = getInsideAllocation(bounds);
        ChildView child = findChildAbove((int)x, (int)y, ar);
        if (child != null) {
            return child.getHitOffset(x, y, ar);
        }
        return -1;
    }

    /**
     * Same child choice as getHitOffset; null when no child is found.
     */
    public Handle getHitRange(float x, float y, Shape bounds, Direction[] remain) {
        Rectangle ar = getInsideAllocation(bounds);
        ChildView child = findChildAbove((int)x, (int)y, ar);
        if (child != null) {
            return child.getHitRange(x, y, ar, remain);
        }
        return null;
    }

}
