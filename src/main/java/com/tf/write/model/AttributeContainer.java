package com.tf.write.model;

/** An attribute set read for its font settings. */
public interface AttributeContainer extends AttributeMap {
}
