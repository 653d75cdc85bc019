/*
 * Lays out, paints and hit-tests one table row. Its children are cell frame views, and an optional
 * trailing view built from the row's RowEndBox is kept outside the child list. Painting, border
 * drawing, point lookup and caret motion first pick a cell by its x span, widened by half the
 * table spacing, then recurse into that cell with a rectangle rebuilt in the shared tempRect. The
 * trailing view is the fallback when no cell matches. Column positions are assembled from cell
 * margins, and grid columns this row lacks are measured from cells in earlier rows. Start and end
 * offsets are cached once computed.
 */
package com.tf.write.model.view5.view;

import com.tf.write.debug.DebugLog;
import com.tf.write.model.AttrOps;
import com.tf.write.model.BorderInfo;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.Handle;
import com.tf.write.model.Direction;
import com.tf.write.model.LayoutSettings;
import com.tf.write.model.Marker;
import com.tf.write.model.PreferredWidth;
import com.tf.write.model.RangeItem;
import com.tf.write.model.ShadeSettings;
import com.tf.write.model.TableGrid;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.format.CellMarginCalculator;
import com.tf.write.model.view5.layout.CellBox;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.RowBox;
import com.tf.write.model.view5.layout.RowEndBox;
import com.tf.write.model.view5.layout.TableBox;
import com.tf.write.model.view5.utils.TableNavigator;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;

public class TableRowView3 extends CompositeView {
    /**
     * Scratch rectangle reused by paint, border painting and every hit-test method to pass a
     * cell's bounds downward; it is overwritten on each use, so a callee must not hold on to it.
     */
    protected Rectangle tempRect = new Rectangle();
   /**
    * View for the row's end box, built once in the constructor; getChildCount does not count it,
    * so each method that must reach it checks it separately.
    */
   private ChildView trailingChild = null;
   /**
    * Filled lazily by getStartOffset; Integer.MAX_VALUE means not yet computed.
    */
   private int cachedMinStart = Integer.MAX_VALUE;
   /**
    * Filled lazily by getEndOffset; -1 means not yet computed.
    */
   private int cachedMaxEnd = -1;

   public TableRowView3(LayoutBox box, LineInfoTable info) {
      super(box, info);
      // The layout box must be a RowBox; a row without an end box gets no trailing view.
      RowEndBox endBox = ((RowBox)box).getEndBox();
      if (endBox != null) {
         this.trailingChild = this.createView(endBox, info);
         this.trailingChild.setParent(this);
      }

   }

   protected int getIndent() {
      return 0;
   }

   protected boolean containsOffset(int offset) {
      Object view = null;

      for(int i = 0; i < this.getChildCount(); ++i) {
         if (this.getChild(i).containsOffset(offset)) {
            return true;
         }
      }

      // The trailing view is checked last because it sits outside the child list.
      return this.trailingChild != null && this.trailingChild.containsOffset(offset);
   }

   /**
    * Takes the largest end offset among cells with a non-empty range, widened by the trailing
    * view's end; cells reporting start 0 and end 0 are skipped so they don't pull in offset 0. The
    * first result is stored in cachedMaxEnd and returned by every later call; if nothing qualifies
    * the result is -1, and the next call scans again.
    */
   public int getEndOffset() {
      if (this.cachedMaxEnd > -1) {
         return this.cachedMaxEnd;
      } else {
         Object view = null;

         for(int i = 0; i < this.getChildCount(); ++i) {
            ChildView child = this.getChild(i);
            if (child.getStartOffset() != 0 || child.getEndOffset() != 0) {
               this.cachedMaxEnd = Math.max(child.getEndOffset(), this.cachedMaxEnd);
            }
         }

         if (this.trailingChild != null) {
            this.cachedMaxEnd = Math.max(this.trailingChild.getEndOffset(), this.cachedMaxEnd);
         }

         return this.cachedMaxEnd;
      }
   }

   /**
    * Takes the smallest start offset among cells whose range isn't 0..0; the trailing view is not
    * consulted. It is cached in cachedMinStart like getEndOffset; with no qualifying cell it
    * returns Integer.MAX_VALUE and recomputes on the next call.
    */
   public int getStartOffset() {
      if (this.cachedMinStart < Integer.MAX_VALUE) {
         return this.cachedMinStart;
      } else {
         Object view = null;

         for(int i = 0; i < this.getChildCount(); ++i) {
            ChildView child = this.getChild(i);
            if (child.getStartOffset() != 0 || child.getEndOffset() != 0) {
               this.cachedMinStart = Math.min(child.getStartOffset(), this.cachedMinStart);
            }
         }

         return this.cachedMinStart;
      }
   }

