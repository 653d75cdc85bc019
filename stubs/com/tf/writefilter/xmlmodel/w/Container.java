// Base of the stand-in XML model's elements that hold other elements in document order.
package com.tf.writefilter.xmlmodel.w;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public abstract class Container extends XmlNode {
	private final List<XmlNode> children = new ArrayList<XmlNode>();

	public void add(XmlNode child) {
		children.add(child);
	}

	public XmlNode getChild(int index) {
		return children.get(index);
	}

	public int getChildCount() {
		return children.size();
	}

	boolean contains(Class<?> kind) {
		for (XmlNode child : children) {
			if (kind.isInstance(child)) {
				return true;
			}
		}
		return false;
	}

	protected abstract String tag();

	protected void writeProperties(XMLStreamWriter w) throws XMLStreamException {
	}

	protected void writeChildren(XMLStreamWriter w) throws XMLStreamException {
		for (XmlNode child : children) {
			child.write(w);
		}
	}

	public void write(XMLStreamWriter w) throws XMLStreamException {
		w.writeStartElement(tag());
		writeProperties(w);
		writeChildren(w);
		w.writeEndElement();
	}
}
