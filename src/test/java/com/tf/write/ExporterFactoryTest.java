package com.tf.write;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

import com.tf.write.model.AttributeMap;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.XMLDocument;
import com.tf.write.viewer.ui.control.m;
import com.tf.writefilter.rtf.RTFReader;

/** The save job: the exporters that Save picks by extension, made through ExporterFactory. */
class ExporterFactoryTest {

    static XMLDocument sample() throws Exception {
        DocumentLoader loader = new DocumentLoader();
        assertTrue(loader.init(new File(ExporterFactoryTest.class.getResource("model/sample.xml").toURI()).getPath()));
        return loader.getDocument();
    }

    static XMLDocument read(String xml) throws Exception {
        XMLDocument doc = new XMLDocument();
        org.xml.sax.XMLReader parser = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        parser.setContentHandler(doc.createReader(0));
        parser.parse(new InputSource(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
        return doc;
    }

    static AttributeMap runAt(XMLDocument doc, String text) throws Exception {
        return doc.getCharacterElement(doc.getText(0, doc.getLength()).indexOf(text)).getAttributes();
    }

    @Test
    void xmlSavedAndReadBackKeepsContentAndFormatting() throws Exception {
        XMLDocument doc = sample();
        StringWriter out = new StringWriter();
        ExporterFactory.createXmlWriter(out, doc, (m) null).export();
        XMLDocument back = read(out.toString());
        assertTrue(back.getText(0, back.getLength()).contains("Arial 14 red styled"));
        assertTrue(ModelProperties.isBold(runAt(back, "Bold")));
        assertTrue(ModelProperties.isItalic(runAt(back, "italic")));
        assertEquals("Arial", ModelProperties.getFontName(runAt(back, "Arial 14")));
        assertEquals(ModelProperties.getFontSize(runAt(doc, "Arial 14")), ModelProperties.getFontSize(runAt(back, "Arial 14")));
    }

    @Test
    void textHtmlAndRtfCarryTextAndBasicFormatting() throws Exception {
        XMLDocument doc = sample();
        StringWriter text = new StringWriter(), html = new StringWriter(), rtf = new StringWriter();
        ExporterFactory.createTextWriter(text, doc, (m) null).export();
        ExporterFactory.createHtmlWriter(html, doc, (m) null).export();
        ExporterFactory.createRtfWriter(rtf, doc, (m) null).export();
        assertTrue(text.toString().contains("Title heading"));
        assertTrue(html.toString().toLowerCase().matches("(?s).*<(b|strong)>bold</(b|strong)>.*"));

        RTFReader reader = new RTFReader();
        reader.read(new ByteArrayInputStream(rtf.toString().getBytes(StandardCharsets.ISO_8859_1)), null, null);
        XMLDocument back = read(new String(reader.getData(), StandardCharsets.UTF_8));
        assertTrue(ModelProperties.isBold(runAt(back, "Bold")));
        assertTrue(back.getText(0, back.getLength()).contains("Merged across"));
    }
}
