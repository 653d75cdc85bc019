package com.tf.write.model;

/** An element of an {@link XMLDocument} with child elements. */
public class DocumentBranchElement extends BranchElement {
    public DocumentBranchElement(XMLDocument document, Element parent, AttributeMap a) {
        super(document, parent, a);
    }
}
