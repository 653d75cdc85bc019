package com.tf.write.model;

/** A branch element of an {@link XMLDocument}. */
public class ElementBase extends BranchElement {
    public ElementBase(XMLDocument document, Element parent, AttributeMap a) {
        super(document, parent, a);
    }
}
