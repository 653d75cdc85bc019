// Stands in for the drawing engine's shape type table (preset type numbers: 0 freeform/group, 19 arc,
// 20 line, 32 connector, 75 picture frame, 136 WordArt text, 202 text box).
package com.tf.drawing.util;

public final class ShapeTypeUtil {

	private ShapeTypeUtil() {
	}

	/** Lines, arcs, connectors, pictures and WordArt cannot take a text box. */
	public static boolean canContainText(int type) {
		return type != 0 && type != 19 && type != 20 && type != 32 && type != 75 && !(type >= 136 && type <= 175);
	}

	public static boolean isPicture(int type) {
		return type == 75;
	}

	public static boolean isTextShape(int type) {
		return type == 202;
	}
}
