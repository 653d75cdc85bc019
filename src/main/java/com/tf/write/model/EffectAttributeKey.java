package com.tf.write.model;

/** A key of a character effect (outline, shadow, emboss, engrave, double strikethrough, emphasis). */
public class EffectAttributeKey extends ModelProperties {
    EffectAttributeKey(String name) {
        super(name);
    }
}
