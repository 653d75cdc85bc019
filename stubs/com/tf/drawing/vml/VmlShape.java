// Stands in for the drawing engine's VML shape element: its shape type number (o:spt, or the number in a
// type reference such as "#_x0000_t202").
package com.tf.drawing.vml;

public class VmlShape extends VmlElement {

	public int getShapeType() {
		String spt = get("o:spt");
		if (spt != null) {
			return VmlValueParser.parseNumber(spt);
		}
		String type = get("type");
		int t = type == null ? -1 : type.lastIndexOf('t');
		return t < 0 ? 0 : VmlValueParser.parseNumber(type.substring(t + 1));
	}
}
