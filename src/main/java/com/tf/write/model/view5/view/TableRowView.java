package com.tf.write.model.view5.view;

import com.tf.write.model.AttributeMap;
import com.tf.write.model.BorderInfo;
import com.tf.write.model.BorderSet2;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.format.ParagraphLayoutBuilder;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.LineLayout;
import com.tf.write.model.view5.utils.TableNavigator;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * One visual line of a paragraph: the line pieces (TextLineViews) it is split into around floating
 * objects, usually one. It knows the paragraph's borders, which widen the line's shading.
 */
public class TableRowView extends CompositeView {
    public TableRowView(LayoutBox layout, LineInfoTable table) {
        super(layout, table);
        initChildren();
    }

    private AttributeMap getParagraphAttributes() {
        Element e = getElement();
        Element block = e == null ? null : TableNavigator.findAncestorByTag(e, TableNavigator.blockTag);
        return block == null ? null : block.getAttributes();
    }

    /** side: 0 top, 1 left, 2 bottom, 3 right, 4 between (the paragraph's border set). */
    private BorderInfo getBorder(int side) {
        AttributeMap attrs = getParagraphAttributes();
        BorderSet2 set = attrs == null ? null : ModelProperties.getBorders(attrs);
        return set == null || set.borders == null || side >= set.borders.length ? null : set.borders[side];
    }

    public BorderInfo getLeftBorder() {
        return getBorder(1);
    }

    public BorderInfo getRightBorder() {
        return getBorder(3);
    }

    /** Whether the paragraph's top border is drawn above this line (its first line). */
    public boolean hasLeadingBorder() {
        LineLayout first = firstLine();
        return first != null && first.topBorder > 0;
    }

    /**
     * The side drawn above the first line: below a paragraph with the same borders the line between
     * them (4), else the top (0), as ParagraphLayoutBuilder.getTopBorder keeps room for it.
     */
    private int getTopSide() {
        Element e = getElement();
        Element block = e == null ? null : TableNavigator.findAncestorByTag(e, TableNavigator.blockTag);
        Element prev = block == null ? null : ParagraphLayoutBuilder.findPreviousSibling(block);
        BorderSet2 set = prev == null ? null : ModelProperties.getBorders(block.getAttributes());
        return set != null && set.equals(ModelProperties.getBorders(prev.getAttributes()))
                && ParagraphLayoutBuilder.sameBorders(prev, block) ? 4 : 0;
    }

    public int getTopExtent() {
        BorderInfo b = getBorder(getTopSide());
        return b != null && hasLeadingBorder() ? b.spacing * 20 : 0;
    }

    public int getBottomExtent() {
        LineLayout first = firstLine();
        BorderInfo b = getBorder(2);
        return b != null && first != null && first.bottomBorder > 0 ? b.spacing * 20 : 0;
    }

    /** Spacing after the paragraph carried by this line (its last line), else 0. */
    public int getLineSpacing() {
        LineLayout first = firstLine();
        return first == null ? 0 : first.lineSpacing;
    }

    /**
     * Paints the paragraph's borders beside this line, just outside its shading: left and right, the
     * top (or the line between it and a paragraph with the same borders) above its first line and
     * the bottom below its last.
     */
    public void paintBorders(PaintContext pc, Shape alloc) {
        AttributeMap attrs = getParagraphAttributes();
        LineLayout line = firstLine();
        if (attrs == null || line == null || ModelProperties.getBorders(attrs) == null) {
            return;
        }
        Rectangle r = alloc.getBounds();
        int topSide = getTopSide();
        BorderInfo top = getBorder(topSide), left = getBorder(1), bottom = getBorder(2), right = getBorder(3);
        int x0 = r.x + ModelProperties.getLeftIndent(attrs) + Math.min(0, ModelProperties.getFirstLineIndent(attrs))
                - outside(left);
        int x1 = r.x + r.width - ModelProperties.getRightIndent(attrs) + outside(right);
        // the sides go on from the paragraph above through the spacing before the line between
        int y0 = r.y + (line.topBorder > 0 && topSide == 0 ? line.indentOffset : 0);
        int y1 = r.y + r.height;
        if (line.topBorder > 0) {
            drawLine(pc, top, x0, r.y + line.indentOffset, x1 - x0, top == null ? 0 : top.borderWidth);
        }
        if (line.bottomBorder > 0) {
            drawLine(pc, bottom, x0, y1 - bottom.borderWidth, x1 - x0, bottom.borderWidth);
        }
        drawLine(pc, left, x0, y0, left == null ? 0 : left.borderWidth, y1 - y0);
        drawLine(pc, right, x1 - (right == null ? 0 : right.borderWidth), y0, right == null ? 0 : right.borderWidth, y1 - y0);
    }

    /** The room a side border takes outside the text: its spacing (points) and its width. */
    private static int outside(BorderInfo b) {
        return b == null ? 0 : b.spacing * 20 + b.borderWidth;
    }

    private static void drawLine(PaintContext pc, BorderInfo b, int x, int y, int w, int h) {
        if (b != null && b.style != 0) {
            TableBorderView.drawBorderLine(pc, b, x, y, w, h);
        }
    }

    private LineLayout firstLine() {
        return layout.getChildCount() > 0 && layout.getChild(0) instanceof LineLayout
                ? (LineLayout) layout.getChild(0) : null;
    }
}
