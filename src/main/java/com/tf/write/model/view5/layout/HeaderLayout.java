package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** The lines of one header shown on a page. */
public class HeaderLayout extends LayoutBox {
    public HeaderLayout(Element header, int start, int end) {
        super(header, start, end);
    }
}
