/*
 * Tests the exporters made by ExporterFactory: XML, plain text, HTML and RTF. The XML tests write
 * a document into a StringWriter, parse the result back into a fresh XMLDocument through SAX, and
 * compare the element descriptions built by describe. Every attribute that describe prints
 * therefore has to survive the round trip. The text, HTML and RTF tests look for fragments in the
 * output string, and the RTF output is also read back through RTFReader. Test documents come from
 * classpath resources or from inline WordML strings.
 */
package com.tf.write;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

import com.tf.drawing.DrawingShape;
import com.tf.write.model.AttrNames;
import com.tf.write.model.AttrOps;
import com.tf.write.model.AttributeKeys;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.Element;
import com.tf.write.model.ListUtil;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.XMLReader;
import com.tf.write.viewer.ui.control.m;
import com.tf.writefilter.rtf.RTFReader;

/** The save job: the exporters that Save picks by extension, made through ExporterFactory. */
public class ExporterFactoryTest {

    /**
     * Several tests make assertions about this fixture's contents, so editing the resource changes
     * what they expect.
     */
    static XMLDocument sample() throws Exception {
        return load("model/sample.xml");
    }

    /**
     * init must return true or the test fails. The resource URL is turned into a File through its
     * URI, so the resource has to be a plain file on disk rather than an entry inside a jar.
     */
    static XMLDocument load(String resource) throws Exception {
        DocumentLoader loader = new DocumentLoader();
        assertTrue(loader.init(new File(ExporterFactoryTest.class.getResource(resource).toURI()).getPath()));
        return loader.getDocument();
    }

    /** The document saved as XML and read back. */
    static XMLDocument savedAndRead(XMLDocument doc) throws Exception {
        // The output is gathered in memory and the whole string is handed to read.
        StringWriter out = new StringWriter();
        ExporterFactory.createXmlWriter(out, doc, (m) null).export();
        return read(out.toString());
    }

