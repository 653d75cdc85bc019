// Stands in for the drawing engine's shape bounds: where a shape lies, fixed or relative to its group.
package com.tf.drawing;

import java.awt.Rectangle;

public interface ShapeBounds {

	/** The bounds in the coordinates of the parent rectangle (fixed bounds ignore it). */
	Rectangle toAbsolute(Rectangle parent);
}
