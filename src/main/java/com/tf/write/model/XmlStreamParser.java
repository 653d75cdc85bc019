/*
 * Builds a SAX reader from the JDK's default factory, gives it the embedded document's entity
 * resolver, and streams the input into the destination, which receives every parse event as the
 * content handler.
 */
package com.tf.write.model;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** Reads XML of the document format into a destination with the JDK's SAX parser. */
public class XmlStreamParser extends StreamParser {
    public void parse(InputStream is, XmlDestination xd) throws IOException, SAXException {
        try {
            org.xml.sax.XMLReader parser = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            parser.setEntityResolver(EmbeddedDocument.NO_EXTERNAL_ENTITIES);
            parser.setContentHandler(xd);
            parser.parse(new InputSource(is));
        } catch (ParserConfigurationException e) {
            // A factory configuration failure is rethrown as SAXException, so callers deal with
            // only the two declared exception types.
            throw new SAXException(e);
        }
    }
}
