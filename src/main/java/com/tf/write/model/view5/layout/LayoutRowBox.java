package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** An empty line: a box with height but no text. */
public class LayoutRowBox extends LineBox {
    public LayoutRowBox(Element element, int offset) {
        super(element, offset, offset);
    }
}
