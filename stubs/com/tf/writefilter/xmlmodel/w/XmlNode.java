// Base of the stand-in XML model's elements: each writes itself as WordprocessingML 2003 through
// StAX, and writes only the properties that were set (unset ones are null).
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public abstract class XmlNode implements WordElement {

	public abstract void write(XMLStreamWriter w) throws XMLStreamException;

	static void write(XMLStreamWriter w, XmlNode node) throws XMLStreamException {
		if (node != null) {
			node.write(w);
		}
	}

	static void attr(XMLStreamWriter w, String name, Object value) throws XMLStreamException {
		if (value != null) {
			w.writeAttribute(name, value.toString());
		}
	}

	/** Writes {@code <tag w:val="value"/>}; nothing when the value is unset. */
	static void value(XMLStreamWriter w, String tag, Object value) throws XMLStreamException {
		if (value != null) {
			w.writeEmptyElement(tag);
			w.writeAttribute("w:val", value.toString());
		}
	}

	/** An on/off property: {@code <tag/>} when on, {@code <tag w:val="off"/>} when off. */
	static void onOff(XMLStreamWriter w, String tag, Boolean on) throws XMLStreamException {
		if (on != null) {
			w.writeEmptyElement(tag);
			if (!on.booleanValue()) {
				w.writeAttribute("w:val", "off");
			}
		}
	}

	/** The name a code has in a value table, or the number itself when the table has none. */
	static String name(String[] table, Integer code) {
		if (code == null) {
			return null;
		}
		int i = code.intValue();
		return i >= 0 && i < table.length ? table[i] : code.toString();
	}
}