   /**
    * Paints each cell in its own rectangle, filling the cell's shading first where it applies,
    * then paints the trailing view over the whole row allocation. Every child is cast to
    * FrameView, so the row's cells must be frame views.
    */
   public void paint(PaintContext pc, Shape allocation) {
      Rectangle a = allocation instanceof Rectangle ? (Rectangle)allocation : allocation.getBounds();
      int count = this.getChildCount();
      int x = a.x;
      int y = a.y;
      Rectangle clip = pc.getClipBounds();

      for(int i = 0; i < count; ++i) {
         FrameView child = (FrameView)this.getChild(i);
         // Cell rectangle is the row origin plus the child's x and y offsets, with the child's
         // spans as its size.
         tempRect.x = x + child.getOffset(0);
         tempRect.y = y + child.getOffset(1);
         tempRect.width = child.getSpan(0);
         tempRect.height = child.getSpan(1);
         Element cellElem = child.getElement();
         if (cellElem.getAttributes().isDefined(AttrOps.CELL_SHADING)) {
            ShadeSettings shade = (ShadeSettings)cellElem.getAttributes().getAttribute(AttrOps.CELL_SHADING);
            // Cell, then row, then table: the table element is the cell's grandparent.
            Element tableElem = cellElem.getParentElement().getParentElement();
            // A cell shading equal to the table shading is not painted again
            if (tableElem.getAttributes().isDefined(AttrOps.TABLE_SHADING) && shade.equals((ShadeSettings)tableElem.getAttributes().getAttribute(AttrOps.TABLE_SHADING))) {
               shade = null;
            }

            if (shade != null) {
               // With zero cell spacing the fill is stretched up to the row top so the strip above
               // the cell is shaded too. For example, row y 100, cell offset 5 and span 40 fill y
               // 100 to 145; the rectangle is then put back to 105 and 40 for the child's own
               // paint.
               int bgCtrl = AttrOps.getCellSpacing(tableElem.getAttributes()).value;
               if (bgCtrl == 0) {
                  tempRect.y = y;
                  tempRect.height += child.getOffset(1);
               }

               ShadingPainter.fill(pc, tempRect, shade);
               if (bgCtrl == 0) {
                  tempRect.y = y + child.getOffset(1);
                  tempRect.height = child.getSpan(1);
               }
            }
         }

         // Cells outside the clip are skipped; a null clip paints all of them.
         if (clip == null || tempRect.intersects(clip)) {
            this.paintChild(pc, tempRect, i);
         }
      }

      // The trailing view gets the full row rectangle, not a cell rectangle.
      if (this.trailingChild != null) {
         this.trailingChild.paint(pc, a);
      }

   }

   /**
    * Fills the row's band, grown by the table spacing. It grows upward by the full spacing when
    * hasBorder is set (half otherwise), plus 20 when spacing is positive, and downward by an extra
    * half spacing each for hasBorder and lastRow. For example, frame y 100, height 50, spacing 40,
    * no border, last row: y = 100-20-20 = 60 and height = 50+40+0+20+20 = 130. The width drops by
    * 105 when a trailing view exists. The parent must be a TableBorderView whose layout is a
    * TableBox.
    */
   protected void paintRowShading(PaintContext pc, Rectangle frame, ShadeSettings shade, boolean hasBorder, boolean lastRow) {
      int spacing = ((TableBox)((TableBorderView)this.getParent()).getLayout()).getSpacing();
      tempRect.x = frame.x;
      tempRect.y = frame.y - (hasBorder ? spacing : spacing / 2) - (spacing > 0 ? 20 : 0);
      tempRect.width = frame.width - (this.trailingChild != null ? 105 : 0);
      tempRect.height = frame.height + spacing + (hasBorder ? spacing / 2 : 0) + (lastRow ? spacing / 2 : 0) + (spacing > 0 ? 20 : 0);
      ShadingPainter.fill(pc, tempRect, shade);
   }

