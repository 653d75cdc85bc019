// Stands in for the drawing engine's VML element: the attributes of one VML element as written, read back
// as text, numbers, lengths (twips) or enumeration indexes.
package com.tf.drawing.vml;

import java.util.HashMap;
import java.util.Map;

import com.tf.drawing.Measure;

public class VmlElement {

	private final Map<String, String> attributes = new HashMap<>();

	public void setAttribute(String name, String value) {
		attributes.put(name.toLowerCase(), value);
	}

	protected String get(String name) {
		return attributes.get(name);
	}

	protected int getInt(String name, int fallback) {
		String v = attributes.get(name);
		return v == null ? fallback : VmlValueParser.parseNumber(v);
	}

	protected float getFloat(String name, float fallback) {
		String v = attributes.get(name);
		Measure m = v == null ? null : VmlParser.parseMeasure(v);
		return m == null ? fallback : (float) (m.getUnit().equals("%") ? m.getValue() / 100 : m.getValue());
	}

	protected int getTwips(String name, int fallback) {
		String v = attributes.get(name);
		Measure m = v == null ? null : VmlParser.parseMeasure(v);
		return m == null ? fallback : (int) Math.round(m.toTwips());
	}

	/** The index of the value in the enumeration, or 0 (its first, default value). */
	protected int getEnum(String name, String... values) {
		String v = attributes.get(name);
		for (int i = 0; v != null && i < values.length; i++) {
			if (values[i].equalsIgnoreCase(v.trim())) {
				return i;
			}
		}
		return 0;
	}
}
