// Stands in for the outside filter's bounds of a shape read from the document: a shape rectangle.
package com.tf.writefilter.drawing;

import java.awt.Rectangle;

public class ShapeBounds extends ShapeRect {

	public ShapeBounds(Rectangle bounds) {
		super(bounds);
	}
}
