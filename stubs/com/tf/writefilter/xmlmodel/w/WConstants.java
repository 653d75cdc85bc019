// Stands in for the outside XML model's table of page orientations (w:orient, index = code).
package com.tf.writefilter.xmlmodel.w;

public final class WConstants {
	public static final String[] DEFAULT_ORIENTATION = { "portrait", "landscape" };

	private WConstants() {
	}
}
