package com.tf.write.model.view5.layout;

/** The root of the layout tree: the pages (LayoutLines) in document order. */
public class LayoutContainer extends LayoutBox {
    public LayoutLine getChild(int index) {
        return (LayoutLine) super.getChild(index);
    }

    public void add(LayoutBox line) {
        line.parent = this;
        children.add(line);
        if (children.size() == 1) {
            startOffset = line.getStartOffset();
        }
        endOffset = Math.max(endOffset, line.getEndOffset());
    }
}
