// Stands in for the drawing engine's VML value parser: numbers ("5", "0.5", "32768f") and colours
// ("#RRGGBB", "#RGB", "red", "rgb(255,0,0)"; a trailing " [n]" palette index is ignored).
package com.tf.drawing.vml;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import com.tf.drawing.Measure;

public final class VmlValueParser {

	private static final Map<String, Color> NAMED = new HashMap<>();
	static {
		String[] names = { "black", "silver", "gray", "white", "maroon", "red", "purple", "fuchsia", "green", "lime",
				"olive", "yellow", "navy", "blue", "teal", "aqua" };
		int[] rgb = { 0x000000, 0xC0C0C0, 0x808080, 0xFFFFFF, 0x800000, 0xFF0000, 0x800080, 0xFF00FF, 0x008000,
				0x00FF00, 0x808000, 0xFFFF00, 0x000080, 0x0000FF, 0x008080, 0x00FFFF };
		for (int i = 0; i < names.length; i++) {
			NAMED.put(names[i], new Color(rgb[i]));
		}
	}

	private VmlValueParser() {
	}

	/** The integer value of s (rounded), or 0 when s holds no number. */
	public static int parseNumber(String s) {
		Measure m = VmlParser.parseMeasure(s);
		return m == null ? 0 : (int) Math.round(m.getValue());
	}

	/** A Color for a colour, a Double for a number, else the trimmed text itself. */
	public static Object parseValue(String s) {
		String v = s.trim();
		int bracket = v.indexOf(" [");
		if (bracket > 0) {
			v = v.substring(0, bracket);
		}
		String lower = v.toLowerCase();
		if (lower.startsWith("#")) {
			String hex = lower.substring(1);
			if (hex.length() == 3) {
				hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
			}
			try {
				return new Color(Integer.parseInt(hex, 16));
			} catch (NumberFormatException e) {
				return v;
			}
		}
		if (lower.startsWith("rgb(") && lower.endsWith(")")) {
			String[] c = lower.substring(4, lower.length() - 1).split(",");
			if (c.length == 3) {
				return new Color(parseNumber(c[0]), parseNumber(c[1]), parseNumber(c[2]));
			}
		}
		if (NAMED.containsKey(lower)) {
			return NAMED.get(lower);
		}
		Measure m = VmlParser.parseMeasure(v);
		return m != null && m.getUnit().isEmpty() ? (Object) m.getValue() : v;
	}
}
