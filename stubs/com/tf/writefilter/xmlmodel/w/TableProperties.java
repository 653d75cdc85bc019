// Stands in for the outside XML model's table properties (w:tblPr): style, width, alignment, indent, borders, layout
// and cell margins (width types are PreferredWidth code indexes). Cell defaults (preferred width,
// column span, no-wrap) and the skipped flag are held for the writer.
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class TableProperties extends XmlNode {
	private String style;
	private Integer width, widthType, alignmentType, layout, justification;
	private Double alignment;
	private int preferredWidth, preferredWidthType, columnSpan, noWrap;
	private boolean skipped;
	private TableBorders borders;
	private TableMargins margins;

	/** The id of the table's style (w:tblStyle). */
	public void setStyle(String style) {
		this.style = style;
	}

	public void setWidth(int width) {
		this.width = Integer.valueOf(width);
	}

	public void setWidthType(int type) {
		widthType = Integer.valueOf(type);
	}

	public void setAlignment(double indent) {
		alignment = Double.valueOf(indent);
	}

	/** The table's alignment (w:jc): a code of AttrValueTables.JUSTIFICATION. */
	public void setJustification(int code) {
		justification = Integer.valueOf(code);
	}

	public void setAlignmentType(int type) {
		alignmentType = Integer.valueOf(type);
	}

	public void setLayout(int layout) {
		this.layout = Integer.valueOf(layout);
	}

	public void setPreferredWidth(int width) {
		preferredWidth = width;
	}

	public void setPreferredWidthType(int type) {
		preferredWidthType = type;
	}

	public void setColumnSpan(int span) {
		columnSpan = span;
	}

	public void setNoWrap(int noWrap) {
		this.noWrap = noWrap;
	}

	public void setSkipped(boolean skipped) {
		this.skipped = skipped;
	}

	public void setBorders(TableBorders borders) {
		this.borders = borders;
	}

	public void setMargins(TableMargins margins) {
		this.margins = margins;
	}

	public TableMargins getMargins() {
		return margins;
	}

	public void write(XMLStreamWriter w) throws XMLStreamException {
		w.writeStartElement("w:tblPr");
		value(w, "w:tblStyle", style);
		if (width != null) {
			w.writeEmptyElement("w:tblW");
			w.writeAttribute("w:w", width.toString());
			attr(w, "w:type", name(TableMargins.CODE_TYPES, widthType));
		}
		value(w, "w:jc", name(AttrValueTables.JUSTIFICATION, justification));
		if (alignment != null) {
			w.writeEmptyElement("w:tblInd");
			w.writeAttribute("w:w", Integer.toString(alignment.intValue()));
			attr(w, "w:type", name(TableMargins.CODE_TYPES, alignmentType));
		}
		write(w, borders);
		if (layout != null && layout.intValue() == 1) {
			w.writeEmptyElement("w:tblLayout");
			w.writeAttribute("w:type", "Fixed");
		}
		write(w, margins);
		w.writeEndElement();
	}
}
