package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** The row-end mark after a row's last cell. */
public class RowEndBox extends LayoutBox {
    public RowEndBox(Element element, int start, int end) {
        super(element, start, end);
    }
}
