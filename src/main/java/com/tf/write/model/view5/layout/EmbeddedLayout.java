package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** The layout of an object embedded in a line (a text box or table in a run). */
public class EmbeddedLayout extends LayoutBox {
    public EmbeddedLayout(Element element, int start, int end) {
        super(element, start, end);
    }
}
