// Stands in for the outside filter's drawing canvas of a viewer: a plain stand-in that only holds
// the area it covers; drawing itself is done by the drawing package's renderer.
package com.tf.writefilter.drawing;

import java.awt.Rectangle;

import com.tf.drawing.DrawingCanvas;

public class SimpleDrawingCanvas implements DrawingCanvas {
	final Rectangle area;

	public SimpleDrawingCanvas(Rectangle area) {
		this.area = new Rectangle(area);
	}
}
