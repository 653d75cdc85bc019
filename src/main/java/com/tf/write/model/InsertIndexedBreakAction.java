package com.tf.write.model;

/**
 * The section break put before a block that starts at the insert position; its index is the
 * break type.
 */
public class InsertIndexedBreakAction extends SectionBreakInsertAction {
}
