package com.tf.write.model;

/** The document-side model a drawing shape carries (what ShapeData.getModel() holds for a Write shape). */
public interface ShapeModel {
    /** The element that anchors the shape in the document. */
    Element getElement();
}