   /**
    * Draws the row's outer edges first, then each visible cell's own borders, so cell borders land
    * on top. The box moves up by the full stroke width when there is a top border (half otherwise)
    * and grows by half a stroke each for top and bottom; its width drops by 105 when a trailing
    * view exists.
    */
   public void paintRowBorders(PaintContext pc, Rectangle frame, int strokeWidth, BorderInfo top, BorderInfo bottom, BorderInfo left, BorderInfo right) {
      int count = this.getChildCount();
      int x = frame.x;
      int y = frame.y;
      y -= top != null ? strokeWidth : strokeWidth / 2;
      int width = frame.width - (this.trailingChild != null ? 105 : 0);
      int height = frame.height + strokeWidth + (top != null ? strokeWidth / 2 : 0) + (bottom != null ? strokeWidth / 2 : 0);
      int thickness;
      if (top != null) {
         thickness = UnitConverter.convertBorder(top.borderWidth, pc.getZoom());
         TableBorderView.drawBorderLine(pc, top, x, y, width, thickness);
      }

      if (bottom != null) {
         thickness = UnitConverter.convertBorder(bottom.borderWidth, pc.getZoom());
         // The bottom line is drawn inside the box, ending at its lower edge.
         TableBorderView.drawBorderLine(pc, bottom, x, y + height - thickness, width, thickness);
      }

      // The left edge sits just outside x and the right edge starts at x+width, so the vertical
      // borders frame the box rather than overlap it; a missing side is passed with thickness 0.
      thickness = UnitConverter.convertBorder(left == null ? 0 : left.borderWidth, pc.getZoom());
      TableBorderView.drawBorderLine(pc, left, x - thickness, y, thickness, height);
      TableBorderView.drawBorderLine(pc, right, x + width, y, UnitConverter.convertBorder(right == null ? 0 : right.borderWidth, pc.getZoom()), height);
      Rectangle clip = pc.getClipBounds();

      for(int i = 0; i < count; ++i) {
         FrameView child = (FrameView)this.getChild(i);
         tempRect.x = frame.x + child.getOffset(0);
         tempRect.y = frame.y + child.getOffset(1);
         tempRect.width = child.getSpan(0);
         tempRect.height = child.getSpan(1);
         if (clip == null || tempRect.intersects(clip)) {
            child.paintBorders(pc, tempRect);
         }
      }

   }

   /**
    * Maps a point to a document offset. It returns -1 when getChildAt finds nothing, otherwise the
    * hit view's answer. When that answer is Integer.MIN_VALUE, it tries neighbouring cells, then
    * the trailing view's start, and finally returns Integer.MIN_VALUE.
    */
   public int viewToModel(float x, float y, Shape inner, Direction[] hit, int hitDirection) {
      Rectangle a = this.getInsideAllocation(inner);
      ChildView found = this.getChildAt((int)x, (int)y, a);
      if (found != null) {
         int newOff = found.viewToModel(x, y, a, hit, hitDirection);
         if (newOff == Integer.MIN_VALUE) {
            int hitChildIdx = this.getViewIndex(found);
            int childIdx = hitChildIdx;
            boolean checkNext = true;
            // Search order: the hit cell is queried once more, then hit-1, hit+1, hit-2, hit+2 and
            // so on. checkNext switches childIdx between the before and after sides, and offset
            // grows after each after-side step; the loop test uses the new offset before the next
            // query.
            int offset = 1;

            // Try the neighbouring cells, alternating before and after the hit cell
            while(this.isIndexBefore(hitChildIdx - offset, hitChildIdx) || this.isIndexAfter(hitChildIdx + offset, hitChildIdx)) {
               // Reached when only the before side keeps the loop alive after the after side has
               // passed the last cell; that index is skipped like a negative one.
               if (childIdx > this.getChildCount() - 1) {
                  childIdx = -1;
               }

               if (childIdx >= 0) {
                  // The first neighbour that yields a real offset wins.
                  newOff = this.getChild(childIdx).viewToModel(x, y, a, hit, hitDirection);
                  if (newOff != Integer.MIN_VALUE) {
                     return newOff;
                  }
               }

               if (checkNext) {
                  checkNext = false;
                  childIdx = hitChildIdx - offset;
                  continue;
               }

               checkNext = true;
               childIdx = hitChildIdx + offset;
               offset++;
            }

            // No cell could map the point, so it lands on the row end mark.
            if (newOff == Integer.MIN_VALUE && this.trailingChild != null) {
               return this.trailingChild.getStartOffset();
            }

            return newOff;
         } else {
            return newOff;
         }
      } else {
         return -1;
      }
   }

   private boolean isIndexBefore(int idx, int hitChildIdx) {
      return idx >= 0 && idx < hitChildIdx;
   }

   private boolean isIndexAfter(int idx, int hitChildIdx) {
      return idx < this.getChildCount() && idx >= hitChildIdx;
   }

