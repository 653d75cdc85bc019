package com.tf.write.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.tf.common.api.DocumentItem;

/**
 * A document handed to DocumentControl.insertContent to be put into another one. It is read from
 * the project's XML and writes itself back as that XML, which the receiving editor reads in.
 */
public class EmbeddedDocument extends XMLDocument implements DocumentItem {

    /** Reads every external DTD and entity as empty, so nothing outside the XML read is loaded. */
    static final org.xml.sax.EntityResolver NO_EXTERNAL_ENTITIES = new org.xml.sax.EntityResolver() {
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new java.io.StringReader(""));
        }
    };

    public EmbeddedDocument(InputStream xml) throws IOException, SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(false);
            org.xml.sax.XMLReader parser = factory.newSAXParser().getXMLReader();
            parser.setEntityResolver(NO_EXTERNAL_ENTITIES);
            parser.setContentHandler(createReader(0));
            parser.parse(new InputSource(xml));
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    /**
     * Reads the project's XML from in into doc at pos: the body's paragraphs and tables go in as
     * blocks between the halves of the paragraph at pos.
     */
    public static void read(InputStream in, ContentHost doc, int pos) throws ErrorCodeException, SAXException, IOException {
        try {
            org.xml.sax.XMLReader parser = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            parser.setEntityResolver(NO_EXTERNAL_ENTITIES);
            parser.setContentHandler(((XMLDocument) doc).createReader(pos, 0, -1, XML.Tag.BODY, false, null, null, false,
                    false, false, null));
            parser.parse(new InputSource(in));
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    /** Writes the document as the project's XML; a failure to write is thrown as a DocException. */
    public void writeTo(PrintStream out) {
        try {
            new XmlExportWriter(out, this).exportDocument();
        } catch (IOException e) {
            throw new DocException(e.getMessage());
        } catch (ErrorCodeException e) {
            throw new DocException(e.getMessage());
        }
        out.flush();
    }
}
