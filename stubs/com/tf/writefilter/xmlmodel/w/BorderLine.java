// Stands in for the outside XML model's border line of one side (w:top, w:left, ...): style code
// (BorderConstants.STYLE_MAP), size, spacing, colour, shadow and frame. The paragraph, cell and
// table borders all use it.
package com.tf.writefilter.xmlmodel.w;

import java.awt.Color;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.tf.writefilter.xmlmodel.ColorValue;
import com.tf.writefilter.xmlmodel.border.BorderConstants;

public class BorderLine extends XmlNode {
	private final String tag;
	private int style = 1, size, space;
	private boolean shadow, frame;
	private ColorValue color;

	BorderLine(String tag) {
		this.tag = tag;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setWidth(int width) {
		size = width;
	}

	public void setSpacing(int space) {
		this.space = space;
	}

	public void setSpace(int space) {
		this.space = space;
	}

	public void setColor(ColorValue color) {
		this.color = color;
	}

	public void setColor(Color color) {
		this.color = color == null ? null : new ColorValue(color.getRGB());
	}

	public void setColor(int red, int green, int blue) {
		color = new ColorValue(new Color(red, green, blue).getRGB());
	}

	public void setShadow(boolean shadow) {
		this.shadow = shadow;
	}

	public void setFrame(boolean frame) {
		this.frame = frame;
	}

	public void write(XMLStreamWriter w) throws XMLStreamException {
		w.writeEmptyElement(tag);
		w.writeAttribute("w:val", name(BorderConstants.STYLE_MAP, Integer.valueOf(style)));
		w.writeAttribute("w:sz", Integer.toString(size));
		w.writeAttribute("wx:bdrwidth", Integer.toString(size * 20 / 8));
		w.writeAttribute("w:space", Integer.toString(space));
		w.writeAttribute("w:color", color == null ? "auto" : color.toString());
		if (shadow) {
			w.writeAttribute("w:shadow", "on");
		}
		if (frame) {
			w.writeAttribute("w:frame", "on");
		}
	}
}
