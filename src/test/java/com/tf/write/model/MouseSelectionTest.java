package com.tf.write.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tf.write.WriteFrame;

/** Text is selected by dragging the mouse over it, and a drag with Ctrl held adds a range. A drag of the selection moves it. */
class MouseSelectionTest {

    @TempDir
    Path dir;

    WriteFrame frame;
    DocumentContext editor;
    XMLDocument doc;

    @BeforeEach
    void open() throws Exception {
        frame = com.tf.write.WriteFrameTest.openCopy(dir, "/com/tf/write/model/sample.xml");
        editor = frame.getEditor().getDocumentContext();
        doc = (XMLDocument) editor.getDocument();
        EditingTest.settle(editor);
        // the fields updated on opening (NUMPAGES) are laid out again
        SwingUtilities.invokeAndWait(() -> { });
        EditingTest.settle(editor);
        // the frame's first refresh (150 ms after the last caret move) renumbers the fields and may put the caret back
        Thread.sleep(500);
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /** Press at the start of the word, drag to its end and release, with the given modifiers held. */
    void drag(String word, int modifiers) throws Exception {
        int at = DocumentLoaderTest.offsetOf(doc, word);
        drag(at, at + word.length(), modifiers);
    }

    /** Drop the selection, then press at a character of one text, drag to a character of another and release. */
    void drag(String first, int firstAt, String last, int lastAt, int modifiers) throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.setCaretPosition(0));
        drag(DocumentLoaderTest.offsetOf(doc, first) + firstAt, DocumentLoaderTest.offsetOf(doc, last) + lastAt, modifiers);
    }

    /** Press at offset start, drag to offset end and release, with the given modifiers held. */
    void drag(int start, int end, int modifiers) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                Rectangle from = editor.modelToView(start);
                Rectangle to = editor.modelToView(end);
                int y = from.y + from.height / 2;
                int y2 = to.y + to.height / 2;
                int down = modifiers | InputEvent.BUTTON1_DOWN_MASK;
                editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), down,
                        from.x, y, 1, false, MouseEvent.BUTTON1));
                editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), down,
                        (from.x + to.x) / 2, (y + y2) / 2, 0, false, MouseEvent.NOBUTTON));
                editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), down,
                        to.x, y2, 0, false, MouseEvent.NOBUTTON));
                editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), modifiers,
                        to.x, y2, 1, false, MouseEvent.BUTTON1));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    String text(TextRange r) {
        try {
            return doc.getText(r.getStartOffset(), r.getEndOffset() - r.getStartOffset());
        } catch (ErrorCodeException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    void dragSelectsAWord() throws Exception {
        drag("Bold", 0);
        SwingUtilities.invokeAndWait(() -> assertEquals("Bold", editor.getSelectedText()));
        int inside = DocumentLoaderTest.offsetOf(doc, "Bold") + 2;
        drag(inside, inside, 0);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(inside, editor.getSelectionStart());
            assertEquals(inside, editor.getSelectionEnd());
        });
        // a drag from the text into a note's text at the page foot takes the whole note, its reference with it
        Element note = doc.findTagAt(DocumentLoaderTest.offsetOf(doc, "The footnote"), XML.Tag.FOOTNOTE);
        int noteEnd = note.getEndOffset();
        drag("with a note", 0, "The footnote", 4, 0);
        SwingUtilities.invokeAndWait(() -> assertEquals(noteEnd, editor.getSelectionEnd()));
        // so does a Shift+click there from right before the reference, which is in the text, where Shift+Left selects the
        // text before
        SwingUtilities.invokeAndWait(() -> editor.setCaretPosition(note.getStartOffset()));
        int inNote = DocumentLoaderTest.offsetOf(doc, "The footnote") + 4;
        drag(inNote, inNote, InputEvent.SHIFT_DOWN_MASK);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(note.getStartOffset() + " " + noteEnd, editor.getSelectionStart() + " " + editor.getSelectionEnd());
            editor.setCaretPosition(note.getStartOffset());
            editor.getActionMap().get("selection-backward").actionPerformed(new java.awt.event.ActionEvent(editor, 0, null));
            assertEquals("e", editor.getSelectedText());
        });
    }

    /** A drag that starts on the selected text moves it. */
    @Test
    void dragMovesTheSelection() throws Exception {
        drag("Bold", 0);
        drag(DocumentLoaderTest.offsetOf(doc, "Bold") + 1, DocumentLoaderTest.offsetOf(doc, "underline") + 5, 0);
        SwingUtilities.invokeAndWait(() -> {
            try {
                assertEquals(" italic underBoldline", doc.getText(doc.getParagraphElement(editor.getSelectionStart()).getStartOffset(), 21));
                assertEquals("Bold", editor.getSelectedText());
            } catch (ErrorCodeException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The texts of the ranges, one per cell, and the caret's state. */
    String cells() {
        StringBuilder sb = new StringBuilder();
        TextRange[] ranges = editor.getSelectedRanges();
        for (int i = 0; i < ranges.length; i++) {
            sb.append(text(ranges[i]).trim()).append('|');
        }
        return sb.append(((DocumentCaret) editor.getCaret()).getDragState()).toString();
    }

    @Test
    void dragAcrossCellsSelectsCellsRowsAndColumns() throws Exception {
        // state 5: cells, 4: a row, 3: columns
        drag("A2", 1, "B2", 1, 0);
        SwingUtilities.invokeAndWait(() -> assertEquals("A2|B2|5", cells()));
        drag("A2", 1, "B2", 3, 0);
        SwingUtilities.invokeAndWait(() -> assertEquals("A2|B2||4", cells()));
        drag("Merged across", 3, "A2", 1, 0);
        SwingUtilities.invokeAndWait(() -> assertEquals("Merged across|A2|B2|3", cells()));
        drag("Bold", 0, "Bold", 4, 0);
        SwingUtilities.invokeAndWait(() -> assertEquals("Bold|2", cells()));
        // Shift+Right from A2's end selects the same cells as the drag, and Delete empties each
        int a2 = DocumentLoaderTest.offsetOf(doc, "A2");
        SwingUtilities.invokeAndWait(() -> {
            editor.setCaretPosition(a2 + 2);
            editor.getActionMap().get("selection-forward").actionPerformed(new java.awt.event.ActionEvent(editor, 0, null));
            assertEquals("A2|B2|5", cells());
            editor.getActionMap().get("delete-next").actionPerformed(new java.awt.event.ActionEvent(editor, 0, null));
            assertEquals("\n\n\nPage", text(new RangeItem(a2, a2 + 7)));
        });
    }

    @Test
    void ctrlDragAddsARange() throws Exception {
        int bold = DocumentLoaderTest.offsetOf(doc, "Bold");
        drag("Bold", 0);
        drag("Arial", InputEvent.CTRL_DOWN_MASK);
        SwingUtilities.invokeAndWait(() -> {
            TextRange[] ranges = editor.getSelectedRanges();
            assertEquals(2, ranges.length);
            assertEquals("Bold", text(ranges[0]));
            assertEquals("Arial", text(ranges[1]));
            // Edit > Clear > Contents deletes both ranges and nothing between them
            frame.dispatchAction("ClearContent", new java.awt.event.ActionEvent(frame, java.awt.event.ActionEvent.ACTION_PERFORMED, "ClearContent"));
            try {
                assertEquals(" italic underline 14 red styled\nFirst", doc.getText(DocumentLoaderTest.offsetOf(doc, " italic"), 37));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // with the range added last first in the text, Delete, Backspace, Clear and Cut each take both too (the other, at
        // its paragraph's end, moves the caret), and one Undo brings both back
        for (String action : new String[] {"delete-next", "delete-previous", "ClearContent", "Cut"}) {
            SwingUtilities.invokeAndWait(() -> {
                frame.refresh();
                frame.dispatchAction("Undo", new java.awt.event.ActionEvent(frame, java.awt.event.ActionEvent.ACTION_PERFORMED, "Undo"));
            });
            drag(" styled", 0);
            drag("Bold", InputEvent.CTRL_DOWN_MASK);
            SwingUtilities.invokeAndWait(() -> {
                frame.refresh();
                java.awt.event.ActionEvent evt = new java.awt.event.ActionEvent(editor, java.awt.event.ActionEvent.ACTION_PERFORMED, action);
                if (action.contains("-")) {
                    editor.getActionMap().get(action).actionPerformed(evt);
                } else {
                    frame.dispatchAction(action, evt);
                }
                try {
                    assertEquals(" italic underlineArial 14 red\nFirst", doc.getText(bold, 35), action);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        }
    }
}
