/*
 * Lays out a table row's cells side by side and passes painting, hit-testing, caret movement and
 * geometry queries on to one cell. A cell is found in one of two ways. getViewIndex finds it by
 * model offset and treats offsets next to a page break or the table end specially. getChildAt
 * finds it by x and picks the nearest cell when x falls in a gap between cells. Before each
 * delegating method passes the request on, it fills the inherited childAlloc rectangle with the
 * chosen cell's offset and span, added to the row allocation, so that rectangle is overwritten on
 * every call.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.AttrOps;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.Direction;
import com.tf.write.model.LayoutSettings;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.utils.TableNavigator;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Represents a row of a <code>TableView</code>.
 */
public class TableRowView2 extends CompositeView {

	public TableRowView2(LayoutBox box, LineInfoTable lineInfoTable) {
		super(box, lineInfoTable);
	}

	protected int getLeadingInset() {
		return 0;
	}

	public void paintCells(PaintContext pc, Shape ts) {
		Rectangle alloc = (ts instanceof Rectangle) ? (Rectangle)ts :
			ts.getBounds();
		int numChildren = getChildCount();
		int prevX = -1, curX;
		// Each cell is visible between two x values, prevX and curX, which are the midpoints of
		// the gaps on either side of it. For example, cell 0 spans 0..100 and cell 1 starts at
		// 110, so cell 0's right bound is alloc.x + 100 + 5. The first cell starts from -1 and the
		// last cell ends at -1.
		for(int i = 0; i < numChildren; i++) {
			ChildView cv = getChild(i);
			childAlloc.x = alloc.x + cv.getOffset(0);
			childAlloc.y = alloc.y + cv.getOffset(1);
			childAlloc.width = cv.getSpan(0);
			childAlloc.height = cv.getSpan(1);
			if(i < numChildren - 1) {
				curX = childAlloc.x + childAlloc.width;
				curX += (getChild(i+1).getOffset(0) - cv.getOffset(0) - cv.getSpan(0)) / 2;
			} else {
				curX = -1;
			}
			if(pc.isRangeVisible(prevX, curX)) {
				paintChild(pc, childAlloc, i);
				// Restoring the clip after each painted cell keeps one cell's clip from narrowing
				// the next.
				pc.restoreClip();
			}
			prevX = curX;
		}
		
		// The row element is looked up from the row's start offset, and its attributes decide
		// whether boundary marks are drawn.
		if(AttrOps.showCellBoundaryMarks(TableNavigator.findSiblingByTag(getContainer(), getStartOffset(), TableNavigator.rowTag).getAttributes())) {
			Rectangle clip = ts.getBounds();
			pc.setColor(Color.BLACK);
			for(int i = 0; i < getChildCount() - 1; i++) {
				int endX = clip.x + getChild(i).getOffset(0) + getChild(i).getSpan(0)
					+ ((getChild(i + 1).getOffset(0) - getChild(i).getOffset(0) - getChild(i).getSpan(0))/2);
				int startY = clip.y;
				int height = Math.max(
						((CellView)getChild(i)).getContentHeight(),
						((CellView)getChild(i + 1)).getContentHeight()
						);
				// Draws a 15-wide black bar centred in the gap after cell i, as tall as the taller
				// content of the two neighbouring cells.
				pc.fillRect(endX, startY, 15, height);
			}
		}
	}
	
	public int viewToModel(float x, float y, Shape ts, Direction[] hits, int bias) {
		Rectangle alloc = getInsideAllocation(ts);
		// Only x picks the cell. If there are no cells, the result is -1.
		ChildView cv = getChildAt((int)x, alloc);
		if(cv != null) {
			childAlloc.x = alloc.x + cv.getOffset(0);
			childAlloc.y = alloc.y + cv.getOffset(1);
			childAlloc.width = cv.getSpan(0);
			childAlloc.height = cv.getSpan(1);
			return cv.viewToModel(x, y, childAlloc, hits, bias);
		} else {
			return -1;
		}
	}

