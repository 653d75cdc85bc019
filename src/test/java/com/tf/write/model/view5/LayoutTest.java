package com.tf.write.model.view5;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.tf.write.DocumentLoader;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.Direction;
import com.tf.write.model.Element;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.event.DocumentListener2;
import com.tf.write.model.event.ViewEvent;
import com.tf.write.model.view5.layout.CellLayout;
import com.tf.write.model.view5.layout.HeaderFooterLayout;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.LineBox;
import com.tf.write.model.view5.view.ChildView;
import com.tf.write.model.view5.view.PaintContext;
import com.tf.write.model.view5.view.TableBorderView;
import com.tf.write.model.view5.view.TableCellView;
import com.tf.write.model.view5.view.TableRowView;
import com.tf.write.model.view5.view.TableRowView3;
import com.tf.write.model.view5.view.TextLineView;

/** The layout job: a loaded document is broken into pages and lines, and an edit lays it out again. */
public class LayoutTest {

    static XMLDocument load() throws Exception {
        return load("/com/tf/write/model/sample.xml");
    }

    static XMLDocument load(String resource) throws Exception {
        DocumentLoader loader = new DocumentLoader();
        assertTrue(loader.init(new File(LayoutTest.class.getResource(resource).toURI()).getPath()));
        return loader.getDocument();
    }

