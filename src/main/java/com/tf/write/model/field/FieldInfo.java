package com.tf.write.model.field;

/**
 * The field that a reader fills when it reads a field's result into the document; the reader
 * only carries it.
 */
public class FieldInfo {
}
