// Stands in for the outside XML model's table of run w:vertAlign values (index = code).
package com.tf.writefilter.xmlmodel.w;

public final class CharConstants {
	public static final String[] VALUE_MAP = { "baseline", "superscript", "subscript" };

	private CharConstants() {
	}
}
