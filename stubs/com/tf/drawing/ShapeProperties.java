// Stands in for the drawing engine's property table of a shape.
package com.tf.drawing;

import java.util.HashMap;

public class ShapeProperties extends HashMap<Object, Object> {

	public boolean isDefined(Object key) {
		return containsKey(key);
	}
}
