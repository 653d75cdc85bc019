package com.tf.write.model;

/** A node of the reader's style context, such as one list definition with its level values. */
class ContextNode extends AttributeSetImpl {
}
