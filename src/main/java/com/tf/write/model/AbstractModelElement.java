package com.tf.write.model;

/** A branch element of the model tree. */
public abstract class AbstractModelElement extends BranchElement {
    protected AbstractModelElement(DocumentController document, Element parent, AttributeMap a) {
        super(document, parent, a);
    }
}
