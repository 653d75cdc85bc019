package com.tf.write.model;

import com.tf.drawing.DrawingLayer;

/**
 * A layer of the document's drawings (the main one, or the overlay whose shape ids start at the
 * given base); the shapes are kept by the drawing engine's layer.
 */
class WriteDrawingLayer extends DrawingLayer {

    WriteDrawingLayer(DrawingManager manager) {
    }

    WriteDrawingLayer(DrawingManager manager, int idBase) {
    }
}
