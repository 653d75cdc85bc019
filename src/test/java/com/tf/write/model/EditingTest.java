package com.tf.write.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The editing jobs, run through the editor component's keymap and action table as the program joins them. */
class EditingTest {

    XMLDocument doc;
    DocumentContext editor;

    @BeforeEach
    void open() throws Exception {
        doc = DocumentLoaderTest.load("sample.xml");
        editor = new DocumentContext();
        editor.setDocument(doc);
        settle(editor);
        editor.getUndoHistory().discardAllEdits();
    }

    /**
     * Waits until the editor's page layout is complete, as the layout thread and the editing thread still share the document's edit grouping,
     * and the caret has noted its place on the event thread (Up and Down keep its column).
     */
    static void settle(DocumentContext editor) throws Exception {
        for (int i = 0; i < 100 && editor.getViewManager().getView(editor) != null
                && editor.getViewManager().getView(editor).isBusy(); i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Runs a step on the event thread once the layout has settled, as the program runs each key, click or menu item a user waits on. */
    void edt(Runnable step) throws Exception {
        settle(editor);
        SwingUtilities.invokeAndWait(step);
    }

    void setCaretPosition(int dot) throws Exception {
        edt(() -> editor.setCaretPosition(dot));
    }

    void select(int start, int end) throws Exception {
        edt(() -> editor.select(start, end));
    }

    void key(int code, int modifiers) throws Exception {
        Object name = editor.getInputMap().get(KeyStroke.getKeyStroke(code, modifiers));
        assertNotNull(name, KeyEvent.getKeyText(code));
        run(name, null);
    }

    void run(Object name, String command) throws Exception {
        Action action = editor.getActionMap().get(name);
        assertNotNull(action, String.valueOf(name));
        edt(() -> action.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, command)));
    }

    void type(String s) throws Exception {
        for (char c : s.toCharArray()) {
            run("default-typed", String.valueOf(c));
        }
    }

    String text() throws Exception {
        return doc.getText(0, doc.getLength());
    }

    @Test
    void typingEnterBackspaceAndDelete() throws Exception {
        int at = DocumentLoaderTest.offsetOf(doc, "Bold");
        setCaretPosition(at);
        type("Hi");
        assertTrue(text().contains("HiBold"));
        assertEquals(at + 2, editor.getCaretPosition());
        key(KeyEvent.VK_BACK_SPACE, 0);
        assertTrue(text().contains("HBold"));
        key(KeyEvent.VK_DELETE, 0);
        assertTrue(text().contains("Hold"));
        int paragraphs = doc.getDefaultRootElement().getElementCount();
        int before = text().split("\n", -1).length;
        key(KeyEvent.VK_ENTER, 0);
        assertEquals(before + 1, text().split("\n", -1).length);
        assertEquals(paragraphs, doc.getDefaultRootElement().getElementCount());
        // at the end of a heading Enter starts a paragraph of the heading style's next style
        Element title = doc.getParagraphElement(DocumentLoaderTest.offsetOf(doc, "Title heading"));
        AttributeSetImpl heading = new AttributeSetImpl();
        heading.addAttribute(ModelProperties.resolverKey, title.getAttributes().getAttribute(ModelProperties.resolverKey));
        doc.setParagraphAttributes(title.getEndOffset(), 0, heading, false);
        setCaretPosition(title.getEndOffset() - 1);
        key(KeyEvent.VK_ENTER, 0);
        assertEquals(doc.getStyleProvider().getStyle("Normal"), doc.getParagraphElement(editor.getCaretPosition()).getAttributes().getAttribute(ModelProperties.resolverKey));
        // the paragraph after keeps its own style
        assertEquals(heading.getAttribute(ModelProperties.resolverKey), doc.getParagraphElement(doc.getParagraphElement(editor.getCaretPosition())
                .getEndOffset()).getAttributes().getAttribute(ModelProperties.resolverKey));
        // Backspace at the start of the last paragraph, after the headers and footers, joins the one before them to it; they stay
        setCaretPosition(doc.getParagraphElement(doc.getLength()).getStartOffset());
        key(KeyEvent.VK_BACK_SPACE, 0);
        assertTrue(text().contains("\n\nHeader text") && text().contains("Footer page") && text().endsWith("\nA hyperlink\uFFFC"), text());
        // at a header's start it takes nothing: the header stays apart from the paragraph before it
        String joined = text();
        setCaretPosition(DocumentLoaderTest.offsetOf(doc, "Header text"));
        key(KeyEvent.VK_BACK_SPACE, 0);
        assertEquals(joined, text());
    }

