// Stands in for the outside filter's drawing canvas of an editor: a plain stand-in that only holds
// the area it covers, like SimpleDrawingCanvas.
package com.tf.writefilter.drawing;

import java.awt.Rectangle;

public class WriteDrawingCanvas extends SimpleDrawingCanvas {

	public WriteDrawingCanvas(Rectangle area) {
		super(area);
	}
}
