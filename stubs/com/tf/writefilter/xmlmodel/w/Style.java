// Common base of the stand-in XML model's styles (w:style): type, name, base and next style. The
// style id is the name without spaces and punctuation, each word capitalised ("page number" ->
// "PageNumber"; a key of the model's style registry, "\Character\Name", gives the id of its name);
// base and next names are turned into ids the same way. A display name, when set, is
// written as the style's name (w:name) in place of the name the id comes from.
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public abstract class Style extends XmlNode {
	private final String type;
	private String name, displayName, basedOn, next;
	private boolean isDefault;

	protected Style(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	/** Whether this is the default style of its type (w:default). */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setBasedOn(String basedOn) {
		this.basedOn = basedOn;
	}

	public void setNext(String next) {
		this.next = next;
	}

	static String toId(String name) {
		if (name == null) {
			return null;
		}
		// a key of the model's style registry (\Character\Name, \Table\Name): the name after its type
		if (name.startsWith("\\")) {
			name = name.substring(name.indexOf('\\', 1) + 1);
		}
		StringBuilder id = new StringBuilder();
		boolean upper = true;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isLetterOrDigit(c)) {
				id.append(upper ? Character.toUpperCase(c) : c);
				upper = false;
			} else {
				upper = true;
			}
		}
		return id.toString();
	}

	protected abstract void writeProperties(XMLStreamWriter w) throws XMLStreamException;

	public void write(XMLStreamWriter w) throws XMLStreamException {
		w.writeStartElement("w:style");
		w.writeAttribute("w:type", type);
		if (isDefault) {
			w.writeAttribute("w:default", "on");
		}
		w.writeAttribute("w:styleId", toId(name));
		value(w, "w:name", displayName != null ? displayName : name);
		value(w, "w:basedOn", toId(basedOn));
		value(w, "w:next", toId(next));
		writeProperties(w);
		w.writeEndElement();
	}
}
