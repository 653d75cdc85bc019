package com.tf.write.model;

/** A changeable attribute set, as the editing actions and the reader create them. */
public class CharAttributes extends AttributeSetImpl {
    public CharAttributes() {
    }

    public CharAttributes(AttributeMap source) {
        super(source);
    }
}
