package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** The lines of one footer shown on a page. */
public class FooterLayout extends LayoutBox {
    public FooterLayout(Element footer, int start, int end) {
        super(footer, start, end);
    }
}