	public Shape modelToViewRange(int startPos, Direction startHit,
			int endPos, Direction endHit, Shape a, boolean includeCaretSpace) 
			throws ErrorCodeException {

		Shape startShape = modelToView(startPos, a, startHit, includeCaretSpace);
		
		Shape endShape = null;
		// Resolving the row's end offset may fail. In that case, a 1-wide rectangle at the
		// allocation's right edge stands in for the end.
		if (endPos == getEndOffset()) {
            try {
            	endShape = modelToView(endPos, a, endHit, includeCaretSpace);
            } catch (ErrorCodeException ece) {
            	// ignored, a fallback shape at the right edge is used below.
            }
			if (endShape == null) {
				Rectangle alloc = (a instanceof Rectangle) ? (Rectangle) a : a.getBounds();
				endShape = new Rectangle(alloc.x + alloc.width - 1, alloc.y, 1, alloc.height);
			}
		} else {
			endShape = modelToView(endPos, a, endHit, includeCaretSpace);
		}

		Rectangle startRect = startShape.getBounds();
		Rectangle endRect   = (endShape instanceof Rectangle) ? (Rectangle) endShape : endShape.getBounds();
		
		// When the start and end lie on different lines, the start is widened to the full
		// allocation width, so the union covers whole lines in between.
		if (startRect.y != endRect.y) {
			Rectangle alloc = (a instanceof Rectangle) ? (Rectangle) a : a.getBounds();
			startRect.x = alloc.x;
			startRect.width = alloc.width;
		}
		
		startRect.add(endRect);
		return startRect;
	}
	
