// Stands in for the outside XML model's shading (w:shd): pattern code (a percentage, or a hatch past
// 100), pattern colour (w:color), fill (w:fill) and the foreground colour (wx:bgcolor).
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.tf.writefilter.xmlmodel.ColorValue;

public class Shading extends XmlNode {
	/** The patterns past the percentages, codes 101 to 112 (dark, then light stripes and crosses). */
	public static final String[] HATCHES = { "horz-stripe", "vert-stripe", "reverse-diag-stripe", "diag-stripe",
			"horz-cross", "diag-cross", "thin-horz-stripe", "thin-vert-stripe", "thin-reverse-diag-stripe",
			"thin-diag-stripe", "thin-horz-cross", "thin-diag-cross" };

	/** The w:val of a pattern code: 0 clear, 100 solid, 1 to 99 that percentage, 101 to 112 a hatch. */
	private static String patternName(int pattern) {
		return pattern <= 0 ? "clear" : pattern == 100 ? "solid" : pattern < 100 ? "pct-" + pattern
				: name(HATCHES, Integer.valueOf(pattern - 101));
	}

	private Integer pattern;
	private ColorValue fill, color, patternColor;

	public void setPattern(int pattern) {
		this.pattern = Integer.valueOf(pattern);
	}

	public void setFill(ColorValue fill) {
		this.fill = fill;
	}

	public void setBackground(ColorValue background) {
		fill = background;
	}

	public void setColor(ColorValue color) {
		this.color = color;
	}

	public void setForeground(ColorValue foreground) {
		color = foreground;
	}

	public void setPatternColor(ColorValue patternColor) {
		this.patternColor = patternColor;
	}

	public void write(XMLStreamWriter w) throws XMLStreamException {
		w.writeEmptyElement("w:shd");
		w.writeAttribute("w:val", patternName(pattern == null ? 0 : pattern.intValue()));
		attr(w, "w:color", patternColor);
		attr(w, "w:fill", fill);
		attr(w, "wx:bgcolor", color);
	}
}
