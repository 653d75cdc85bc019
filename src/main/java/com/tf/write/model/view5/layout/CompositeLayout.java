package com.tf.write.model.view5.layout;

/** A layout made of lines stacked inside it (a document text or a frame). */
public class CompositeLayout extends LayoutBox {
    public CompositeLayout() {
    }

    public LineLayout getChild(int index) {
        return (LineLayout) super.getChild(index);
    }
}
