// Stands in for the drawing engine's VML fill format: type, colours and opacity as parsed values.
package com.tf.drawing.vml;

import java.awt.Color;

public class FillFormat {

	private String type = "solid";
	private Color color = Color.WHITE;
	private Color secondColor = Color.WHITE;
	private double opacity = 1;

	public void setType(String type) {
		this.type = type;
	}

	/** Takes a value from VmlValueParser.parseValue; values that are not colours are ignored. */
	public void setColor(Object value) {
		if (value instanceof Color) {
			color = (Color) value;
		}
	}

	public void setSecondColor(Object value) {
		if (value instanceof Color) {
			secondColor = (Color) value;
		}
	}

	public void setOpacity(Object value) {
		if (value instanceof Double) {
			opacity = (Double) value;
		}
	}
}
