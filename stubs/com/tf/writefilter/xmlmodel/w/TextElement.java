// Stands in for the outside XML model's run text: written as w:t, with tabs as w:tab, line
// breaks as w:br, page breaks ('\f') and column breaks ('\u000e') as w:br of that type.
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class TextElement extends XmlNode {
	private String text;

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void write(XMLStreamWriter w) throws XMLStreamException {
		if (text == null) {
			return;
		}
		int start = 0;
		for (int i = 0; i <= text.length(); i++) {
			char c = i < text.length() ? text.charAt(i) : '\n';
			if (c == '\t' || c == '\n' || c == '\r' || c == '\u000b' || c == '\f' || c == '\u000e') {
				if (i > start) {
					w.writeStartElement("w:t");
					w.writeCharacters(text.substring(start, i));
					w.writeEndElement();
				}
				if (i < text.length()) {
					w.writeEmptyElement(c == '\t' ? "w:tab" : "w:br");
					if (c == '\f' || c == '\u000e') {
						w.writeAttribute("w:type", c == '\f' ? "page" : "column");
					}
				}
				start = i + 1;
			}
		}
	}
}
