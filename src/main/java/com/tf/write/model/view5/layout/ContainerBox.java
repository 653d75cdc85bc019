package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** A box whose text is not the document's but substituted (field results, page numbers). */
public class ContainerBox extends LayoutBox {
    private String text;

    public ContainerBox(Element element, int start, int end) {
        super(element, start, end);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
