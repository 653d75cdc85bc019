// Stands in for the outside XML model's shading (w:shd): pattern code, pattern colour (w:color),
// fill (w:fill) and the foreground colour (wx:bgcolor).
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.tf.writefilter.xmlmodel.ColorValue;

public class Shading extends XmlNode {
	static final String[] PATTERNS = { "clear", "solid", "pct-5", "pct-10", "pct-20", "pct-25", "pct-30",
			"pct-40", "pct-50", "pct-60", "pct-70", "pct-75", "pct-80", "pct-90", "horz-stripe",
			"vert-stripe", "reverse-diag-stripe", "diag-stripe", "horz-cross", "diag-cross",
			"thin-horz-stripe", "thin-vert-stripe", "thin-reverse-diag-stripe", "thin-diag-stripe",
			"thin-horz-cross", "thin-diag-cross" };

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
		w.writeAttribute("w:val", pattern == null ? "clear" : name(PATTERNS, pattern));
		attr(w, "w:color", patternColor);
		attr(w, "w:fill", fill);
		attr(w, "wx:bgcolor", color);
	}
}
