// Stands in for the drawing engine's host of shape views: tells a view where its shape lies on screen.
package com.tf.drawing;

import java.awt.geom.Rectangle2D;

public interface DrawingHost {

	Rectangle2D getShapeBounds2D(DrawingShape shape);
}
