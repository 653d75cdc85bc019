// Stands in for the outside XML model's margin of one side: a width and its type code (-1 while
// no type is set).
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class Margin {
	private int type = -1;
	private int value;

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setValue(int value) {
		this.value = value;
	}

	boolean isSet() {
		return type != -1 || value != 0;
	}

	void write(XMLStreamWriter w, String tag, String[] types) throws XMLStreamException {
		if (isSet()) {
			w.writeEmptyElement(tag);
			w.writeAttribute("w:w", Integer.toString(value));
			w.writeAttribute("w:type", type == -1 ? "dxa" : XmlNode.name(types, Integer.valueOf(type)));
		}
	}
}
