package com.tf.common.filter;

/**
 * Stands in for the outside marker of graphics that paint into an exported file rather than onto
 * the screen; DrawingUtil treats such a target like a printer. The exporters here paint into the
 * libraries' PdfGraphics2D and SVGGraphics2D, which DrawingUtil recognises by class name.
 */
public interface ExportGraphics {
}
