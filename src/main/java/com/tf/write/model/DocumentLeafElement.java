package com.tf.write.model;

/** An element of an {@link XMLDocument} over a range of its text. */
public class DocumentLeafElement extends LeafElement implements CharacterElement {
    public DocumentLeafElement(XMLDocument document, Element parent, AttributeMap a, int p0, int p1) {
        super(document, parent, a, p0, p1);
    }
}
