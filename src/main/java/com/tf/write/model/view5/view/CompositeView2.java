package com.tf.write.model.view5.view;

import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutBox;

/** A composite whose children are selected as whole blocks (the body parts of a header area). */
public class CompositeView2 extends CompositeView {
    public CompositeView2(LayoutBox layout, LineInfoTable table) {
        super(layout, table);
        initChildren();
    }

    /** Left and right edges (x + offset) of the child holding position, or null. */
    public int[] getSelectionBounds(int position, int offset) {
        int i = getViewIndex(position);
        if (i < 0) {
            return null;
        }
        ChildView c = getChild(i);
        return new int[] {offset + c.getOffset(0), offset + c.getOffset(0) + c.getSpan(0)};
    }
}
