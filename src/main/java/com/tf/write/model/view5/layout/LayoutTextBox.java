package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** A line box that starts with a list label (bullet or number text). */
public class LayoutTextBox extends LineBox {
    private final String text;

    public LayoutTextBox(Element element, int start, int end, String text) {
        super(element, start, end);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
