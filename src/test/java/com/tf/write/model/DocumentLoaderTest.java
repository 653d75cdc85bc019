package com.tf.write.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tf.write.DocumentLoader;

/** The open-documents job: each part of a document lands in its element and attributes. */
class DocumentLoaderTest {

    static XMLDocument load(String name) throws Exception {
        return loadFile(new File(DocumentLoaderTest.class.getResource(name).toURI()).toPath());
    }

    static XMLDocument loadFile(Path file) throws Exception {
        DocumentLoader loader = new DocumentLoader();
        assertTrue(loader.init(file.toString()));
        return loader.getDocument();
    }

    static int offsetOf(XMLDocument doc, String text) throws Exception {
        int at = doc.getText(0, doc.getLength()).indexOf(text);
        assertTrue(at >= 0, text);
        return at;
    }

    @Test
    void loadsEveryPartOfTheSampleDocument(@TempDir Path dir) throws Exception {
        XMLDocument doc = load("sample.xml");
        AttributeMap bold = doc.getCharacterElement(offsetOf(doc, "Bold")).getAttributes();
        assertTrue(ModelProperties.isBold(bold));
        // a paragraph without a w:pStyle has the default paragraph style (Normal, 12 points)
        assertEquals(24, ModelProperties.getFontSize(bold));
        AttributeMap red = doc.getCharacterElement(offsetOf(doc, "Arial 14 red")).getAttributes();
        assertEquals("Arial", ModelProperties.getFontName(red));
        assertEquals(28, ModelProperties.getFontSize(red));
        assertEquals(Color.RED, ModelProperties.getColor(red));

        Element cell = doc.findTagAt(offsetOf(doc, "Merged across"), XML.Tag.TABLE_CELL);
        assertEquals(2, ModelProperties.getGridSpan(cell.getAttributes()));
        // the table's three grid columns, from any element in it
        assertEquals(3, com.tf.write.model.view5.utils.TableNavigator.getColumnCount(cell.getElement(0)));
        // the table's borders (a blue double top, no line between rows) and a cell's own (a red dotted bottom)
        AttributeMap table = cell.getParentElement().getParentElement().getAttributes();
        assertEquals("st:3,sz:12,bw:30,sp:0,fr:false,sh:false,cl:" + Color.BLUE, String.valueOf(ModelProperties.getBorder(table, 0)));
        assertEquals(0, ModelProperties.getBorder(table, 4).style);
        BorderInfo a2 = ModelProperties.getBorder(doc.findTagAt(offsetOf(doc, "A2"), XML.Tag.TABLE_CELL).getAttributes(), 2);
        assertEquals(4, a2.style);
        assertEquals(Color.RED, a2.color);
        assertNotNull(doc.findTagAt(offsetOf(doc, "The footnote"), XML.Tag.FOOTNOTE));
        // a comment, which the pages do not show, is no text of the document
        assertTrue(!doc.getText(0, doc.getLength()).contains("A comment"));
        assertNotNull(doc.findTagAt(offsetOf(doc, "Header text"), XML.Tag.HEADER));
        assertNotNull(doc.findTagAt(offsetOf(doc, "Footer page"), XML.Tag.FOOTER));
        assertEquals("http://example.com/",
                ModelProperties.getHyperlink(doc.getCharacterElement(offsetOf(doc, "A hyperlink")).getAttributes()));

        Element field = doc.getCharacterElement(offsetOf(doc, "Page ") + 5);
        assertEquals("PAGE", String.valueOf(ModelProperties.getFieldInfo(field.getAttributes())).split(" ")[0]);
        // the file's one section, whose last paragraph (the picture's) ends with the document's final mark
        assertEquals(1, doc.getDefaultRootElement().getElementCount());
        byte[] picture = (byte[]) doc.getCharacterElement(doc.getLength() - 1).getAttributes()
                .getAttribute(XMLReader.BIN_DATA_KEY);
        assertEquals(69, picture.length);
        assertEquals("Jane Writer", doc.getDocumentAttributes().getAttribute(ModelProperties.AUTHOR));
        // sections that a paragraph's w:sectPr ends, with no wx:sect around them
        Path plain = dir.resolve("plain.xml");
        Files.write(plain, new String(Files.readAllBytes(new File(DocumentLoaderTest.class.getResource("view5/headers.xml").toURI()).toPath()),
                "UTF-8").replaceAll("</?wx:sect>", "").getBytes("UTF-8"));
        assertEquals(3, loadFile(plain).getDefaultRootElement().getElementCount());
        // a list's w:lvlOverride/w:startOverride starts its level there: 5., 6.
        Path over = dir.resolve("over.xml");
        Files.write(over, new String(Files.readAllBytes(new File(DocumentLoaderTest.class.getResource("sample.xml").toURI()).toPath()), "UTF-8")
                .replace("<w:ilst w:val=\"0\"/>", "<w:ilst w:val=\"0\"/><w:lvlOverride w:ilvl=\"0\"><w:startOverride w:val=\"5\"/></w:lvlOverride>")
                .replace("<w:textAlignment w:val=\"auto\"/>", "<w:listPr><w:ilvl w:val=\"0\"/><w:ilfo w:val=\"0\"/></w:listPr>")
                .replace("<w:footnotePr>", "<w:footnotePr><w:numFmt w:val=\"lower-roman\"/><w:numStart w:val=\"3\"/>").getBytes("UTF-8"));
        XMLDocument o = loadFile(over);
        assertEquals(6, ModelProperties.getListFormat(o.getParagraphElement(offsetOf(o, "Second numbered")).getAttributes()).getNumber(0));
        // and a paragraph of w:ilfo 0 is in no list (its layout found no list font and the document did not open)
        assertNull(ModelProperties.getListFormat(o.getParagraphElement(offsetOf(o, "Bold")).getAttributes()));
        // the note numbering of w:docPr is each section's, on screen and once saved: the note is iii
        java.io.StringWriter out = new java.io.StringWriter();
        com.tf.write.ExporterFactory.createXmlWriter(out, o, null).export();
        for (XMLDocument d : new XMLDocument[] {o, com.tf.write.ExporterFactoryTest.read(out.toString())}) {
            assertEquals("iii", com.tf.write.model.view5.format.FormatHelper.getNoteMark(d.findTagAt(offsetOf(d, "The footnote"), XML.Tag.FOOTNOTE)));
        }
    }

