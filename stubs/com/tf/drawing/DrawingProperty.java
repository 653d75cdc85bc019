// Stands in for the drawing engine's shape property: a format that may be set explicitly and switched on or off,
// in a colour (null: the painter's default).
package com.tf.drawing;

import java.awt.Color;

public class DrawingProperty {

	/** Key of a shape's picture (blip) format. */
	public static final AttributeKey PICTURE = new AttributeKey("picture");
	static final AttributeKey LINE = new AttributeKey("line");
	static final AttributeKey FILL = new AttributeKey("fill");

	private boolean explicit;
	private boolean enabled = true;
	private Color color;

	public void setExplicit(boolean explicit) {
		this.explicit = explicit;
	}

	public boolean isExplicit() {
		return explicit;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
