package com.tf.common.api;

/**
 * Stands in for the outside scripting API's application contract. The project only extends it
 * (WriteFrameApi), which declares the frame methods it calls itself.
 */
public interface ApplicationApi {
}
