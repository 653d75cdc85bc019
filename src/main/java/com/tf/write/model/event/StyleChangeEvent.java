/*
 * Carries a style's old and new attributes to change listeners, with the style as the Swing change
 * event's source, so a listener can compare them.
 */
package com.tf.write.model.event;

import javax.swing.event.ChangeEvent;

import com.tf.write.model.AttributeMap;

/** A style changed from the old attributes to the new ones. */
public class StyleChangeEvent extends ChangeEvent {
    private final AttributeMap oldAttributes;
    private final AttributeMap newAttributes;

    /**
     * Both maps are stored by reference without null checks.
     */
    public StyleChangeEvent(Object style, AttributeMap oldAttributes, AttributeMap newAttributes) {
        super(style);
        this.oldAttributes = oldAttributes;
        this.newAttributes = newAttributes;
    }

    public AttributeMap getOldAttributes() {
        return oldAttributes;
    }

    public AttributeMap getNewAttributes() {
        return newAttributes;
    }
}
