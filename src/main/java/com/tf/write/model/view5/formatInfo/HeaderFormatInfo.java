package com.tf.write.model.view5.formatInfo;

import com.tf.write.model.Element;

/** Format info of a header or footer: its paragraphs are laid out across the page's text width. */
public class HeaderFormatInfo extends LogicalFormatInfoContainer {
    public HeaderFormatInfo(Element elem) {
        super(elem);
    }
}
