package com.tf.write.model.view5.utils;

/**
 * A dummy parameter to prevent direct instantiating of PooledFontKey
 */
class ConstructorMarker {
}
