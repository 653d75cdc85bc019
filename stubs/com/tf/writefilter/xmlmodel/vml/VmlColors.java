// Stands in for the outside XML model's VML colour parser: "#rrggbb", "#rgb", bare "rrggbb" (the
// w:color form), and the sixteen HTML colour names; a trailing VML palette index ("red [2]") is
// ignored. "auto" and anything unknown give null.
package com.tf.writefilter.xmlmodel.vml;

import java.awt.Color;

public final class VmlColors {
	private static final String[] NAMES = { "black", "silver", "gray", "white", "maroon", "red", "purple",
			"fuchsia", "green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua" };
	private static final int[] VALUES = { 0x000000, 0xC0C0C0, 0x808080, 0xFFFFFF, 0x800000, 0xFF0000,
			0x800080, 0xFF00FF, 0x008000, 0x00FF00, 0x808000, 0xFFFF00, 0x000080, 0x0000FF, 0x008080,
			0x00FFFF };

	private VmlColors() {
	}

	public static Color parseColor(String value) {
		if (value == null) {
			return null;
		}
		String s = value.trim();
		int bracket = s.indexOf('[');
		if (bracket >= 0) {
			s = s.substring(0, bracket).trim();
		}
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(s)) {
				return new Color(VALUES[i]);
			}
		}
		if (s.startsWith("#")) {
			s = s.substring(1);
		}
		if (s.length() == 3) {
			s = "" + s.charAt(0) + s.charAt(0) + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2);
		}
		if (s.length() != 6) {
			return null;
		}
		try {
			return new Color(Integer.parseInt(s, 16));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