    /** The views of class type under view, in tree order. */
    public static <T> List<T> find(ChildView view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; i < view.getChildCount(); i++) {
            find(view.getChild(i), type, found);
        }
        return found;
    }

    /** The view's first page printed on white, into an image a tenth of its spans. */
    static java.awt.image.BufferedImage printedFirstPage(EditorView view) {
        ChildView page = view.getViewContainer().getChild(0);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(page.getSpan(0) / 10, page.getSpan(1) / 10,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        PaintContext pc = new PaintContext();
        pc.setScale(2f);
        pc.setPrinting(true);
        pc.setGraphics(image.createGraphics());
        pc.getGraphics().fillRect(0, 0, image.getWidth(), image.getHeight());
        page.paint(pc, new Rectangle(0, 0, page.getSpan(0), page.getSpan(1)));
        return image;
    }

    @Test
    void paragraphsBreakIntoLinesOnOnePage() throws Exception {
        XMLDocument doc = load();
        EditorView view = new EditorView(doc.getDefaultRootElement());
        view.layoutAll();
        assertEquals(1, view.getPageCount());
        int[] lines = view.getLineStarts(0);
        assertTrue(lines.length > 5);
        for (int i = 1; i < lines.length; i++) {
            assertTrue(lines[i] != lines[i - 1]);
        }
    }

    @Test
    void longTextFlowsOntoMorePages() throws Exception {
        XMLDocument doc = load();
        EditorView view = new EditorView(doc.getDefaultRootElement());
        view.layoutAll();
        int first = view.getLineStarts(0).length;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 600; i++) {
            text.append("More words to break the line. ");
        }
        EditorView shown = view;
        doc.addDocumentListener(new DocumentListener2() {
            public void insertUpdate(ViewEvent e) {
                shown.routeInsertEvent(e, null, null);
            }
        });
        doc.insertString(20, text.toString(), null);
        view.layoutAll();
        assertTrue(view.getPageCount() > 4, "pages " + view.getPageCount());
        assertTrue(view.getLineStarts(0).length >= first);
    }

    @Test
    void tableIsLaidOutAsAGridOfRowsAndCells() throws Exception {
        XMLDocument doc = load();
        EditorView view = new EditorView(doc.getDefaultRootElement());
        view.layoutAll();
        List<TableBorderView> tables = find(view.getViewContainer(), TableBorderView.class, new ArrayList<TableBorderView>());
        assertEquals(1, tables.size());
        TableBorderView table = tables.get(0);
        assertEquals(2, table.getChildCount());
        int[][] widths = { { 4000, 2000 }, { 2000, 2000, 2000 } };
        for (int r = 0; r < 2; r++) {
            TableRowView3 row = (TableRowView3) table.getChild(r);
            assertEquals(widths[r].length, row.getChildCount());
            for (int c = 0; c < widths[r].length; c++) {
                assertTrue(row.getChild(c) instanceof TableCellView);
                assertEquals(widths[r][c], row.getChild(c).getSpan(0));
            }
        }
        // the cell merged down has no edge between its parts
        assertTrue(((CellLayout) table.getChild(0).getChild(1).getLayout()).isMergedBelow());
        assertTrue(((CellLayout) table.getChild(1).getChild(2).getLayout()).isMergedAbove());
        // the table's borders are drawn by the table, not again beside the lines of its cells' paragraphs
        int b2 = doc.getText(0, doc.getLength()).indexOf("B2");
        TableRowView line = find(view.getViewContainer(), TableRowView.class, new ArrayList<TableRowView>()).stream()
                .filter(l -> l.getStartOffset() == b2 && l.getClass() == TableRowView.class).findFirst().get();
        assertTrue(line.getLeftBorder() == null && line.getRightBorder() == null && !line.hasLeadingBorder());
        // a row exactly 500 high (w:trHeight) is as high as that, with a short text and with a long one
        XMLDocument formats = load("/com/tf/write/model/formats.xml");
        for (int i = 0; i < 2; i++) {
            EditorView shown = new EditorView(formats.getDefaultRootElement());
            shown.layoutAll();
            List<TableRowView3> rows = find(shown.getViewContainer(), TableRowView3.class, new ArrayList<TableRowView3>());
            assertEquals(500, rows.get(0).getSpan(1));
            // a row past a grid column (w:gridBefore) has its cell under the second column
            assertEquals(3000, ((CellLayout) rows.get(1).getChild(0).getLayout()).x);
            formats.insertString(formats.getText(0, formats.getLength()).indexOf("Centred cell"), "Many words to wrap ".repeat(20), null);
        }
    }

    @Test
    void pageAndColumnBreaksStartANewPageAndColumn() throws Exception {
        XMLDocument doc = load("/com/tf/write/model/view5/breaks.xml");
        String text = doc.getTextRange(0, doc.getLength());
        EditorView view = new EditorView(doc.getDefaultRootElement());
        view.layoutAll();
        assertEquals(2, view.getPageCount());
        assertArrayEquals(new int[] { 0 }, view.getLineStarts(0));
        int[] lines = view.getLineStarts(1);
        assertEquals(text.indexOf("Second page"), lines[0]);
        assertTrue(Arrays.stream(lines).anyMatch(l -> l == text.indexOf("line two")));
        // a line break ends its line also before a space, and two of them leave an empty line
        int four = text.indexOf(" line four");
        assertTrue(Arrays.stream(lines).anyMatch(l -> l == four - 1) && Arrays.stream(lines).anyMatch(l -> l == four),
                Arrays.toString(lines));
        LayoutBox body = view.getLayoutContext().getLayoutTree().getChild(1).getChild(1);
        assertEquals(2, body.getChildCount());
        assertEquals(text.indexOf("Next column"), body.getChild(1).getStartOffset());
    }

    @Test
    void sectionsStartNewPagesUnlessContinuous() throws Exception {
        XMLDocument doc = load("/com/tf/write/model/view5/sections.xml");
        String text = doc.getTextRange(0, doc.getLength());
        EditorView view = new EditorView(doc.getDefaultRootElement());
        view.layoutAll();
        assertEquals(2, view.getPageCount());
        assertTrue(Arrays.stream(view.getLineStarts(0)).anyMatch(l -> l == text.indexOf("Section two")));
        assertEquals(text.indexOf("Section three"), view.getLineStarts(1)[0]);
        // section two's columns stand side by side, balanced, and the one-column section two b goes on below them
        int two = view.getPositionInfo(text.indexOf("Section two"), null).getPageWidth();
        int twoLast = view.getPositionInfo(text.indexOf("Section two b") - 1, null).getPageWidth();
        int twoB = view.getPositionInfo(text.indexOf("Section two b"), null).getPageWidth();
        assertEquals(two, twoLast);
        assertTrue(twoB > two, twoB + " <= " + two);
        // a point on the text of section two's columns, or of section two b, is in that text
        Rectangle alloc = new Rectangle(0, 0, 2000, 3000);
        for (String word : new String[] {"columns", "Section two b"}) {
            int pos = text.indexOf(word) + 2;
            Rectangle at = view.getPositionShape(pos, alloc, Direction.FORWARD).getBounds();
            assertEquals(pos, view.viewIndexAt(at.x + 1, at.y + at.height / 2, alloc, new Direction[1], -1), word);
        }
        // a continuous section of another page size or orientation starts a page, as in Word
        String xml = new String(LayoutTest.class.getResourceAsStream("/com/tf/write/model/view5/sections.xml").readAllBytes(), "UTF-8");
        int at = xml.indexOf("<w:pgSz", xml.indexOf("Section two b"));
        doc = com.tf.write.ExporterFactoryTest.read(xml.substring(0, at) + "<w:pgSz w:w=\"15840\" w:h=\"12240\" w:orient=\"landscape\"/>"
                + xml.substring(xml.indexOf("<w:pgMar", at)).replace("<w:p><w:r><w:t>Section three",
                        "<w:tbl><w:tr><w:tc><w:p><w:r><w:t>Cell</w:t></w:r></w:p></w:tc></w:tr></w:tbl><w:p><w:r><w:t>Section three"));
        view = new EditorView(doc.getDefaultRootElement());
        view.layoutAll();
        assertEquals(3, view.getPageCount());
        assertEquals(doc.getText(0, doc.getLength()).indexOf("Section two b"), view.getLineStarts(1)[0]);
        // a section that starts with a table (three here) starts its own page with it, in its page size
        assertEquals(doc.getText(0, doc.getLength()).indexOf("Cell"), view.getLineStarts(2)[0]);
        assertEquals(12240, view.getLayoutContext().getLayoutTree().getChild(2).width);
    }

    /** Typing on the page after the blank page an even-page section break leaves (a section with no header here). */
    @Test
    void typingAfterAnEvenPageBreakKeepsTheBlankPage() throws Exception {
        XMLDocument doc = load("/com/tf/write/model/view5/sections.xml");
        DocumentContext editor = new DocumentContext();
        editor.setDocument(doc);
        EditorView view = editor.getEditorUI().getView(editor);
        editor.setCaretPosition(doc.getTextRange(0, doc.getLength()).indexOf("next page"));
        com.tf.write.viewer.action.InsertBreak.insert(editor, 4);
        view.layoutAll();
        editor.getActionMap().get("default-typed").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Z"));
        view.layoutAll();
        assertEquals(4, view.getPageCount());
        assertEquals(doc.getTextRange(0, doc.getLength()).indexOf("Znext page"), view.getLineStarts(3)[0]);
    }

    /** The text of the headers and footers laid out on each page. */
    static List<String> headersAndFooters(XMLDocument doc) throws Exception {
        EditorView view = new EditorView(doc.getDefaultRootElement());
        view.layoutAll();
        List<String> pages = new ArrayList<String>();
        for (int i = 0; i < view.getPageCount(); i++) {
            LayoutBox page = view.getLayoutContext().getLayoutTree().getChild(i);
            StringBuilder parts = new StringBuilder();
            for (int c = 0; c < page.getChildCount(); c++) {
                if (page.getChild(c) instanceof HeaderFooterLayout) {
                    LayoutBox part = page.getChild(c);
                    parts.append(doc.getText(part.getStartOffset(), part.getEndOffset() - part.getStartOffset()).trim()).append('|');
                }
            }
            pages.add(parts.toString());
        }
        return pages;
    }

    @Test
    void aDifferentFirstPageShowsTheFirstPagesHeaderAndFooter() throws Exception {
        XMLDocument doc = load("/com/tf/write/model/view5/firstpage.xml");
        // saved (w:titlePg and the first page's w:hdr and w:ftr) and read back
        assertShownAndSaved(doc, Arrays.asList("First page header|First page footer|", "Later pages|"), "<w:titlePg");
        // a table in the header is laid out there, as a table, and stays out of the body's lines
        String xml = new String(LayoutTest.class.getResourceAsStream("/com/tf/write/model/view5/firstpage.xml").readAllBytes(), "UTF-8");
        doc = com.tf.write.ExporterFactoryTest.read(xml.replace("<w:hdr w:type=\"first\">", "<w:hdr w:type=\"first\"><w:tbl><w:tblGrid>"
                + "<w:gridCol w:w=\"3000\"/></w:tblGrid><w:tr><w:tc><w:p><w:r><w:t>Cell</w:t></w:r></w:p></w:tc></w:tr></w:tbl>"));
        EditorView view = new EditorView(doc.getDefaultRootElement());
        view.layoutAll();
        assertArrayEquals(new int[] { doc.getText(0, doc.getLength()).indexOf("Page one") }, view.getLineStarts(0));
        assertEquals(1, find(view.getViewContainer(), TableBorderView.class, new ArrayList<TableBorderView>()).size());
    }

    /** The pages of doc, and of its copy saved (holding saved) and read back, show the headers and footers expected. */
    static void assertShownAndSaved(XMLDocument doc, List<String> expected, String saved) throws Exception {
        assertEquals(expected, headersAndFooters(doc));
        java.io.StringWriter out = new java.io.StringWriter();
        com.tf.write.ExporterFactory.createXmlWriter(out, doc, null).export();
        assertTrue(out.toString().contains(saved), out.toString());
        assertEquals(expected, headersAndFooters(com.tf.write.ExporterFactoryTest.read(out.toString())));
    }

    /** With w:evenAndOddHeaders an even page shows the even header and footer; the first page its own. */
    @Test
    void differentOddAndEvenPagesShowTheirOwnHeadersAndFooters() throws Exception {
        XMLDocument doc = load("/com/tf/write/model/view5/evenodd.xml");
        assertShownAndSaved(doc, Arrays.asList("First header|", "Even header|Even footer|", "Odd header|Odd footer|"), "<w:evenAndOddHeaders/>");
    }

    /** A w:sectPr in the section's last paragraph keeps its header and footer, which a later section without its own shows. */
    @Test
    void aSectionWithoutAHeaderShowsTheOneBeforeIt() throws Exception {
        XMLDocument doc = load("/com/tf/write/model/view5/headers.xml");
        assertShownAndSaved(doc, Arrays.asList("Header one|Footer one|", "Header one|Footer one|", "Header three|Footer one|"), "<w:hdr");
        // the page an even-page section leaves blank is the last of the section before, with its header and footer
        String xml = new String(LayoutTest.class.getResourceAsStream("/com/tf/write/model/view5/headers.xml").readAllBytes(), "UTF-8");
        int at = xml.lastIndexOf("<w:pgSz");
        doc = com.tf.write.ExporterFactoryTest.read(xml.substring(0, at) + "<w:type w:val=\"even-page\"/>" + xml.substring(at));
        assertShownAndSaved(doc, Arrays.asList("Header one|Footer one|", "Header one|Footer one|", "Header one|Footer one|",
                "Header three|Footer one|"), "even-page");
    }

    /**
     * The headers and footers lie after the text among the offsets, so an edit on page 2 moves the ones page 1
     * shows too, which are laid out again; a click into page 1's header leaves the caret there, on the header's line 1.
     */
    @Test
    void anEditMovesTheHeadersOfTheEarlierPagesAndAClickStaysOnItsPage() throws Exception {
        XMLDocument doc = load();
        DocumentContext editor = new DocumentContext();
        editor.setDocument(doc);
        editor.setSize(900, 1200);
        EditorView view = editor.getEditorUI().getView(editor);
        doc.insertString(doc.getText(0, doc.getLength()).indexOf("A hyperlink"), "More words to fill the pages. ".repeat(300), null);
        settle(view);
        editor.setCaretPosition(view.getLineStarts(1)[0]);
        for (int i = 0; i < 3; i++) {
            editor.getActionMap().get("insert-break").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "\n"));
        }
        settle(view);
        assertTrue(view.getPageCount() > 2);
        for (int i = 0; i < view.getPageCount(); i++) {
            LayoutBox page = view.getLayoutContext().getLayoutTree().getChild(i);
            for (int c = 0; c < page.getChildCount(); c++) {
                LayoutBox part = page.getChild(c);
                if (part instanceof HeaderFooterLayout) {
                    assertEquals(part.getElement().getStartOffset(), part.getStartOffset(), "page " + (i + 1));
                }
            }
        }
        int header = doc.getText(0, doc.getLength()).indexOf("Header text");
        int y = 0;
        for (int at = -1; at < header || at >= header + 11; at = editor.viewToModel(new java.awt.Point(300, ++y))) {
            assertTrue(y < 300);
        }
        int at = editor.viewToModel(new java.awt.Point(300, y));
        editor.setCaretPosition(at);
        assertEquals(y, editor.modelToView(at).y, 20);
        com.tf.write.model.LayoutSettings status = view.getPositionInfo(at, null);
        assertEquals(Arrays.asList(1, 1, at - header + 1), Arrays.asList(status.getColumnCount(), status.getLineLimit(), status.getSectionCount()));
    }

    /** While headers and footers are edited each is labelled, "Same as Previous" where a page shows an earlier section's. */
    @Test
    void editedHeadersAndFootersAreLabelled() throws Exception {
        XMLDocument doc = load("/com/tf/write/model/view5/headers.xml");
        DocumentContext editor = new DocumentContext();
        editor.setDocument(doc);
        EditorView view = editor.getEditorUI().getView(editor);
        view.layoutAll();
        editor.setCaretPosition(doc.getText(0, doc.getLength()).indexOf("Header one"));
        PdfTextExtractor text = pdf(2, (g, format, page) -> {
            ChildView pageView = view.getViewContainer().getChild(page);
            PaintContext pc = new PaintContext();
            pc.setScale(1f);
            pc.setGraphics((Graphics2D) g);
            pageView.paint(pc, new Rectangle(0, 0, pageView.getSpan(0), pageView.getSpan(1)));
            return 0;
        });
        String same = com.tf.write.resource.MessageResources.getString("IDMS_SAME_AS_PREVIOUS");
        assertFalse(text.getTextFromPage(1).contains(same), text.getTextFromPage(1));
        assertTrue(text.getTextFromPage(2).contains(same), text.getTextFromPage(2));
    }

    @Test
    void endnotesFollowTheTextAndFootnotesStandAtThePageFoot() throws Exception {
        XMLDocument doc = load("/com/tf/write/model/view5/notes.xml");
        String text = doc.getText(0, doc.getLength());
        EditorView view = new EditorView(doc.getDefaultRootElement());
        view.layoutAll();
        LayoutBox page = view.getLayoutContext().getLayoutTree().getChild(0);
        LayoutBox column = page.getChild(page.getChildCount() - 1).getChild(0);
        int[] y = new int[4];
        String[] lines = {"Last line", "The endnote", "The footnote", "The cell footnote"};
        for (int i = 0; i < column.getChildCount(); i++) {
            for (int l = 0; l < lines.length; l++) {
                if (column.getChild(i).getStartOffset() <= text.indexOf(lines[l]) && text.indexOf(lines[l]) < column.getChild(i).getEndOffset()) {
                    y[l] = column.getChild(i).y;
                }
            }
        }
        // a note referenced in a table's cell too
        assertTrue(0 < y[0] && y[0] < y[1] && y[1] < y[2] / 2 && y[2] < y[3], Arrays.toString(y));
        // endnotes are numbered i, ii, iii, footnotes 1, 2, 3
        Element endnote = doc.findTagAt(text.indexOf("The endnote"), com.tf.write.model.XML.Tag.ENDNOTE);
        Element footnote = doc.findTagAt(text.indexOf("The footnote"), com.tf.write.model.XML.Tag.FOOTNOTE);
        assertEquals("i", com.tf.write.model.view5.format.FormatHelper.getNoteMark(endnote));
        assertEquals("1", com.tf.write.model.view5.format.FormatHelper.getNoteMark(footnote));
        // the notes' text is spaced as the font it is painted in measures it
        String painted = paint(view).getTextFromPage(1);
        assertTrue(painted.contains(" The footnote.") && painted.contains(" The endnote."), painted);
        // and the mark at its start takes the width of the mark painted there
        LineBox note = (LineBox) column.getChild(column.getChildCount() - 1).getChild(0);
        assertEquals((int) com.tf.write.model.view5.format.FormatHelper.getNoteMarkWidth(footnote), note.getPositionX(1));
        // an endnote shown after the text's end, pages after its reference, counts its own page in the status bar, as the caret does
        doc.insertString(text.indexOf("Last line"), "More words to fill the page. ".repeat(300), null);
        view = new EditorView(doc.getDefaultRootElement());
        view.layoutAll();
        assertEquals(view.getPageCount(), view.getPositionInfo(text.indexOf("The endnote"), null).getColumnCount());
        // the caret just before its reference, at the endnote's start, stays on the reference's page
        assertEquals(1, view.getPositionInfo(text.indexOf(" The endnote") - 1, null).getColumnCount());
        // endnotes longer than the room left on the last page go on on the pages after it
        StringBuilder more = new StringBuilder();
        for (int i = 0; i < 500; i++) {
            more.append(" More endnote words.");
        }
        doc.insertString(text.indexOf("The endnote"), more.toString(), null);
        view = new EditorView(doc.getDefaultRootElement());
        view.layoutAll();
        assertTrue(view.getPageCount() >= 3, "pages " + view.getPageCount());
        int[] last = view.getLineStarts(view.getPageCount() - 1);
        assertTrue(endnote.getEndOffset() - last[last.length - 1] < 100, Arrays.toString(last));
        assertTrue(last[0] > endnote.getStartOffset(), Arrays.toString(last));
    }

    @Test
    void footerShowsEachPagesNumber() throws Exception {
        EditorView view = new EditorView(load("/com/tf/write/model/view5/breaks.xml").getDefaultRootElement());
        view.layoutAll();
        PdfTextExtractor text = paint(view);
        assertTrue(text.getTextFromPage(1).contains("Page 1 of 2"), text.getTextFromPage(1));
        assertTrue(text.getTextFromPage(2).contains("Page 2 of 2"), text.getTextFromPage(2));
        // a first section of its own whose numbers start at v (w:pgNumType), the odd-page one after it going on at 7 after
        // the blank page, the first section's vi
        String xml = new String(LayoutTest.class.getResourceAsStream("/com/tf/write/model/view5/breaks.xml").readAllBytes(), "UTF-8");
        String sect = xml.substring(xml.indexOf("<w:sectPr>"), xml.indexOf("</w:sectPr>"));
        view = new EditorView(com.tf.write.ExporterFactoryTest.read(xml.replace("<w:sectPr><w:ftr", "<w:sectPr><w:type w:val=\"odd-page\"/><w:ftr")
                .replace("<w:r><w:br w:type=\"page\"/></w:r>", "</w:p><w:p><w:pPr>"
                + sect + "<w:pgNumType w:start=\"5\" w:fmt=\"lower-roman\"/></w:sectPr></w:pPr></w:p></wx:sect><wx:sect><w:p>")).getDefaultRootElement());
        view.layoutAll();
        text = paint(view);
        assertEquals("Page v of 3 Page vi of 3 Page 7 of 3", text.getTextFromPage(1).split("\n")[0] + " "
                + text.getTextFromPage(2).split("\n")[0] + " " + text.getTextFromPage(3).split("\n")[0]);
    }

    @Test
    void listNumbersFollowEditsAndStandAtTheLevelsIndents() throws Exception {
        XMLDocument doc = load();
        DocumentContext editor = new DocumentContext();
        editor.setDocument(doc);
        EditorView view = editor.getEditorUI().getView(editor);
        String text = doc.getText(0, doc.getLength());
        editor.setCaretPosition(text.indexOf("First numbered") + 14);
        editor.getActionMap().get("insert-break").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "\n"));
        StringBuilder inserted = new StringBuilder("Inserted");
        for (int i = 0; i < 30; i++) {
            inserted.append(" words to wrap");
        }
        editor.replaceSelection(inserted.toString());
        settle(view);
        // the numbers as printed, in order (a label prints after its line's text)
        assertEquals("[1, 2, 3]", labels(print(editor).getTextFromPage(1)));
        // a bookmark that starts at a list paragraph's start leaves its number drawn
        int first = doc.getText(0, doc.getLength()).indexOf("First numbered");
        new com.tf.write.viewer.ui.dlg.BookmarkManager(editor).insertBookmark("first", first, first);
        settle(view);
        assertEquals("[1, 2, 3]", labels(print(editor).getTextFromPage(1)));
        // the list level's text indent (1080) holds for the item's wrapped lines too
        int at = doc.getText(0, doc.getLength()).indexOf("Inserted");
        int second = Arrays.stream(view.getLineStarts(0)).filter(l -> l > at).min().getAsInt();
        TextLineView line = find(view.getViewContainer(), TextLineView.class, new ArrayList<TextLineView>()).stream()
                .filter(l -> l.getStartOffset() == second).findFirst().get();
        assertEquals(1080, line.modelToView(second, new Rectangle(0, 0, line.getSpan(0), line.getSpan(1)), Direction.FORWARD, false)
                .getBounds().x, 20);
        editor.setCaretPosition(at);
        editor.getActionMap().get("Demote").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, null));
        settle(view);
        assertEquals("[1, 1, 2]", labels(print(editor).getTextFromPage(1)));
    }

    @Test
    void aTypedTabRunsToTheNextDefaultStop() throws Exception {
        XMLDocument doc = load();
        DocumentContext editor = new DocumentContext();
        editor.setDocument(doc);
        EditorView view = editor.getEditorUI().getView(editor);
        int bold = doc.getText(0, doc.getLength()).indexOf("Bold");
        editor.setCaretPosition(bold + 4);
        editor.getActionMap().get("insert-tab").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "\t"));
        settle(view);
        // "Bold" is narrower than the default stop (720): the text after the tab starts there
        TextLineView line = find(view.getViewContainer(), TextLineView.class, new ArrayList<TextLineView>()).stream()
                .filter(l -> l.getStartOffset() == bold).findFirst().get();
        assertEquals(720, line.modelToView(bold + 5, new Rectangle(0, 0, line.getSpan(0), line.getSpan(1)), Direction.FORWARD, false)
                .getBounds().x, 20);
        // a stop of the paragraph's own comes first (not one it clears, w:val="clear")
        com.tf.write.viewer.ui.control.ruler.TabStops stops = new com.tf.write.viewer.ui.control.ruler.TabStops();
        stops.addTabStop(new com.tf.write.viewer.ui.control.ruler.TabStop(
                Arrays.asList(com.tf.write.viewer.ui.control.ruler.TabStop.DEFAULT_ALIGNMENT).indexOf("clear"), 1440, 0));
        stops.addTabStop(new com.tf.write.viewer.ui.control.ruler.TabStop(0, 2880, 1));
        com.tf.write.model.Attributes tabs = new com.tf.write.model.Attributes();
        tabs.addAttribute(com.tf.write.model.AttrOps.tabsKey, stops);
        doc.setParagraphAttributes(bold, 0, tabs, false);
        settle(view);
        line = find(view.getViewContainer(), TextLineView.class, new ArrayList<TextLineView>()).stream()
                .filter(l -> l.getStartOffset() == bold).findFirst().get();
        assertEquals(2880, line.modelToView(bold + 5, new Rectangle(0, 0, line.getSpan(0), line.getSpan(1)), Direction.FORWARD, false)
                .getBounds().x, 20);
        // its dot leader fills the tab
        assertTrue(paint(view).getTextFromPage(1).contains("Bold....."), paint(view).getTextFromPage(1));
    }

    @Test
    void aJustifiedLineEndsAtTheRightMargin() throws Exception {
        XMLDocument doc = load();
        DocumentContext editor = new DocumentContext();
        editor.setDocument(doc);
        EditorView view = editor.getEditorUI().getView(editor);
        int start = doc.getParagraphElement(doc.getText(0, doc.getLength()).indexOf("Bold")).getStartOffset();
        doc.insertString(start, String.join("", java.util.Collections.nCopies(20, "Words to justify ")), null);
        com.tf.write.model.Attributes both = new com.tf.write.model.Attributes();
        com.tf.write.model.ModelProperties.setAlignment(both, 3);
        doc.setParagraphAttributes(start, 1, both, false);
        settle(view);
        // the free width goes to the spaces: the line's last word ends at its right edge
        TextLineView line = find(view.getViewContainer(), TextLineView.class, new ArrayList<TextLineView>()).stream()
                .filter(l -> l.getStartOffset() == start).findFirst().get();
        int end = doc.getText(0, line.getEndOffset()).stripTrailing().length();
        assertEquals(line.getSpan(0), line.modelToView(end, new Rectangle(0, 0, line.getSpan(0), line.getSpan(1)), Direction.FORWARD, false)
                .getBounds().x, 20);
    }

    /** The numbers followed by a dot in text. */
    static String labels(String text) {
        java.util.List<String> found = new ArrayList<String>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)\\.").matcher(text.replaceAll("\\s", ""));
        while (m.find()) {
            found.add(m.group(1));
        }
        return found.toString();
    }

    /** Waits for the editor's view to take in the last edit. */
    static void settle(EditorView view) throws InterruptedException {
        for (int i = 0; i < 100 && view.isBusy(); i++) {
            Thread.sleep(50);
        }
        view.layoutAll();
    }

    /** The pages painted as the PDF export paints them, and their text read back. */
    static PdfTextExtractor paint(EditorView view) throws Exception {
        return pdf(view.getPageCount(), (g, format, page) -> {
            ChildView pageView = view.getViewContainer().getChild(page);
            PaintContext pc = new PaintContext();
            pc.setScale(1f);
            pc.setPrinting(true);
            pc.setGraphics((Graphics2D) g);
            pageView.paint(pc, new Rectangle(0, 0, pageView.getSpan(0), pageView.getSpan(1)));
            return 0;
        });
    }

    /** The editor's pages as they print. */
    public static PdfTextExtractor print(DocumentContext editor) throws Exception {
        java.awt.print.Book book = com.tf.write.viewer.print.PrintHelper.createBook(editor, null);
        return pdf(book.getNumberOfPages(), (g, format, page) -> book.getPrintable(page).print(g, book.getPageFormat(page), page));
    }

    /** Pages painted by painter into a PDF, and their text read back. */
    public static PdfTextExtractor pdf(int pages, java.awt.print.Printable painter) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document(new com.lowagie.text.Rectangle(612, 792));
        PdfWriter writer = PdfWriter.getInstance(document, out);
        document.open();
        for (int page = 0; page < pages; page++) {
            Graphics2D g = writer.getDirectContent().createGraphics(612, 792);
            painter.print(g, null, page);
            g.dispose();
            document.newPage();
        }
        document.close();
        return new PdfTextExtractor(new PdfReader(out.toByteArray()));
    }

    @Test
    void paragraphBordersAndShadingAreDrawn() throws Exception {
        XMLDocument doc = load();
        EditorView view = new EditorView(doc.getDefaultRootElement());
        view.layoutAll();
        // the heading and the paragraph after it boxed alike with a line between them, in one change laid out again
        doc.addDocumentListener(new DocumentListener2() {
            public void changedUpdate(ViewEvent e) {
                view.routeChangeEvent(e, null, null);
            }
        });
        com.tf.write.model.BorderSet2 box = new com.tf.write.model.BorderSet2();
        for (int side = 0; side < 5; side++) {
            box.borders[side] = new com.tf.write.model.BorderInfo(1, 4, 10, 1, false, false, java.awt.Color.BLACK);
        }
        com.tf.write.model.AttributeSetImpl boxed = new com.tf.write.model.AttributeSetImpl();
        com.tf.write.model.ModelProperties.writeBorderSet2(boxed, box);
        String text = doc.getText(0, doc.getLength());
        doc.applyAttributesAt(text.indexOf("Title heading"), text.indexOf("Bold") + 1 - text.indexOf("Title heading"), boxed, false);
        view.layoutAll();
        java.awt.image.BufferedImage image = printedFirstPage(view);
        // the bookmark's paragraph: a red top, a blue bottom and a yellow fill between them
        java.util.Set<Integer> colors = new java.util.HashSet<Integer>();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                colors.add(image.getRGB(x, y) & 0xFFFFFF);
            }
        }
        for (int color : new int[] { 0xFF0000, 0x0000FF, 0xFFFF00 }) {
            assertTrue(colors.contains(color), Integer.toHexString(color));
        }
        // down through B2: the table's double top and the paragraph's double bottom, two close blue lines
        // each, and none of the table's borders around the cell's paragraph
        List<Integer> blue = new ArrayList<Integer>();
        for (int y = 1, x = image.getWidth() * 3 / 8; y < image.getHeight(); y++) {
            if ((image.getRGB(x, y) & 0xFFFFFF) == 0x0000FF && (image.getRGB(x, y - 1) & 0xFFFFFF) != 0x0000FF) {
                blue.add(y);
            }
        }
        assertEquals(4, blue.size(), blue.toString());
        assertTrue(blue.get(1) - blue.get(0) < 10 && blue.get(3) - blue.get(2) < 10, blue.toString());
        // down the right of the box, past the text: its top, the line between and its bottom
        List<Integer> black = new ArrayList<Integer>();
        for (int y = 1, x = image.getWidth() * 3 / 4; y < image.getHeight(); y++) {
            if ((image.getRGB(x, y) & 0xFFFFFF) == 0 && (image.getRGB(x, y - 1) & 0xFFFFFF) != 0) {
                black.add(y);
            }
        }
        assertEquals(3, black.size(), black.toString());
    }

    @Test
    void aFooterTallerThanItsMarginPushesTheBodyTextUp() throws Exception {
        XMLDocument doc = load("/com/tf/write/model/view5/tallfooter.xml");
        EditorView view = new EditorView(doc.getDefaultRootElement());
        view.layoutAll();
        int tall = view.getLineStarts(0).length;
        // the footer cut to two short lines, which fit in the bottom margin
        String text = doc.getText(0, doc.getLength());
        int from = text.indexOf("Footer line 2");
        doc.remove(from, text.indexOf("Footer line 6") + 13 - from);
        EditorView shortFooter = new EditorView(doc.getDefaultRootElement());
        shortFooter.layoutAll();
        assertTrue(tall < shortFooter.getLineStarts(0).length, tall + " lines");
    }

    @Test
    void inlinePictureLineIsTallEnoughForIt() throws Exception {
        XMLDocument doc = load();
        EditorView view = new EditorView(doc.getDefaultRootElement());
        view.layoutAll();
        int offset = java.util.stream.IntStream.range(0, doc.getLength())
                .filter(o -> "w:pict".equals(doc.getCharacterElement(o).getName())).findFirst().getAsInt();
        Element picture = doc.getCharacterElement(offset);
        int height = TextLineView.measureElement(picture).height;
        TextLineView line = find(view.getViewContainer(), TextLineView.class, new ArrayList<TextLineView>()).stream()
                .filter(l -> l.getStartOffset() <= offset && offset < l.getEndOffset()).findFirst().get();
        Rectangle alloc = new Rectangle(0, 0, line.getSpan(0), line.getSpan(1));
        Rectangle shown = line.modelToView(offset, alloc, Direction.FORWARD, false).getBounds();
        // the whole picture stands inside its line, so it covers nothing of the line above
        assertTrue(height > 0 && alloc.height >= height, alloc.height + " < " + height);
        assertEquals(height, shown.height);
        assertTrue(shown.y >= 0, "picture top " + shown.y);
    }

    /** After a deletion at the start of a later paragraph, its line is drawn from its own character widths. */
    @Test
    void aDeletedWordLeavesTheLinesCharacterPositionsAsLaidOutAfresh() throws Exception {
        XMLDocument doc = load();
        DocumentContext editor = new DocumentContext();
        editor.setDocument(doc);
        EditorView view = editor.getEditorUI().getView(editor);
        view.layoutAll();
        int at = doc.getText(0, doc.getLength()).indexOf("Second numbered");
        editor.select(at, at + 7);
        editor.getActionMap().get("delete-next").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, null));
        settle(view);
        int[][] x = positionsAsLaidOutAfresh(view, at);
        assertArrayEquals(x[1], x[0]);
    }

    /** The character positions of the line that starts at offset at: as view shows it, and as a new layout of its document puts them. */
    public static int[][] positionsAsLaidOutAfresh(EditorView view, int at) {
        EditorView fresh = new EditorView(view.getRootElement());
        fresh.layoutAll();
        int[][] x = new int[2][];
        for (EditorView v : new EditorView[] {view, fresh}) {
            List<LayoutBox> boxes = new ArrayList<LayoutBox>(List.of(v.getLayoutContext().getLayoutTree()));
            for (int i = 0; i < boxes.size(); i++) {
                for (int c = 0; c < boxes.get(i).getChildCount(); c++) {
                    boxes.add(boxes.get(i).getChild(c));
                }
            }
            LineBox line = (LineBox) boxes.stream().filter(b -> b instanceof LineBox && b.getStartOffset() == at).findFirst().get();
            x[v == view ? 0 : 1] = java.util.stream.IntStream.rangeClosed(0, line.getExtent()).map(line::getPositionX).toArray();
        }
        return x;
    }

    @Test
    void typingAtTheEndOfTheDocumentAddsPages() throws Exception {
        XMLDocument doc = load();
        DocumentContext editor = new DocumentContext();
        editor.setDocument(doc);
        EditorView view = editor.getEditorUI().getView(editor);
        view.layoutAll();
        int before = view.getPageCount();
        // Ctrl+End goes to the end of the last paragraph, in the document's only section
        editor.getActionMap().get("caret-end").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, null));
        assertEquals(doc.getParagraphElement(doc.getLength() - 1), doc.getParagraphElement(editor.getCaretPosition()));
        // typed after the paragraph's picture, the text is a run of its own
        editor.getActionMap().get("default-typed").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Z"));
        assertEquals("w:r", doc.getCharacterElement(doc.getLength() - 1).getName());
        for (int i = 0; i < 120; i++) {
            editor.getActionMap().get("insert-break").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "\n"));
        }
        view.layoutAll();
        EditorView fresh = new EditorView(doc.getDefaultRootElement());
        fresh.layoutAll();
        assertTrue(view.getPageCount() >= before + 2, before + " -> " + view.getPageCount());
        assertEquals(fresh.getPageCount(), view.getPageCount());
    }
    /** A wavy underline, painted at an ordinary zoom, is a small wave under the text that stays within its line. */
    @Test
    void aWavyUnderlineStaysWithinItsLine() throws Exception {
        XMLDocument doc = com.tf.write.ExporterFactoryTest.read("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\"><w:body>"
                + "<w:p><w:r><w:rPr><w:u w:val=\"wave\" w:color=\"FF0000\"/></w:rPr><w:t>Wavy underlined words</w:t></w:r></w:p>"
                + "<w:sectPr><w:pgSz w:w=\"12240\" w:h=\"15840\"/><w:pgMar w:top=\"1440\" w:right=\"1800\" w:bottom=\"1440\" w:left=\"1800\"/></w:sectPr>"
                + "</w:body></w:wordDocument>");
        EditorView view = new EditorView(doc.getDefaultRootElement());
        view.layoutAll();
        java.awt.image.BufferedImage image = printedFirstPage(view);
        int top = Integer.MAX_VALUE, bottom = -1;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) == 0xFF0000) {
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        TextLineView line = find(view.getViewContainer(), TextLineView.class, new ArrayList<TextLineView>()).get(0);
        assertTrue(bottom >= 0, "no wave painted");
        assertTrue(bottom - top < line.getSpan(1) / 10, "wave " + (bottom - top + 1) + " px high, line " + line.getSpan(1) / 10);
    }
}
