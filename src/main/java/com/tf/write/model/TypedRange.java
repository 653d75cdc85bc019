package com.tf.write.model;

/** A {@link Handle} returned by hit tests: the element hit and the kind of hit. */
public class TypedRange extends Handle {
    public TypedRange() {
    }

    public TypedRange(Element element, InlineObject type) {
        super(element, type);
    }
}
