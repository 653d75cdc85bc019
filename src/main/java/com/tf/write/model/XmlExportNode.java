package com.tf.write.model;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.tf.writefilter.xmlmodel.w.SectionProperties;

/**
 * An export element the XML model has no class for (fields, bookmarks, notes, headers, section and
 * list properties): a tag with name/value attribute pairs, text and children. A null tag writes
 * only the children. Being a SectionProperties, it can take the paragraphs of a header or a note.
 */
class XmlExportNode extends SectionProperties {
    private final String tag;
    private final String text;
    private final String[] attrs;

    XmlExportNode(String tag, String text, String... attrs) {
        this.tag = tag;
        this.text = text;
        this.attrs = attrs;
    }

    protected String tag() {
        return tag;
    }

    public void write(XMLStreamWriter w) throws XMLStreamException {
        if (tag == null) {
            writeChildren(w);
            return;
        }
        w.writeStartElement(tag);
        for (int i = 0; i + 1 < attrs.length; i += 2) {
            if (attrs[i + 1] != null) {
                w.writeAttribute(attrs[i], attrs[i + 1]);
            }
        }
        if (text != null) {
            w.writeCharacters(text);
        }
        writeChildren(w);
        w.writeEndElement();
    }
}
