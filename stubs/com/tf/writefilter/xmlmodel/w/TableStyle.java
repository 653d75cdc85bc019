// Stands in for the outside XML model's table style: table properties.
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class TableStyle extends Style {
	private TableProperties tableProperties;

	public TableStyle() {
		super("table");
	}

	public void setTableProperties(TableProperties properties) {
		tableProperties = properties;
	}

	protected void writeProperties(XMLStreamWriter w) throws XMLStreamException {
		write(w, tableProperties);
	}
}
