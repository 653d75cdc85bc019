package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** The short rule between a column's text and its notes. */
public class NoteSeparatorBox extends LayoutBox {
    /** The room the rule takes above the notes, in twips. */
    public static final int HEIGHT = 240;

    public NoteSeparatorBox(Element section, int offset) {
        super(section, offset, offset);
        height = HEIGHT;
    }
}
