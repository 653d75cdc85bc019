/*
 * Draws a table's borders and maps points and model positions inside a table view onto its row
 * views. initChildren puts a view for the layout's special row, when there is one, in front of the
 * regular rows and keeps it in specialChild, and most hit-testing and caret methods skip or
 * retarget that child so results land in regular rows. paintBorders chooses between per-row grid
 * painting and line-by-line painting, which derives each line from the borders of cell elements
 * and the table grid's column widths. getHitRange and getHitOffset share the same vertical bands,
 * built from half the table border width and zoom-scaled pixel sizes. The four try/finally offset
 * searches write through the shared scratchRect and reset biasRet[1] to -1 on every exit.
 */
package com.tf.write.model.view5.view;

import com.tf.write.AppSettings;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.BorderInfo;
import com.tf.write.model.Direction;
import com.tf.write.model.Element;
import com.tf.write.model.ElementEntry;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.Handle;
import com.tf.write.model.LayoutSettings;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.RangeHandle;
import com.tf.write.model.ShadeSettings;
import com.tf.write.model.TableGrid;
import com.tf.write.model.TypedRange;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.format.FormatHelper;
import com.tf.write.model.view5.layout.CellLayout;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.RowLayout;
import com.tf.write.model.view5.layout.TableLayout;
import com.tf.write.model.view5.utils.TableNavigator;
import com.tf.write.util.UnitConverter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * Composite view whose children are row views, cast to TableRowView3 when painted or hit tested,
 * plus the optional special row view inserted at index 0.
 */
public class TableBorderView extends CompositeView {
    /**
     * Reusable rectangle for child allocations; paintGrid and the offset searches overwrite it for
     * each child and pass it straight into child calls, so a child must not keep a reference to
     * it.
     */
    protected Rectangle scratchRect = new Rectangle();
   /**
    * Thin stroke used only by drawBorderLine for the placeholder line; the static initializer
    * builds it as a 1-pixel BasicStroke with butt caps and bevel joins.
    */
   public static final Stroke borderStroke;
   public static final Color borderColor;
   /**
    * View for the layout's special row, or null when the layout has none; it is inserted at child
    * index 0, which is why several methods compare getChild(0) with it and fall back to
    * getChild(1).
    */
   private ChildView specialChild = null;

   protected int getLineWidth() {
      return 1;
   }

   public TableBorderView(LayoutBox box, LineInfoTable infoTable) {
      super(box, infoTable);
   }

   /**
    * Builds the regular row children first and then inserts the special row view in front of them,
    * so when a special row exists every regular row index shifts up by one.
    */
   protected void initChildren() {
      super.initChildren();
      RowLayout specialRow = ((TableLayout)this.getLayout()).getSpecialRow();
      if (specialRow != null) {
         ChildView[] child = new ChildView[]{this.createChildView(specialRow, this.childKind)};
         this.specialChild = child[0];
         this.replaceRange(0, 0, child);
      }

   }

