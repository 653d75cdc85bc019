// Stands in for the drawing engine's path helpers: the vertices of a path (curves flattened).
package com.tf.drawing.util;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

import com.tf.drawing.Geometry;
import com.tf.drawing.ShapeData;
import com.tf.drawing.SimpleShape;
import com.tf.drawing.ShapeBounds;

public final class PathUtils {

	private PathUtils() {
	}

	public static Point[] pathToPoints(PathIterator it) {
		List<Point> points = new ArrayList<>();
		double[] c = new double[6];
		for (PathIterator f = new FlatteningPathIterator(it, 1.0); !f.isDone(); f.next()) {
			int seg = f.currentSegment(c);
			if (seg != PathIterator.SEG_CLOSE) {
				Point p = new Point((int) Math.round(c[0]), (int) Math.round(c[1]));
				if (points.isEmpty() || !points.get(points.size() - 1).equals(p)) {
					points.add(p);
				}
			}
		}
		return points.toArray(new Point[0]);
	}

	/** The outline vertices of the shape in a frame at the origin with the shape's size. */
	public static Point[] shapeToPoints(SimpleShape shape) {
		ShapeBounds b = shape.getBounds();
		Rectangle r = b == null ? new Rectangle() : b.toAbsolute(new Rectangle());
		r.setLocation(0, 0);
		Geometry g = shape instanceof ShapeData && ((ShapeData) shape).getGeometry() != null
				? ((ShapeData) shape).getGeometry() : Geometry.DEFAULT;
		return pathToPoints(g.getOutlinePath(shape, r).getPathIterator(null));
	}
}
