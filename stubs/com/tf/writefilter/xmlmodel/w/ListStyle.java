// Stands in for the outside XML model's list style: paragraph properties.
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class ListStyle extends Style {
	private ParagraphProperties paragraphProperties;

	public ListStyle() {
		super("list");
	}

	public void setParagraphProperties(ParagraphProperties properties) {
		paragraphProperties = properties;
	}

	protected void writeProperties(XMLStreamWriter w) throws XMLStreamException {
		write(w, paragraphProperties);
	}
}
