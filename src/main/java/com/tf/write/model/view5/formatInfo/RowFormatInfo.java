package com.tf.write.model.view5.formatInfo;

import com.tf.write.model.Element;

/** Format info of a table row: one child per cell. */
public class RowFormatInfo extends LogicalFormatInfoContainer {
    public RowFormatInfo(Element elem) {
        super(elem);
    }
}
