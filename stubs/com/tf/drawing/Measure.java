// Stands in for the drawing engine's VML measure: a number with its unit ("12pt", "50%", "1.5in", "32768f").
package com.tf.drawing;

public class Measure {

	private final double value;
	private final String unit;

	public Measure(double value, String unit) {
		this.value = value;
		this.unit = unit;
	}

	public double getValue() {
		return value;
	}

	/** The unit as written ("" for a plain number). */
	public String getUnit() {
		return unit;
	}

	/** The value in twips for a length (a plain number counts as twips), else the value itself. */
	public double toTwips() {
		switch (unit) {
		case "pt":
			return value * 20;
		case "in":
			return value * 1440;
		case "cm":
			return value * 1440 / 2.54;
		case "mm":
			return value * 144 / 2.54;
		case "pc":
			return value * 240;
		case "px":
			return value * 15;
		case "emu":
			return value / 635;
		default:
			return value;
		}
	}
}
