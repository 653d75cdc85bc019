// Stands in for the outside filter's shape property keys: the drawing flag (DrawingFlag) and the
// text wrap (WrapInfo, the same key as DrawingPropertyKeys.WRAP_INFO).
package com.tf.writefilter.drawing;

import com.tf.drawing.AttributeKey;

public final class DrawingKeys {
	public static final AttributeKey FLAG = new AttributeKey("drawingFlag");
	public static final AttributeKey WRAP = DrawingPropertyKeys.WRAP_INFO;

	private DrawingKeys() {
	}
}