   /**
    * Picks the first cell, left to right, whose widened right edge (span plus half spacing on each
    * side) is at or past x. With half spacing 10 and a cell at offset 10 with span 100, the
    * widened span runs from 0 to 120 relative to bounds.x. Returns null when y is below that
    * cell's widened bottom, or when x lies inside the row but before the widened start. Past every
    * cell, it returns the last cell when there is no trailing view; otherwise it returns the
    * trailing view only if y is within the shortest cell height.
    */
   protected ChildView getChildAt(int x, int y, Rectangle bounds) {
      int interColumnSpace = this.getHalfSpacing();
      Object view = null;

      for(int i = 0; i < this.getChildCount(); ++i) {
         ChildView child = this.getChild(i);
         int normalizedCellStartX = bounds.x + child.getOffset(0) - interColumnSpace;
         if (x <= normalizedCellStartX + child.getSpan(0) + 2 * interColumnSpace) {
            if (y <= bounds.y + child.getOffset(1) + child.getSpan(1) + interColumnSpace) {
               if (x >= bounds.x && x < normalizedCellStartX) {
                  return null;
               }

               if (x < bounds.x) {
               }

               this.childAllocation(i, (Shape)bounds);
               return child;
            }

            return null;
         }
      }

      if (this.trailingChild == null) {
         return this.getView(this.getChildCount() - 1);
      } else if (y <= bounds.y + this.getMinCellHeight()) {
         return this.trailingChild;
      } else {
         return null;
      }
   }

   /**
    * Gives the shortest cell height, or the row's own height when the row has no cells.
    */
   private int getMinCellHeight() {
      if (this.getChildCount() == 0) {
         return this.getSpan(1);
      } else {
         int min = this.getChild(0).getSpan(1);

         for(int i = 1; i < this.getChildCount(); ++i) {
            ChildView child = this.getChild(i);
            if (min > child.getSpan(1)) {
               min = child.getSpan(1);
            }
         }

         return min;
      }
   }

   /**
    * The trailing view isn't a child, so super can't map its start; only that one offset is
    * retried against it, and any other failure is rethrown.
    */
   public Shape modelToView(int pos, Shape inner, Direction h, boolean forward) throws ErrorCodeException {
      try {
         return super.modelToView(pos, inner, h, forward);
      } catch (ErrorCodeException ex) {
         if (this.trailingChild != null && pos == this.trailingChild.getStartOffset()) {
            return this.trailingChild.modelToView(pos, inner, h, forward);
         } else {
            throw ex;
         }
      }
   }

   /**
    * Distance from the row top to the first cell's content: its y offset plus its top inset and
    * top margin. The row needs at least one cell.
    */
   public int getTopInset() {
      FrameView child = (FrameView)this.getChild(0);
      return child.getOffset(1) + child.getTopInset() + child.getTopMargin();
   }

   public int getTopMargin() {
      return ((RowBox)this.getLayout()).getTopMargin();
   }

   /**
    * Half of the parent table's spacing, by integer division (15 gives 7); it widens each cell's
    * hit span on both sides.
    */
   private int getHalfSpacing() {
      return ((TableBox)this.getParent().getLayout()).getSpacing() / 2;
   }

   /**
    * Converts a fixed pixel tolerance through the container's zoom.
    */
   private int scaled(int pix) {
      return UnitConverter.convert(pix, this.getContainer().getZoom());
   }

   /**
    * Finds what a point over the row grabs. Inside a cell's widened x span it returns null below
    * the widened bottom, and a column-select Marker above the row's top inset or within scaled(4)
    * of the row top. In the left strip up to the cell's left margin and border it returns a
    * cell-select handle with the cell's positions, and within scaled(4) of the widened right end a
    * right-edge handle. Anywhere else it returns the cell's own answer. The first cell whose span
    * holds x wins.
    */
   public Handle getHitRange(float x, float y, Shape inner, Direction[] hit) {
      Rectangle a = inner.getBounds();
      int minForBottomBorder = Integer.MAX_VALUE;
      int interColumnSpace = this.getHalfSpacing();
      Object view = null;

      for(int i = 0; i < this.getChildCount(); ++i) {
         FrameView child = (FrameView)this.getChild(i);
         int cellStartX = a.x + child.getOffset(0) - interColumnSpace;
         int cellEndX = cellStartX + child.getSpan(0) + 2 * interColumnSpace;
         if (cellStartX <= x && x <= cellEndX) {
            int cellEndY = a.y + child.getOffset(1) + child.getSpan(1) + interColumnSpace;
            Math.min(minForBottomBorder, cellEndY);
            if (y > cellEndY) {
               return null;
            }

            if (!(y < a.y + this.getTopInset()) && !(y < a.y + this.scaled(4))) {
               if (x < cellStartX + interColumnSpace + child.getLeftMargin() + child.getLeftBorder()) {
                  RangeItem range = new RangeItem();
                  try {
                     range.start = this.getContainer().getDocument().getPosition(child.getElement().getStartOffset());
                     range.end = this.getContainer().getDocument().getPosition(child.getElement().getEndOffset());
                  } catch (ErrorCodeException ex) {
                     ex.printStackTrace();
                  }

                  Handle handle = new Handle(child.getElement(), Handle.CELL_SELECT);
                  handle.addItem(range);
                  return handle;
               }

               if (x > cellEndX - this.scaled(4)) {
                  return new Handle(child.getElement(), Handle.CELL_RIGHT_EDGE);
               }

               tempRect.x = a.x + child.getOffset(0);
               tempRect.y = a.y + child.getOffset(1);
               tempRect.width = child.getSpan(0);
               tempRect.height = child.getSpan(1);
               return child.getHitRange(x, y, tempRect, hit);
            }

            return new Marker(child.getElement(), Handle.COLUMN_SELECT);
         }
      }

      // When no cell's span holds x, the checks run against the row's ends. More than scaled(3)
      // left of the row selects the row, just left of it grabs the row's left edge, and the last
      // 105 of its width give a row-end handle carrying the last cell's range. Both left-side
      // handles use the row's first cell element.
      if (y < minForBottomBorder) {
         if (x < a.x - this.scaled(3)) {
            return new Handle(((RowBox)this.getLayout()).getRowElement().getElement(0), Handle.ROW_SELECT);
         }

         if (x < a.x) {
            return new Handle(((RowBox)this.getLayout()).getRowElement().getElement(0), Handle.ROW_LEFT_EDGE);
         }

         if (a.x + a.width - 105 < x) {
            Element rowElem = ((RowBox)this.getLayout()).getRowElement();
            Element lastCellElem = rowElem.getElement(rowElem.getElementCount() - 1);
            RangeItem range = new RangeItem();

            try {
               range.start = this.getContainer().getDocument().getPosition(lastCellElem.getStartOffset());
               range.end = this.getContainer().getDocument().getPosition(lastCellElem.getEndOffset());
            } catch (ErrorCodeException ex) {
               ex.printStackTrace();
            }

            Handle handle = new Handle(lastCellElem, Handle.ROW_END);
            handle.addItem(range);
            return handle;
         }
      }

      return null;
   }

