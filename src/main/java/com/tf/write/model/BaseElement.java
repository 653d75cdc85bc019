package com.tf.write.model;

/** Base of the elements with children or text of a {@link DocumentController}. */
public abstract class BaseElement extends AbstractElement {
    protected BaseElement(DocumentController document, Element parent, AttributeMap a) {
        super(document, parent, a);
    }
}
