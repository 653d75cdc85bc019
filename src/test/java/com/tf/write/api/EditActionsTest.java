package com.tf.write.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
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

/** Issue 15: a host selects a range of the open document through its DocumentControl, inserts content, undoes. */
class EditActionsTest {

    @TempDir
    Path dir;

    @Test
    void selectsInsertsAndUndoes() throws Exception {
        WriteFrame[] frame = { com.tf.write.WriteFrameTest.openCopy(dir, "/com/tf/write/model/sample.xml") };
        String xml = "<?xml version=\"1.0\"?><w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\">"
                + "<w:body><w:p><w:r><w:t>Inserted</w:t></w:r></w:p></w:body></w:wordDocument>";
        EmbeddedDocument item = new EmbeddedDocument(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        SwingUtilities.invokeAndWait(() -> {
            DocumentControl control = (DocumentControl) EditActions.getContext(frame[0]);
            DocumentContext editor = frame[0].getEditor().getDocumentContext();
            java.util.function.Supplier<String> text = () -> editor.getTextRange(0, editor.getDocument().getLength());
            String before = text.get();
            control.selectItem(control.getItem(1));
            assertEquals(14, editor.getSelectionStart());
            assertEquals(55, editor.getSelectionEnd());
            control.selectRange("2-7");
            assertEquals(2, editor.getSelectionStart());
            assertEquals(7, editor.getSelectionEnd());
            editor.setCaretPosition(0);
            control.insertContent(item);
            assertTrue(text.get().contains("Inserted"), text.get());
            assertTrue(control.canUndo());
            control.undo(1);
            assertEquals(before, text.get());
        });
        SwingUtilities.invokeAndWait(frame[0]::dispose);
    }
}
