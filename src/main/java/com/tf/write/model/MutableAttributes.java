package com.tf.write.model;

/** A changeable attribute set, as the editing actions and the reader create them. */
public class MutableAttributes extends AttributeSetImpl {
    public MutableAttributes() {
    }

    public MutableAttributes(AttributeMap source) {
        super(source);
    }
}
