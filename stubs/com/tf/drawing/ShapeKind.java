// Stands in for the drawing engine's shape kinds, found from a shape type number.
package com.tf.drawing;

public enum ShapeKind {
	GROUP, RECTANGLE, ROUND_RECTANGLE, ELLIPSE, ARC, LINE, PICTURE, TEXT_BOX, OTHER;

	public static ShapeKind of(int type) {
		switch (type) {
		case 0:
			return GROUP;
		case 1:
			return RECTANGLE;
		case 2:
			return ROUND_RECTANGLE;
		case 3:
			return ELLIPSE;
		case 19:
			return ARC;
		case 20:
		case 32:
			return LINE;
		case 75:
			return PICTURE;
		case 202:
			return TEXT_BOX;
		default:
			return OTHER;
		}
	}
}
