// Stands in for the outside XML model's section (wx:sect) that holds the body's paragraphs and
// tables, and ends with its section properties (w:sectPr).
package com.tf.writefilter.xmlmodel.wx;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.tf.writefilter.xmlmodel.w.Container;
import com.tf.writefilter.xmlmodel.w.XmlNode;

public class DrawingContext extends Container {
	private XmlNode properties;

	public void setProperties(XmlNode properties) {
		this.properties = properties;
	}

	protected String tag() {
		return "wx:sect";
	}

	protected void writeChildren(XMLStreamWriter w) throws XMLStreamException {
		super.writeChildren(w);
		if (properties != null) {
			properties.write(w);
		}
	}
}
