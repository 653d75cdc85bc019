package com.tf.write.model.view5.layout;

import java.util.ArrayList;

/** The line boxes the paragraph formatter built for one request, in order. */
public class LayoutList {
    private final ArrayList<LayoutBox> boxes = new ArrayList<LayoutBox>();
    private boolean complete;

    public void add(LayoutBox box) {
        if (complete) {
            throw new IllegalStateException("list is complete");
        }
        boxes.add(box);
    }

    public LayoutBox get(int index) {
        return boxes.get(index);
    }

    public int size() {
        return boxes.size();
    }

    /** No box is added after this. */
    public void complete() {
        complete = true;
    }

    /** Whether the boxes may be spread over the areas they were built for (false for a fixed list). */
    public boolean isFlowing() {
        return true;
    }
}
