// Stands in for the outside filter's shape rectangle: fixed bounds a dialog reads and sets.
package com.tf.writefilter.drawing;

import java.awt.Rectangle;

public class ShapeRect extends FixedBounds {

	public ShapeRect(Rectangle bounds) {
		super(bounds);
	}
}