    /**
     * The string is encoded as UTF-8 bytes; when there is no XML declaration, the parser reads
     * those bytes as UTF-8, so non-ASCII text comes back unchanged.
     */
    public static XMLDocument read(String xml) throws Exception {
        XMLDocument doc = new XMLDocument();
        org.xml.sax.XMLReader parser = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        // The handler from createReader(0) builds into doc while parsing, so doc is complete once
        // parse returns.
        parser.setContentHandler(doc.createReader(0));
        parser.parse(new InputSource(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
        return doc;
    }

    static AttributeMap runAt(XMLDocument doc, String text) throws Exception {
        // Returns the attributes of the character element at the first occurrence of text. The
        // text must be present, because a -1 from indexOf would be passed on as the offset.
        return doc.getCharacterElement(doc.getText(0, doc.getLength()).indexOf(text)).getAttributes();
    }

    /** One line per element, in document order: its tag, range and the formatting saving must keep. */
    static List<String> describe(XMLDocument doc) {
        // Climbs from the default root to the topmost element, so every element below the top is
        // described, including any outside the default root's subtree.
        Element root = doc.getRootElement();
        while (root.getParentElement() != null) {
            root = root.getParentElement();
        }
        List<String> lines = new ArrayList<String>();
        describe(root, lines);
        return lines;
    }

    /**
     * A pre-order walk: each element's line comes before its children's lines. Two lists are
     * therefore equal only when the structure, the offsets and every printed value all match.
     */
    private static void describe(Element e, List<String> lines) {
        AttributeMap a = e.getAttributes();
        Object picture = a.getAttribute(XMLReader.BIN_DATA_KEY);
        Object shape = a.getAttribute(ModelProperties.shapeKey);
        // Each value printed here takes part in the round-trip comparisons, so adding a getter
        // makes the XML tests check that attribute as well. Pictures are compared only by byte
        // length, and shapes only by id, type and title.
        lines.add(e.getName() + " " + e.getStartOffset() + "-" + e.getEndOffset() + " b=" + ModelProperties.isBold(a)
            + " i=" + ModelProperties.isItalic(a) + " u=" + ModelProperties.getUnderlineType(a)
            + " font=" + ModelProperties.getFontName(a) + " size=" + ModelProperties.getFontSize(a)
            + " color=" + ModelProperties.getColor(a) + " rStyle=" + a.getAttribute(XML.Tag.RUN_STYLE)
            + " pStyle=" + a.getAttribute(ModelProperties.STYLE_NAME) + " align=" + ModelProperties.getAlignment(a)
            + " link=" + ModelProperties.getHyperlink(a) + " list=" + ModelProperties.getListFormat(a)
            + " span=" + ModelProperties.getGridSpan(a) + " merge=" + AttrOps.getVerticalMerge(a)
            + " field=" + ModelProperties.getFieldInfo(a) + " page=" + ModelProperties.getPageSetup(a)
            + " bookmark=" + a.getAttribute(AttributeKeys.bookmarkName) + " width=" + ModelProperties.getPreferredWidth(a)
            + " borders=" + ModelProperties.getBorders(a) + " " + ModelProperties.getBorder(a, 2)
            + " shade=" + (ModelProperties.getShade(a) == null ? null
                    : ModelProperties.getShade(a).pattern + " " + ModelProperties.getShade(a).fillColor)
            + " picture=" + (picture instanceof byte[] ? ((byte[]) picture).length : 0)
            + " shape=" + (shape instanceof DrawingShape ? ((DrawingShape) shape).getProperty(AttributeKeys.ID) + "/"
                    + ((DrawingShape) shape).getProperty(AttrNames.SHAPE_TYPE) + "/" + ((DrawingShape) shape).getProperty(AttrNames.TITLE) : "")
            + " underline=" + ModelProperties.getUnderlineColor(a) + " strike=" + ModelProperties.isStrikethrough(a) + "/" + ModelProperties.isDoubleStrikethrough(a) + " script=" + ModelProperties.getScriptPosition(a)
            + " noteRun=" + a.getAttribute(ModelProperties.NOTE_SCRIPT_POSITION)
            + " line=" + ModelProperties.getLineSpacingValue(a) + "/" + ModelProperties.getLineSpacingRule(a)
            + " space=" + ModelProperties.getSpaceBefore(a) + "/" + ModelProperties.getSpaceAfter(a) + "/" + ModelProperties.isKeepLinesTogether(a) + "/" + ModelProperties.isPageBreakBefore(a)
            + " caps=" + ModelProperties.isSmallCaps(a) + "/" + ModelProperties.getSpacing(a) + " frame=" + ModelProperties.getFrameProperties(a)
            + " table=" + ModelProperties.getTableAlignment(a) + "/" + ModelProperties.getTableIndent(a) + "/"
            + Arrays.toString(ModelProperties.getCellMargins(a)) + " row=" + ModelProperties.getHeight(a) + "/"
            + ModelProperties.getHeightRule(a) + "/" + ModelProperties.isCantSplit(a) + "/" + ModelProperties.isHeaderRow(a) + "/" + ModelProperties.getGridBefore(a)
            + " valign=" + ModelProperties.getVerticalAlign(a) + " start=" + a.getAttribute(ModelProperties.SECTION_START_TYPE)
            + " first=" + ModelProperties.isDifferentFirstPage(a) + " grid=" + ModelProperties.getGridType(a) + "/"
            + ModelProperties.getPagePitch(a) + "/" + ModelProperties.getLinePitch(a) + " pgNum="
            + a.getAttribute(com.tf.write.model.SectionPropertyKeys.PAGE_NUM_START) + "/" + a.getAttribute(com.tf.write.model.SectionPropertyKeys.PAGE_NUM_FORMAT)
            + " columns=" + Arrays.toString(ModelProperties.getColumnWidths(a)));
        for (int i = 0; i < e.getElementCount(); i++) {
            describe(e.getElement(i), lines);
        }
    }

    @Test
    void aNewDocumentIsSavedWithItsPageAndItsStylesOnce() throws Exception {
        DocumentLoader loader = new DocumentLoader();
        assertTrue(loader.init(null));
        XMLDocument doc = loader.getDocument();
        // saved, reopened (one empty paragraph) and saved again
        for (int i = 0; i < 2; i++) {
            // its paragraph has the Normal style, as a paragraph without a w:pStyle read from a file
            assertEquals(doc.getStyleProvider().getStyle("Normal"), doc.getParagraphElement(0).getAttributes().getResolveParent());
            // The second pass saves the document read from the first pass's output, so each check
            // must hold for a new document and for the same document reopened from its own XML.
            StringWriter out = new StringWriter();
            ExporterFactory.createXmlWriter(out, doc, (m) null).export();
            String xml = out.toString();
            // the A4 page and margins it is drawn with
            assertTrue(xml.contains("<w:pgSz w:w=\"11906\" w:h=\"16838\""), xml);
            assertTrue(xml.contains("<w:pgMar w:top=\"1985\" w:right=\"1701\" w:bottom=\"1701\" w:left=\"1701\""), xml);
            // one Default Paragraph Font, under the id it was read with
            assertEquals(2, xml.split("Default Paragraph Font").length, xml);
            assertTrue(xml.contains("w:styleId=\"DefaultParagraphFont\""), xml);
            // the headings' keep with next and spacing, and the base of Table Grid
            assertTrue(xml.contains("<w:pPr><w:keepNext/><w:spacing w:before=\"240\" w:after=\"60\"/><w:outlineLvl w:val=\"2\"/>"), xml);
            assertTrue(xml.contains("<w:name w:val=\"Table Grid\"/><w:basedOn w:val=\"TableNormal\"/>"), xml);
            // The reopened document replaces doc for the second pass.
            doc = read(xml);
        }
    }

    @Test
    void xmlSavedAndReadBackKeepsContentAndFormatting() throws Exception {
        XMLDocument doc = sample();
        // back is the sample after one XML save and read.
        XMLDocument back = savedAndRead(doc);

        List<String> before = describe(doc);
        // Before the comparison, these fragments prove the sample really carries each feature, so
        // an equal result covers them: run and paragraph formatting, styles, lists, merged cells,
        // fields, links, bookmarks, pictures, headers, footers, notes, widths, borders, shading
        // and shapes.
        for (String part : new String[] {"b=true", "i=true", "u=2", "font=Arial", "rStyle=Emphasis", "pStyle=Heading1",
                "align=1", "list=ilvl=0,ilfo=2", "span=2", "merge=1", "merge=2", "field=NUMPAGES : begin",
                "link=http://example.com/", "bookmark=mark1", "picture=69", "page=w:12240,h:15840", "w:hdr",
                "w:ftr", "w:footnote", "width={v=4000,t=2}", "width={v=0,t=3}",
                "borders=b0:3,b1:1,b2:1,b3:1,b4:0,", "borders=b0:null,b1:null,b2:4,b3:null,b4:null, st:4,sz:8",
                "borders=b0:1,b1:null,b2:3,b3:null,b4:null, st:3,sz:4", "shade=20 java.awt.Color[r=255,g=255,b=0]",
                "shape=_x0000_i1025/#_x0000_t75/dot", "noteRun=1"}) {
            // before.toString() joins all the lines, so a fragment may match inside any line.
            assertTrue(before.toString().contains(part), part);
        }
        // The plain text must match exactly first, then each element line with its formatting.
        assertEquals(doc.getText(0, doc.getLength()), back.getText(0, back.getLength()));
        assertEquals(before, describe(back));
        // a list keeps its id (w:lsid), which the Bullets and Numbering dialog counts on
        assertEquals(ListUtil.listDefinitionById(doc.getStyleProvider(), 1).getLsid(),
                ListUtil.listDefinitionById(back.getStyleProvider(), 1).getLsid());
        // Document properties and style attributes are not printed by describe, so they are
        // checked here on their own.
        assertEquals("Jane Writer", ModelProperties.getAuthor(back.getDocumentAttributes()));
        assertEquals("heading 1", back.getStyleProvider().getStyle("Heading1").getAttribute(XML.Tag.STYLE_NAME));
        assertEquals(1, ModelProperties.getOutlineLevel(back.getStyleProvider().getStyle("Heading2")));
        assertEquals("on", back.getStyleProvider().getStyle("Normal").getAttribute(AttributeKeys.DEFAULT));

        // underlines, strike and double strike, superscript, spacing, the table's, rows' and cells' and the section's properties
        XMLDocument formats = load("model/formats.xml");
        // formats.xml covers formatting the sample lacks; it follows the same pattern of proving
        // the features are present and then doing the round trip.
        List<String> kept = describe(formats);
        // The trailing space in "u=3 " and "u=4 " stops them from matching a longer value such as
        // u=30.
        for (String part : new String[] {"u=3 ", "u=4 ", "underline=java.awt.Color[r=255,g=0,b=0]", "strike=true/false", "strike=false/true", "script=1", "line=300/1", "space=120/240/true/true", "caps=true/40", "lines=3, w=2000, h=null, vspace=null, hspace=180, wrap=around, hanchor=page, vanchor=text, x=1000",
                "table=1/{v=144,t=2}/[{v=0,t=3}, {v=100,t=2}, {v=0,t=3}, {v=120,t=2}]", "row=500/1/true/true/0", "row=0/0/false/false/1",
                "[{v=60,t=2}, {v=0,t=3}", "valign=1", "valign=2", "start=4", "first=true", "grid=2/360/240",
                "columns=[4000, 720, 3920]", "pgNum=3/lower-roman", "b=true i=true"}) {
            assertTrue(kept.toString().contains(part), part);
        }
        // Compared with kept, which was taken before saving, so any attribute lost or changed by
        // the writer fails the test.
        XMLDocument formatsBack = savedAndRead(formats);
        assertEquals(kept, describe(formatsBack));
        // a paragraph style's tab stops
        assertEquals(8640, AttrOps.getTabs(formatsBack.getStyleProvider().getStyle("Tabbed"), null).getTab(0).getPosition());
    }

    @Test
    void textCarriesTheTextWithoutMarks() throws Exception {
        StringWriter text = new StringWriter();
        // The plain text export of the sample.
        ExporterFactory.createTextWriter(text, sample(), (m) null).export();
        assertTrue(text.toString().contains("Title heading"));
        // The two merged cells of one row are joined by a tab in the text output.
        assertTrue(text.toString().contains("Merged across\tMerged down"));
        assertTrue(text.toString().contains("Bookmarked text with a note"));
        // the header, footer and footnote are no body text
        assertFalse(text.toString().contains("Header text") || text.toString().contains("Footer page")
                || text.toString().contains("The footnote text"), text.toString());
        // a page break is a form feed, a column break a new line
        text = new StringWriter();
        ExporterFactory.createTextWriter(text, load("model/view5/breaks.xml"), (m) null).export();
        assertTrue(text.toString().contains("First page\fSecond page\n") && text.toString().contains("column break\nNext column"), text.toString());
    }

    @Test
    void htmlCarriesTextAndBasicFormatting() throws Exception {
        StringWriter out = new StringWriter();
        ExporterFactory.createHtmlWriter(out, sample(), (m) null).export();
        // Lower-cased so that tag and name case do not matter. Each pattern starts with (?s) so .*
        // crosses line breaks, and it accepts either b or strong and either i or em.
        String html = out.toString().toLowerCase();
        assertTrue(html.matches("(?s).*<(b|strong)>bold</(b|strong)>.*"));
        assertTrue(html.matches("(?s).*<(i|em)>italic</(i|em)>.*"));
        assertTrue(html.contains("<u>underline</u>"));
        // [^>]* keeps the font name and the colour inside a single opening tag, and the text must
        // follow that tag directly.
        assertTrue(html.matches("(?s).*arial[^>]*color:#ff0000[^>]*>arial 14 red<.*"));
        assertTrue(html.matches("(?s).*<td>.*merged across.*</td>.*"));
        assertTrue(html.matches("(?s).*<a href=\"http://example.com/\"><span[^>]*><u>a hyperlink</u></span></a>.*"), html);
        assertFalse(html.contains("header text") || html.contains("the footnote text"), html);
        // The formats and breaks exports are checked without lower-casing, so the case of tags and
        // text counts there.
        out = new StringWriter();
        ExporterFactory.createHtmlWriter(out, load("model/formats.xml"), (m) null).export();
        assertTrue(out.toString().contains("<s>Struck double</s>") && out.toString().contains("<sup>up</sup>"), out.toString());
        out = new StringWriter();
        ExporterFactory.createHtmlWriter(out, load("model/view5/breaks.xml"), (m) null).export();
        assertTrue(out.toString().contains("First page<br style=\"page-break-before:always\">Second page")
                && out.toString().contains("column break<br>Next column"), out.toString());
    }

    @Test
    void rtfReadsBackThroughTheRtfReader() throws Exception {
        StringWriter rtf = new StringWriter();
        // Breaks must be written as the \page and \column control words between the texts.
        ExporterFactory.createRtfWriter(rtf, load("model/view5/breaks.xml"), (m) null).export();
        assertTrue(rtf.toString().contains("First page\\page Second page") && rtf.toString().contains("column break\\column Next column"), rtf.toString());
        RTFReader reader = new RTFReader();
        // The RTF is turned into bytes as ISO-8859-1, one byte per char, and the reader's data is
        // decoded as UTF-8 XML.
        reader.read(new ByteArrayInputStream(rtf.toString().getBytes(StandardCharsets.ISO_8859_1)), null, null);
        String breaks = new String(reader.getData(), StandardCharsets.UTF_8);
        assertTrue(breaks.contains("First page</w:t><w:br w:type=\"page\"/><w:t>Second page") && breaks.contains("column break</w:t><w:br w:type=\"column\"/>"), breaks);
        rtf = new StringWriter();
        ExporterFactory.createRtfWriter(rtf, sample(), (m) null).export();
        reader = new RTFReader();
        reader.read(new ByteArrayInputStream(rtf.toString().getBytes(StandardCharsets.ISO_8859_1)), null, null);
        // The sample's RTF is read back as XML and then into a document, so these checks go
        // through both readers.
        XMLDocument back = read(new String(reader.getData(), StandardCharsets.UTF_8));
        assertTrue(ModelProperties.isBold(runAt(back, "Bold")));
        assertTrue(ModelProperties.isItalic(runAt(back, "italic")));
        assertEquals(2, ModelProperties.getUnderlineType(runAt(back, "underline")));
        assertEquals("Arial", ModelProperties.getFontName(runAt(back, "Arial 14 red")));
        // The colour must come back as exactly 255,0,0 to equal Color.RED.
        assertEquals(Color.RED, ModelProperties.getColor(runAt(back, "Arial 14 red")));
        assertTrue(back.getText(0, back.getLength()).contains("Merged across"));
        // Header and footnote text must stay out of the body after the RTF round trip as well.
        assertFalse(back.getText(0, back.getLength()).contains("Header text") || back.getText(0, back.getLength()).contains("The footnote text"));
    }

    @Test
    void endnoteKeepsItsReferenceMark() throws Exception {
        // A minimal inline document with one endnote, whose first run holds the endnoteRef mark.
        XMLDocument doc = read("<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\"><w:body>"
            + "<w:p><w:r><w:t>Text</w:t></w:r><w:r><w:endnote><w:p><w:r><w:endnoteRef/></w:r><w:r><w:t> The endnote.</w:t>"
            + "</w:r></w:p></w:endnote></w:r></w:p></w:body></w:wordDocument>");
        StringWriter out = new StringWriter();
        ExporterFactory.createXmlWriter(out, doc, (m) null).export();
        assertTrue(out.toString().contains("<w:endnote><w:p><w:r><w:endnoteRef"), out.toString());
        // Besides the mark itself, the whole structure must read back the same.
        assertEquals(describe(doc), describe(read(out.toString())));
    }

    @Test
    void aTableInAHeaderOrANoteIsSavedWhereItStands() throws Exception {
        // One table sits inside a footnote and another inside an odd-page header, each followed by
        // an empty paragraph.
        XMLDocument doc = read("<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\"><w:body><w:p><w:r><w:t>Text</w:t></w:r>"
            + "<w:r><w:footnote><w:tbl><w:tr><w:tc><w:p><w:r><w:t>Note cell</w:t></w:r></w:p></w:tc></w:tr></w:tbl><w:p/></w:footnote></w:r></w:p>"
            + "<w:sectPr><w:hdr w:type=\"odd\"><w:tbl><w:tr><w:tc><w:p/></w:tc><w:tc><w:p><w:r><w:t>Header cell</w:t></w:r></w:p></w:tc></w:tr></w:tbl>"
            + "<w:p/></w:hdr></w:sectPr></w:body></w:wordDocument>");
        XMLDocument back = savedAndRead(doc);
        String text = back.getText(0, back.getLength());
        // findTagAt at each cell's text offset must find a HEADER or a FOOTNOTE, showing that each
        // table was saved inside its container.
        assertTrue(back.findTagAt(text.indexOf("Header cell"), XML.Tag.HEADER) != null, text);
        assertTrue(back.findTagAt(text.indexOf("Note cell"), XML.Tag.FOOTNOTE) != null, text);
        assertEquals(describe(doc), describe(back));
    }

    @Test
    void aFloatingPictureKeepsItsWrapAndARoundedRectangleItsCorners() throws Exception {
        // A picture shape with square wrap and a rounded rectangle with an arcsize value. Only the
        // written XML is checked; it is not read back.
        XMLDocument doc = read("<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\"><w:body><w:p><w:r><w:pict>"
            + "<v:shape id=\"_x0000_s1030\" type=\"#_x0000_t75\" style=\"position:absolute;width:40pt;height:40pt\"><v:imagedata src=\"wordml://1.png\"/>"
            + "<w10:wrap type=\"square\"/></v:shape></w:pict></w:r><w:r><w:pict>"
            + "<v:roundrect id=\"_x0000_s1031\" style=\"position:absolute;width:120pt;height:40pt\" arcsize=\"10923f\"/></w:pict></w:r></w:p></w:body></w:wordDocument>");
        StringWriter out = new StringWriter();
        ExporterFactory.createXmlWriter(out, doc, (m) null).export();
        // The wrap must be written as its own element, closed inside the shape.
        assertTrue(out.toString().contains("type=\"square\"></w10:wrap></v:shape>"), out.toString());
        assertTrue(out.toString().contains("arcsize=\"10923f\""), out.toString());
    }
}