   /**
    * Runs the same region tests as getHitRange but returns a code instead of a handle. It gives 8
    * for the cell-select strip, 10 for a cell's right edge or the row's left edge, 9 for the
    * column band, 4 for row select and 0 for the row-end area. Inside a cell's content it returns
    * the cell's own result, and -1 elsewhere.
    */
   public int getHitOffset(float x, float y, Shape inner) {
      Rectangle a = inner instanceof Rectangle ? (Rectangle)inner : inner.getBounds();
      int minForBottomBorder = Integer.MAX_VALUE;
      int interColumnSpace = this.getHalfSpacing();
      Object view = null;

      for(int i = 0; i < this.getChildCount(); ++i) {
         FrameView child = (FrameView)this.getChild(i);
         int cellStartX = a.x + child.getOffset(0) - interColumnSpace;
         int cellEndX = cellStartX + child.getSpan(0) + 2 * interColumnSpace;
         if (cellStartX <= x && x <= cellEndX) {
            int cellEndY = a.y + child.getOffset(1) + child.getSpan(1) + interColumnSpace;
            Math.min(minForBottomBorder, cellEndY);
            if (y > cellEndY) {
               return -1;
            }

            if (!(y < a.y + this.getTopInset()) && !(y < a.y + this.scaled(4))) {
               if (x < cellStartX + interColumnSpace + child.getLeftMargin() + child.getLeftBorder()) {
                  return 8;
               }

               if (x > cellEndX - this.scaled(4)) {
                  return 10;
               }

               tempRect.x = a.x + child.getOffset(0);
               tempRect.y = a.y + child.getOffset(1);
               tempRect.width = child.getSpan(0);
               tempRect.height = child.getSpan(1);
               return child.getHitOffset(x, y, tempRect);
            }

            return 9;
         }
      }

      if (y < minForBottomBorder) {
         if (x < a.x - this.scaled(3)) {
            return 4;
         }

         if (x < a.x) {
            return 10;
         }

         if (a.x + a.width - 105 < x) {
            return 0;
         }
      }

      return -1;
   }

   /**
    * Returns Integer.MIN_VALUE at the row end mark, otherwise the containing cell's answer within
    * its rectangle; offset comes back unchanged when no cell holds it.
    */
   public int getStartIndexAt(int offset, Rectangle a, Direction h, int[] location, int rowNum) {
      if (this.trailingChild != null && offset == this.trailingChild.getStartOffset()) {
         return Integer.MIN_VALUE;
      } else {
         int viewOffsetIndex = this.getViewIndex(offset);
         if (viewOffsetIndex > -1) {
            ChildView child = this.getChild(viewOffsetIndex);
            tempRect.x = a.x + child.getOffset(0);
            tempRect.y = a.y + child.getOffset(1);
            tempRect.width = child.getSpan(0);
            tempRect.height = child.getSpan(1);
            return child.getStartIndexAt(offset, tempRect, h, location, rowNum);
         } else {
            return offset;
         }
      }
   }

