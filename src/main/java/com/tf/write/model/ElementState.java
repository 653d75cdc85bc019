/*
 * Declares how an element is walked: the current element's attributes, tag and start and end
 * offsets, with next and isValid for stepping.
 */
package com.tf.write.model;

public abstract class ElementState {

    public abstract AttributeMap getAttributes();

    public abstract int getStartOffset();

    public abstract int getEndOffset();

    public abstract void next();

    public abstract boolean isValid();

    public abstract XML.Tag getTag();
}
