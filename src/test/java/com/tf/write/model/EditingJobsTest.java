package com.tf.write.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.tf.write.model.util.DocumentStatistics;

/** Formatting, lists, styles, breaks, notes, tables, clipboard, fields and statistics, run as the program runs them. */
class EditingJobsTest {

    XMLDocument doc;
    DocumentContext editor;

    @BeforeEach
    void open() throws Exception {
        doc = DocumentLoaderTest.load("sample.xml");
        editor = new DocumentContext();
        editor.setDocument(doc);
        EditingTest.settle(editor);
        editor.getUndoHistory().discardAllEdits();
    }

    void run(Object name, String command) {
        Action action = editor.getActionMap().get(name);
        assertNotNull(action, String.valueOf(name));
        fire(action, command);
    }

    void fire(Action action, String command) {
        action.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, command));
    }

    int at(String text) throws Exception {
        return DocumentLoaderTest.offsetOf(doc, text);
    }

    AttributeMap run(String text) throws Exception {
        return doc.getCharacterElement(at(text)).getAttributes();
    }

    AttributeMap para(String text) throws Exception {
        return doc.getParagraphElement(at(text)).getAttributes();
    }

    String text() throws Exception {
        return doc.getText(0, doc.getLength());
    }

    /** Makes the editor the current one, the target of actions fired from outside it. */
    void focus() throws Exception {
        javax.swing.JFrame frame = new javax.swing.JFrame();
        frame.add(editor);
        frame.setSize(300, 300);
        frame.setVisible(true);
        for (int i = 0; i < 50 && DocumentContext.getCurrent() != editor; i++) {
            editor.requestFocus();
            Thread.sleep(100);
        }
        frame.dispose();
    }

    @Test
    void characterFormatsApplyToTheSelection() throws Exception {
        int at = at("italic");
        editor.select(at, at + 6);
        run("font-bold", null);
        run("font-underline", null);
        run("font-size-18", null);
        fire(new SetColorAction("CharColor", null), "#0000FF");
        AttributeMap a = run("italic");
        assertTrue(ModelProperties.isBold(a));
        assertTrue(ModelProperties.isUnderline(a));
        assertEquals(2, ModelProperties.getUnderlineType(a));
        assertEquals(36, ModelProperties.getFontSize(a));
        assertEquals(Color.BLUE, ModelProperties.getColor(a));
        assertFalse(ModelProperties.isBold(run(" styled")));
        run("font-double-underline", null);
        assertEquals(3, ModelProperties.getUnderlineType(run("italic")));
        // a font family fired from a menu item goes to the current editor's selection
        focus();
        editor.getActionMap().get("font-family-Serif").actionPerformed(new ActionEvent(new javax.swing.JMenuItem(), ActionEvent.ACTION_PERFORMED, null));
        assertEquals("Serif", ModelProperties.getFontName(run("italic")));
    }

    @Test
    void alignmentAndLineSpacingApplyToTheParagraph() throws Exception {
        editor.setCaretPosition(at("First numbered"));
        run("right-justify", null);
        fire(new LineSpacingAction("OneAndHalfLineSpacing", 150), null);
        assertEquals(2, ModelProperties.getAlignment(para("First numbered")));
        assertEquals(360, AttrOps.getLineSpacing(para("First numbered")));
        assertEquals(0, ModelProperties.getAlignment(para("Second numbered")));
    }

    @Test
    void numberedListOnAndOff() throws Exception {
        editor.setCaretPosition(at("Bold"));
        run("numbered-list", null);
        assertNotNull(ModelProperties.getListFormat(para("Bold"), doc.getStyleProvider()));
        fire(new ListToggleAction(), null);
        assertNull(ModelProperties.getListFormat(para("Bold"), doc.getStyleProvider()));
        // the caret at the document's end is in its last paragraph
        editor.setCaretPosition(doc.getLength());
        run("numbered-list", null);
        assertNotNull(ModelProperties.getListFormat(doc.getParagraphElement(doc.getLength()).getAttributes()));
    }

    @Test
    void headingStyleAndDemote() throws Exception {
        // a new document has the built-in headings
        com.tf.write.DocumentLoader loader = new com.tf.write.DocumentLoader();
        assertTrue(loader.init(null));
        XMLDocument fresh = loader.getDocument();
        DocumentContext blank = new DocumentContext();
        blank.setDocument(fresh);
        blank.getActionMap().get("PromoteHeading1").actionPerformed(new ActionEvent(blank, ActionEvent.ACTION_PERFORMED, null));
        assertNotNull(fresh.getStyleProvider().getHeadingStyle(1));
        assertEquals(fresh.getStyleProvider().getHeadingStyle(1), fresh.getParagraphElement(0).getAttributes().getAttribute(ModelProperties.resolverKey));
        editor.setCaretPosition(at("Bold"));
        run("PromoteHeading1", null);
        assertEquals(doc.getStyleProvider().getHeadingStyle(1), para("Bold").getAttribute(ModelProperties.resolverKey));
        // the headings of the document's styles, by their outline levels (w:outlineLvl)
        run("Demote", null);
        assertEquals(doc.getStyleProvider().findStyleById(2), para("Bold").getAttribute(ModelProperties.resolverKey));
        run("Demote", null);
        assertEquals(doc.getStyleProvider().findStyleById(3), para("Bold").getAttribute(ModelProperties.resolverKey));
        assertEquals("heading 3", ((Style) para("Bold").getAttribute(ModelProperties.resolverKey)).getAttribute(XML.Tag.STYLE_NAME));
    }

    /** Styles read in from XML; a DTD the XML names but that is not at hand is read as empty. */
    @Test
    void insertStyleReadsTheStylesOfXmlWithADoctype() throws Exception {
        InsertStyleAction insert = new InsertStyleAction();
        insert.setStyleXml("<?xml version=\"1.0\"?><!DOCTYPE w:wordDocument SYSTEM \"wordml.dtd\"><w:wordDocument><w:styles>"
                + "<w:style w:type=\"paragraph\" w:styleId=\"Quote\"><w:name w:val=\"Quote\"/></w:style></w:styles></w:wordDocument>");
        fire(insert, null);
        assertNotNull(doc.getStyleProvider().getStyle("Quote"));
    }

    @Test
    void sectionBreakSplitsTheSection() throws Exception {
        String before = text();
        editor.setCaretPosition(at("Second numbered") + 3);
        run("insertSectionBreak", null);
        assertNotSame(doc.findTagAt(at("First numbered"), XML.Tag.SECTION), doc.findTagAt(at("ond numbered"), XML.Tag.SECTION));
        // one undo takes the whole break back
        editor.getUndoHistory().undo();
        assertEquals(before, text());
        assertEquals(1, doc.getDefaultRootElement().getElementCount());
    }

    @Test
    void pageNumberAndFootnote() throws Exception {
        int page = at("A hyperlink");
        editor.setCaretPosition(page);
        run("insert-pagenumber-action", null);
        assertEquals("PAGE", String.valueOf(ModelProperties.getFieldInfo(doc.getCharacterElement(page).getAttributes())).split(" ")[0]);
        editor.setCaretPosition(at("Bold"));
        run("InsertFootnote", null);
        assertNotNull(doc.findTagAt(at("Bold") - 1, XML.Tag.FOOTNOTE));
        // in a bulleted paragraph the note's own paragraph has no bullet
        editor.setCaretPosition(at("A bullet") + 8);
        run("InsertFootnote", null);
        Element note = doc.findTagAt(at("A bullet") + 8, XML.Tag.FOOTNOTE);
        assertNull(ModelProperties.getListFormat(note.getElement(0).getAttributes()));
    }

    /** Note Options: the numbering applied is shown, and saved (w:footnotePr, w:endnotePr) and read back. */
    @Test
    void noteNumberingIsSavedAndReadBack() throws Exception {
        NoteProperties footnotes = new NoteProperties();
        footnotes.setNumberFormat("upper-letter");
        footnotes.setStartNumber(2);
        footnotes.setPositionIndex(1);
        footnotes.setRestartIndex(1);
        NoteProperties endnotes = new TableProperties();
        endnotes.setPositionIndex(1);
        endnotes.setRestartIndex(2);
        ChangeNoteAction change = (ChangeNoteAction) editor.getActionMap().get("ChangeFootnote");
        change.setParameters(footnotes, endnotes, false);
        fire(change, null);
        Element note = doc.findTagAt(at(" The footnote"), XML.Tag.FOOTNOTE);
        assertEquals("B", com.tf.write.model.view5.format.FormatHelper.getNoteMark(note));
        java.io.StringWriter out = new java.io.StringWriter();
        com.tf.write.ExporterFactory.createXmlWriter(out, doc, null).export();
        XMLDocument back = com.tf.write.ExporterFactoryTest.read(out.toString());
        AttributeMap section = back.getDefaultRootElement().getElement(0).getAttributes();
        NoteProperties f = ModelProperties.getNoteProperties(section), e = ModelProperties.getTableProperties(section);
        assertEquals("upper-letter 2 1 1 lower-roman 1 1 2", f.getNumberFormat() + " " + f.getStartNumber() + " " + f.getPositionIndex() + " "
                + f.getRestartIndex() + " " + e.getNumberFormat() + " " + e.getStartNumber() + " " + e.getPositionIndex() + " " + e.getRestartIndex());
        note = back.findTagAt(back.getText(0, back.getLength()).indexOf(" The footnote"), XML.Tag.FOOTNOTE);
        assertEquals("B", com.tf.write.model.view5.format.FormatHelper.getNoteMark(note));
    }

    /** A custom mark is the note's reference, saved (w:suppressRef) and read back; the numbered notes count on without it. */
    @Test
    void customNoteMarkIsTheReference() throws Exception {
        String before = text();
        editor.setCaretPosition(at("Bold") + 1);
        InsertNoteAction insert = (InsertNoteAction) editor.getActionMap().get("InsertFootnote");
        insert.setParameters(false, null, null, false, null, "\u2020");
        fire(insert, null);
        // the raised mark is laid out as wide as it is painted, in the smaller font
        editor.setSize(900, 1200);
        EditingTest.settle(editor);
        int mark = text().indexOf("\u2020old");
        assertEquals(editor.getFontMetrics(com.tf.write.model.view5.view.TextLineView.getElementFont(doc.getCharacterElement(mark), true))
                .charWidth('\u2020'), editor.modelToView(mark + 1).x - editor.modelToView(mark).x, 1);
        java.io.StringWriter out = new java.io.StringWriter();
        com.tf.write.ExporterFactory.createXmlWriter(out, doc, null).export();
        for (XMLDocument d : new XMLDocument[] { doc, com.tf.write.ExporterFactoryTest.read(out.toString()) }) {
            String text = d.getText(0, d.getLength());
            Element note = d.findTagAt(text.indexOf("\u2020old") - 1, XML.Tag.FOOTNOTE);
            assertEquals("\u2020 \n", text.substring(note.getStartOffset(), note.getEndOffset()));
            assertEquals(1, ModelProperties.getScriptPosition(d.getCharacterElement(note.getEndOffset()).getAttributes()));
            assertEquals("", com.tf.write.model.view5.format.FormatHelper.getNoteMark(note));
            note = d.findTagAt(text.indexOf(" The footnote"), XML.Tag.FOOTNOTE);
            assertEquals("1", com.tf.write.model.view5.format.FormatHelper.getNoteMark(note));
        }
        // typed at the note's text start, before its mark, the text goes into the note, not before its reference
        run(editor.getInputMap().get(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_HOME, 0)), null);
        run("default-typed", "N");
        assertNotNull(doc.findTagAt(text().indexOf("N\u2020"), XML.Tag.FOOTNOTE));
        editor.getUndoHistory().undo();
        editor.getUndoHistory().undo();
        assertEquals(before, text());
    }

    @Test
    void insertTableAndDeleteARow() throws Exception {
        int at = at("Bold");
        editor.setCaretPosition(at);
        TableInsertAction insert = (TableInsertAction) editor.getActionMap().get("InsertTable");
        insert.setParameters(editor, 4, 2, 0, null, null, null, false);
        fire(insert, null);
        Element table = doc.getTableElement(at("Bold") - 2);
        assertEquals(at, table.getStartOffset());
        assertEquals(at("Bold"), table.getEndOffset());
        assertEquals(4, table.getElementCount());
        assertEquals(2, table.getElement(0).getElementCount());
        // its cells' paragraphs are in the default paragraph style (12 pt), as the file reopens
        assertEquals(24, ModelProperties.getFontSize(doc.getCharacterElement(at).getAttributes()));
        editor.setCaretPosition(table.getElement(0).getElement(1).getStartOffset());
        fire(new DeleteRowAction(), null);
        table = doc.getTableElement(at("Bold") - 2);
        assertEquals(3, table.getElementCount());
        // a cell of each of the last two rows selected, as a drag across them makes it (one range a cell): both rows go, and the row
        // left, now the last, is selected
        editor.setCaretPosition(table.getElement(1).getStartOffset());
        for (int r = 1; r < 3; r++) {
            ((DocumentCaret) editor.getCaret()).selectTo(table.getElement(r).getStartOffset(), table.getElement(r).getElement(0).getEndOffset(), false);
        }
        fire(new DeleteRowAction(), null);
        table = doc.getTableElement(at);
        assertEquals(1, table.getElementCount());
        assertEquals(table.getStartOffset(), editor.getSelectionStart());
        assertEquals(table.getEndOffset(), editor.getSelectionEnd());
    }

    @Test
    void tabMovesThroughCellsAndAddsARowAfterTheLast() throws Exception {
        Element table = doc.getTableElement(at("A2"));
        editor.setCaretPosition(at("Merged across"));
        run("insert-tab", "\t");
        assertEquals("Merged down", doc.getText(editor.getSelectionStart(), 11));
        editor.setCaretPosition(at("A2"));
        run("insert-tab", "\t");
        assertEquals("B2", doc.getText(editor.getSelectionStart(), 2));
        editor.setCaretPosition(table.getElement(1).getElement(2).getStartOffset());
        run("insert-tab", "\t");
        assertEquals(3, table.getElementCount());
        assertEquals(table.getElement(2).getElement(0).getStartOffset(), editor.getSelectionStart());
    }

    @Test
    void deletingTheLastRowSelectsTheNewLastRow() throws Exception {
        // outside a table Delete Rows does nothing
        String before = text();
        editor.setCaretPosition(at("Bold"));
        fire(new DeleteRowAction(), null);
        assertEquals(before, text());
        editor.setCaretPosition(at("A2"));
        fire(new DeleteRowAction(), null);
        Element table = doc.getTableElement(at("Merged"));
        assertEquals(1, table.getElementCount());
        assertEquals(at("Page "), table.getEndOffset());
        assertEquals(table.getElement(0).getStartOffset(), editor.getSelectionStart());
        // Delete Rows again deletes that row, though the selection ends where the table does
        fire(new DeleteRowAction(), null);
        assertNull(doc.getTableElement(at("Page ")));
        // with a table of two rows in the hyperlink's place, just before the section's headers, the row left selected
        // ends past them: Right and typing leave the header
        java.nio.file.Path file = java.nio.file.Files.createTempFile("rows", ".xml");
        java.nio.file.Files.writeString(file, new String(getClass().getResourceAsStream("sample.xml").readAllBytes(), "UTF-8")
                .replaceFirst("<w:p><w:hlink.*?</w:p>", "<w:tbl><w:tr><w:tc><w:p/></w:tc></w:tr><w:tr><w:tc><w:p/></w:tc></w:tr></w:tbl>"));
        doc = DocumentLoaderTest.loadFile(file);
        java.nio.file.Files.delete(file);
        editor.setDocument(doc);
        int header = at("Header text");
        editor.setCaretPosition(header - 1);
        fire(new DeleteRowAction(), null);
        assertTrue(editor.getSelectionEnd() > at("Footer page"));
        // Delete Rows again deletes that row, found from the selection's start, and with the table gone the caret is left where it
        // was, past the headers
        fire(new DeleteRowAction(), null);
        run("default-typed", "Z");
        assertNull(doc.getTableElement(header - 2));
        assertEquals("Header text", doc.getText(header - 2, 11));
    }

    @Test
    void demoteLowersTheListLevel() throws Exception {
        editor.setCaretPosition(at("Second numbered"));
        run("Demote", null);
        assertEquals(1, AttrOps.getListLevel(para("Second numbered")));
        assertEquals(0, AttrOps.getListLevel(para("First numbered")));
        // Tab on a new empty list item moves that item alone, not the paragraph after it
        editor.setCaretPosition(at("Second numbered") + 15);
        run("insert-break", "\n");
        fire(new IndentDecreaseAction("indent-increase", 1), null);
        assertEquals(2, AttrOps.getListLevel(doc.getParagraphElement(editor.getCaretPosition()).getAttributes()));
        assertEquals(0, AttrOps.getListLevel(para("A bullet")));
    }

    @Test
    void lineBreakAndBookmark() throws Exception {
        // Delete across the bookmark's end and Backspace after its start keep both its marks
        int b = at("Bookmarked");
        editor.select(b + 11, b + 18);
        run("delete-next", null);
        editor.setCaretPosition(b);
        run("delete-previous", null);
        assertTrue(text().contains("\u0002\uFF3CBookmarked \uFF3Cith"), text());
        editor.setCaretPosition(at("italic"));
        run("insert-line-break", null);
        assertTrue(text().contains("Bold \u000Bitalic"), text());
        int at = at("underline");
        editor.select(at, at + 9);
        new com.tf.write.viewer.ui.dlg.BookmarkManager(editor).insertBookmark("mark");
        assertEquals(at, new com.tf.write.viewer.ui.dlg.BookmarkManager(editor).findByName("mark").getStart());
        assertEquals(at + 1, at("underline"));
        // at a paragraph start a bookmark and a column break leave the paragraph's style and list
        editor.setCaretPosition(at("Title heading"));
        com.tf.write.viewer.action.InsertBreak.insert(editor, 1);
        assertEquals(doc.getStyleProvider().getHeadingStyle(1), para("Title heading").getAttribute(ModelProperties.resolverKey));
        assertEquals(1, at("Title heading"));
        int first = at("First numbered");
        new com.tf.write.viewer.ui.dlg.BookmarkManager(editor).insertBookmark("first", first, first);
        assertNotNull(ModelProperties.getListFormat(para("First numbered"), doc.getStyleProvider()));
        assertEquals(first + 2, at("First numbered"));
    }

    @Test
    void overwriteModeReplacesTheNextCharacter() throws Exception {
        editor.setCaretPosition(at("Bold"));
        run("overwrite-mode", null);
        run("default-typed", "X");
        assertTrue(text().contains("Xold italic"), text());
        run("overwrite-mode", null);
        run("default-typed", "Y");
        assertTrue(text().contains("XYold italic"), text());
    }

    @Test
    void pageAndSectionBreaks() throws Exception {
        editor.setCaretPosition(at("italic"));
        com.tf.write.viewer.action.InsertBreak.insert(editor, 0);
        assertTrue(text().contains("Bold \fitalic"), text());
        com.tf.write.model.view5.EditorView view = editor.getEditorUI().getView(editor);
        view.layoutAll();
        int pages = view.getPageCount();
        // a continuous section break: the new section goes on on page 2
        editor.setCaretPosition(at("Second numbered") + 3);
        com.tf.write.viewer.action.InsertBreak.insert(editor, 3);
        Element second = doc.findTagAt(at("ond numbered"), XML.Tag.SECTION);
        assertNotSame(doc.findTagAt(at("First numbered"), XML.Tag.SECTION), second);
        view.layoutAll();
        assertEquals(pages, view.getPageCount());
        // an even-page break on page 2: page 3 stays blank, the section starts on page 4
        editor.setCaretPosition(at("A bullet"));
        com.tf.write.viewer.action.InsertBreak.insert(editor, 4);
        view.layoutAll();
        assertEquals(pages + 2, view.getPageCount());
        com.tf.write.model.view5.layout.LayoutLine blank = view.getLayoutContext().getLayoutTree().getChild(2);
        assertEquals(blank.getStartOffset(), blank.getEndOffset());
        assertEquals(at("A bullet"), view.getLineStarts(3)[0]);
        // a next-page break at the bookmark's start, and an odd-page one in the last paragraph (at
        // its picture): page 6 stays blank, the picture's section starts on page 7
        editor.setCaretPosition(at("Bookmarked") - 1);
        com.tf.write.viewer.action.InsertBreak.insert(editor, 2);
        editor.setCaretPosition(doc.getParagraphElement(doc.getLength() - 1).getStartOffset());
        com.tf.write.viewer.action.InsertBreak.insert(editor, 5);
        // undone and redone, the caret is back in the new section's text, not in its headers' copies
        int dot = editor.getCaretPosition();
        editor.getUndoHistory().undo();
        editor.getUndoHistory().redo();
        assertEquals(dot, editor.getCaretPosition());
        view.layoutAll();
        assertEquals(pages + 5, view.getPageCount());
        // saved and read back: each section has the header and footer (not a list's), and its start
        // type; the bookmark and the picture at the breaks are there once
        java.io.StringWriter out = new java.io.StringWriter();
        com.tf.write.ExporterFactory.createXmlWriter(out, doc, null).export();
        assertEquals(1, out.toString().split("<w:pict").length - 1);
        assertEquals(1, out.toString().split("Bookmark.Start").length - 1);
        XMLDocument back = com.tf.write.ExporterFactoryTest.read(out.toString());
        int[] types = {-1, 0, 3, 2, 4};
        for (int i = 0; i < 5; i++) {
            Element section = back.getDefaultRootElement().getElement(i);
            String t = back.getText(section.getStartOffset(), section.getEndOffset() - section.getStartOffset());
            assertTrue(t.contains("Header text") && t.contains("Footer page"), t);
            assertNull(ModelProperties.getListFormat(back.getParagraphElement(section.getStartOffset() + t.indexOf("Header text"))
                    .getAttributes(), back.getStyleProvider()));
            assertEquals(types[i], section.getAttributes().isDefined(ModelProperties.SECTION_START_TYPE)
                    ? ModelProperties.getSectionStartType(section.getAttributes()) : -1);
        }
    }

    @Test
    void copyAndPasteThroughTheSystemClipboard() throws Exception {
        int at = at("Bold");
        editor.select(at, at + 4);
        run("Copy", null);
        editor.setCaretPosition(at("numbered"));
        run("xml-pasteaction", null);
        assertTrue(text().contains("First Boldnumbered"), text());
        assertTrue(ModelProperties.isBold(run("Boldnumbered")));
        // at the start of a paragraph amid others one copied word (read as a paragraph) joins it,
        // which keeps its list; copied paragraphs (below) go in before it, with no empty one between
        editor.setCaretPosition(at("Second numbered"));
        run("xml-pasteaction", null);
        assertTrue(text().contains("First Boldnumbered\nBoldSecond numbered"), text());
        assertNotNull(ModelProperties.getListFormat(para("BoldSecond numbered"), doc.getStyleProvider()));
        // at a run boundary inside a paragraph it joins the paragraph
        editor.setCaretPosition(at("italic"));
        run("xml-pasteaction", null);
        assertTrue(text().contains("Bold Bolditalic"), text());
        // a paragraph and the start of the next: the start joins the paragraph at the caret, which
        // keeps its list; a copy that ended at a paragraph mark goes in whole
        editor.select(at("Boldnumbered"), at("Second numbered"));
        run("Copy", null);
        editor.setCaretPosition(at("A bullet"));
        run("xml-pasteaction", null);
        assertTrue(text().contains("BoldSecond numbered\nBoldnumbered\nBoldA bullet"), text());
        assertNotNull(ModelProperties.getListFormat(para("BoldA bullet"), doc.getStyleProvider()));
        editor.select(at("Page "), at("Bookmarked"));
        run("Copy", null);
        editor.setCaretPosition(at("A hyperlink"));
        run("xml-pasteaction", null);
        assertTrue(text().contains("\nPage 1 of 2, by Jane Writer\nA hyperlink"), text());
        // part of a table cell joins too, with no tab after it
        editor.select(at("Merged across"), at("Merged across") + 6);
        run("Copy", null);
        editor.setCaretPosition(at("A hyperlink"));
        run("xml-pasteaction", null);
        assertTrue(text().contains("\nMergedA hyperlink"), text());
        // strikethrough, superscript, subscript and the line spacing go too
        editor.select(at("underline"), at("underline") + 5);
        run("font-strike-through", null);
        Attributes script = new Attributes();
        ModelProperties.setScriptPosition(script, 1);
        doc.setCharacterAttributes(at("Arial"), 5, script, false);
        ModelProperties.setScriptPosition(script, 2);
        doc.setCharacterAttributes(at("14 red"), 2, script, false);
        fire(new LineSpacingAction("OneAndHalfLineSpacing", 150), null);
        Attributes indent = new Attributes();
        ModelProperties.setLeftIndent(indent, 720);
        doc.setParagraphAttributes(at("underline"), 1, indent, false);
        editor.select(at("underline"), at(" styled") + 8);
        run("Copy", null);
        editor.setCaretPosition(at("Page 1"));
        run("xml-pasteaction", null);
        int pasted = at("\nunderlineArial 14 red styled\nPage 1") + 1;
        assertTrue(ModelProperties.isStrikethrough(doc.getCharacterElement(pasted).getAttributes()));
        assertEquals(1, ModelProperties.getScriptPosition(doc.getCharacterElement(pasted + 10).getAttributes()));
        assertEquals(2, ModelProperties.getScriptPosition(doc.getCharacterElement(pasted + 16).getAttributes()));
        assertEquals(360, AttrOps.getLineSpacing(doc.getParagraphElement(pasted).getAttributes()));
        assertEquals(720, ModelProperties.getLeftIndent(doc.getParagraphElement(pasted).getAttributes()));
    }

    /** HTML on the system clipboard, offered as other programs offer it (a document kind with each flavor), is pasted with its formatting. */
    @Test
    void pastesHtmlFromAnotherProgram() throws Exception {
        java.awt.datatransfer.DataFlavor html = new java.awt.datatransfer.DataFlavor("text/html; document=all; class=java.lang.String");
        java.awt.datatransfer.Transferable offered = new java.awt.datatransfer.Transferable() {
            public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() {
                return new java.awt.datatransfer.DataFlavor[] {html, java.awt.datatransfer.DataFlavor.stringFlavor};
            }

            public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor flavor) {
                return java.util.Arrays.asList(getTransferDataFlavors()).contains(flavor);
            }

            public Object getTransferData(java.awt.datatransfer.DataFlavor flavor) {
                return flavor.equals(html) ? "<html><body><b>Loud</b> words</body></html>" : "Loud words";
            }
        };
        com.tf.common.awt.ClipboardManager.getClipboard().setContents(offered, null);
        editor.setCaretPosition(at("numbered"));
        run("xml-pasteaction", null);
        assertTrue(text().contains("First Loud wordsnumbered"), text());
        assertTrue(ModelProperties.isBold(run("Loud")));
        assertFalse(ModelProperties.isBold(run(" words")));
    }

    /** An image on the clipboard is pasted into the text at the caret: laid out at its size there and saved with its data. */
    @Test
    void pastesAnImageIntoTheText() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(30, 20, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.datatransfer.Transferable offered = new java.awt.datatransfer.Transferable() {
            public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() {
                return new java.awt.datatransfer.DataFlavor[] {java.awt.datatransfer.DataFlavor.imageFlavor};
            }

            public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor flavor) {
                return java.awt.datatransfer.DataFlavor.imageFlavor.equals(flavor);
            }

            public Object getTransferData(java.awt.datatransfer.DataFlavor flavor) {
                return image;
            }
        };
        com.tf.common.awt.ClipboardManager.getClipboard().setContents(offered, null);
        int at = at("numbered");
        editor.setCaretPosition(at);
        run("xml-pasteaction", null);
        assertTrue(text().contains("First \uFFFCnumbered"), text());
        Element picture = doc.getCharacterElement(at);
        assertEquals(XML.Tag.PICT, picture.getAttributes().getAttribute(ModelProperties.nameKey));
        assertEquals(new java.awt.Dimension(600, 400), com.tf.write.model.view5.view.TextLineView.measureElement(picture));
        java.io.StringWriter saved = new java.io.StringWriter();
        com.tf.write.ExporterFactory.createXmlWriter(saved, doc, null).export();
        java.util.regex.Matcher data = java.util.regex.Pattern.compile("<w:binData[^>]*>([^<]+)<").matcher(saved.toString());
        assertTrue(data.find(), saved.toString());
        java.awt.image.BufferedImage back = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(data.group(1))));
        assertEquals(30, back.getWidth());
    }

    @Test
    void updateFieldsRecomputesAuthor() throws Exception {
        doc.getDocumentAttributes().addAttribute(ModelProperties.AUTHOR, "Ann Other");
        focus();
        run("FieldUpdateAction", null);
        assertTrue(text().contains("Ann Other") && !text().contains("Jane Writer"), text());
    }

    @Test
    void statisticsCountWordsCharactersAndParagraphs() throws Exception {
        doc.remove(0, doc.getLength());
        for (char c : "one, two.".toCharArray()) run("default-typed", String.valueOf(c));
        run("insert-break", null);
        for (char c : "three".toCharArray()) run("default-typed", String.valueOf(c));
        assertEquals(3, DocumentStatistics.countWords(editor, null));
        assertEquals(3, DocumentStatistics.countWords(editor));
        assertEquals(2, DocumentStatistics.countParagraphs(editor, null));
        assertEquals(2, DocumentStatistics.countParagraphs(editor));
        // the marks after the words are characters, not words
        assertEquals(14, DocumentStatistics.countCharacters(editor));
        assertEquals(13, DocumentStatistics.countNonWhitespaceCharacters(editor));
    }

    @Test
    void numberedListBeforeANumberedListContinuesIt() throws Exception {
        // the paragraph right before "First numbered" joins that list and takes its first number
        editor.setCaretPosition(at("Bold"));
        run("numbered-list", null);
        ListFormat bold = ModelProperties.getListFormat(para("Bold"), doc.getStyleProvider());
        ListFormat first = ModelProperties.getListFormat(para("First numbered"), doc.getStyleProvider());
        assertEquals(first.getListId(), bold.getListId());
        assertEquals(1, bold.getNumber(0));
        assertEquals(2, first.getNumber(0));
    }

    /** Rows selected apart (a cell of the first and of the third row) are the rows deleted; the row between them stays. */
    @Test
    void deletingRowsSelectedApartKeepsTheRowsBetween() throws Exception {
        int at = at("Bold");
        editor.setCaretPosition(at);
        TableInsertAction insert = (TableInsertAction) editor.getActionMap().get("InsertTable");
        insert.setParameters(editor, 4, 2, 0, null, null, null, false);
        fire(insert, null);
        Element table = doc.getTableElement(at);
        for (int r = 3; r >= 0; r--) {
            doc.insertString(table.getElement(r).getStartOffset(), "R" + r, null);
        }
        editor.setCaretPosition(table.getElement(0).getStartOffset());
        for (int r = 0; r < 4; r += 2) {
            ((DocumentCaret) editor.getCaret()).selectTo(table.getElement(r).getStartOffset(), table.getElement(r).getElement(0).getEndOffset(), false);
        }
        fire(new DeleteRowAction(), null);
        table = doc.getTableElement(at);
        assertEquals(2, table.getElementCount());
        assertEquals("R1", doc.getText(table.getElement(0).getStartOffset(), 2));
        assertEquals("R3", doc.getText(table.getElement(1).getStartOffset(), 2));
    }

    /** An editor outside the main window (as the applet has) paints its caret. */
    @Test
    void theCaretIsPaintedInAnEditorOutsideTheMainWindow() throws Exception {
        editor.setSize(900, 1200);
        EditingTest.settle(editor);
        editor.setCaretPosition(at("Bold"));
        DocumentCaret caret = (DocumentCaret) editor.getCaret();
        caret.setCaretVisible(true);
        java.awt.Rectangle r = editor.modelToView(at("Bold"));
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(r.x + 10, r.y + r.height + 10, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        try {
            caret.paintCaret(g);
        } finally {
            g.dispose();
        }
        assertTrue(image.getRGB(r.x, r.y + r.height / 2) != 0);
    }

    /** A range made the main selection beside the selection there keeps that selection as one range: Delete takes each range once. */
    @Test
    void aRangeSelectedBesideTheSelectionKeepsItOnce() throws Exception {
        int bold = at("Bold");
        int arial = at("Arial");
        editor.select(bold, bold + 4);
        ((DocumentCaret) editor.getCaret()).selectTo(arial, arial + 5, true);
        assertEquals(2, editor.getSelectedRanges().length);
        run("delete-next", null);
        assertEquals(" italic underline 14 red styled", doc.getText(bold, 31));
    }
}