   /**
    * From the row end mark of the table's last row it returns Integer.MIN_VALUE; other offsets go
    * to the containing cell, or come back unchanged when no cell holds them.
    */
   public int getEndIndexAt(int offset, Rectangle a, Direction h, int[] location, int rowNum) {
      if (this.trailingChild != null && offset == this.trailingChild.getStartOffset()) {
         // From the row end mark go to the last cell of the next row
         Element tableElem = ((RowBox)this.getLayout()).getRowElement().getParentElement();
         // getElementIndex on the table is taken as the index of the row holding offset; in a
         // 3-row table, rows 0 and 1 step onward and row 2 gives Integer.MIN_VALUE.
         int rowIndex = tableElem.getElementIndex(offset);
         if (rowIndex < tableElem.getElementCount() - 1) {
            Element nextRowElement = tableElem.getElement(rowIndex + 1);
            return nextRowElement.getElement(nextRowElement.getElementCount() - 1).getStartOffset();
         } else {
            return Integer.MIN_VALUE;
         }
      } else {
         int viewOffsetIndex = this.getViewIndex(offset);
         if (viewOffsetIndex > -1) {
            ChildView child = this.getChild(viewOffsetIndex);
            tempRect.x = a.x + child.getOffset(0);
            tempRect.y = a.y + child.getOffset(1);
            tempRect.width = child.getSpan(0);
            tempRect.height = child.getSpan(1);
            return child.getEndIndexAt(offset, tempRect, h, location, rowNum);
         } else {
            return offset;
         }
      }
   }

   /**
    * Here offset is compared with cell x bounds, so it acts as an x coordinate. A cell matches on
    * its widened half-open span [start, end), so an x equal to one cell's widened end moves on to
    * the next cell. An x past the first cell's widened start that no cell takes goes to the
    * trailing view; otherwise the result is Integer.MIN_VALUE. With no cells, aroundX stays at
    * a.x.
    */
   public int getOffsetForX(int offset, Rectangle a, Direction h, int[] location, int rowNum) {
      int aroundX = 0;
      int interColumnSpace = this.getHalfSpacing();
      aroundX = a.x;

      for(int i = 0; i < this.getChildCount(); ++i) {
         ChildView child = this.getChild(i);
         int cellStartX = a.x + child.getOffset(0) - interColumnSpace;
         int cellEndX = cellStartX + child.getSpan(0) + 2 * interColumnSpace;
         if (i == 0) {
            aroundX = cellStartX;
         }

         if (offset < cellEndX && offset >= cellStartX) {
            tempRect.x = a.x + child.getOffset(0);
            tempRect.y = a.y + child.getOffset(1);
            tempRect.width = child.getSpan(0);
            tempRect.height = child.getSpan(1);
            return child.getOffsetForX(offset, tempRect, h, location, rowNum);
         }
      }

      if (offset > aroundX && this.trailingChild != null) {
         tempRect.x = a.x + this.trailingChild.getOffset(0);
         tempRect.y = a.y + this.trailingChild.getOffset(1);
         tempRect.width = this.trailingChild.getSpan(0);
         tempRect.height = this.trailingChild.getSpan(1);
         return this.trailingChild.getOffsetForX(offset, tempRect, h, location, rowNum);
      } else {
         return Integer.MIN_VALUE;
      }
   }

   /**
    * Selects the cell or trailing view exactly as getOffsetForX does, but delegates to the Alt
    * variants.
    */
   public int getOffsetForXAlt(int offset, Rectangle a, Direction h, int[] location, int rowNum) {
      int aroundX = 0;
      int interColumnSpace = this.getHalfSpacing();
      aroundX = a.x;

      for(int i = 0; i < this.getChildCount(); ++i) {
         ChildView child = this.getChild(i);
         int cellStartX = a.x + child.getOffset(0) - interColumnSpace;
         int cellEndX = cellStartX + child.getSpan(0) + 2 * interColumnSpace;
         if (i == 0) {
            aroundX = cellStartX;
         }

         if (offset < cellEndX && offset >= cellStartX) {
            tempRect.x = a.x + child.getOffset(0);
            tempRect.y = a.y + child.getOffset(1);
            tempRect.width = child.getSpan(0);
            tempRect.height = child.getSpan(1);
            return child.getOffsetForXAlt(offset, tempRect, h, location, rowNum);
         }
      }

      if (offset > aroundX && this.trailingChild != null) {
         tempRect.x = a.x + this.trailingChild.getOffset(0);
         tempRect.y = a.y + this.trailingChild.getOffset(1);
         tempRect.width = this.trailingChild.getSpan(0);
         tempRect.height = this.trailingChild.getSpan(1);
         return this.trailingChild.getOffsetForXAlt(offset, tempRect, h, location, rowNum);
      } else {
         return Integer.MIN_VALUE;
      }
   }

