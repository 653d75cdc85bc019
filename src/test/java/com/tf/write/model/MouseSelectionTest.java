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

/** Issue 8: text is selected by dragging the mouse over it, and a drag with Ctrl held adds a range. */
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
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /** Press at the start of the word, drag to its end and release, with the given modifiers held. */
    void drag(String word, int modifiers) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                int at = DocumentLoaderTest.offsetOf(doc, word);
                Rectangle from = editor.modelToView(at);
                Rectangle to = editor.modelToView(at + word.length());
                int y = from.y + from.height / 2;
                int down = modifiers | InputEvent.BUTTON1_DOWN_MASK;
                editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), down,
                        from.x, y, 1, false, MouseEvent.BUTTON1));
                editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), down,
                        (from.x + to.x) / 2, y, 0, false, MouseEvent.NOBUTTON));
                editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), down,
                        to.x, y, 0, false, MouseEvent.NOBUTTON));
                editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), modifiers,
                        to.x, y, 1, false, MouseEvent.BUTTON1));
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
    }

    @Test
    void ctrlDragAddsARange() throws Exception {
        drag("Bold", 0);
        drag("Arial", InputEvent.CTRL_DOWN_MASK);
        SwingUtilities.invokeAndWait(() -> {
            TextRange[] ranges = editor.getSelectedRanges();
            assertEquals(2, ranges.length);
            assertEquals("Bold", text(ranges[0]));
            assertEquals("Arial", text(ranges[1]));
        });
    }
}
