/*
 * Opens a copy of a sample document in a WriteFrame and drives it through the DocumentControl
 * returned by EditActions.getContext, with every edit running on the Swing event thread via
 * invokeAndWait. It checks item and range selection offsets, inserting a small WordprocessingML
 * document at the caret, saving under a host-given path, and a one-step undo. It then waits for
 * the editor to become the current DocumentContext before appendItem, because the append targets
 * the focused editor.
 */
package com.tf.write.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tf.common.api.DocumentControl;
import com.tf.write.WriteFrame;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.EmbeddedDocument;

/** A host selects a range of the open document through its DocumentControl, inserts content, undoes. */
class EditActionsTest {

    @TempDir
    Path dir;

    @Test
    void selectsInsertsAndUndoes() throws Exception {
        WriteFrame[] frame = { com.tf.write.WriteFrameTest.openCopy(dir, "/com/tf/write/model/sample.xml") };
        String xml = "<?xml version=\"1.0\"?><w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\">"
                + "<w:body><w:p><w:r><w:t>Inserted</w:t></w:r></w:p></w:body></w:wordDocument>";
        // One item is parsed once and reused for both the insert and the append.
        EmbeddedDocument item = new EmbeddedDocument(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        SwingUtilities.invokeAndWait(() -> {
            DocumentControl control = (DocumentControl) EditActions.getContext(frame[0]);
            DocumentContext editor = frame[0].getEditor().getDocumentContext();
            // Re-reads the whole text on each call, so every check sees the document as it stands
            // after the latest edit.
            java.util.function.Supplier<String> text = () -> editor.getTextRange(0, editor.getDocument().getLength());
            String before = text.get();
            control.selectItem(control.getItem(1));
            // The expected offsets 14 and 55 come from the content of sample.xml.
            assertEquals(14, editor.getSelectionStart());
            assertEquals(55, editor.getSelectionEnd());
            control.selectRange("2-7");
            assertEquals(2, editor.getSelectionStart());
            assertEquals(7, editor.getSelectionEnd());
            com.tf.write.model.Element root = ((com.tf.write.model.XMLDocument) editor.getDocument()).getDefaultRootElement();
            // The section count is taken before inserting, so the later equality catches any
            // section the insert might add.
            int sections = root.getElementCount();
            // With the caret at 0, the insert lands in the first section, which the body-element
            // check below expects.
            editor.setCaretPosition(0);
            control.insertContent(item);
            assertTrue(text.get().contains("Inserted"), text.get());
            // the item's paragraphs go into the document's section, not a section of the item's
            assertEquals(sections, root.getElementCount());
            com.tf.write.model.XMLDocument doc = (com.tf.write.model.XMLDocument) editor.getDocument();
            assertSame(root.getElement(0), doc.getBodyElementAt(text.get().indexOf("Inserted")));
            assertTrue(control.canUndo());
            // saved under the name the host gives
            Path named = dir.resolve("named.xml");
            // Runnable cannot throw checked exceptions, so the IOException is rethrown as an
            // AssertionError.
            try {
                control.saveAs(named.toString(), 0);
                assertTrue(new String(java.nio.file.Files.readAllBytes(named), "UTF-8").contains("Inserted"));
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            // A single undo step must restore the text captured before the insert.
            control.undo(1);
            assertEquals(before, text.get());
        });
        // appendItem moves the caret of the focused editor to the end, then inserts there
        DocumentContext editor = frame[0].getEditor().getDocumentContext();
        // Polls up to 50 times at 100 ms, about five seconds, off the event thread so focus events
        // can be dispatched.
        for (int i = 0; i < 50 && DocumentContext.getCurrent() != editor; i++) {
            SwingUtilities.invokeAndWait(editor::requestFocus);
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> {
            com.tf.write.model.Element root = ((com.tf.write.model.XMLDocument) editor.getDocument()).getDefaultRootElement();
            int sections = root.getElementCount();
            ((DocumentControl) EditActions.getContext(frame[0])).appendItem(item);
            assertEquals(sections, root.getElementCount());
            String text = editor.getTextRange(0, editor.getDocument().getLength());
            assertTrue(text.endsWith("Inserted\n"), text);
            // The appended paragraph must sit in the last existing section, at index sections - 1.
            assertSame(root.getElement(sections - 1),
                    ((com.tf.write.model.XMLDocument) editor.getDocument()).getBodyElementAt(text.indexOf("Inserted")));
        });
        SwingUtilities.invokeAndWait(frame[0]::dispose);
    }
}
