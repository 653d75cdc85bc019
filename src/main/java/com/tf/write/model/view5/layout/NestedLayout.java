package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** Layout of a paragraph container nested in a cell (its lines are the children). */
public class NestedLayout extends LayoutBox {
    public NestedLayout(Element element, int start, int end) {
        super(element, start, end);
    }
}
