// Stands in for the outside XML model's colour value: an RGB colour written as RRGGBB.
package com.tf.writefilter.xmlmodel;

public class ColorValue {
	private final int rgb;

	public ColorValue(int rgb) {
		this.rgb = rgb & 0xFFFFFF;
	}

	public int getRGB() {
		return rgb;
	}

	/** The WordprocessingML form, e.g. "FF0000" for red. */
	public String toString() {
		return String.format("%06X", rgb);
	}
}