   /**
    * Nothing follows the row end mark inside this row, so Integer.MIN_VALUE is returned for it;
    * once the cells run out, the next stop is the row end mark.
    */
   public int getNextOffset(int pos, Direction h, int[] location, int rowId) {
      if (this.trailingChild != null && pos == this.trailingChild.getStartOffset()) {
         return Integer.MIN_VALUE;
      } else {
         int nextOffset = super.getNextOffset(pos, h, location, rowId);
         if (nextOffset == Integer.MIN_VALUE && this.trailingChild != null) {
            nextOffset = this.trailingChild.getStartOffset();
         }

         return nextOffset;
      }
   }

   /**
    * Stepping back from the row end mark lands on the cells' last position; super.getLastOffset is
    * called directly because this class's override would return the mark again.
    */
   public int getPrevOffset(int pos, Direction h, int[] location, int rowId) {
      if (this.trailingChild != null && pos == this.trailingChild.getStartOffset()) {
         return super.getLastOffset(-1, location, rowId);
      } else {
         return super.getPrevOffset(pos, h, location, rowId);
      }
   }

   /**
    * The row end mark is the last caret stop when present.
    */
   public int getLastOffset(int pos, int[] location, int rowId) {
      if (this.trailingChild != null) {
         return this.trailingChild.getStartOffset();
      } else {
         return super.getLastOffset(pos, location, rowId);
      }
   }

   /**
    * Adds the containing cell's y offset to baseY and lets that cell fill settings; baseX passes
    * through unchanged, and settings comes back untouched if no cell holds the offset.
    */
   public LayoutSettings collectGeometry(int offset, int baseY, int baseX, LayoutSettings settings) {
      int viewOffsetIndex = this.getViewIndex(offset);
      if (viewOffsetIndex >= 0) {
         ChildView child = this.getChild(viewOffsetIndex);
         child.collectGeometry(offset, baseY + child.getOffset(1), baseX, settings);
      }

      return settings;
   }

   /**
    * Builds a flat array [start, gap, width, gap, width, ..., lastGap] for the row's columns. If
    * the offset sits in cell content and a cell view holds it, that cell supplies its own
    * positions instead. Otherwise each cell adds a gap (previous right margin plus its own left
    * margin and spacing) and a width (its size less both margins). Grid columns this row doesn't
    * cover come from collectMissingCells.
    */
   protected int[] getColumnPositions(int offset, int baseX, Element parent, TableGrid ts, PreferredWidth[] ws, int spacing) {
      if (TableNavigator.findSiblingByTag(((RowBox)this.getLayout()).getRowElement(), offset, TableNavigator.cellContentTag) != null) {
         int viewOffsetIndex = this.getViewIndex(offset);
         if (viewOffsetIndex > -1) {
            FrameView child = (FrameView)this.getChild(viewOffsetIndex);
            return child.getCellColumnPositions(offset, baseX + child.getOffset(0));
         }
      }

      // Room for two entries per grid column plus the leading and trailing slots; slot 0 is
      // written last.
      int[] positions = new int[ts.getColumnCount() * 2 + 2];
      int index = 1;
      // The gridBefore columns are skipped by moving baseX past their widths.
      int targetColumn = AttrOps.getGridBefore(((RowBox)this.getLayout()).getRowElement().getAttributes());
      int prevRight = 0;
      if (targetColumn > 0) {
         for(int i = 0; i < targetColumn; ++i) {
            baseX += ts.getColumnWidth(i);
         }
      }

      for(int i = 0; i < this.getChildCount(); ++i) {
         CellBox child = (CellBox)this.getChild(i).getLayout();
         // A jump in grid column means there are columns that no cell of this row covers.
         if (child.getGridColumn() > targetColumn) {
            ArrayList list = this.collectMissingCells(targetColumn, child.getGridColumn(), parent, ts, ws, spacing);

            for(int j = 0; j < list.size(); ++j) {
               int[] a = (int[])list.get(j);
               positions[index++] = prevRight + a[0];
               positions[index++] = a[1];
               prevRight = a[2];
            }
         }

         positions[index++] = prevRight + child.leftMargin.width + spacing;
         positions[index++] = child.getSize(0) - child.leftMargin.width - child.rightMargin.width;
         prevRight = child.rightMargin.width + spacing;
         // The next expected column is the one just after this cell's span.
         targetColumn = child.getGridColumn() + child.getColumnSpan();
      }

      // Columns up to those reserved by gridAfter are also measured from earlier rows.
      if (targetColumn < ts.getColumnCount() - AttrOps.getGridAfter(((RowBox)this.getLayout()).getRowElement().getAttributes())) {
         ArrayList list = this.collectMissingCells(targetColumn, ts.getColumnCount() - AttrOps.getGridAfter(((RowBox)this.getLayout()).getRowElement().getAttributes()), parent, ts, ws, spacing);

         for(int i = 0; i < list.size(); ++i) {
            int[] a = (int[])list.get(i);
            positions[index++] = prevRight + a[0];
            positions[index++] = a[1];
            prevRight = a[2];
         }
      }

      // Slot 0 becomes baseX minus the first gap, and the first and last gaps are doubled. With
      // one cell, baseX 500, spacing 0, margins 100 and 100 and size 1000: [1]=100, [2]=800 and
      // prevRight is 100, so the result is [400, 200, 800, 200].
      positions[0] = baseX - positions[1];
      positions[1] *= 2;
      positions[index++] = prevRight * 2;
      // Trimmed to the entries actually written.
      int[] result = new int[index];
      System.arraycopy(positions, 0, result, 0, index);
      return result;
   }

