package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** The rows repeated at the bottom of a cell (a page footer inside the body cell). */
public class FooterBox extends LayoutBox {
    private final int borderStyle;

    public FooterBox(Element element, int start, int end, int borderStyle) {
        super(element, start, end);
        this.borderStyle = borderStyle;
    }

    public int getBorderStyle() {
        return borderStyle;
    }
}
