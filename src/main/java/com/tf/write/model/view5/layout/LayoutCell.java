package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** One column (cell) of a band: its lines are the children. */
public class LayoutCell extends LayoutBox {
    public LayoutCell(Element element, int start, int end) {
        super(element, start, end);
    }

    public LayoutBox getContent() {
        return this;
    }
}
