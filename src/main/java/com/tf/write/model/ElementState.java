package com.tf.write.model;

/**
 * An element's format, start and end positions and tag. Reset and activity are defined by
 * subclasses.
 */
public abstract class ElementState {

    public abstract AttributeMap getFormat();

    public abstract int getStart();

    public abstract int getEnd();

    public abstract void reset();

    public abstract boolean isActive();

    public abstract XML$Tag getTag();
}
