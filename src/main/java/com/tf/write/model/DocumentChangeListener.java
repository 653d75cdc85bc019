/*
 * Relays change events to the owning host as style changes. When the source is a Style, it passes
 * that style with the event's new and old attribute maps; otherwise it passes three nulls.
 */
package com.tf.write.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.tf.write.model.event.StyleChangeEvent;

/**
 * Forwards style change events to the owning
 * DefaultContentHost by calling DefaultContentHost.styleChanged.
 */
class DocumentChangeListener implements ChangeListener {

    private final DefaultContentHost owner;

    DocumentChangeListener(DefaultContentHost owner) {
    	this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        Object source = e.getSource();
        // The cast assumes every event is a StyleChangeEvent: any other ChangeEvent throws
        // ClassCastException before the source is checked.
        StyleChangeEvent event = (StyleChangeEvent)e;

        AttributeMap newAttributes = (AttributeMap)event.getNewAttributes();
        AttributeMap oldAttributes = (AttributeMap)event.getOldAttributes();

        if (source != null && source instanceof Style) {
            owner.styleChanged((Style)source, newAttributes, oldAttributes);
        } else {
            owner.styleChanged(null, null, null);
        }
    }
}
