// Stands in for the outside XML model's tab stop (w:tab in w:tabs): position in twips, alignment
// and leader codes.
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class TabStop extends XmlNode {
	private static final String[] ALIGNMENTS = { "left", "center", "right", "decimal", "bar", "list", "clear" };
	private static final String[] LEADERS = { "none", "dot", "hyphen", "underscore", "heavy", "middle-dot" };

	private int position, alignment, leader;

	public void setPosition(int position) {
		this.position = position;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public void setLeader(int leader) {
		this.leader = leader;
	}

	public void write(XMLStreamWriter w) throws XMLStreamException {
		w.writeEmptyElement("w:tab");
		w.writeAttribute("w:val", name(ALIGNMENTS, Integer.valueOf(alignment)));
		w.writeAttribute("w:leader", name(LEADERS, Integer.valueOf(leader)));
		w.writeAttribute("w:pos", Integer.toString(position));
	}
}
