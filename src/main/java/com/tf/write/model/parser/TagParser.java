package com.tf.write.model.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.tf.write.model.XML;

/**
 * Looks over an XML fragment before it is pasted: the first known tag inside the fragment, whether
 * it has a body, fragment markers, a paragraph end and lists.
 */
public class TagParser extends DefaultHandler {
    private XML.Tag tag;
    private boolean bodyTag;
    private boolean startTag;
    private boolean inFragment;
    private boolean paragraphEnd;
    private int openBlocks;
    private boolean blockEnded;
    private final List<String> lists = new ArrayList<String>();

    public void parse(InputStream in) throws IOException, SAXException {
        try {
            SAXParserFactory f = SAXParserFactory.newInstance();
            f.setNamespaceAware(false);
            f.newSAXParser().parse(in, this);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    /** External DTDs and entities of a pasted fragment are read as empty; nothing outside it is loaded. */
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

    public void processingInstruction(String target, String data) {
        if ("StartFragment".equals(target)) {
            startTag = true;
            inFragment = true;
        } else if ("EndFragment".equals(target)) {
            inFragment = false;
        }
    }

    public void startElement(String uri, String localName, String qName, Attributes atts) {
        if ("w:body".equals(qName)) {
            bodyTag = true;
        }
        if ("w:ilfo".equals(qName) && atts.getValue("w:val") != null) {
            lists.add(atts.getValue("w:val"));
        }
        if (tag == null && (inFragment || !startTag)) {
            XML.Tag t = XML.getTag(qName);
            if (t != null && t != XML.Tag.BODY && t != XML.Tag.DOCUMENT) {
                tag = t;
            }
        }
        // the one paragraph a reader puts around pasted runs has no paragraph mark of its own
        if (("w:p".equals(qName) || "w:tbl".equals(qName)) && openBlocks++ == 0 && (inFragment || !startTag)) {
            paragraphEnd |= blockEnded || "w:tbl".equals(qName);
        }
    }

    public void endElement(String uri, String localName, String qName) {
        if (("w:p".equals(qName) || "w:tbl".equals(qName)) && --openBlocks == 0) {
            blockEnded = true;
        }
    }

    /** The first tag of the fragment that the model knows, or null. */
    public XML.Tag getTag() {
        return tag;
    }

    public boolean hasBodyTag() {
        return bodyTag;
    }

    /** Whether the fragment is marked by a StartFragment instruction. */
    public boolean hasStartTag() {
        return startTag;
    }

    /** Whether a paragraph of the fragment ends in it: before another paragraph, or in a table. */
    public boolean hasParagraphEnd() {
        return paragraphEnd;
    }

    public boolean hasList() {
        return !lists.isEmpty();
    }

    /** The list ids (w:ilfo values) of the fragment's numbered paragraphs, in order. */
    public List<String> getListInfo() {
        return lists;
    }
}
