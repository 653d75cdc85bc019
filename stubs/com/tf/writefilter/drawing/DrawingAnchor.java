// Stands in for the outside filter's anchor of a shape in the text: the frame it occupies.
package com.tf.writefilter.drawing;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import com.tf.drawing.Anchor;

public class DrawingAnchor implements Anchor {
	final Rectangle frame;

	public DrawingAnchor(Rectangle frame) {
		this.frame = new Rectangle(frame);
	}

	public Rectangle2D getFrame() {
		return new Rectangle(frame);
	}

	public int getWidth() {
		return frame.width;
	}

	public int getHeight() {
		return frame.height;
	}
}
