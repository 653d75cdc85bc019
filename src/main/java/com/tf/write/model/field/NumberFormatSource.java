package com.tf.write.model.field;

/**
 * Marks the holder of the number formats that field switches and list styles name
 * (NumberFormats). Nothing is called through this type.
 */
public interface NumberFormatSource {
}
