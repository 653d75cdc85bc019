// Stands in for the outside XML model's document: the styles and the body the export writer and
// the import readers collect, written as a WordprocessingML 2003 document (w:wordDocument) through
// StAX. A fragment (clipboard content) marks its body with StartFragment/EndFragment.
package com.tf.writefilter.xmlmodel.w;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.tf.writefilter.xmlmodel.XmlModelException;

public class WordDocument {
	private final List<Style> styles = new ArrayList<Style>();
	private final List<XmlNode> body = new ArrayList<XmlNode>();
	private boolean fragment;
	private XmlNode lists;

	public void addStyle(Style style) {
		styles.add(style);
	}

	/** Adds a body element: a section, paragraph or table. */
	public void add(XmlNode element) {
		body.add(element);
	}

	/** The list definitions (w:lists), written before the styles. */
	public void setLists(XmlNode lists) {
		this.lists = lists;
	}

	public void setFragment(boolean fragment) {
		this.fragment = fragment;
	}

	public void write(XMLStreamWriter w) throws XmlModelException, XMLStreamException {
		for (Style style : styles) {
			if (style.getName() == null) {
				throw new XmlModelException("A style has no name");
			}
		}
		w.writeStartDocument("UTF-8", "1.0");
		w.writeProcessingInstruction("mso-application", "progid=\"Word.Document\"");
		w.writeStartElement("w:wordDocument");
		w.writeAttribute("xmlns:w", "http://schemas.microsoft.com/office/word/2003/wordml");
		w.writeAttribute("xmlns:wx", "http://schemas.microsoft.com/office/word/2003/auxHint");
		w.writeAttribute("xmlns:aml", "http://schemas.microsoft.com/aml/2001/core");
		w.writeAttribute("xmlns:v", "urn:schemas-microsoft-com:vml");
		w.writeAttribute("xmlns:o", "urn:schemas-microsoft-com:office:office");
		w.writeAttribute("xml:space", "preserve");
		XmlNode.write(w, lists);
		if (!styles.isEmpty()) {
			w.writeStartElement("w:styles");
			for (Style style : styles) {
				style.write(w);
			}
			w.writeEndElement();
		}
		w.writeStartElement("w:body");
		if (fragment) {
			w.writeProcessingInstruction("StartFragment");
		}
		for (XmlNode element : body) {
			element.write(w);
		}
		if (fragment) {
			w.writeProcessingInstruction("EndFragment");
		}
		w.writeEndElement();
		w.writeEndElement();
		w.writeEndDocument();
		w.flush();
	}
}
