// Stands in for the outside XML model's writer factory; hands on to the JDK's StAX.
package com.tf.writefilter.xmlmodel;

import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public final class XmlWriterFactory {

	private XmlWriterFactory() {
	}

	public static XMLStreamWriter createWriter(OutputStream os) throws XMLStreamException {
		return XMLOutputFactory.newInstance().createXMLStreamWriter(os, "UTF-8");
	}
}
