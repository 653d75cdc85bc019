package com.tf.write.model;

/** A changeable attribute set, as the editing actions and the reader create them. */
public class Attributes extends AttributeSetImpl {
    public Attributes() {
    }

    public Attributes(AttributeMap source) {
        super(source);
    }
}
