package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** The rows repeated at the top of a cell (a page header inside the body cell). */
public class HeaderBox extends LayoutBox {
    private final int borderStyle;

    public HeaderBox(Element element, int start, int end, int borderStyle) {
        super(element, start, end);
        this.borderStyle = borderStyle;
    }

    public int getBorderStyle() {
        return borderStyle;
    }
}