    @Test
    void caretMovesAndSelection() throws Exception {
        setCaretPosition(0);
        key(KeyEvent.VK_RIGHT, 0);
        assertEquals(1, editor.getCaretPosition());
        key(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(1, editor.getSelectionStart());
        assertEquals(2, editor.getSelectionEnd());
        key(KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK);
        assertTrue(editor.getCaretPosition() > 2);
        // the caret before a picture at a line's start stands at the margin, as before text
        edt(() -> editor.setSize(900, 3000));
        settle(editor);
        int link = DocumentLoaderTest.offsetOf(doc, "A hyperlink");
        int pict = link;
        while (doc.getCharacterElement(pict).getAttributes().getAttribute(ModelKey.nameKey) != XML.Tag.PICT) {
            pict++;
        }
        assertEquals(editor.modelToView(link).x, editor.modelToView(pict).x);
        // a word move stops at the starts of words only
        setCaretPosition(DocumentLoaderTest.offsetOf(doc, "Bold"));
        key(KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK);
        assertEquals(DocumentLoaderTest.offsetOf(doc, "italic"), editor.getCaretPosition());
        key(KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK);
        assertEquals(DocumentLoaderTest.offsetOf(doc, "Bold"), editor.getCaretPosition());
        key(KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
        assertTrue(editor.getCaretPosition() > doc.getLength() / 2);
        // a move from the header stays in it
        Element header = doc.findTagAt(DocumentLoaderTest.offsetOf(doc, "Header text"), XML.Tag.HEADER);
        setCaretPosition(header.getStartOffset() + 3);
        key(KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
        assertEquals(header.getStartOffset() + 3, editor.getSelectionStart());
        assertEquals(header.getEndOffset() - 1, editor.getSelectionEnd());
        // a double-click on its last paragraph mark leaves the mark out, so End stays in the header
        setCaretPosition(header.getEndOffset() - 1);
        run("select-word", null);
        key(KeyEvent.VK_END, 0);
        assertEquals(header.getEndOffset() - 1, editor.getCaretPosition());
        // so does one on the text's mark before the header: End stays in the paragraph
        setCaretPosition(header.getStartOffset() - 1);
        run("select-word", null);
        key(KeyEvent.VK_END, 0);
        assertEquals(header.getStartOffset() - 1, editor.getCaretPosition());
        // and a table cell's last mark: typing stays in the cell
        int merged = DocumentLoaderTest.offsetOf(doc, "Merged across") + 13;
        setCaretPosition(merged);
        run("select-word", null);
        assertEquals(merged, editor.getSelectionEnd());
        // Select All takes the text from its start to its end, not the headers and footers among it: a list numbers no header
        setCaretPosition(0);
        key(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
        int start = doc.getLength(), end = 0;
        for (TextRange part : editor.getSelectedRanges()) {
            start = Math.min(start, part.getStart());
            end = Math.max(end, part.getEnd());
            assertTrue(part.getEnd() <= header.getStartOffset() || part.getStart() >= header.getEndOffset(), part.toString());
        }
        assertEquals(0, start);
        assertTrue(end >= doc.getLength() - 1);
        run("numbered-list", null);
        assertNotNull(ModelProperties.getListFormat(doc.getParagraphElement(DocumentLoaderTest.offsetOf(doc, "Bold")).getAttributes()));
        assertNull(ModelProperties.getListFormat(doc.getParagraphElement(header.getStartOffset()).getAttributes()));
        // typing over the parts, or Delete, leaves one paragraph, holding the text typed, and the headers and footers; Undo brings all back
        String all = text();
        for (String typed : new String[] {"Z", ""}) {
            if (typed.isEmpty()) {
                key(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
                key(KeyEvent.VK_DELETE, 0);
            } else {
                run("font-bold", null);
                type(typed);
            }
            int paragraphs = 0;
            for (int p = 0; p <= doc.getLength(); p = doc.getParagraphElement(p).getEndOffset()) {
                paragraphs += doc.getHeaderElement(p) == null && doc.getFooterElement(p) == null ? 1 : 0;
            }
            assertEquals(1, paragraphs, text());
            assertTrue(text().startsWith("Header text") && text().endsWith(typed), text());
            edt(editor::undo);
            assertEquals(all, text());
        }
        // so does a selection made in the text over them: Delete leaves them, and the text before the selection in its paragraph
        // joins the rest of the last one, after them
        select(DocumentLoaderTest.offsetOf(doc, "A hyperlink") + 2, doc.getLength() - 1);
        run("numbered-list", null);
        assertNull(ModelProperties.getListFormat(doc.getParagraphElement(header.getStartOffset()).getAttributes()));
        key(KeyEvent.VK_DELETE, 0);
        assertTrue(text().contains("\n\nHeader text") && text().contains("Footer page") && text().endsWith("\nA \uFFFC"), text());
        edt(editor::undo);
        assertEquals(all, text());
        // so does one from right before a note's reference, where the note starts with its own mark
        int note = doc.findTagAt(DocumentLoaderTest.offsetOf(doc, "The footnote"), XML.Tag.FOOTNOTE).getStartOffset();
        int paragraph = doc.getParagraphElement(note - 1).getStartOffset(), last = doc.getParagraphElement(doc.getLength()).getStartOffset();
        setCaretPosition(note);
        key(KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
        key(KeyEvent.VK_DELETE, 0);
        assertEquals(all.substring(0, paragraph) + all.substring(all.indexOf("Header text"), last) + all.substring(paragraph, note), text());
        edt(editor::undo);
        assertEquals(all, text());
        // a selection from the mark before them into the last paragraph (Shift+Left at its start) goes as between any two paragraphs:
        // the one before them joins the last one, and they stay
        setCaretPosition(doc.getParagraphElement(doc.getLength()).getStartOffset());
        key(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK);
        key(KeyEvent.VK_DELETE, 0);
        assertTrue(text().contains("\n\nHeader text") && text().contains("Footer page") && text().endsWith("\nA hyperlink\uFFFC"), text());
    }

    @Test
    void selectAllTakesTheTextOfEverySection() throws Exception {
        doc = DocumentLoaderTest.load("view5/headers.xml");
        editor.setDocument(doc);
        String all = text();
        // Cut and Paste bring back each paragraph, each part before the headers and footers with its mark
        key(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
        run("xml-cutaction", null);
        run("xml-pasteaction", null);
        assertTrue(text().matches("(?s).*Section one\n\nSection two\n\nSection three"), text());
        edt(editor::undo);
        edt(editor::undo);
        assertEquals(all, text());
        // a selection from one section into the next takes the text alone too: the first section's headers and footers stay
        select(DocumentLoaderTest.offsetOf(doc, "on one"), DocumentLoaderTest.offsetOf(doc, "n two"));
        key(KeyEvent.VK_DELETE, 0);
        assertTrue(text().matches("(?s)Secti\n.*Header one\nFooter one\nn two\n.*"), text());
        edt(editor::undo);
        key(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
        run("numbered-list", null);
        type("Z");
        // the sections before go whole: the text typed is left alone, numbered, under the last section's header
        assertEquals("Header three\nZ", text());
        assertNotNull(ModelProperties.getListFormat(doc.getParagraphElement(text().indexOf('Z')).getAttributes()));
        // so too when the first section is one paragraph, the headers and footers the views add to it coming before it
        doc = DocumentLoaderTest.load("view5/sections.xml");
        doc.remove(DocumentLoaderTest.offsetOf(doc, "\n"), 1);
        editor.setDocument(doc);
        setCaretPosition(DocumentLoaderTest.offsetOf(doc, "Section one"));
        key(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
        type("Z");
        assertEquals("Z", text());
        // edits with no layout between them, as Undo's of several parts, leave the pages of the document laid out afresh
        doc = DocumentLoaderTest.load("view5/headers.xml");
        editor.setDocument(doc);
        settle(editor);
        doc.writeLock();
        doc.insertString(2, "lorem ipsum dolor sit amet ".repeat(40), null);
        doc.insertString(DocumentLoaderTest.offsetOf(doc, "Section three") + 3, "xyz", null);
        doc.writeUnlock();
        settle(editor);
        com.tf.write.model.view5.EditorView fresh = new com.tf.write.model.view5.EditorView(doc.getDefaultRootElement());
        fresh.layoutAll();
        assertEquals(fresh.getPageCount(), editor.getEditorUI().getView(editor).getPageCount());
    }

    @Test
    void upAndDownCrossAPageBreak() throws Exception {
        edt(() -> editor.setSize(900, 3000));
        setCaretPosition(DocumentLoaderTest.offsetOf(doc, "italic"));
        edt(() -> com.tf.write.viewer.action.InsertBreak.insert(editor, 0));
        int bold = DocumentLoaderTest.offsetOf(doc, "Bold");
        setCaretPosition(bold);
        key(KeyEvent.VK_DOWN, 0);
        assertEquals(DocumentLoaderTest.offsetOf(doc, "italic"), editor.getCaretPosition());
        key(KeyEvent.VK_UP, 0);
        assertEquals(bold, editor.getCaretPosition());
        // Up and Down keep the column of the caret as it was last put, not one an earlier Up or Down noted
        int italic = DocumentLoaderTest.offsetOf(doc, "italic");
        setCaretPosition(italic + 2);
        key(KeyEvent.VK_UP, 0);
        key(KeyEvent.VK_DOWN, 0);
        assertEquals(italic + 2, editor.getCaretPosition());
        // below the last line there is no line to go to: the space around the note at the page's foot is the text's, not the note's
        int link = DocumentLoaderTest.offsetOf(doc, "A hyperlink");
        setCaretPosition(link);
        for (int i = 0; i < 3; i++) {
            key(KeyEvent.VK_DOWN, 0);
        }
        assertTrue(editor.getCaretPosition() > link, String.valueOf(editor.getCaretPosition()));
        // with the pages side by side, Down from a page's last line goes on to the next page's first line, not to the page below
        for (String at : new String[] {"Arial 14 red", "First numbered"}) {
            setCaretPosition(DocumentLoaderTest.offsetOf(doc, at));
            edt(() -> com.tf.write.viewer.action.InsertBreak.insert(editor, 0));
        }
        edt(() -> editor.setSize(1900, 1200));
        setCaretPosition(bold);
        key(KeyEvent.VK_DOWN, 0);
        assertEquals(italic, editor.getCaretPosition());
        setCaretPosition(italic);
        key(KeyEvent.VK_DOWN, 0);
        int arial = DocumentLoaderTest.offsetOf(doc, "Arial 14 red");
        assertEquals(arial, editor.getCaretPosition());
        key(KeyEvent.VK_UP, 0);
        assertEquals(arial - 1, editor.getCaretPosition());
    }

    /** Up from an endnote goes to the line of the endnote above it, and Home to its start after its own mark. */
    @Test
    void upFromAnEndnoteGoesToTheNoteAbove() throws Exception {
        edt(() -> editor.setSize(900, 1200));
        InsertNoteAction insert = (InsertNoteAction) editor.getActionMap().get("InsertFootnote");
        for (String at : new String[] {"Bold", "A bullet"}) {
            setCaretPosition(DocumentLoaderTest.offsetOf(doc, at) + 4);
            insert.setParameters(true, null, null, false, null, null);
            run("InsertFootnote", null);
            type("Endnote");
        }
        // the action is shared: later notes are footnotes again
        insert.setParameters(false, null, null, false, null, null);
        key(KeyEvent.VK_UP, 0);
        Element first = doc.findTagAt(DocumentLoaderTest.offsetOf(doc, "Bold") + 5, XML.Tag.ENDNOTE);
        assertEquals(first, doc.findTagAt(editor.getCaretPosition(), XML.Tag.ENDNOTE));
        assertTrue(editor.getCaretPosition() > first.getStartOffset() + 1, String.valueOf(editor.getCaretPosition()));
        key(KeyEvent.VK_HOME, 0);
        assertEquals(first.getStartOffset() + 1, editor.getCaretPosition());
        // so does a click on the mark
        java.awt.Rectangle mark = editor.modelToView(first.getStartOffset() + 1);
        assertEquals(first.getStartOffset() + 1, editor.viewToModel(new java.awt.Point(mark.x - 2, mark.y + mark.height / 2)));
    }

    @Test
    void theCaretKeepsToTheTextOfANewDocument() throws Exception {
        com.tf.write.DocumentLoader loader = new com.tf.write.DocumentLoader();
        assertTrue(loader.init(null));
        doc = loader.getDocument();
        editor = new DocumentContext();
        editor.setDocument(doc);
        edt(() -> editor.setSize(900, 1200));
        // typed in the text, where the program puts the caret
        setCaretPosition(doc.getLength());
        type("Text");
        // Ctrl+Home and Left at the text's start stay out of the headers and footers the views put before it
        int start = editor.getCaretPosition() - 4;
        key(KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK);
        assertEquals(start, editor.getCaretPosition());
        key(KeyEvent.VK_LEFT, 0);
        assertEquals(start, editor.getCaretPosition());
        // a click above the header or below the footer (Page Down landing there) goes to the text
        int top = Integer.MAX_VALUE, bottom = 0;
        for (int p = 0; p < start; p++) {
            java.awt.Rectangle r = editor.modelToView(p);
            top = Math.min(top, r.y);
            bottom = Math.max(bottom, r.y + r.height);
        }
        for (int y : new int[] {top - 5, bottom + 5}) {
            assertTrue(editor.viewToModel(new java.awt.Point(300, y)) >= start, "y " + y);
        }
        // End and Home on a line with a footnote reference go past the note's text kept inside it; End from the note's text goes to the note's end
        setCaretPosition(start + 2);
        run("InsertFootnote", null);
        type("Note");
        // Backspace at the note's text start leaves the note's mark, its reference in the text
        String noted = text();
        setCaretPosition(start + 3);
        key(KeyEvent.VK_BACK_SPACE, 0);
        assertEquals(noted, text());
        key(KeyEvent.VK_END, 0);
        assertEquals(doc.findTagAt(start + 2, XML.Tag.FOOTNOTE).getEndOffset() - 1, editor.getCaretPosition());
        setCaretPosition(start);
        key(KeyEvent.VK_END, 0);
        type("s");
        assertTrue(text().endsWith("xts"), text());
        key(KeyEvent.VK_HOME, 0);
        assertEquals(start, editor.getCaretPosition());
        // Left and Right go past the note's text; Backspace after the reference and Delete before it remove the note
        Element note = doc.findTagAt(start + 2, XML.Tag.FOOTNOTE);
        // the note's mark at the page foot stands at the margin; the note's start and end, before and after the reference, are on its line
        java.awt.Rectangle ahead = editor.modelToView(note.getStartOffset()), after = editor.modelToView(note.getEndOffset());
        assertEquals(editor.modelToView(start).x, editor.modelToView(note.getStartOffset() + 1).x - after.x + ahead.x, 1);
        assertEquals(after.y, ahead.y);
        com.tf.write.model.view5.EditorView view = editor.getEditorUI().getView(editor);
        assertEquals(view.getPositionInfo(start, null).getPageWidth(), view.getPositionInfo(note.getEndOffset(), null).getPageWidth());
        // its column counts what the line shows before it, "Te" and the reference's mark, not the note's text
        assertEquals(4, view.getPositionInfo(note.getEndOffset(), null).getSectionCount());
        setCaretPosition(note.getEndOffset());
        key(KeyEvent.VK_LEFT, 0);
        assertEquals(start + 2, editor.getCaretPosition());
        key(KeyEvent.VK_RIGHT, 0);
        assertEquals(note.getEndOffset(), editor.getCaretPosition());
        // Ctrl+Left goes past the note's words to the start of the word before the reference
        key(KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK);
        assertEquals(start, editor.getCaretPosition());
        setCaretPosition(note.getEndOffset());
        String before = text();
        key(KeyEvent.VK_BACK_SPACE, 0);
        assertTrue(text().endsWith("Texts"), text());
        edt(editor::undo);
        assertEquals(before, text());
        setCaretPosition(start + 2);
        key(KeyEvent.VK_DELETE, 0);
        assertNull(doc.findTagAt(start + 2, XML.Tag.FOOTNOTE));
        assertFalse(text().contains("Note"), text());
        // typing at the start of a paragraph the reference begins goes before it
        edt(editor::undo);
        setCaretPosition(start + 2);
        key(KeyEvent.VK_ENTER, 0);
        setCaretPosition(doc.findTagAt(start + 3, XML.Tag.FOOTNOTE).getEndOffset());
        key(KeyEvent.VK_HOME, 0);
        assertEquals(start + 3, editor.getCaretPosition());
        key(KeyEvent.VK_RIGHT, 0);
        assertEquals(doc.findTagAt(start + 3, XML.Tag.FOOTNOTE).getEndOffset(), editor.getCaretPosition());
        key(KeyEvent.VK_HOME, 0);
        type("P");
        assertEquals(start + 4, doc.findTagAt(start + 4, XML.Tag.FOOTNOTE).getStartOffset());
    }

    @Test
    void undoAndRedo() throws Exception {
        String original = text();
        setCaretPosition(DocumentLoaderTest.offsetOf(doc, "Bold"));
        type("xyz");
        assertFalse(original.equals(text()));
        while (editor.canUndo()) {
            key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        }
        assertEquals(original, text());
        key(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
        assertFalse(original.equals(text()));
    }

    @Test
    void typingOverASelectionReplacesIt() throws Exception {
        int at = DocumentLoaderTest.offsetOf(doc, "Bold");
        select(at, at + 4);
        type("Q");
        assertTrue(text().contains("Q"));
        assertFalse(text().contains("Bold"));
        // a selection from the text into a table's first row (Shift+Down) loses the text to the paragraph's mark and the row, one from
        // the text below into the last row (Shift+Up) that row and the text after the table, by typing (the letter going at the
        // selection's start), Delete or Backspace alike, also from a list's paragraph; one Undo brings each back
        String all = text();
        int bullet = all.indexOf("A bullet") + 2, row = all.indexOf("A2\nB2"), page = all.indexOf("Page ") + 2;
        edt(() -> editor.setSize(900, 3000));
        for (int k : new int[] {KeyEvent.VK_K, KeyEvent.VK_DELETE, KeyEvent.VK_BACK_SPACE}) {
            for (boolean up : new boolean[] {false, true}) {
                setCaretPosition(up ? page : bullet);
                key(up ? KeyEvent.VK_UP : KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK);
                if (k == KeyEvent.VK_K) {
                    type("K");
                } else {
                    key(k, 0);
                }
                String typed = k == KeyEvent.VK_K ? "K" : "";
                assertEquals(up ? all.substring(0, row) + typed + all.substring(page) : all.substring(0, bullet) + typed + "\n" + all.substring(row), text());
                assertNull(doc.getTableElement(up ? row : bullet));
                edt(editor::undo);
                assertEquals(all, text());
            }
        }
        // one from the last row over the text below and the headers into the last paragraph: that text goes, then the row
        int header = all.indexOf("Header text"), last = doc.getParagraphElement(doc.getLength()).getStartOffset();
        select(row, last + 1);
        type("K");
        assertEquals(all.substring(0, row) + all.substring(header, last) + "K" + all.substring(last + 1), text());
        assertNotNull(doc.getHeaderElement(row));
    }
}
