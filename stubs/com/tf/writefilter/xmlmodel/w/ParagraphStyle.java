// Stands in for the outside XML model's paragraph style: paragraph and run properties.
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class ParagraphStyle extends Style {
	private ParagraphProperties paragraphProperties;
	private RunProperties runProperties;

	public ParagraphStyle() {
		super("paragraph");
	}

	public void setParagraphProperties(ParagraphProperties properties) {
		paragraphProperties = properties;
	}

	public void setRunProperties(RunProperties properties) {
		runProperties = properties;
	}

	protected void writeProperties(XMLStreamWriter w) throws XMLStreamException {
		write(w, paragraphProperties);
		write(w, runProperties);
	}
}
