/*
 * Ignores a tag's start entirely, skipping the base start logic as well; any end handling comes
 * from the base class.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class NoopStartHandler extends XmlTagHandler {

    private final XMLReader reader;

    public NoopStartHandler(XMLReader arg) {
        super(arg);
        reader = arg;
    }

    public void handleStart(Tag t, AttributeSet a) {
    }
}
