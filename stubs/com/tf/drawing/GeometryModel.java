// Stands in for the drawing engine's geometry model: the fill and outline paths of a shape in a frame.
package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

public interface GeometryModel {

	GeometryModel DEFAULT = Geometry.DEFAULT;

	/** The area to fill, or null for shapes without an inside (lines, arcs' outline only). */
	GeneralPath getFillPath(DrawingShape shape, Rectangle frame);

	GeneralPath getOutlinePath(DrawingShape shape, Rectangle frame);
}
