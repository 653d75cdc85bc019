package com.tf.write.viewer.ui.dlg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tf.write.WriteFrame;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.XMLDocument;

/** Issue 11: Replace All and the Insert Table dialog change the open document. */
class DialogsTest {

    @TempDir
    static Path dir;

    static WriteFrame frame;

    @BeforeAll
    static void open() throws Exception {
        Path file = dir.resolve("doc.xml");
        Files.copy(new File(DialogsTest.class.getResource("/com/tf/write/model/sample.xml").toURI()).toPath(), file);
        WriteFrame.main(new String[] { file.toString() });
        for (int i = 0; i < 100 && frame == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Frame f : Frame.getFrames()) {
                    if (f instanceof WriteFrame && f.isVisible() && ((WriteFrame) f).getEditor() != null
                            && ((WriteFrame) f).getEditor().getDocumentContext() != null) {
                        frame = (WriteFrame) f;
                    }
                }
            });
        }
        assertNotNull(frame, "window");
    }

    @AfterAll
    static void close() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    /** Answers each message box that opens with its first button, until none comes for a second. */
    static void answerMessages() throws Exception {
        for (int quiet = 0; quiet < 10; quiet++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isVisible() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    AbstractButton b = find((JDialog) w);
                    SwingUtilities.invokeAndWait(b::doClick);
                    quiet = 0;
                }
            }
        }
    }

    static AbstractButton find(java.awt.Container c) {
        for (java.awt.Component k : c.getComponents()) {
            AbstractButton b = k instanceof AbstractButton ? (AbstractButton) k
                    : k instanceof java.awt.Container ? find((java.awt.Container) k) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    @Test
    void replacesAll() throws Exception {
        DocumentContext editor = frame.getEditor().getDocumentContext();
        java.util.function.Supplier<String> text = () -> editor.getTextRange(0, editor.getDocument().getLength());
        FindReplaceDialog[] dialog = new FindReplaceDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            FindReplaceDialog.open(frame, FindReplaceDialog.REPLACE_TAB);
            dialog[0] = FindReplaceDialog.currentInstance();
        });
        SwingUtilities.invokeAndWait(() -> {
            dialog[0].setComponentText("IDC_CMB_FIND_WHAT2", "numbered");
            dialog[0].setComponentText("IDC_CMB_REPLACE_WITH", "counted");
            dialog[0].setSelectedIndex("IDC_CMB_SEARCH2", 2);
        });
        SwingUtilities.invokeLater(((AbstractButton) dialog[0].findComponent("IDC_BTN_REPLACE_ALL"))::doClick);
        answerMessages();
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(text.get().contains("numbered"), text.get());
            assertTrue(text.get().contains("First counted") && text.get().contains("Second counted"), text.get());
            ((AbstractButton) dialog[0].findComponent("IDC_BTN_CANCEL2")).doClick();
            assertFalse(dialog[0].isVisible());
        });
    }

    @Test
    void tableDialogInsertsTable() throws Exception {
        DocumentContext editor = frame.getEditor().getDocumentContext();
        XMLDocument doc = (XMLDocument) editor.getDocument();
        SwingUtilities.invokeAndWait(() -> editor.setCaretPosition(0));
        SwingUtilities.invokeLater(() -> frame.dispatchAction("InsertTable",
                new java.awt.event.ActionEvent(frame, java.awt.event.ActionEvent.ACTION_PERFORMED, "InsertTable")));
        TableNameDialog table = null;
        for (int i = 0; i < 100 && table == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                table = w instanceof TableNameDialog && w.isVisible() ? (TableNameDialog) w : table;
            }
        }
        assertNotNull(table, "table dialog");
        TableNameDialog shown = table;
        SwingUtilities.invokeAndWait(shown.getRootPane().getDefaultButton()::doClick);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(shown.isVisible());
            com.tf.write.model.Element added = doc.getTableElement(editor.getSelectionStart());
            assertEquals(10, added.getEndOffset() - added.getStartOffset());
        });
    }
}
