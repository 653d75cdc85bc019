/*
 * Gives each drawing layout registered for a page a LayoutRef that carries its index, and keeps
 * the refs in the order they were registered.
 */
package com.tf.write.model.view5.layout;

import java.util.ArrayList;

/** Keeps the drawing layouts of a page by index. */
public class LayoutRegistry {
    private final ArrayList<LayoutRef> refs = new ArrayList<LayoutRef>();

    public LayoutRef register(DrawingLayout layout) {
        // The index is the list size before the add, so the first ref gets 0 and get(index)
        // returns the ref with that index.
        LayoutRef ref = new LayoutRef(this, layout, refs.size(), null);
        refs.add(ref);
        return ref;
    }

    public LayoutRef get(int index) {
        return refs.get(index);
    }

    public int size() {
        return refs.size();
    }
}
