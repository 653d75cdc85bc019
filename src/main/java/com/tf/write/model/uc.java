package com.tf.write.model;

/**
 * A document as the application frame and the exporters receive it. The exporters are looked
 * up by reflection with this class name.
 */
public interface uc extends ContentHost {
}
