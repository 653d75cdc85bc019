package com.tf.write.model.view5.format;

import com.tf.write.model.Element;

/** Tells objects laid out in the line from floating ones. */
public final class InlineObjectFormat {
    private InlineObjectFormat() {
    }

    public static boolean isInline(Element e) {
        return WrapPlacement.isInlineElement(e);
    }
}
