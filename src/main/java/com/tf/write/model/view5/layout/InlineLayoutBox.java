/*
 * Keeps a line's embedded layouts in a map keyed by the text offset of each object.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

import java.util.HashMap;

/** A line with embedded layouts, each kept by the offset of its object. */
public class InlineLayoutBox extends LineBox {
    private final HashMap<Integer, EmbeddedLayout> inlineLayouts = new HashMap<Integer, EmbeddedLayout>();

    public InlineLayoutBox(Element element, int start, int end) {
        super(element, start, end);
    }

    public void addInlineLayout(int offset, EmbeddedLayout layout) {
        // Adding a layout at an offset that already has one replaces the earlier layout.
        inlineLayouts.put(Integer.valueOf(offset), layout);
    }

    public boolean hasInlineLayouts() {
        return !inlineLayouts.isEmpty();
    }

    public EmbeddedLayout getInlineLayout(int offset) {
        // An offset with no embedded layout gives null.
        return inlineLayouts.get(Integer.valueOf(offset));
    }
}
