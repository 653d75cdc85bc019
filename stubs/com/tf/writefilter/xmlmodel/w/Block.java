// Stands in for the outside XML model's table (w:tbl): table properties and rows.
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class Block extends Container {
	private TableProperties properties;

	public void setProperties(TableProperties properties) {
		this.properties = properties;
	}

	/** The current (last) row; a table without rows gets its first one. */
	public Paragraph getParagraph() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChild(i) instanceof Paragraph) {
				return (Paragraph) getChild(i);
			}
		}
		Paragraph row = new Paragraph();
		add(row);
		return row;
	}

	protected String tag() {
		return "w:tbl";
	}

	protected void writeProperties(XMLStreamWriter w) throws XMLStreamException {
		write(w, properties);
	}
}
