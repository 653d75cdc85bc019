// Stands in for the outside XML model's paragraph (w:p) with its properties and runs. The export
// writer also uses it as the current row of a table; when its children are cells it is written
// as a row (w:tr).
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class Paragraph extends Container {
	private ParagraphProperties properties;

	public void setProperties(ParagraphProperties properties) {
		this.properties = properties;
	}

	/** The paragraph properties set on this paragraph; styles take them over. */
	public ParagraphProperties getDefaultPPr() {
		return properties;
	}

	public void addRun(RunElement run) {
		add(run);
	}

	private boolean isRow() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChild(i) instanceof Run && ((Run) getChild(i)).isCell()) {
				return true;
			}
		}
		return false;
	}

	protected String tag() {
		return isRow() ? "w:tr" : "w:p";
	}

	protected void writeProperties(XMLStreamWriter w) throws XMLStreamException {
		if (!isRow()) {
			write(w, properties);
		}
	}
}
