// Stands in for the outside XML model's default cell margins of a table (w:tblCellMar); the side
// types are PreferredWidth code indexes (auto, dxa, pct).
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class TableMargins extends XmlNode {
	static final String[] CODE_TYPES = { "auto", "dxa", "pct" };

	public final Margin top = new Margin();
	public final Margin left = new Margin();
	public final Margin bottom = new Margin();
	public final Margin right = new Margin();
	private int mode, flags;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void write(XMLStreamWriter w) throws XMLStreamException {
		if (!(top.isSet() || left.isSet() || bottom.isSet() || right.isSet())) {
			return;
		}
		w.writeStartElement("w:tblCellMar");
		top.write(w, "w:top", CODE_TYPES);
		left.write(w, "w:left", CODE_TYPES);
		bottom.write(w, "w:bottom", CODE_TYPES);
		right.write(w, "w:right", CODE_TYPES);
		w.writeEndElement();
	}
}
