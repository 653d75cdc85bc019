/*
 * Drives the editor's spell checking on a copy of the sample document, in one ordered flow.
 * Characters are typed through the "default-typed" action on the event thread, and the test thread
 * then polls the highlighter until the background checker has marked the range. A word typed at
 * the document's end is checked first. Then a word inside the text is changed, right-clicked to
 * open the suggestion menu, and replaced by clicking a suggestion, after which one undo must bring
 * the misspelling back. The fields let later event-thread lambdas reach the frame, document and
 * offset set by earlier ones.
 */
package com.tf.write.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tf.write.WriteFrame;
import com.tf.write.viewer.ui.control.SuggestionMenuItem;

/** A misspelt word gets its wave mark in the background, a right-click on it offers the closest words, and one replaces it. Also after a word typed at the document's end. */
class SpellCheckTest {

    @TempDir
    Path dir;

    WriteFrame frame;
    DocumentContext editor;
    XMLDocument doc;
    /**
     * Offset of "Bold" in the text. It is a field because it is assigned inside an invokeAndWait
     * lambda, which cannot assign a local, and later lambdas read it.
     */
    int at;

    @Test
    void marksSuggestsAndReplaces() throws Exception {
        frame = com.tf.write.WriteFrameTest.openCopy(dir, "/com/tf/write/model/sample.xml");
        editor = frame.getEditor().getDocumentContext();
        doc = (XMLDocument) editor.getDocument();
        EditingTest.settle(editor);

        // a word typed at the very end of the document is marked, and checking goes on
        int end = doc.getLength();
        // end was read before typing, so the four typed letters occupy end to end + 4. Moving the
        // caret to 0 afterwards takes it out of the new word, as is done for Boxld below.
        SwingUtilities.invokeAndWait(() -> {
            editor.setCaretPosition(end);
            // split("") yields one string per character, so "h", "e", "l" and "o" are each typed
            // as their own action event.
            for (String c : "helo".split("")) {
                editor.getActionMap().get("default-typed").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, c));
            }
            editor.setCaretPosition(0);
        });
        // A one-element array lets the lambda hand its result back, since a lambda can only
        // capture effectively final locals.
        boolean[] last = new boolean[1];
        // Polls up to 100 times at 100 ms, about ten seconds, reading the highlighter only on the
        // event thread, and stops at the first poll that finds the range.
        for (int i = 0; i < 100 && !last[0]; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> last[0] = editor.getHighlighter().hasRange(end, end + 4));
        }
        assertTrue(last[0], "helo at the end is marked");

        // "Bold" typed into "Boxld"; the caret leaves the word so that the speller marks it
        SwingUtilities.invokeAndWait(() -> {
            try {
                at = DocumentLoaderTest.offsetOf(doc, "Bold");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // at + 2 lies between "Bo" and "ld", so typing x gives "Boxld", five characters from
            // at, which is why the mark is looked for from at to at + 5.
            editor.setCaretPosition(at + 2);
            editor.getActionMap().get("default-typed").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "x"));
            editor.setCaretPosition(0);
        });
        boolean[] marked = new boolean[1];
        for (int i = 0; i < 100 && !marked[0]; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> marked[0] = editor.getHighlighter().hasRange(at, at + 5));
        }
        assertTrue(marked[0], "Boxld is marked");

        SwingUtilities.invokeAndWait(() -> {
            try {
                Rectangle r = editor.modelToView(at + 2);
                // A right-button press with popupTrigger set, at the caret rectangle for at + 2
                // inside the marked word, is what opens the suggestion menu.
                editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        InputEvent.BUTTON3_DOWN_MASK, r.x + 1, r.y + r.height / 2, 1, true, MouseEvent.BUTTON3));
            } catch (ErrorCodeException e) {
                throw new AssertionError(e);
            }
        });
        List<String> offered = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            SuggestionMenuItem bold = null;
            // The open popup is reached through the menu selection manager's selected path;
            // elements that are not a JPopupMenu contribute an empty array.
            for (MenuElement m : MenuSelectionManager.defaultManager().getSelectedPath()) {
                for (Component c : m instanceof JPopupMenu ? ((JPopupMenu) m).getComponents() : new Component[0]) {
                    if (c instanceof SuggestionMenuItem) {
                        offered.add(((SuggestionMenuItem) c).getText());
                        // Collects every suggestion's text while keeping the item that reads Bold,
                        // if there is one.
                        bold = "Bold".equals(((SuggestionMenuItem) c).getText()) ? (SuggestionMenuItem) c : bold;
                    }
                }
            }
            // The closest word must be the first offered; the whole list is the failure message.
            assertEquals("Bold", offered.isEmpty() ? null : offered.get(0), offered.toString());
            bold.doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Eleven characters from at show the replacement joined to the following "
                // italic", and at + 3, inside the new word, the characters are still bold.
                assertEquals("Bold italic", doc.getText(at, 11));
                assertTrue(ModelProperties.isBold(doc.getCharacterElement(at + 3).getAttributes()));
                // One undo reverts the whole replacement, so all five letters of Boxld return and
                // twelve characters are read.
                editor.getUndoHistory().undo();
                assertEquals("Boxld italic", doc.getText(at, 12));
            } catch (ErrorCodeException e) {
                throw new AssertionError(e);
            }
            frame.dispose();
        });
    }
}
