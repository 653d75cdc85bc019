// Stands in for the outside XML model's run properties (w:rPr). The font size is in points and is
// written in half-points (w:sz).
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.tf.writefilter.xmlmodel.ColorValue;

public class RunProperties extends XmlNode {
	private String fontName, style;
	private Integer fontSize, spacing, underline, vertAlign;
	private Boolean bold, italic, caps, smallCaps, strike, doubleStrike, vanish;
	private ColorValue color, underlineColor;
	private ShadingPattern shading;
	private BorderLine border;

	/** The character style (w:rStyle). */
	public void setStyle(String style) {
		this.style = style;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setFontSize(int points) {
		fontSize = Integer.valueOf(points);
	}

	public void setBold(boolean b) {
		bold = Boolean.valueOf(b);
	}

	public void setItalic(boolean b) {
		italic = Boolean.valueOf(b);
	}

	public void setCaps(boolean b) {
		caps = Boolean.valueOf(b);
	}

	public void setSmallCaps(boolean b) {
		smallCaps = Boolean.valueOf(b);
	}

	public void setStrike(boolean b) {
		strike = Boolean.valueOf(b);
	}

	public void setDoubleStrike(boolean b) {
		doubleStrike = Boolean.valueOf(b);
	}

	public void setVanish(boolean b) {
		vanish = Boolean.valueOf(b);
	}

	public void setColor(ColorValue color) {
		this.color = color;
	}

	/** An UnderlineTypes code; 0 or a negative code means no underline. */
	public void setUnderline(int type) {
		underline = Integer.valueOf(type);
	}

	public void setUnderlineColor(ColorValue color) {
		underlineColor = color;
	}

	public void setSpacing(int twips) {
		spacing = Integer.valueOf(twips);
	}

	public void setVertAlign(int code) {
		vertAlign = Integer.valueOf(code);
	}

	public void setShading(ShadingPattern shading) {
		this.shading = shading;
	}

	/** The run's border (w:bdr), one line around its text. */
	public BorderLine addBorder() {
		return border = new BorderLine("w:bdr");
	}

	public void write(XMLStreamWriter w) throws XMLStreamException {
		w.writeStartElement("w:rPr");
		value(w, "w:rStyle", Style.toId(style));
		if (fontName != null) {
			w.writeEmptyElement("w:rFonts");
			w.writeAttribute("w:ascii", fontName);
			w.writeAttribute("w:fareast", fontName);
			w.writeAttribute("w:h-ansi", fontName);
			w.writeAttribute("w:cs", fontName);
		}
		onOff(w, "w:b", bold);
		onOff(w, "w:i", italic);
		onOff(w, "w:caps", caps);
		onOff(w, "w:smallCaps", smallCaps);
		onOff(w, "w:strike", strike);
		onOff(w, "w:dstrike", doubleStrike);
		onOff(w, "w:vanish", vanish);
		value(w, "w:color", color);
		value(w, "w:spacing", spacing);
		if (fontSize != null) {
			value(w, "w:sz", Integer.valueOf(fontSize.intValue() * 2));
		}
		if (underline != null) {
			w.writeEmptyElement("w:u");
			w.writeAttribute("w:val", underline.intValue() < 0 ? "none" : name(UnderlineTypes.NAMES, underline));
			attr(w, "w:color", underlineColor);
		}
		write(w, border);
		write(w, shading);
		value(w, "w:vertAlign", name(CharConstants.VALUE_MAP, vertAlign));
		w.writeEndElement();
	}
}
