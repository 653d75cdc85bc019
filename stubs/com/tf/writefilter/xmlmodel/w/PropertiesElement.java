// Stands in for the outside XML model's cell properties (w:tcPr): width, span, vertical merge,
// borders, shading, margins and vertical alignment. The page number is the grid span; page type 1 starts a vertical
// merge and 2 continues it.
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class PropertiesElement extends XmlNode {
	private static final String[] VMERGE = { null, "restart", "continue" };

	private Integer type, width, pageNumber, pageType, verticalAlign;
	private BordersElement borders;
	private ShadingElement shading;
	private MarginsElement margins;

	public void setType(int type) {
		this.type = Integer.valueOf(type);
	}

	public void setWidth(int width) {
		this.width = Integer.valueOf(width);
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = Integer.valueOf(pageNumber);
	}

	public void setPageType(int pageType) {
		this.pageType = Integer.valueOf(pageType);
	}

	/** The vertical alignment of the cell's text (w:vAlign): a code of CellProperties.CELL_VALUE. */
	public void setVerticalAlign(int code) {
		verticalAlign = Integer.valueOf(code);
	}

	public void setBorders(BordersElement borders) {
		this.borders = borders;
	}

	public void setShading(ShadingElement shading) {
		this.shading = shading;
	}

	public void setMargins(MarginsElement margins) {
		this.margins = margins;
	}

	public MarginsElement getMargins() {
		return margins;
	}

	public void write(XMLStreamWriter w) throws XMLStreamException {
		w.writeStartElement("w:tcPr");
		if (width != null) {
			w.writeEmptyElement("w:tcW");
			w.writeAttribute("w:w", width.toString());
			attr(w, "w:type", name(MarginsElement.WIDTH_TYPES, type));
		}
		value(w, "w:gridSpan", pageNumber);
		if (pageType != null && pageType.intValue() > 0) {
			value(w, "w:vmerge", name(VMERGE, pageType));
		}
		write(w, borders);
		write(w, shading);
		write(w, margins);
		value(w, "w:vAlign", name(CellProperties.CELL_VALUE, verticalAlign));
		w.writeEndElement();
	}
}
