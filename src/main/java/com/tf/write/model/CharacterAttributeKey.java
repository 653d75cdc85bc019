package com.tf.write.model;

/** A key of a character attribute: applied to runs. */
public class CharacterAttributeKey extends ModelProperties {
    CharacterAttributeKey(String name) {
        super(name);
    }
}