   protected int[] getColumnBounds(int x, int y) {
      return null;
   }

   /**
    * Largest preferred width among the cells (not their sum), capped at the row's max width.
    */
   protected int getPreferredWidth(int pix) {
      int prefer = 0;
      int width = 0;

      for(int i = 0; i < this.getChildCount(); ++i) {
         int w = ((CellBox)this.getChild(i).getLayout()).getPreferredCellWidth();
         if (prefer < w) {
            prefer = w;
         }
      }

      int max = ((RowBox)this.getLayout()).getMaxWidth();
      if (prefer > max) {
         return max;
      } else {
         return prefer;
      }
   }

   // Measures grid columns this row has no cell for, using the cells of earlier rows that cover them.
   private ArrayList collectMissingCells(int firstPhysicalCellNumber, int nextPhysicalCellNumber, Element parent, TableGrid ts, PreferredWidth[] ws, int spacing) {
      // Index of the row just above this one; earlier rows are searched upward from here.
      int index = parent.getElementIndex(((RowBox)this.getLayout()).getRowElement().getStartOffset()) - 1;
      if (DebugLog.enabled) {
         DebugLog.check(index >= 0);
      }

      ArrayList list = new ArrayList(nextPhysicalCellNumber - firstPhysicalCellNumber);
      int logicalCellNum;

      // Steps by each found cell's grid span, so a wide cell covers several missing columns in one
      // entry.
      for(int physicalCellNum = firstPhysicalCellNumber; physicalCellNum < nextPhysicalCellNumber; physicalCellNum += logicalCellNum) {
         Element cellElement = findCellElement(parent, physicalCellNum, index);
         if (DebugLog.enabled) {
            DebugLog.check(cellElement != null);
         }

         logicalCellNum = AttrOps.getGridSpan(cellElement.getAttributes());
         PreferredWidth[] cellWidths = CellMarginCalculator.getMargins(cellElement, ws);
         // Entry layout is [0] left margin plus spacing, [1] remaining width, [2] right margin
         // plus spacing; columns 300 and 200 with margins 50 and 50 and spacing 10 give 60, 380,
         // 60.
         int[] a = new int[3];
         a[0] = cellWidths[0].getValue() + spacing;
         a[2] = cellWidths[1].getValue() + spacing;
         a[1] = sumColumnWidths(ts, physicalCellNum, physicalCellNum + logicalCellNum, spacing) - a[0] - a[2];
         list.add(a);
      }

      return list;
   }

   /**
    * Walks rows upward from lastRow and returns the first cell at column whose vertical merge
    * attribute is 1, or null if there is none.
    */
   private static Element findCellElement(Element parent, int column, int lastRow) {
      for(int i = lastRow; i >= 0; --i) {
         Element e = TableBorderView.getElementAt(parent.getElement(i), column);
         if (AttrOps.getVerticalMerge(e.getAttributes()) == 1) {
            return e;
         }
      }

      return null;
   }

   /**
    * Sums the grid column widths over the half-open range [columnIndex, nextColumn).
    */
   private static int sumColumnWidths(TableGrid ts, int columnIndex, int nextColumn, int interColumnSpace) {
      int result = 0;

      for(int i = columnIndex; i < nextColumn; ++i) {
         result += ts.getColumnWidth(i);
      }

      return result;
   }

   /**
    * Takes the line number from the cell holding idx, or -1 when no cell holds it.
    */
   public int getLineAt(int idx) {
      int i = this.getViewIndex(idx);
      return i >= 0 ? this.getChild(i).getLineAt(idx) : -1;
   }
}