	protected int getViewIndex(int pos) {
		// Next to a page break, the first cell containing pos wins.
		if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getLayoutContext().rootElement, pos, TableNavigator.pageBreakTag) != null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChild(i).containsOffset(pos)) {
					return i;
				}
			}
			return -1;
		} else {
			// Next to the table end, cells are scanned from the last one backwards for one whose
			// end position is pos. This way an offset shared by two cells resolves to the later
			// cell.
			if (TableNavigator.findSiblingByTag(((EditorView)getContainer()).getLayoutContext().rootElement, pos, TableNavigator.tableEndTag) != null) {
				for (int i = getChildCount() - 1; i >= 0; --i) {
					if (getChild(i).containsEndPosition(pos)) {
						return i;
					}
				}
				return -1;
			}
		}
		return super.getViewIndex(pos);
	}
	
	public int getEndIndexAt(int pos, Rectangle alloc, Direction hit,
			int[] rowRegion, int gc) {
		// If no cell holds pos, pos is returned unchanged.
		int index = getViewIndex(pos, hit);
		if (index > -1) {
			ChildView cv = getChild(index);
			childAlloc.x = alloc.x + cv.getOffset(0);
			childAlloc.y = alloc.y + cv.getOffset(1);
			childAlloc.width = cv.getSpan(0);
			childAlloc.height = cv.getSpan(1);
			return cv.getEndIndexAt(pos, childAlloc, hit, rowRegion, gc);
		}
		return pos;
	}
	
	public int getStartIndexAt(int pos, Rectangle alloc, Direction hit,
			int[] rowRegion, int gc) {
		int index = getViewIndex(pos, hit);
		if (index > -1) {
			ChildView cv = getChild(index);
			childAlloc.x = alloc.x + cv.getOffset(0);
			childAlloc.y = alloc.y + cv.getOffset(1);
			childAlloc.width = cv.getSpan(0);
			childAlloc.height = cv.getSpan(1);
			return cv.getStartIndexAt(pos, childAlloc, hit, rowRegion, gc);
		}
		return pos;
	}

	public int getOffsetForX(int pos, Rectangle alloc, Direction hit,
			int[] rowRegion, int gc) {
		// pos is used here as an x coordinate, not as a model offset.
		ChildView cv = getChildAt(pos, alloc);
		childAlloc.x = alloc.x + cv.getOffset(0);
		childAlloc.y = alloc.y + cv.getOffset(1);
		childAlloc.width = cv.getSpan(0);
		childAlloc.height = cv.getSpan(1);
		return cv.getOffsetForX(pos, childAlloc, hit, rowRegion, gc);
	}
	
	public int getOffsetForXAlt(int pos, Rectangle alloc, Direction hit,
			int[] rowRegion, int gc) {
		ChildView cv = getChildAt(pos, alloc);
		childAlloc.x = alloc.x + cv.getOffset(0);
		childAlloc.y = alloc.y + cv.getOffset(1);
		childAlloc.width = cv.getSpan(0);
		childAlloc.height = cv.getSpan(1);
		return cv.getOffsetForXAlt(pos, childAlloc, hit, rowRegion, gc);
	}

	/**
	 * Returns null only when the row has no cells. Otherwise it always returns a cell: the first
	 * cell when px is before it, the last cell when px is beyond every cell, and otherwise the
	 * cell containing px or the nearer neighbour of the gap px falls in.
	 */
	private ChildView getChildAt(int px, Rectangle alloc) {
		int n = getChildCount();
		if(n == 0) {
			return null;
		} else if(n == 1) {
			return getChild(0);
		} else {
			px -= alloc.x;
			// Special case for before first cell.
			int x = getChild(0).getOffset(0);
			if(px < x) {
				return getChild(0);
			}
			// Standard case in between cells.
			int diff = Integer.MAX_VALUE;
			for(int i = 0; i < n; i++) {
				ChildView cv = getChild(i);
				int cx = cv.getOffset(0);
				// px lies past this cell's right edge. diff records how far past, for the gap test
				// against the next cell.
				if(px - cx > cv.getSpan(0))
					diff = px - cx - cv.getSpan(0);
				else {
					if(px - cx > 0) {
						return cv;
					} else {
						// px is in the gap before this cell. If it is nearer this cell's left edge
						// than the previous cell's right edge, this cell wins. Example: cell 0
						// spans 0..100 and cell 1 starts at 110. px 103 gives diff 3 against
						// distance 7, so cell 0 wins. px 108 gives diff 8 against distance 2, so
						// cell 1 wins. i - 1 is reached only for i ≥ 1, because at i = 0 px equals
						// the first offset and the distance is 0.
						if(Math.abs(px - cx) < diff) {
							return cv;
						} else {
							return getChild(i - 1);
						}
					}
				}
			}
			// Special case for beyond last cell.
			return getChild(n - 1);
		}
	}
	
	public int getChildWidth(int pos) {
		// a position no cell holds (near a page break or the table's end) has no width
		int index = getViewIndex(pos);
		return index >= 0 ? getChild(index).getSpan(0) : 0;
	}
	
	public LayoutSettings collectGeometry(int pos, int x, int y, LayoutSettings s) {
		int index = getViewIndex(pos);
		if(index >= 0) {
			ChildView col = getChild(index);
			x += col.getOffset(1);
			// getOffsetBefore(index - 1) sums the widths of the cells before index. For the first
			// cell it gets -1 and returns 0.
			y += getOffsetBefore(index-1);
			col.collectGeometry(pos, x, y, s);
		}
		return s;
	}
	
	public int getOffsetBefore(int column) {
		if(column < 0) {
			return 0;
		}
		// column is clamped to the last cell, and the loop includes col itself. Example: widths
		// 100, 120 and 80 with column 1 give 220. A row with no cells gives 0.
		int col = Math.min(getChildCount() - 1, column);
		int off = 0;
		for(int i = 0; i <= col; i++) {
			off += ((CellView)getChild(i)).getCellWidth(Integer.MAX_VALUE);
		}
		return off;
	}

	protected int[] getAscentSpans(int pos, int gc) {
		int index = getViewIndex(pos);
		if(index > -1) {
			CellView cell = (CellView)getChild(index);
			// The cell's offset is added to gc before the cell computes its spans. The result is
			// null when no cell holds pos.
			return cell.getAscentSpans(pos, gc + cell.getOffset(0));
		} else {
			return null;
		}
	}
	
	protected int[] getDescentSpans(int pos, int gc) {
		int index = getViewIndex(pos);
		if(index > -1) {
			CellView cell = (CellView)getChild(index);
			return cell.getDescentSpans(pos, gc + cell.getOffset(1));
		} else {
			return null;
		}
	}
	
	public int[] getChildSpans(int pos) {
		int index = getViewIndex(pos);
		if(index > -1) {
			return ((CellView)getChild(index)).getSpans(pos);
		} else {
			return null;
		}
	}
	
	protected int getLeadingEdge(int pos, int bias, Rectangle alloc) {
		// As in getOffsetForX, pos is passed to getChildAt as an x coordinate.
		ChildView cell = getChildAt(pos, alloc);
		childAlloc.x = alloc.x + cell.getOffset(0);
		childAlloc.y = alloc.y + cell.getOffset(1);
		childAlloc.width = cell.getSpan(0);
		childAlloc.height = cell.getSpan(1);
		return ((CellView)cell).getLeadingEdgeAt(bias, childAlloc);
	}
	
	protected int getTrailingEdge(int pos, int bias, Rectangle alloc) {
		ChildView cell = getChildAt(pos, alloc);
		childAlloc.x = alloc.x + cell.getOffset(0);
		childAlloc.y = alloc.y + cell.getOffset(1);
		childAlloc.width = cell.getSpan(0);
		childAlloc.height = cell.getSpan(1);
		return ((CellView)cell).getTrailingEdgeAt(bias, childAlloc);
	}
	
	protected int getChildNextPosition(int pos, int direction,
			Rectangle alloc, Direction hit, int[] rowRegion) {
		ChildView cell = getChildAt(pos, alloc);
		childAlloc.x = alloc.x + cell.getOffset(0);
		childAlloc.y = alloc.y + cell.getOffset(1);
		childAlloc.width = cell.getSpan(0);
		childAlloc.height = cell.getSpan(1);
		return ((CellView)cell).getChildNextPosition(
				pos, direction, childAlloc, hit, rowRegion);
	}

	protected int getChildPreviousPosition(int pos, int direction,
			Rectangle alloc, Direction hit, int[] rowRegion) {
		ChildView cell = getChildAt(pos, alloc);
		childAlloc.x = alloc.x + cell.getOffset(0);
		childAlloc.y = alloc.y + cell.getOffset(1);
		childAlloc.width = cell.getSpan(0);
		childAlloc.height = cell.getSpan(1);
		return ((CellView)cell).getChildPreviousPosition(
				pos, direction, childAlloc, hit, rowRegion);
	}
	
	protected Element getFirstElement() {
		// A row without cells has no first element.
		return getChildCount() == 0 ? null : ((CellView)getChild(0)).getCellElement();
    }
	
	public int getPositionInChild(int pos) {
		int index = getViewIndex(pos);
		if(index >= 0) {
			return getChild(index).getPositionInChild(pos);
		} else {
			return -1;
		}
	}

	public Shape getChildBounds(int pos, Shape alloc) throws ErrorCodeException {
		int index = getViewIndex(pos);
		// Positions that no cell holds are rejected with an error code instead of a null result. A
		// null result comes only when the cell has no allocation.
		if(index == -1 || index >= getChildCount()) {
			throw new ErrorCodeException("Position not represented by view", pos);
		}
		CellView cell = (CellView)getChild(index);
		alloc = getChildAllocation(index, alloc);
		if (alloc == null) {
			return null;
		}
		return cell.getChildBounds(pos, alloc);
	}
	
	@Override
	public void onMousePressed(float x, float y, Shape position) {
	}

	@Override
	public void onMouseReleased(float x, float y, Shape position) {
	}
}
