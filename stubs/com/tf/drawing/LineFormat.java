// Stands in for the drawing engine's line format: outline on/off and width in points.
package com.tf.drawing;

public class LineFormat extends DrawingProperty {

	private double width = 0.75;

	/** The line width in points; 0 when the outline is off. */
	public double getLineWidth() {
		return isEnabled() ? width : 0;
	}

	public double getWidth() {
		return getLineWidth();
	}

	public void setWidth(double width) {
		this.width = width;
	}
}
