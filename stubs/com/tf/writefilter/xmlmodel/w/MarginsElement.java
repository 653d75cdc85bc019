// Stands in for the outside XML model's cell margins (w:tcMar); the side types are PreferredWidth
// type codes (nil, pct, dxa, auto).
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class MarginsElement extends XmlNode {
	static final String[] WIDTH_TYPES = { "nil", "pct", "dxa", "auto" };

	public final Margin topMargin = new Margin();
	public final Margin leftMargin = new Margin();
	public final Margin bottomMargin = new Margin();
	public final Margin rightMargin = new Margin();
	private int type;

	public void setType(int type) {
		this.type = type;
	}

	public void write(XMLStreamWriter w) throws XMLStreamException {
		if (!(topMargin.isSet() || leftMargin.isSet() || bottomMargin.isSet() || rightMargin.isSet())) {
			return;
		}
		w.writeStartElement("w:tcMar");
		topMargin.write(w, "w:top", WIDTH_TYPES);
		leftMargin.write(w, "w:left", WIDTH_TYPES);
		bottomMargin.write(w, "w:bottom", WIDTH_TYPES);
		rightMargin.write(w, "w:right", WIDTH_TYPES);
		w.writeEndElement();
	}
}
