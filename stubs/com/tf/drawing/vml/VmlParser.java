// Stands in for the drawing engine's VML parser: measures ("12pt", "-3.5in", "50%", "32768f" as 16.16 fixed
// point) and adjust value lists ("10800,,5400").
package com.tf.drawing.vml;

import com.tf.drawing.Measure;

public final class VmlParser {

	private VmlParser() {
	}

	/** The measure written in s, or null when s holds no number. */
	public static Measure parseMeasure(String s) {
		s = s.trim();
		int i = 0;
		while (i < s.length() && "+-.0123456789eE".indexOf(s.charAt(i)) >= 0) {
			i++;
		}
		if (i == 0) {
			return null;
		}
		try {
			double v = Double.parseDouble(s.substring(0, i));
			String unit = s.substring(i).trim().toLowerCase();
			if (unit.equals("f")) {
				return new Measure(v / 65536, "");
			}
			return new Measure(v, unit);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static Measure[] parseMeasures(String s, String separators) {
		String[] parts = s.split("[" + java.util.regex.Pattern.quote(separators) + "]", -1);
		Measure[] result = new Measure[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = parseMeasure(parts[i]);
		}
		return result;
	}

	/** The adjust values in s; an empty entry keeps its default and reads as 0. */
	public static int[] parseAdjustValues(String s) {
		Measure[] m = parseMeasures(s, ",");
		int[] values = new int[m.length];
		for (int i = 0; i < m.length; i++) {
			values[i] = m[i] == null ? 0 : (int) Math.round(m[i].getValue());
		}
		return values;
	}
}
