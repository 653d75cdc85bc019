package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** A line holding linked runs, whose text items are laid out stop by stop. */
public class ComplexLineBox extends LineBox {
    public ComplexLineBox(Element element, int start, int end) {
        super(element, start, end);
    }
}
