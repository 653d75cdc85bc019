// Base of the stand-in XML model's border groups: the side lines in schema order under one tag.
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

abstract class Borders extends XmlNode {
	private final String tag;
	final BorderLine[] sides;
	private final String[] names;

	Borders(String tag, String... names) {
		this.tag = tag;
		this.names = names;
		sides = new BorderLine[names.length];
	}

	public BorderLine create(int side) {
		return sides[side] = new BorderLine(names[side]);
	}

	public void write(XMLStreamWriter w) throws XMLStreamException {
		w.writeStartElement(tag);
		for (BorderLine side : sides) {
			write(w, side);
		}
		w.writeEndElement();
	}
}
