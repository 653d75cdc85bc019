// Stands in for the drawing engine's VML helpers: a point "x,y" with lengths in twips.
package com.tf.drawing.vml;

import java.awt.Point;

import com.tf.drawing.Measure;

public final class VmlUtil {

	private VmlUtil() {
	}

	public static Point parsePoint(String s) {
		Measure[] m = VmlParser.parseMeasures(s, ",");
		int x = m.length > 0 && m[0] != null ? (int) Math.round(m[0].toTwips()) : 0;
		int y = m.length > 1 && m[1] != null ? (int) Math.round(m[1].toTwips()) : 0;
		return new Point(x, y);
	}
}
