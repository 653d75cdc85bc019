// Stands in for the outside XML model's run (w:r): run properties and text. The export writer
// also uses it as a table cell (cell properties, paragraphs and tables inside); then it is written
// as a cell (w:tc) that ends with a paragraph.
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class Run extends Container {
	private RunProperties runProperties;
	private PropertiesElement cellProperties;

	public void setProperties(RunProperties properties) {
		runProperties = properties;
	}

	public void setProperties(PropertiesElement properties) {
		cellProperties = properties;
	}

	public void addText(TextElement text) {
		add(text);
	}

	boolean isCell() {
		return cellProperties != null || contains(Paragraph.class) || contains(Block.class);
	}

	protected String tag() {
		return isCell() ? "w:tc" : "w:r";
	}

	protected void writeProperties(XMLStreamWriter w) throws XMLStreamException {
		write(w, isCell() ? (XmlNode) cellProperties : runProperties);
	}

	protected void writeChildren(XMLStreamWriter w) throws XMLStreamException {
		super.writeChildren(w);
		if (isCell() && !(getChildCount() > 0 && getChild(getChildCount() - 1) instanceof Paragraph)) {
			w.writeEmptyElement("w:p");
		}
	}
}