    @Test
    void loadsRtfAndWordFilesThroughTheirReaders(@TempDir Path dir) throws Exception {
        // sample.doc is sample.rtf saved in the Word 97-2003 format; a .doc that the program saves holds RTF
        Path rtf = new File(DocumentLoaderTest.class.getResource("sample.rtf").toURI()).toPath();
        for (Path name : new Path[] {rtf, rtf.resolveSibling("sample.doc"), Files.copy(rtf, dir.resolve("saved.doc"))}) {
            XMLDocument doc = loadFile(name);
            assertTrue(ModelProperties.isBold(doc.getCharacterElement(offsetOf(doc, "bold")).getAttributes()), name.toString());
            assertTrue(ModelProperties.isItalic(doc.getCharacterElement(offsetOf(doc, "italic")).getAttributes()), name.toString());
            assertEquals(Color.RED, ModelProperties.getColor(doc.getCharacterElement(offsetOf(doc, "red")).getAttributes()), name.toString());
        }
        // an empty RTF opens as an empty document; a file that is not RTF is still refused
        assertEquals(0, loadFile(Files.write(dir.resolve("empty.rtf"), "{\\rtf1\\ansi }".getBytes("ISO-8859-1"))).getLength());
        assertFalse(new DocumentLoader().init(Files.write(dir.resolve("plain.rtf"), "Plain words".getBytes("ISO-8859-1")).toString()));
    }

    /** A picture's w:binData without a w:name, and statistics (o:Pages, o:Words, o:Characters, o:Lines) that are empty or spaced, do not stop the document opening. */
    @Test
    void opensADocumentWithUnnamedPictureDataAndEmptyStatistics(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("odd.xml");
        Files.write(file, new String(Files.readAllBytes(new File(DocumentLoaderTest.class.getResource("sample.xml").toURI()).toPath()), "UTF-8")
                .replace("<w:binData w:name=\"wordml://02000001.png\">", "<w:binData>")
                .replace("<o:Company>", "<o:Pages> 1 </o:Pages><o:Words></o:Words><o:Characters></o:Characters><o:Lines>\n</o:Lines><o:Company>")
                .getBytes("UTF-8"));
        XMLDocument doc = loadFile(file);
        assertEquals("Jane Writer", doc.getDocumentAttributes().getAttribute(ModelProperties.AUTHOR));
        assertTrue(ModelProperties.isBold(doc.getCharacterElement(offsetOf(doc, "Bold")).getAttributes()));
    }
}
