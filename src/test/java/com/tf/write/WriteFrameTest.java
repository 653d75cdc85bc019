package com.tf.write;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.XMLDocument;

/** The program's start: a document named on the command line opens in the main window, takes edits and saves. */
public class WriteFrameTest {

    @TempDir
    Path dir;

    /** Copies the test resource (a class path) into dir under its own name and starts the program on the copy. */
    public static WriteFrame openCopy(Path dir, String resource) throws Exception {
        Path file = dir.resolve(resource.substring(resource.lastIndexOf('/') + 1));
        Files.copy(new File(WriteFrameTest.class.getResource(resource).toURI()).toPath(), file,
                StandardCopyOption.REPLACE_EXISTING);
        return open(file);
    }

    /** Starts the program on file and returns its window: a WriteFrame that was not there before. */
    public static WriteFrame open(Path file) throws Exception {
        java.util.List<Frame> before = java.util.Arrays.asList(Frame.getFrames());
        WriteFrame.main(new String[] { file.toString() });
        for (int i = 0; i < 100; i++) {
            WriteFrame[] found = new WriteFrame[1];
            SwingUtilities.invokeAndWait(() -> {
                for (Frame f : Frame.getFrames()) {
                    if (f instanceof WriteFrame && !before.contains(f) && f.isVisible() && ((WriteFrame) f).getEditor() != null
                            && ((WriteFrame) f).getEditor().getDocumentContext() != null) {
                        found[0] = (WriteFrame) f;
                    }
                }
            });
            if (found[0] != null) {
                return found[0];
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window");
    }

    @Test
    void opensEditsFormatsAndSaves() throws Exception {
        WriteFrame frame = openCopy(dir, "/com/tf/write/model/sample.xml");
        Path file = dir.resolve("sample.xml");
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(() -> {
            assertNotNull(frame.getJMenuBar());
            assertTrue(frame.getJMenuBar().getMenuCount() > 3);
            DocumentContext editor = frame.getEditor().getDocumentContext();
            XMLDocument doc = (XMLDocument) editor.getDocument();
            editor.setCaretPosition(0);
            editor.getActionMap().get("default-typed")
                    .actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Z"));
            editor.select(0, 1);
            frame.dispatchAction("CharBold", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "CharBold"));
            assertTrue(com.tf.write.model.ModelProperties.isBold(doc.getCharacterElement(0).getAttributes()));
            try {
                int at = doc.getText(0, doc.getLength()).indexOf("italic");
                editor.select(at, at + 6);
                frame.refresh();
                frame.dispatchAction("Cut", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "Cut"));
                assertFalse(doc.getText(0, doc.getLength()).contains("italic"));
                editor.setCaretPosition(doc.getText(0, doc.getLength()).indexOf("Second") + 7);
                frame.dispatchAction("Paste", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "Paste"));
                assertTrue(doc.getText(0, doc.getLength()).contains("Second italicnumbered"));
                // Insert > Page Numbers puts a PAGE field at the caret
                javax.swing.JMenu insert = frame.getJMenuBar().getMenu(2);
                assertTrue(java.util.stream.IntStream.range(0, insert.getItemCount()).anyMatch(i -> insert.getItem(i) != null
                        && "InsertPageNumberFrame".equals(insert.getItem(i).getActionCommand())));
                int link = doc.getText(0, doc.getLength()).indexOf("A hyperlink");
                editor.setCaretPosition(link);
                frame.dispatchAction("InsertPageNumberFrame", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "InsertPageNumberFrame"));
                assertEquals("PAGE", String.valueOf(com.tf.write.model.ModelProperties.getFieldInfo(
                        doc.getCharacterElement(link).getAttributes())).split(" ")[0]);
            } catch (com.tf.write.model.ErrorCodeException e) {
                throw new AssertionError(e);
            }
            frame.dispatchAction("Save", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "Save"));
        });
        String saved = "";
        for (int i = 0; i < 50 && !saved.contains(">Z<"); i++) {
            Thread.sleep(100);
            saved = new String(Files.readAllBytes(file), "UTF-8");
        }
        assertTrue(saved.contains(">Z<"), "saved text");
        assertFalse(saved.isEmpty());
        SwingUtilities.invokeAndWait(frame::dispose);
        assertEquals(false, frame.isDisplayable());
    }

    @Test
    void ctrlClickOnALinkGoesToItsBookmarkOrOpensItsFile() throws Exception {
        // a HYPERLINK field and a w:hlink to the bookmark, and a w:hlink to a file beside the document
        Path other = dir.resolve("other.xml");
        Files.copy(new File(WriteFrameTest.class.getResource("/com/tf/write/model/sample.xml").toURI()).toPath(), other);
        Path file = dir.resolve("link.xml");
        Files.write(file, new String(Files.readAllBytes(new File(WriteFrameTest.class.getResource("/com/tf/write/model/link.xml")
                .toURI()).toPath()), "UTF-8").replace("file:///other.xml", other.toUri().toString()).getBytes("UTF-8"));
        WriteFrame frame = open(file);
        DocumentContext editor = frame.getEditor().getDocumentContext();
        try {
            for (int i = 0; i < 50 && editor.getEditorUI().getView(editor).getPageCount() == 0; i++) {
                Thread.sleep(100);
            }
            String text = editor.getTextRange(0, editor.getDocument().getLength());
            for (String link : new String[] {"Go there", "Also there", "The other file"}) {
                java.awt.Rectangle[] r = new java.awt.Rectangle[1];
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        editor.setCaretPosition(0);
                        r[0] = editor.modelToView(text.indexOf(link) + 2);
                    } catch (com.tf.write.model.ErrorCodeException e) {
                        throw new AssertionError(e);
                    }
                });
                // later, as a message box the click may show would hold this thread
                SwingUtilities.invokeLater(() -> {
                    for (int id : new int[] {java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED}) {
                        editor.dispatchEvent(new java.awt.event.MouseEvent(editor, id, System.currentTimeMillis(),
                                java.awt.event.InputEvent.CTRL_DOWN_MASK | java.awt.event.InputEvent.BUTTON1_DOWN_MASK,
                                r[0].x + 1, r[0].y + r[0].height / 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
                    }
                });
                if (!link.equals("The other file")) {
                    SwingUtilities.invokeAndWait(() -> assertEquals(text.indexOf("Target"), editor.getCaretPosition(), link));
                }
            }
            WriteFrame[] opened = new WriteFrame[1];
            for (int i = 0; i < 100 && opened[0] == null; i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(() -> {
                    for (Frame f : Frame.getFrames()) {
                        if (f instanceof WriteFrame && f.isVisible() && f.getTitle().contains("other.xml")) {
                            opened[0] = (WriteFrame) f;
                        }
                    }
                });
            }
            assertNotNull(opened[0], "the linked file opens in a window of its own");
            SwingUtilities.invokeAndWait(opened[0]::dispose);
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    void fieldsAreUpdatedOnOpeningAndByUpdateFieldInTheContextMenu() throws Exception {
        // the AUTHOR field and a DATE field after it keep old results in the file
        Path file = dir.resolve("fields.xml");
        Files.write(file, new String(Files.readAllBytes(new File(WriteFrameTest.class.getResource("/com/tf/write/model/sample.xml")
                .toURI()).toPath()), "UTF-8").replace("<w:t>Jane Writer</w:t></w:r></w:fldSimple>",
                "<w:t>Old author</w:t></w:r></w:fldSimple><w:fldSimple w:instr=\" DATE \\@ yyyy \"><w:r><w:t>1999</w:t></w:r></w:fldSimple>")
                .getBytes("UTF-8"));
        WriteFrame frame = open(file);
        DocumentContext editor = frame.getEditor().getDocumentContext();
        XMLDocument doc = (XMLDocument) editor.getDocument();
        try {
            for (int i = 0; i < 50 && !doc.getText(0, doc.getLength()).contains("Jane Writer"); i++) {
                Thread.sleep(100);
            }
            assertFalse(doc.getText(0, doc.getLength()).contains("Old author"));
            assertTrue(doc.getText(0, doc.getLength()).contains(String.valueOf(java.time.Year.now().getValue()))
                    && !doc.getText(0, doc.getLength()).contains("1999"), doc.getText(0, doc.getLength()));
            SwingUtilities.invokeAndWait(() -> {
                try {
                    // text typed into the result; Update Field on it puts the author back
                    editor.setCaretPosition(doc.getText(0, doc.getLength()).indexOf("Jane Writer") + 4);
                    editor.getActionMap().get("default-typed").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Z"));
                    assertTrue(doc.getText(0, doc.getLength()).contains("JaneZ Writer"));
                    javax.swing.JPopupMenu menu = new com.tf.write.viewer.ui.ContextMenuBuilder().buildContextMenu(editor, editor.getCaret(), null);
                    javax.swing.JMenuItem update = null;
                    for (java.awt.Component c : menu.getComponents()) {
                        if (c instanceof javax.swing.JMenuItem && "FieldUpdate".equals(((javax.swing.JMenuItem) c).getActionCommand())) {
                            update = (javax.swing.JMenuItem) c;
                        }
                    }
                    assertNotNull(update, "Update Field");
                    update.doClick();
                    assertTrue(doc.getText(0, doc.getLength()).contains("Jane Writer"), doc.getText(0, doc.getLength()));
                } catch (com.tf.write.model.ErrorCodeException e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    void insertTableTurnsSelectedParagraphsIntoCells() throws Exception {
        WriteFrame frame = openCopy(dir, "/com/tf/write/model/sample.xml");
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    DocumentContext editor = frame.getEditor().getDocumentContext();
                    XMLDocument doc = (XMLDocument) editor.getDocument();
                    String before = doc.getText(0, doc.getLength());
                    int from = before.indexOf("First numbered");
                    editor.select(from, before.indexOf("A bullet"));
                    frame.refresh();
                    frame.dispatchAction("InsertTable", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "InsertTable"));
                    com.tf.write.model.Element table = doc.getTableElement(from);
                    assertNotNull(table);
                    assertEquals(from, table.getStartOffset());
                    assertEquals(1, table.getElementCount());
                    com.tf.write.model.Element row = table.getElement(0);
                    assertEquals(2, row.getElementCount());
                    for (int c = 0; c < 2; c++) {
                        com.tf.write.model.Element cell = row.getElement(c);
                        assertEquals(new String[] {"First numbered\n", "Second numbered\n"}[c],
                                doc.getText(cell.getStartOffset(), cell.getEndOffset() - cell.getStartOffset()));
                    }
                    assertEquals(before, doc.getText(0, doc.getLength()));
                    assertEquals(table.getEndOffset(), doc.getText(0, doc.getLength()).indexOf("A bullet"));
                    assertEquals(table.getStartOffset(), editor.getSelectionStart());
                    assertEquals(table.getEndOffset(), editor.getSelectionEnd());
                } catch (com.tf.write.model.ErrorCodeException e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
