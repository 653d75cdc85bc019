package com.tf.common.api;

/**
 * Stands in for the outside scripting API's marker of model nodes, implemented by ModelElement
 * (the document's paragraphs and tables): items a DocumentControl hands out and selects.
 */
public interface ModelNode extends DocumentItem {
}