   /**
    * True when any child, the special row included, contains the position; a view with no children
    * yields false.
    */
   protected boolean containsOffset(int position) {
      for(int i = 0; i < this.getChildCount(); ++i) {
         ChildView child = this.getChild(i);
         if (child.containsOffset(position)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Converts a point to a model position in three bands: top edge, bottom edge and body. Edge
    * hits first call hitTestChildren with a fixed code (3 for top, 7 for bottom); a -1 or a thrown
    * error falls back to a default. In the body a position found in the special row is never
    * returned; the probe y is moved into the first regular row and the scan goes on.
    */
   public int viewToModel(float x, float y, Shape a, Direction[] biasRet, int actisl) {
      Rectangle r = getInsideAllocation(a);
      int index;
      if (this.isInTopEdge((int)x, (int)y, r)) {
         index = -1;

         // Errors from the child hit test are swallowed so the fallback below applies.
         try {
            index = this.hitTestChildren(-1, Direction.FORWARD, a, 3, biasRet, actisl);
         } catch (ErrorCodeException | IllegalArgumentException e) {
         }

         // With no child answer the default index with forward bias is kept, unless a special row
         // exists, in which case the regular rows are probed first.
         if (index == -1) {
            index = this.getDefaultIndex();
            biasRet[0] = Direction.FORWARD;
            if (this.specialChild != null) {
               int i = 0;
               while(i < this.getChildCount()) {
                  ChildView gotRow = this.getChild(1);
                  // probe just below the top of the first regular row
                  float rowY = (float)(r.y + gotRow.getOffset(1) + 20);
                  ChildView row = this.findChildAtPoint((int)x, (int)rowY, r, i);
                  if (row == null) {
                     return index;
                  }

                  // The special row's own answer is discarded even when it is a valid position.
                  int temp = row.viewToModel(x, rowY, r, biasRet, actisl);
                  if (temp > -1 && row != this.specialChild) {
                     return temp;
                  }

                  // Resume after the row just tried; r is reset because findChildAtPoint overwrote
                  // it with that row's allocation.
                  i = this.getViewIndex(row) + 1;
                  r = getInsideAllocation(a);
               }

               return index;
            }
         }

         return index;
      } else if (this.isInBottomEdge((int)x, (int)y, r)) {
         index = -1;

         try {
            index = this.hitTestChildren(-1, Direction.FORWARD, a, 7, biasRet, actisl);
         } catch (ErrorCodeException | IllegalArgumentException e) {
         }

         if (index == -1) {
            // Below the content with no child answer: the last position of the view,
            // getPositionCount() - 1, with forward bias.
            index = this.getPositionCount() - 1;
            biasRet[0] = Direction.FORWARD;
         }

         return index;
      } else {
         int i = 0;
         while(i < this.getChildCount()) {
            ChildView cv = this.findChildAtPoint((int)x, (int)y, r, i);
            if (cv == null) {
               break;
            }

            // The point may lie beside a row rather than in it; findChildAtPoint matches on y
            // alone in that case.
            int tmp = cv.viewToModel(x, y, r, biasRet, actisl);
            if (tmp > -1) {
               if (cv != this.specialChild) {
                  return tmp;
               }

               // a hit in the special row is retried inside the first regular row
               ChildView gotRow = this.getChild(1);
               y = (float)(r.y + gotRow.getOffset(1) + 20);
            }

            // Continue after this row with a fresh allocation, since findChildAtPoint narrowed r.
            i = this.getViewIndex(cv) + 1;
            r = getInsideAllocation(a);
         }

         // No row answered for this point.
         return -1;
      }
   }

   /**
    * Scans children from childindex upward and returns the first whose allocation contains the
    * point, or whose vertical span holds y even when x is outside it, so a point left of the table
    * level with row 2 still returns row 2. A y exactly on a row's bottom edge matches that row,
    * not the next, because the second test includes the bottom. On a match r is overwritten with
    * the child's allocation, so callers must reset r before reusing it.
    */
   protected ChildView findChildAtPoint(int x, int y, Rectangle r, int childindex) {
      for(int i = childindex; i < this.getChildCount(); ++i) {
         // Each child is allocated on a copy so a miss leaves r untouched.
         Rectangle tempR = (Rectangle)r.clone();
         this.allocateChild(i, tempR);
         if (tempR.contains(x, y)) {
            this.allocateChild(i, r);
            return this.getChild(i);
         }

         if (tempR.y <= y && y <= tempR.y + tempR.height) {
            this.allocateChild(i, r);
            return this.getChild(i);
         }
      }

      return null;
   }

   /**
    * After the base class borders, a table border width of zero selects paintBorderLines, which
    * builds every line from cell borders; any other width makes each row paint its own grid
    * through paintGrid.
    */
   public void paintBorders(PaintContext pc, Shape a) {
      Rectangle r = a instanceof Rectangle ? (Rectangle)a : a.getBounds();
      super.paintBorders(pc, r);
      TableLayout tl = (TableLayout)this.getLayout();
      if (tl.getBorderWidth() == 0) {
         this.paintBorderLines(pc, r, tl);
      } else {
         this.paintGrid(pc, r, tl.getElement().getAttributes());
      }

   }

   /**
    * Paints one row: when the table's shading is not empty it goes through the row's paintBorder
    * with flags for first and last child, then the row's cells are painted on top.
    */
   protected void paintRow(PaintContext pc, Rectangle r, int row) {
      ShadeSettings shade = ModelProperties.getShade(((TableLayout)this.getLayout()).getElement().getAttributes());
      TableRowView3 rv = (TableRowView3)this.getChild(row);
      if (!ShadeSettings.isEmpty(shade)) {
         rv.paintBorder(pc, r, shade, row == 0, row == this.getChildCount() - 1);
      }

      rv.paintChildren(pc, r);
   }

   /**
    * Gives each row its own rectangle and the table border width; only the first row receives
    * topBorder and only the last bottomBorder, while every row gets leftBorder and rightBorder. A
    * one-row table passes both to the same row. Rows outside the clip bounds are skipped, and a
    * null clip paints all rows.
    */
   private void paintGrid(PaintContext pc, Rectangle r, AttributeMap attr) {
      int rowCount = this.getChildCount();
      int x = r.x;
      int y = r.y;
      Rectangle g = pc.getClipBounds();
      TableLayout tl = (TableLayout)this.getLayout();
      int borderWidth = tl.getBorderWidth();
      BorderInfo topBorder = ModelProperties.getBorder(attr, 0);
      BorderInfo bottomBorder = ModelProperties.getBorder(attr, 2);
      BorderInfo leftBorder = ModelProperties.getBorder(attr, 1);
      BorderInfo rightBorder = ModelProperties.getBorder(attr, 3);

      for(int i = 0; i < rowCount; ++i) {
         TableRowView3 rv = (TableRowView3)this.getChild(i);
         // scratchRect is refilled per row, so its contents are valid only during that row's call.
         this.scratchRect.x = x + rv.getOffset(0);
         this.scratchRect.y = y + rv.getOffset(1);
         this.scratchRect.width = rv.getSpan(0);
         this.scratchRect.height = rv.getSpan(1);
         if (g == null || this.scratchRect.intersects(g)) {
            rv.paintBorders(pc, this.scratchRect, borderWidth, i == 0 ? topBorder : null, i == rowCount - 1 ? bottomBorder : null, leftBorder, rightBorder);
         }
      }

   }

   /**
    * Draws the table in four passes: the left and right outer sides, vertical lines between
    * neighbouring cells of the special row and of each regular row, the top and bottom edges, and
    * horizontal lines between consecutive rows. Each inner vertical line is placed by summing grid
    * column widths and is centred on the boundary by subtracting half its pixel width.
    */
   private void paintBorderLines(PaintContext pc, Rectangle r, TableLayout tl) {
      Element te = tl.getElement();
      TableGrid tg = tl.getGrid();
      this.paintSideBorder(pc, tl, r.y, true, r.x);
      this.paintSideBorder(pc, tl, r.y, false, r.x);
      if (tl.getSpecialRow() != null) {
         Element bre = te.getElement(tl.getSpecialRow().getIndex());
         int column = ModelProperties.getStartColumn(bre.getAttributes());
         int lineX = 0;

         // Pairs run up to elements count-3 and count-2, so the row element's final child is never
         // read as a cell, here or in paintEdge.
         for(int i = 0; i < bre.getElementCount() - 2; ++i) {
            Element e1 = bre.getElement(i);
            Element e2 = bre.getElement(i + 1);
            int span = ModelProperties.getColumnSpan(e1.getAttributes());

            // Moves lineX to the right edge of e1 by adding the widths of the columns it spans;
            // start column 1 with span 2 adds columns 1 and 2.
            for(int j = column; j < column + span; ++j) {
               lineX += tg.getColumnWidth(j);
            }

            column += span;
            // The shared edge uses the stronger of the left cell's side-3 border and the right
            // cell's side-1 border.
            BorderInfo border = chooseBorder(ModelProperties.getAdjacentBorder(e1.getAttributes(), 3), ModelProperties.getAdjacentBorder(e2.getAttributes(), 1));
            // When chooseBorder returns null the value 10 is converted instead, so drawBorderLine
            // still gets a position and size for its placeholder.
            int borderWidth = UnitConverter.toPixels(border == null ? 10 : border.borderWidth, pc.getZoom());
            drawBorderLine(pc, border, r.x + lineX - borderWidth / 2, r.y, borderWidth, tl.getSpecialRowHeight());
         }
      }

      for(int i = 0; i < tl.getRowCount(); ++i) {
         Element row = te.getElement(((RowLayout)tl.getRow(i)).getIndex());
         int column = ModelProperties.getStartColumn(row.getAttributes());
         int lineX = 0;

         // Unlike the special row, regular rows start lineX at the sum of the columns before their
         // start column.
         for(int j = 0; j < column; ++j) {
            lineX += tg.getColumnWidth(j);
         }

         // Rows whose layout holds no cells draw no vertical lines of their own.
         for(int cell = 0; cell < row.getElementCount() - 2 && tl.getRow(i).getCellCount() != 0; ++cell) {
            Element e1 = row.getElement(cell);
            Element e2 = row.getElement(cell + 1);
            int span = ModelProperties.getColumnSpan(e1.getAttributes());

            for(int j = column; j < column + span; ++j) {
               lineX += tg.getColumnWidth(j);
            }

            column += span;
            BorderInfo border = chooseBorder(ModelProperties.getAdjacentBorder(e1.getAttributes(), 3), ModelProperties.getAdjacentBorder(e2.getAttributes(), 1));
            int borderWidth = UnitConverter.toPixels(border == null ? 10 : border.borderWidth, pc.getZoom());
            // When the next row has no cells, the line runs down to the first later row with
            // cells; with rows 2 and 3 empty and row 4 filled, a line in row 1 spans
            // getRowOffset(4) - getRowOffset(1), and if no later row has cells nothing is drawn.
            if (tl.getRow(i + 1) != null && tl.getRow(i + 1).getCellCount() == 0) {
               // the line runs down to the next row that has cells
               for(int k = i + 1; k < tl.getRowCount(); ++k) {
                  if (tl.getRow(k).getCellCount() != 0) {
                     drawBorderLine(pc, border, r.x + lineX - borderWidth / 2, r.y + tl.getRowOffset(i), borderWidth, tl.getRowOffset(k) - tl.getRowOffset(i));
                     break;
                  }
               }
            } else {
               drawBorderLine(pc, border, r.x + lineX - borderWidth / 2, r.y + tl.getRowOffset(i), borderWidth, tl.getRowOffset(i + 1) - tl.getRowOffset(i));
            }
         }
      }

      // The special row's top edge lies at the table top, the first regular row's top edge just
      // below the special row height, and the last row's bottom edge at the bottom of r.
      if (tl.getSpecialRow() != null) {
         this.paintEdge(pc, tg, te.getElement(tl.getSpecialRow().getIndex()), r.x, r.y, true);
      }

      this.paintEdge(pc, tg, te.getElement(((RowLayout)tl.getRow(0)).getIndex()), r.x, r.y + tl.getSpecialRowHeight(), true);
      this.paintEdge(pc, tg, te.getElement(((RowLayout)tl.getRow(tl.getRowCount() - 1)).getIndex()), r.x, r.y + r.height, false);

      // Horizontal lines between each row element and the table element that follows it, walked
      // one grid column at a time so cells with different spans above and below are matched column
      // by column.
      for(int i = 0; i < tl.getRowCount() - 1; ++i) {
         Element row = te.getElement(((RowLayout)tl.getRow(i)).getIndex());
         Element row2 = te.getElement(te.getElementIndex(row.getStartOffset()) + 1);
         int sx = 0;

         for(int j = 0; j < tg.getColumnCount(); ++j) {
            Element col = getElementAt(row, j);
            Element col2 = getElementAt(row2, j);
            // Columns covered by neither row only advance sx.
            if (col == null && col2 == null) {
               sx += tg.getColumnWidth(j);
            } else {
               int e1 = col != null ? ModelProperties.getEdgeType(col.getAttributes()) : -1;
               int e2 = col2 != null ? ModelProperties.getEdgeType(col2.getAttributes()) : -1;
               // -1 marks a column without a cell; an upper cell with edge type 1 or a lower cell
               // with edge type 0 suppresses the line for that column.
               if (e1 != 1 && e2 != 0) {
                  // Uses the stronger of the upper cell's side-2 and the lower cell's side-0
                  // border, centred vertically on the next row's offset.
                  BorderInfo border = chooseBorder(col != null ? ModelProperties.getAdjacentBorder(col.getAttributes(), 2) : null, col2 != null ? ModelProperties.getAdjacentBorder(col2.getAttributes(), 0) : null);
                  int borderWidth = UnitConverter.toPixels(border == null ? 10 : border.borderWidth, pc.getZoom());
                  drawBorderLine(pc, border, r.x + sx, r.y + tl.getRowOffset(i + 1) - borderWidth / 2, tg.getColumnWidth(j), borderWidth);
               }

               sx += tg.getColumnWidth(j);
            }
         }
      }

   }

   /**
    * Draws a row's top (side 0) or bottom (side 2) edge cell by cell, starting at x plus the
    * widths of the columns before the row's start column. The first segment is stretched left by
    * half the first cell's side-1 borderWidth and the last one right by half the last cell's
    * side-3 borderWidth, so they meet the side lines. A bottom edge is lifted by its own pixel
    * width so it stays above y.
    */
   private void paintEdge(PaintContext g, TableGrid grid, Element e, int x, int y, boolean top) {
      int type2 = top ? 0 : 2;
      Element c3 = e.getElement(0);
      Element c4 = e.getElement(e.getElementCount() - 2);
      int leftAdjx = ModelProperties.getBorderAt(c3.getAttributes(), 1, 1).borderWidth / 2;
      int rightAdjx = ModelProperties.getBorderAt(c4.getAttributes(), 3, 3).borderWidth / 2;
      int column = ModelProperties.getStartColumn(e.getAttributes());

      for(int index = 0; index < column; ++index) {
         x += grid.getColumnWidth(index);
      }

      // Cells are elements 0 to count-2; each segment's width is the sum of the columns the cell
      // spans.
      for(int index = 0; index < e.getElementCount() - 1; ++index) {
         Element cell = e.getElement(index);
         int width = 0;
         int span = ModelProperties.getColumnSpan(cell.getAttributes());

         for(int j = column; j < column + span; ++j) {
            width += grid.getColumnWidth(j);
         }

         column += span;
         BorderInfo border = ModelProperties.getBorderAt(cell.getAttributes(), type2, type2);
         int borderWidth = UnitConverter.toPixels(border.borderWidth, g.getZoom());
         int leftAdj = index == 0 ? leftAdjx : 0;
         int rightAdj = index == e.getElementCount() - 2 ? rightAdjx : 0;
         drawBorderLine(g, border, x - leftAdj, y - (top ? 0 : borderWidth), width + leftAdj + rightAdj, borderWidth);
         x += width;
      }

   }

   /**
    * Draws the left (side 1) or right (side 3) outer border as vertical segments from top to
    * bottom, advancing y by each segment's height. The special row, if any, gets its own segment
    * of the special row height first. For each regular row the border comes from its first or last
    * cell.
    */
   private void paintSideBorder(PaintContext g, TableLayout tl, int y, boolean left, int x) {
      int sx = tl.getFirstColumn();
      int type = left ? 1 : 3;
      if (tl.getSpecialRow() != null) {
         RowLayout rc = tl.getSpecialRow();
         CellLayout c = (CellLayout)rc.getCell(left ? 0 : rc.getCellCount() - 1);
         BorderInfo border = ModelProperties.getBorderAt(c.getElement().getAttributes(), type, type);
         int borderWidth = UnitConverter.toPixels(border.borderWidth, g.getZoom());
         int lineX = x + rc.getCellOffset(0);
         if (!left) {
            lineX += rc.getCellSize(0) - 105;
         }

         drawBorderLine(g, border, lineX - borderWidth / 2, y, borderWidth, tl.getSpecialRowHeight());
         y += tl.getSpecialRowHeight();
      }

      int index = 0;
      while(index < tl.getRowCount()) {
         RowLayout rc = (RowLayout)tl.getRow(index);
         CellLayout c = (CellLayout)rc.getCell(left ? 0 : rc.getCellCount() - 1);
         // A row starting at column 0 jumps to index next, its cell index minus the layout's first
         // column, so one segment can cover several rows: first column 2 and cell index 5 give
         // next 3, covering getRowOffset(index) to getRowOffset(3).
         int next = c.getIndex() - sx;
         BorderInfo border = ModelProperties.getBorderAt(c.getElement().getAttributes(), type, type);
         int borderWidth = UnitConverter.toPixels(border.borderWidth, g.getZoom());
         int height;
         // When next exceeds the row count the segment runs to the layout's total height; rows not
         // starting at column 0 use their own height and advance by one.
         if (next <= tl.getRowCount()) {
            if (ModelProperties.getStartColumn(rc.getElement().getAttributes()) == 0) {
               height = tl.getRowOffset(next) - tl.getRowOffset(index);
            } else {
               height = rc.getHeight();
            }
         } else {
            height = tl.getTotalHeight() - tl.getRowOffset(index);
         }

         if (ModelProperties.getStartColumn(rc.getElement().getAttributes()) == 0) {
            index = next;
         } else {
            ++index;
         }

         int lineX = x + rc.getCellOffset(0);
         if (!left) {
            lineX += rc.getCellSize(0) - 105;
         }

         drawBorderLine(g, border, lineX - borderWidth / 2, y, borderWidth, height);
         y += height;
      }

   }

   /**
    * Draws a border as one line through the middle of the box x, y, w, h: horizontal when w > h,
    * otherwise vertical, so a square or empty box gives a vertical line. Borders with a drawable
    * style use their own colour and the context's stroke for them; missing ones, or those with
    * style 0 or 66535, get a light grey placeholder only when not printing and when
    * AppSettings.suppressFallback is off. The previous stroke is restored but the colour is left
    * set.
    */
   public static void drawBorderLine(PaintContext g, BorderInfo bi, int x, int y, int w, int h) {
      if (bi != null && bi.style != 0 && bi.style != 66535) {
         Stroke s = g.getStroke();
         g.setColor(bi.color);
         // A null stroke from the context keeps the current stroke.
         Stroke is = g.getBorderStroke(bi);
         if (is != null) {
            g.setStroke(is);
         }

         int toX;
         int toY;
         // Box (10, 20, 40, 2) draws from (10, 21) to (50, 21); box (10, 20, 2, 40) draws from
         // (11, 20) to (11, 60).
         if (w > h) {
            toX = x + w;
            y += h / 2;
            toY = y;
         } else {
            x += w / 2;
            toX = x;
            toY = y + h;
         }

         g.drawLine(x, y, toX, toY);
         g.setStroke(s);
      } else if (!g.isPrinting() && !AppSettings.suppressFallback) {
         // placeholder line for borders that are not drawn
         Stroke s = g.getStroke();
         // The placeholder ignores the border's colour and width and uses the shared constants.
         g.setColor(borderColor);
         g.setStroke(borderStroke);
         int toX;
         int toY;
         if (w > h) {
            toX = x + w;
            y += h / 2;
            toY = y;
         } else {
            x += w / 2;
            toX = x;
            toY = y + h;
         }

         g.drawLine(x, y, toX, toY);
         g.setStroke(s);
      }

   }

   /**
    * Picks which of two adjacent borders to draw: null when both are null or have style 0 or
    * 66535, the one present when only one is, otherwise the wider, with b1 winning ties. Widths 8
    * and 12 give b2; 12 and 12 give b1.
    */
   private static BorderInfo chooseBorder(BorderInfo b1, BorderInfo b2) {
      boolean empty1 = b1 == null || b1.style == 0 || b1.style == 66535;
      boolean empty2 = b2 == null || b2.style == 0 || b2.style == 66535;
      if (empty1 && empty2) {
         return null;
      } else if (empty1) {
         return b2;
      } else if (empty2) {
         return b1;
      } else if (b1.borderWidth > b2.borderWidth) {
         return b1;
      } else if (b1.borderWidth < b2.borderWidth) {
         return b2;
      } else {
         return b1;
      }
   }

   /**
    * Returns the cell of row covering grid column column by walking cells from the row's start
    * column and adding each span; null when the column lies before the start column or past the
    * last cell. With start 1 and spans 2 and 1, column 2 gives the first cell (1 < 2 < 3), column
    * 3 the second, and column 4 null.
    */
   protected static Element getElementAt(Element row, int column) {
      int sx = ModelProperties.getStartColumn(row.getAttributes());
      if (sx > column) {
         return null;
      } else {
         for(int index = 0; index < row.getElementCount() - 1; ++index) {
            Element e = row.getElement(index);
            if (sx == column) {
               return e;
            }

            sx = sx + ModelProperties.getColumnSpan(e.getAttributes());
            if (column < sx) {
               return e;
            }
         }

         return null;
      }
   }

   /**
    * Returns a range handle over the whole allocation, carrying every child row's height, only
    * when this view's default index equals the table element's start offset; otherwise null.
    */
   protected TypedRange createRowHandleHit(float x, float y, Shape a, Direction[] biasRet) {
      Rectangle r = a instanceof Rectangle ? (Rectangle)a : a.getBounds();
      if (this.getDefaultIndex() == this.getModelElement().getStartOffset()) {
         RangeHandle handle = new RangeHandle(this.getModelElement(), TypedRange.EMPTY_TYPE);
         handle.setX(r.x);
         handle.setY(r.y);
         handle.setWidth(r.width);
         handle.setHeight(r.height);
         int[] rowHeights = new int[this.getChildCount()];

         for(int i = 0; i < this.getChildCount(); ++i) {
            rowHeights[i] = this.getChild(i).getSpan(1);
         }

         handle.setRowHeights(rowHeights);
         // Marked partial when the view's position count differs from the element's end offset.
         if (this.getPositionCount() != this.getModelElement().getEndOffset()) {
            handle.setPartial(true);
         }

         return handle;
      } else {
         return null;
      }
   }

   /**
    * Classifies a point into a handle. Points above, below or right of the view give null, while
    * points left of it are still handled. Near the bottom edge it looks for the column under x;
    * otherwise it scans rows top down through the first row's top band, the area left of the table
    * and the row's own hit range. A point that matches none of these gives an empty-type range on
    * the first child of the table element's first child.
    */
   public Handle getHitRange(float x, float y, Shape a, Direction[] biasRet) {
      Rectangle r = a instanceof Rectangle ? (Rectangle)a : a.getBounds();
      if (r.y <= y && y < r.y + r.height && x < r.x + r.width) {
         Rectangle temp = new Rectangle();
         // Half the table border width; hit bands around cell and row edges are widened by it.
         int margin = ((TableLayout)this.getLayout()).getBorderWidth() / 2;
         // The bottom band is the larger of twice margin and 4 scaled pixels, and excludes the
         // rightmost 105 of the width.
         if (x < r.x + r.width - 105 && y > r.y + r.height - Math.max(margin * 2, this.getScaledSize(4))) {
            // near the bottom edge: look for a cell of the last row first
            TableRowView3 rv0 = (TableRowView3)this.getChild(this.getChildCount() - 1);
            int rowX = r.x + rv0.getOffset(0);

            // Cells of the last row are tried right to left, each widened by margin on both sides,
            // so a point on a shared edge goes to the right-hand cell.
            for(int index = rv0.getChildCount() - 1; index >= 0; --index) {
               TableCellView cv = (TableCellView)rv0.getChild(index);
               int x2 = rowX + cv.getOffset(0) - margin;
               int y2 = rowX + cv.getOffset(0) + cv.getSize(0) + margin;
               if (x2 <= x && x < y2) {
                  // A blank last row gives a keep-type range on the cell itself instead of an
                  // entry bound to the row.
                  if (((RowLayout)rv0.getLayout()).isBlank()) {
                     return new TypedRange(cv.getElement(), TypedRange.KEEP_TYPE);
                  }

                  // The entry is bound to the last row's element and top y and marked dirty; the
                  // same flag is checked after a row's own hit range, where only a clean entry is
                  // rebound.
                  ElementEntry he = new ElementEntry(cv.getElement(), TypedRange.KEEP_TYPE);
                  he.setElement(((RowLayout)rv0.getLayout()).getElement());
                  he.setIndex(r.y + rv0.getOffset(1));
                  he.markDirty();
                  return he;
               }
            }

            // Otherwise a column of any row, searched bottom up, counts, but the entry is still
            // bound to the last row; a blank matching row ends the search with null.
            for(int index = this.getChildCount() - 1; index >= 0; --index) {
               TableRowView3 rc = (TableRowView3)this.getChild(index);
               int cellX = r.x + rc.getOffset(0);

               for(int i = rc.getChildCount() - 1; i >= 0; --i) {
                  TableCellView cv = (TableCellView)rc.getChild(i);
                  int x2 = cellX + cv.getOffset(0) - margin;
                  int y2 = cellX + cv.getOffset(0) + cv.getSize(0) + margin;
                  if (x2 <= x && x < y2) {
                     if (((RowLayout)rc.getLayout()).isBlank()) {
                        return null;
                     }

                     ElementEntry he = new ElementEntry(cv.getElement(), TypedRange.KEEP_TYPE);
                     TableRowView3 last = (TableRowView3)this.getChild(this.getChildCount() - 1);
                     he.setElement(((RowLayout)last.getLayout()).getElement());
                     he.setIndex(r.y + last.getOffset(1));
                     he.markDirty();
                     return he;
                  }
               }
            }

            return null;
         }

         for(int index = 0; index < this.getChildCount(); ++index) {
            TableRowView3 rc = (TableRowView3)this.getChild(index);
            // A row is tested once y is no lower than its bottom plus margin, or plus twice margin
            // for the last row; earlier rows are skipped.
            if (!(y > r.y + rc.getOffset(1) + rc.getSpan(1) + (index == this.getChildCount() - 1 ? margin * 2 : margin))) {
               // In the first row, a band from 2*margin above its top to 4 scaled pixels below its
               // content height gives an indent-type range on the first cell whose right edge plus
               // margin lies past x, and null when x is past every cell.
               if (index == 0) {
                  int top = r.y + rc.getOffset(1) - 2 * margin;
                  int bottom = r.y + rc.getOffset(1) + rc.getContentHeight();
                  if (index == 0) {
                     bottom += this.getScaledSize(4);
                  }

                  if (top <= y && y <= bottom) {
                     int cellX = r.x + rc.getOffset(0);

                     for(int i = 0; i < rc.getChildCount(); ++i) {
                        TableCellView cv = (TableCellView)rc.getChild(i);
                        if (x < cellX + cv.getOffset(0) + cv.getSize(0) + margin) {
                           return new TypedRange(cv.getElement(), TypedRange.INDENT_TYPE);
                        }
                     }

                     return null;
                  }
               }

               // Left of the table: within 3 scaled pixels of the edge gives a shading-type range
               // on the row's first cell; further left, a first cell with span 0 and y not below
               // r.y plus row height, cell spacing and margin gives a border-type range on the row
               // element's first child. Otherwise the scan moves to the next row.
               if (x < r.x) {
                  RowLayout top = (RowLayout)rc.getLayout();
                  CellLayout lowest = (CellLayout)top.getCell(0);
                  if (r.x - this.getScaledSize(3) < x) {
                     return new TypedRange(lowest.getElement(), TypedRange.SHADING_TYPE);
                  }

                  if (lowest.getSpan() == 0 && !(r.y + top.height + lowest.spacing + margin < y)) {
                     return new TypedRange(top.getElement().getElement(0), TypedRange.BORDER_TYPE);
                  }
               } else {
                  temp.x = r.x + rc.getOffset(0);
                  temp.y = r.y + rc.getOffset(1);
                  temp.width = rc.getSpan(0);
                  temp.height = rc.getSpan(1);
                  // The row tests its own area with its allocation in temp.
                  Handle hit = rc.getHitRange(x, y, temp, biasRet);
                  if (hit != null) {
                     // A clean element entry from the row is rebound to the previous row's element
                     // and top y, or to the same row for row 0, then marked dirty.
                     if (hit instanceof ElementEntry && !((ElementEntry)hit).isDirty()) {
                        TableRowView3 row0;
                        if (index > 0) {
                           row0 = (TableRowView3)this.getChild(index - 1);
                        } else {
                           row0 = rc;
                        }

                        ((ElementEntry)hit).setElement(((RowLayout)row0.getLayout()).getElement());
                        ((ElementEntry)hit).setIndex(r.y + row0.getOffset(1));
                        ((ElementEntry)hit).markDirty();
                     }

                     return hit;
                  }
               }
            }
         }

         return new TypedRange(((TableLayout)this.getLayout()).getElement().getElement(0).getElement(0), TypedRange.EMPTY_TYPE);
      } else {
         return null;
      }
   }

   /**
    * Returns a numeric hit code using the same bands as getHitRange: 0 outside the view, 9 in the
    * bottom band within the last row's width less 105, 7 in the first row's top band, 10 or 4 left
    * of the table, the row's own code otherwise, and -1 when nothing matches. Unlike getHitRange,
    * a top-band miss falls through to the checks below, and any point left of the table returns a
    * code.
    */
   public int getHitOffset(float x, float y, Shape a) {
      Rectangle r = a instanceof Rectangle ? (Rectangle)a : a.getBounds();
      if (r.y <= y && y < r.y + r.height && x < r.x + r.width) {
         Rectangle temp = new Rectangle();
         int margin = ((TableLayout)this.getLayout()).getBorderWidth() / 2;
         if (y > r.y + r.height - Math.max(margin * 2, this.getScaledSize(4))) {
            ChildView last = this.getChild(this.getChildCount() - 1);
            if (r.x + last.getOffset(0) <= x && x < r.x + last.getOffset(0) + last.getSpan(0) - 105) {
               return 9;
            }
         }

         for(int i = 0; i < this.getChildCount(); ++i) {
            TableRowView3 rc = (TableRowView3)this.getChild(i);
            if (!(y > r.y + rc.getOffset(1) + rc.getSpan(1) + (i == this.getChildCount() - 1 ? margin * 2 : margin))) {
               if (i == 0) {
                  int top = r.y + rc.getOffset(1) - 2 * margin;
                  int bottom = r.y + rc.getOffset(1) + rc.getContentHeight();
                  if (i == 0) {
                     bottom += this.getScaledSize(4);
                  }

                  if (top <= y && y <= bottom) {
                     int cellX = r.x + rc.getOffset(0);

                     for(int j = 0; j < rc.getChildCount(); ++j) {
                        TableCellView cv = (TableCellView)rc.getChild(j);
                        if (x < cellX + cv.getOffset(0) + cv.getSize(0) + margin) {
                           return 7;
                        }
                     }
                  }
               }

               if (x < r.x) {
                  if (r.x - this.getScaledSize(3) < x) {
                     return 10;
                  }

                  return 4;
               }

               temp.x = r.x + rc.getOffset(0);
               temp.y = r.y + rc.getOffset(1);
               temp.width = rc.getSpan(0);
               temp.height = rc.getSpan(1);
               // Only a row code other than -1 ends the scan; otherwise later rows are tried.
               int hitType = rc.getHitOffset(x, y, temp);
               if (hitType != -1) {
                  return hitType;
               }
            }
         }

         return -1;
      } else {
         return 0;
      }
   }

   /**
    * Converts a pixel count at the info table's zoom.
    */
   private int getScaledSize(int pixels) {
      return UnitConverter.scaleValue(pixels, this.getInfoTable().getZoom());
   }

   /**
    * Asks the row holding position for its start index. On a negative answer it walks earlier rows
    * upward with getOffsetForXAlt and the child-local offset, returning the first non-negative
    * result, or Integer.MIN_VALUE when none or when no row holds the position. biasRet[1] is reset
    * to -1 on every exit, exceptions included.
    */
   public int getStartIndexAt(int position, Rectangle a, Direction bias, int[] biasRet, int foundpos) {
      try {
         int cindex = this.getViewIndex(position);
         if (cindex > -1) {
            ChildView child = this.getChild(cindex);
            this.scratchRect.x = a.x + child.getOffset(0);
            this.scratchRect.y = a.y + child.getOffset(1);
            this.scratchRect.width = child.getSpan(0);
            this.scratchRect.height = child.getSpan(1);
            int index = child.getStartIndexAt(position, this.scratchRect, bias, biasRet, foundpos);
            if (index < 0) {
               int innerPos = this.getChildLocalOffset(position);

               // The lower bound is 1 when child 0 is the special row, so the special row is never
               // searched.
               for(int i = cindex - 1; i >= (this.getChild(0) == this.specialChild ? 1 : 0); --i) {
                  ChildView prev = this.getChild(i);
                  this.scratchRect.x = a.x + prev.getOffset(0);
                  this.scratchRect.y = a.y + prev.getOffset(1);
                  this.scratchRect.width = prev.getSpan(0);
                  this.scratchRect.height = prev.getSpan(1);
                  int index2 = prev.getOffsetForXAlt(innerPos, this.scratchRect, bias, biasRet, foundpos);
                  if (index2 >= 0) {
                     return index2;
                  }
               }

               return Integer.MIN_VALUE;
            }

            return index;
         }

         return Integer.MIN_VALUE;
      } finally {
         biasRet[1] = -1;
      }
   }

   public int getEndIndexAt(int position, Rectangle a, Direction bias, int[] biasRet, int foundpos) {
      try {
         int cindex = this.getViewIndex(position);
         if (cindex <= -1) {
            return Integer.MIN_VALUE;
         }

         ChildView child = this.getChild(cindex);
         this.scratchRect.x = a.x + child.getOffset(0);
         this.scratchRect.y = a.y + child.getOffset(1);
         this.scratchRect.width = child.getSpan(0);
         this.scratchRect.height = child.getSpan(1);
         int index = child.getEndIndexAt(position, this.scratchRect, bias, biasRet, foundpos);
         if (index >= 0) {
            return index;
         }

         // a negative result encodes the index of the child to continue in
         ChildView child2 = this.findChildByIndex(index * -1);
         if (child2 == null) {
            return Integer.MIN_VALUE;
         }

         this.scratchRect.x = a.x + child2.getOffset(0);
         this.scratchRect.y = a.y + child2.getOffset(1);
         this.scratchRect.width = child2.getSpan(0);
         this.scratchRect.height = child2.getSpan(1);
         // The mapped row is searched forward from the child-local offset of position.
         return child2.searchForward(this.getChildLocalOffset(position), this.scratchRect, bias, biasRet, foundpos);
      } finally {
         biasRet[1] = -1;
      }
   }

   /**
    * Tries rows top down and returns the first answer other than Integer.MIN_VALUE; when the
    * special row comes up and other rows exist, the first regular row is asked in its place.
    */
   public int getOffsetForX(int position, Rectangle a, Direction bias, int[] biasRet, int foundpos) {
      try {
         for(int cindex = 0; cindex < this.getChildCount(); ++cindex) {
            ChildView child = this.getChild(cindex);
            if (child == this.specialChild && this.getChildCount() > 1) {
               child = this.getChild(1);
            }

            this.scratchRect.x = a.x + child.getOffset(0);
            this.scratchRect.y = a.y + child.getOffset(1);
            this.scratchRect.width = child.getSpan(0);
            this.scratchRect.height = child.getSpan(1);
            int index = child.getOffsetForX(position, this.scratchRect, bias, biasRet, foundpos);
            if (index != Integer.MIN_VALUE) {
               return index;
            }
         }

         return Integer.MIN_VALUE;
      } finally {
         biasRet[1] = -1;
      }
   }

   /**
    * Same search from the bottom row up, with no special-row substitution.
    */
   public int getOffsetForXAlt(int position, Rectangle a, Direction bias, int[] biasRet, int foundpos) {
      try {
         for(int cindex = this.getChildCount() - 1; cindex >= 0; --cindex) {
            ChildView child = this.getChild(cindex);
            this.scratchRect.x = a.x + child.getOffset(0);
            this.scratchRect.y = a.y + child.getOffset(1);
            this.scratchRect.width = child.getSpan(0);
            this.scratchRect.height = child.getSpan(1);
            int index = child.getOffsetForXAlt(position, this.scratchRect, bias, biasRet, foundpos);
            if (index != Integer.MIN_VALUE) {
               return index;
            }
         }

         return Integer.MIN_VALUE;
      } finally {
         biasRet[1] = -1;
      }
   }

   /**
    * Turns an encoded value into a child: subtracts the first regular row's available width and
    * adds one when the special row occupies index 0. Width 4 and value 6 with a special row give
    * child 3; results outside 0 to childCount-1 give null.
    */
   private ChildView findChildByIndex(int cindex) {
      TableRowView3 row = (TableRowView3)this.getChild(0);
      if (row == this.specialChild) {
         row = (TableRowView3)this.getChild(1);
      }

      int width = row.getAvailableWidth();
      int childindex = cindex - width + (this.getChild(0) == this.specialChild ? 1 : 0);
      return childindex >= 0 && childindex < this.getChildCount() ? this.getChild(childindex) : null;
   }

   /**
    * Asks the row at childpos for the previous offset; if it has none and an earlier row exists,
    * that row's last offset is returned, but stepping back into the special row gives
    * Integer.MIN_VALUE. A position outside every row is returned unchanged.
    */
   public int getPrevOffset(int childpos, Direction dir, int[] biasRet, int foundpos) {
      int index = this.getViewIndex(childpos, dir);
      if (index > -1) {
         childpos = this.getChild(index).getPrevOffset(childpos, dir, biasRet, foundpos);
         if (childpos == Integer.MIN_VALUE && index > 0) {
            ChildView row = this.getChild(index - 1);
            if (row == this.specialChild) {
               return Integer.MIN_VALUE;
            }

            childpos = row.getLastOffset(-1, biasRet, foundpos);
         }
      }

      return childpos;
   }

   /**
    * -1 asks the first regular row, skipping the special row when another row exists; any other
    * position uses its own row, or child 0 when no row holds it, which can be the special row.
    */
   public int getFirstOffset(int position, int[] biasRet, int foundpos) {
      ChildView child = null;
      if (position == -1) {
         child = this.getChild(0);
         if (child == this.specialChild && this.getChildCount() > 1) {
            child = this.getChild(1);
         }
      } else {
         int index = this.getViewIndex(position, Direction.FORWARD);
         if (index > -1) {
            child = this.getChild(index);
         } else {
            child = this.getChild(0);
         }
      }

      return child.getFirstOffset(position, biasRet, foundpos);
   }

   /**
    * Forwards to the row holding position, adding that row's y offset to startOffset and its child
    * index to startSpan; positions outside every row return range unchanged.
    */
   public LayoutSettings collectGeometry(int position, int startOffset, int startSpan, LayoutSettings range) {
      int cindex = this.getViewIndex(position);
      if (cindex > -1) {
         ChildView child = this.getChild(cindex);
         child.collectGeometry(position, startOffset + child.getOffset(1), startSpan + cindex, range);
      }

      return range;
   }

   /**
    * Delegates to the row holding position with the table element, grid, per-column spans from
    * FormatHelper and half the border width; null when no row holds it.
    */
   protected int[] getRangeRects(int position, int zoom) {
      int cindex = this.getViewIndex(position);
      if (cindex > -1) {
         TableLayout tl = (TableLayout)this.getLayout();
         TableRowView3 row = (TableRowView3)this.getChild(cindex);
         Element te = tl.getElement();
         TableGrid grid = tl.getGrid();
         int[] colSpans = FormatHelper.getColumnSpans(te);
         int margin = tl.getBorderWidth() / 2;
         return row.computeColumnBounds(position, zoom, te, grid, colSpans, margin);
      } else {
         return null;
      }
   }

   /**
    * When findSiblingByTag finds nothing for headerTag, returns the layout height of every child
    * row, special row included; otherwise the child spans of the cell at position, or null when
    * the row has no cell there or no row holds the position.
    */
   protected int[] getWidthsForRow(int position, int zoom) {
      int cindex = this.getViewIndex(position);
      if (cindex > -1) {
         TableRowView3 row = (TableRowView3)this.getChild(cindex);
         if (TableNavigator.findSiblingByTag(((RowLayout)row.getLayout()).getElement(), position, TableNavigator.headerTag) == null) {
            int[] heights = new int[this.getChildCount()];

            for(int i = 0; i < heights.length; ++i) {
               heights[i] = ((RowLayout)this.getChild(i).getLayout()).getHeight();
            }

            return heights;
         }

         int index = row.getViewIndex(position);
         if (index > -1) {
            TableCellView cell = (TableCellView)row.getChild(index);
            return cell.getChildSpans(position, zoom);
         }
      }

      return null;
   }

   /**
    * Same split as getWidthsForRow: without a headerTag match, each row's getMaxColumnWidth at
    * position; with one, the layout spans of the cell at position.
    */
   protected int[] getRowOffsets(int position) {
      int cindex = this.getViewIndex(position);
      if (cindex > -1) {
         TableRowView3 row = (TableRowView3)this.getChild(cindex);
         if (TableNavigator.findSiblingByTag(((RowLayout)row.getLayout()).getElement(), position, TableNavigator.headerTag) == null) {
            int[] offsets = new int[this.getChildCount()];

            for(int i = 0; i < offsets.length; ++i) {
               TableRowView3 rv = (TableRowView3)this.getChild(i);
               offsets[i] = rv.getMaxColumnWidth(position);
            }

            return offsets;
         }

         int index = row.getViewIndex(position);
         if (index > -1) {
            TableCellView cell = (TableCellView)row.getChild(index);
            return cell.getChildLayoutSpans(position);
         }
      }

      return null;
   }

   /**
    * The table layout's element; createRowHandleHit compares its start and end offsets with this
    * view's.
    */
   protected Element getModelElement() {
      return ((TableLayout)this.getLayout()).getElement();
   }

   /**
    * Delegates to the row holding position, or -1 when none does.
    */
   public int getPosition(int position) {
      int cindex = this.getViewIndex(position);
      return cindex >= 0 ? this.getChild(cindex).getPosition(position) : -1;
   }

   static {
      borderStroke = new BasicStroke(1.0F, 0, 2);
      borderColor = Color.LIGHT_GRAY;
   }
}
