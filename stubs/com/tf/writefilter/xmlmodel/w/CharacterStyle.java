// Stands in for the outside XML model's character style: run properties.
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class CharacterStyle extends Style {
	private RunProperties runProperties;

	public CharacterStyle() {
		super("character");
	}

	public void setRunProperties(RunProperties properties) {
		runProperties = properties;
	}

	protected void writeProperties(XMLStreamWriter w) throws XMLStreamException {
		write(w, runProperties);
	}
}
