package com.tf.write.model.view5.view;

import com.tf.write.model.AttributeMap;
import com.tf.write.model.BorderInfo;
import com.tf.write.model.BorderSet2;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.LineLayout;
import com.tf.write.model.view5.utils.TableNavigator;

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

    /** side: 0 top, 1 left, 2 bottom, 3 right (the paragraph's border set). */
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

    public int getTopExtent() {
        BorderInfo b = getBorder(0);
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

    private LineLayout firstLine() {
        return layout.getChildCount() > 0 && layout.getChild(0) instanceof LineLayout
                ? (LineLayout) layout.getChild(0) : null;
    }
}
