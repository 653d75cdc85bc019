// Stands in for the drawing engine's attribute key: an identity key of a shape property or dialog attribute.
package com.tf.drawing;

public final class AttributeKey {

	private final String name;

	public AttributeKey(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
