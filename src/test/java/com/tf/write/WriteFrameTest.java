/*
 * Drives the editor through its real entry point. Each test starts WriteFrame.main on a document
 * and waits in open until a new visible window has a loaded editor. The document is a copied or
 * rewritten XML file in a JUnit temporary folder, or none for a new document. The test then acts
 * on the editor through its action map, dispatched key and mouse events and the frame's named
 * actions, mostly inside SwingUtilities.invokeAndWait so the work runs on the event thread. Checks
 * read back the text, element tree, attributes, toolbar state or the saved file, and each test
 * disposes its window at the end.
 */
package com.tf.write;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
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

    /**
     * JUnit makes a new directory for each test method and removes it afterwards; every document a
     * test opens or saves is written here, so saves leave the class-path copies as they are.
     */
    @TempDir
    Path dir;

    /** Copies the test resource (a class path) into dir under its own name and starts the program on the copy. */
    public static WriteFrame openCopy(Path dir, String resource) throws Exception {
        // The file name is the text after the last slash, so "/com/tf/write/model/sample.xml"
        // becomes dir/sample.xml; a name with no slash gives lastIndexOf -1 and is used whole.
        Path file = dir.resolve(resource.substring(resource.lastIndexOf('/') + 1));
        // new File(URI) accepts only a file: URI, so this copy works while the resources sit in a
        // directory on disk. REPLACE_EXISTING lets the same resource be copied twice into one dir.
        Files.copy(new File(WriteFrameTest.class.getResource(resource).toURI()).toPath(), file,
                StandardCopyOption.REPLACE_EXISTING);
        return open(file);
    }

    /** Starts the program on file (null: a new document) and returns its window: a WriteFrame that was not there before. */
    public static WriteFrame open(Path file) throws Exception {
        // Frames that exist before the start are recorded, so a window left from earlier work is
        // never taken for the new one.
        java.util.List<Frame> before = java.util.Arrays.asList(Frame.getFrames());
        // A null file starts the program with no arguments, which opens a new document; otherwise
        // the path is its only argument.
        WriteFrame.main(file == null ? new String[0] : new String[] { file.toString() });
        // Up to 100 rounds with 100 ms sleeps, about ten seconds, before failing with "no window".
        for (int i = 0; i < 100; i++) {
            WriteFrame[] found = new WriteFrame[1];
            // Frames and editor state are read on the event thread, where the editor builds them;
            // found is a one-element array because the lambda cannot assign a local variable.
            SwingUtilities.invokeAndWait(() -> {
                for (Frame f : Frame.getFrames()) {
                    // A frame qualifies only when it is new, visible, and has both an editor and a
                    // document context; if several qualify, the last one in getFrames order is
                    // kept.
                    if (f instanceof WriteFrame && !before.contains(f) && f.isVisible() && ((WriteFrame) f).getEditor() != null
                            && ((WriteFrame) f).getEditor().getDocumentContext() != null) {
                        found[0] = (WriteFrame) f;
                    }
                }
            });
            // once loaded, the task that updates the fields and puts the caret at the text's start has run
            if (found[0] != null && !found[0].getApplet().isLoading()) {
                // invokeAndWait queues behind events already posted, so this empty runnable
                // returns only after those earlier events have been handled.
                SwingUtilities.invokeAndWait(() -> { });
                return found[0];
            }
            // The sleep happens on the test thread, leaving the event thread free to go on
            // loading.
            Thread.sleep(100);
        }
        throw new AssertionError("no window");
    }

    /**
     * One long scenario on a single window: toolbar state, typing, Bold, cut and paste, a
     * page-number field, Save, Cut/Copy enablement and the save on Close. The steps depend on
     * their order, because later checks look for text made by earlier edits (">Z<", then ">YZ<").
     */
    @Test
    void opensEditsFormatsAndSaves() throws Exception {
        // a dollar sign in the file's name stays plain text in the messages that name it
        Path file = Files.copy(new File(WriteFrameTest.class.getResource("/com/tf/write/model/sample.xml").toURI()).toPath(), dir.resolve("cost$1.xml"));
        // open is called directly, not openCopy, because the copy has to be named cost$1.xml.
        WriteFrame frame = open(file);
        // A fixed pause on top of open's readiness check, for layout and other queued work to
        // settle.
        Thread.sleep(1000);
        // the size box and the alignment buttons follow the caret (no selection)
        DocumentContext shown = frame.getEditor().getDocumentContext();
        // the caret starts at the document's start, not in the fields updated on opening
        SwingUtilities.invokeAndWait(() -> assertEquals(0, shown.getCaretPosition()));
        // Two entries per caret: expected[2i] is the size-box text and expected[2i+1] the
        // alignment action that should be selected for carets[i].
        String[] expected = {"16", "AlignCenter", "14", "AlignLeft"};
        // The first caret is offset 2 in the document's opening text. The second is two characters
        // into "Arial 14", found in the full text so it follows the sample's content.
        int[] carets = {2, ((XMLDocument) shown.getDocument()).getText(0, shown.getDocument().getLength()).indexOf("Arial 14") + 2};
        for (int i = 0; i < carets.length; i++) {
            int caret = carets[i];
            SwingUtilities.invokeAndWait(() -> {
                // refresh updates the toolbar from the new caret; the checks run in a separate
                // event-thread task so that anything refresh queues has run first.
                shown.setCaretPosition(caret);
                frame.refresh();
            });
            // For example i = 1 reads "14" and "AlignLeft". The values are copied to effectively
            // final locals for the lambda.
            String size = expected[2 * i], align = expected[2 * i + 1];
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(size, frame.getSizeComboBox().getEditor().getItem());
                for (String key : new String[] {"AlignLeft", "AlignCenter", "AlignRight"}) {
                    // Exactly the expected alignment must report SELECTED_KEY as true and the
                    // other two false; a null value fails as well. The key is the failure message.
                    assertEquals(key.equals(align), frame.getActionTable().get(key).getValue(javax.swing.Action.SELECTED_KEY), key);
                }
            });
        }
        // All these edits and the Save run as one event-thread task, so no other event runs
        // between them.
        SwingUtilities.invokeAndWait(() -> {
            assertNotNull(frame.getJMenuBar());
            // More than three menus are required; the Insert menu is later read at index 2.
            assertTrue(frame.getJMenuBar().getMenuCount() > 3);
            DocumentContext editor = frame.getEditor().getDocumentContext();
            XMLDocument doc = (XMLDocument) editor.getDocument();
            // the opened document has nothing to undo and is unchanged
            assertFalse(editor.canUndo());
            assertFalse(doc.isModified());
            editor.setCaretPosition(0);
            // default-typed inserts the event's command string at the caret, so "Z" becomes the
            // document's first character. Selecting it alone and removing its bold is what lets
            // the save check find ">Z<".
            editor.getActionMap().get("default-typed")
                    .actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Z"));
            // Selects exactly the typed Z.
            editor.select(0, 1);
            // the title is bold by its heading style: Bold takes it off
            frame.dispatchAction("CharBold", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "CharBold"));
            // The attributes are read from the character element at offset 0, which is the Z.
            assertFalse(com.tf.write.model.ModelProperties.isBold(doc.getCharacterElement(0).getAttributes()));
            try {
                // The offset of "italic"; its six characters are selected and cut.
                int at = doc.getText(0, doc.getLength()).indexOf("italic");
                editor.select(at, at + 6);
                // refresh makes the Cut action's state match the new selection before Ctrl+X is
                // sent.
                frame.refresh();
                // Ctrl+X runs the menu's Cut, which enables Paste (disabled while nothing is copied)
                frame.getActionTable().get("Paste").setEnabled(false);
                // Paste is turned off first, so the isEnabled check below can only pass if the cut
                // turned it on. The key press goes through the editor's key handling, not a direct
                // action call.
                editor.dispatchEvent(new java.awt.event.KeyEvent(editor, java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                        java.awt.event.InputEvent.CTRL_DOWN_MASK, java.awt.event.KeyEvent.VK_X, java.awt.event.KeyEvent.CHAR_UNDEFINED));
                assertFalse(doc.getText(0, doc.getLength()).contains("italic"));
                assertTrue(frame.getActionTable().get("Paste").isEnabled());
                // indexOf("Second") + 7 lands after "Second " (six letters and a space), so
                // pasting there gives "Second italicnumbered".
                editor.setCaretPosition(doc.getText(0, doc.getLength()).indexOf("Second") + 7);
                frame.dispatchAction("Paste", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "Paste"));
                assertTrue(doc.getText(0, doc.getLength()).contains("Second italicnumbered"));
                // Insert > Page Numbers puts a PAGE field at the caret
                javax.swing.JMenu insert = frame.getJMenuBar().getMenu(2);
                // getItem returns null for separators, which the filter skips.
                assertTrue(java.util.stream.IntStream.range(0, insert.getItemCount()).anyMatch(i -> insert.getItem(i) != null
                        && "InsertPageNumberFrame".equals(insert.getItem(i).getActionCommand())));
                int link = doc.getText(0, doc.getLength()).indexOf("A hyperlink");
                editor.setCaretPosition(link);
                frame.dispatchAction("InsertPageNumberFrame", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "InsertPageNumberFrame"));
                // The field info at the link's old start is turned into a string and its first
                // space-separated word must be PAGE. String.valueOf turns a missing (null) value
                // into "null", so a missing field fails the assertion instead of throwing.
                assertEquals("PAGE", String.valueOf(com.tf.write.model.ModelProperties.getFieldInfo(
                        doc.getCharacterElement(link).getAttributes())).split(" ")[0]);
            } catch (com.tf.write.model.ErrorCodeException e) {
                // A checked exception cannot leave the lambda, so it is wrapped in an
                // AssertionError, which invokeAndWait passes back to fail the test.
                throw new AssertionError(e);
            }
            // Save is dispatched inside this same task; the file is then polled from the test
            // thread because the write may finish later.
            frame.dispatchAction("Save", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "Save"));
        });
        String saved = "";
        // Up to 50 reads, about five seconds, stopping as soon as ">Z<" is in the file.
        for (int i = 0; i < 50 && !saved.contains(">Z<"); i++) {
            Thread.sleep(100);
            saved = new String(Files.readAllBytes(file), "UTF-8");
        }
        assertTrue(saved.contains(">Z<"), "saved text");
        // the file's odd-page header and footer, and none of the empty ones the editor adds
        assertTrue(saved.contains("<w:hdr w:type=\"odd\">") && saved.contains("<w:ftr w:type=\"odd\">"), saved);
        // Headers or footers of type first or even must not appear anywhere in the saved XML.
        assertFalse(saved.contains("w:type=\"first\"") || saved.contains("w:type=\"even\""), saved);

        // Right collapses a selection: Cut and Copy are disabled again
        javax.swing.Action[] cutCopy = {frame.getActionTable().get("Cut"), frame.getActionTable().get("Copy")};
        // shown is the context captured just after opening; offsets 2 to 5 make a non-empty
        // selection.
        SwingUtilities.invokeAndWait(() -> shown.select(2, 5));
        // The pause lets selection listeners update Cut and Copy before they are checked.
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(cutCopy[0].isEnabled() && cutCopy[1].isEnabled());
            // caret-forward is the Swing text action bound to the Right arrow.
            shown.getActionMap().get("caret-forward").actionPerformed(new ActionEvent(shown, ActionEvent.ACTION_PERFORMED, null));
        });
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> assertFalse(cutCopy[0].isEnabled() || cutCopy[1].isEnabled()));

        // Close on the changed document, answered Yes: it saves and closes, and nothing fails after
        java.util.List<Throwable> failed = new java.util.ArrayList<>();
        // The previous default handler is kept so the finally block can restore it. Until then,
        // any exception that reaches the default handler is collected in failed rather than
        // printed.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> failed.add(e));
        try {
            SwingUtilities.invokeAndWait(() -> {
                DocumentContext editor = frame.getEditor().getDocumentContext();
                editor.setCaretPosition(0);
                // A "Y" at offset 0 joins the unbolded Z, so the save on close should hold ">YZ<".
                // The edit also makes the document changed, which is why Close asks.
                editor.getActionMap().get("default-typed").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Y"));
            });
            // invokeLater rather than invokeAndWait: the modal question would otherwise hold the
            // test thread until it closed, leaving no way to press Yes.
            SwingUtilities.invokeLater(() -> frame.dispatchAction("Close", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "Close")));
            javax.swing.JButton yes = null;
            // Up to 100 rounds of 100 ms, looking in every showing JDialog for a button labelled
            // Yes.
            for (int i = 0; i < 100 && yes == null; i++) {
                Thread.sleep(100);
                for (java.awt.Window w : java.awt.Window.getWindows()) {
                    if (w.isShowing() && w instanceof javax.swing.JDialog) {
                        yes = find((java.awt.Container) w, "Yes");
                    }
                }
            }
            assertNotNull(yes, "save question");
            // The click runs on the event thread and answers the question, letting Close go on to
            // save.
            SwingUtilities.invokeAndWait(yes::doClick);
            // Up to five seconds for getEditor to return null, which is taken here as the sign
            // that the window has closed its document.
            for (int i = 0; i < 50 && frame.getEditor() != null; i++) {
                Thread.sleep(100);
            }
            // Flushes pending events so any exception they throw is collected before the handler
            // is restored.
            SwingUtilities.invokeAndWait(() -> { });
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing against an empty list puts any collected exceptions into the failure message.
        assertEquals(java.util.Collections.emptyList(), failed);
        assertTrue(new String(Files.readAllBytes(file), "UTF-8").contains(">YZ<"), "saved on close");
        // After dispose the frame must no longer be displayable.
        SwingUtilities.invokeAndWait(frame::dispose);
        assertEquals(false, frame.isDisplayable());
    }

    /** The button labelled text in c, or null. */
    static javax.swing.JButton find(java.awt.Container c, String text) {
        // Depth-first in component order, returning the first match. A JButton whose text differs
        // is itself a Container, so its children are searched too. text must not be null; a button
        // whose text is null just does not match.
        for (java.awt.Component k : c.getComponents()) {
            javax.swing.JButton b = k instanceof javax.swing.JButton && text.equals(((javax.swing.JButton) k).getText())
                    ? (javax.swing.JButton) k : k instanceof java.awt.Container ? find((java.awt.Container) k, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /**
     * Works on a new document: a phrase is typed, then checked as the basis of the name proposed
     * for Save As.
     */
    @Test
    void saveAsProposesTheFirstWordsOfANewDocument() throws Exception {
        WriteFrame frame = open(null);
        try {
            SwingUtilities.invokeAndWait(() -> {
                DocumentContext editor = frame.getEditor().getDocumentContext();
                // Each character is a separate default-typed event, like separate key strokes.
                for (char c : "Meeting notes, May".toCharArray()) {
                    editor.getActionMap().get("default-typed").actionPerformed(
                            new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, String.valueOf(c)));
                }
                try {
                    String name = com.tf.write.viewer.action.Save.buildSaveFileName(frame, null);
                    // From "Meeting notes, May" the proposed name must begin "Meeting notes."; the
                    // comma ends the words taken, and what follows the dot is not checked.
                    assertTrue(name.startsWith("Meeting notes."), name);
                    // typed into the text, not into the header the views put before it
                    assertNull(((XMLDocument) editor.getDocument()).findTagAt(editor.getCaretPosition() - 1, com.tf.write.model.XML.Tag.HEADER));
                    // words in that header give no name
                    ((XMLDocument) editor.getDocument()).insertString(0, "Heading words", null);
                    // insertString at offset 0 with null attributes; the proposed name must be the
                    // same as before the insert.
                    assertEquals(name, com.tf.write.viewer.action.Save.buildSaveFileName(frame, null));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /** With no selection the Bold button and the font box show the bold and font of the paragraph's style. */
    @Test
    void boldButtonAndFontBoxFollowTheParagraphsStyle() throws Exception {
        WriteFrame frame = open(null);
        DocumentContext editor = frame.getEditor().getDocumentContext();
        try {
            // the caret goes to the text once the new document is laid out
            for (int i = 0; i < 50 && editor.getCaretPosition() == 0; i++) {
                // Polls up to five seconds while the caret is still at 0; the new document's caret
                // leaves 0 once it is laid out.
                Thread.sleep(100);
            }
            SwingUtilities.invokeAndWait(() -> {
                frame.refresh();
                // The heading style is applied before H is typed, with no selection, so the Bold
                // state and font checked below come from the paragraph's style.
                frame.dispatchAction("PromoteHeading1", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "PromoteHeading1"));
                editor.getActionMap().get("default-typed").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "H"));
                frame.refresh();
            });
            // the font box is filled later on the event thread
            SwingUtilities.invokeAndWait(() -> {
                assertEquals("Arial", frame.getFontComboBox().getEditor().getItem());
                // SELECTED_KEY must be exactly true; a null value fails.
                assertEquals(true, frame.getActionTable().get("CharBold").getValue(javax.swing.Action.SELECTED_KEY));
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * Ctrl+clicks three links in turn. The two bookmark links must move the caret to "Target", and
     * the file link must open other.xml in a new window.
     */
    @Test
    void ctrlClickOnALinkGoesToItsBookmarkOrOpensItsFile() throws Exception {
        // a HYPERLINK field and a w:hlink to the bookmark, and a w:hlink to a file beside the document
        Path other = dir.resolve("other.xml");
        // other.xml is a plain copy of sample.xml, used only as the third link's target.
        Files.copy(new File(WriteFrameTest.class.getResource("/com/tf/write/model/sample.xml").toURI()).toPath(), other);
        Path file = dir.resolve("link.xml");
        Files.write(file, new String(Files.readAllBytes(new File(WriteFrameTest.class.getResource("/com/tf/write/model/link.xml")
                .toURI()).toPath()), "UTF-8").replace("file:///other.xml", other.toUri().toString()).getBytes("UTF-8"));
        WriteFrame frame = open(file);
        DocumentContext editor = frame.getEditor().getDocumentContext();
        try {
            // Waits up to five seconds for the view to report a page, since modelToView needs a
            // laid-out view.
            for (int i = 0; i < 50 && editor.getEditorUI().getView(editor).getPageCount() == 0; i++) {
                Thread.sleep(100);
            }
            // The text is read once; every link position comes from it, which holds because the
            // clicks move the caret without changing the text.
            String text = editor.getTextRange(0, editor.getDocument().getLength());
            for (String link : new String[] {"Go there", "Also there", "The other file"}) {
                java.awt.Rectangle[] r = new java.awt.Rectangle[1];
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        // The caret is reset to 0 before each click, so a caret at "Target"
                        // afterwards can only come from the click.
                        editor.setCaretPosition(0);
                        // The rectangle of the character two into the link text; the click lands
                        // one pixel inside its left edge, halfway down.
                        r[0] = editor.modelToView(text.indexOf(link) + 2);
                    } catch (com.tf.write.model.ErrorCodeException e) {
                        throw new AssertionError(e);
                    }
                });
                // later, as a message box the click may show would hold this thread
                SwingUtilities.invokeLater(() -> {
                    for (int id : new int[] {java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED}) {
                        // A press and a release with Ctrl and button 1 held and a click count of
                        // 1, dispatched straight to the editor.
                        editor.dispatchEvent(new java.awt.event.MouseEvent(editor, id, System.currentTimeMillis(),
                                java.awt.event.InputEvent.CTRL_DOWN_MASK | java.awt.event.InputEvent.BUTTON1_DOWN_MASK,
                                r[0].x + 1, r[0].y + r[0].height / 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
                    }
                });
                // This check is queued after the click task, so it runs once the click is handled.
                // The file link is left out because it opens a window instead of moving the caret.
                if (!link.equals("The other file")) {
                    SwingUtilities.invokeAndWait(() -> assertEquals(text.indexOf("Target"), editor.getCaretPosition(), link));
                }
            }
            WriteFrame[] opened = new WriteFrame[1];
            // Up to ten seconds for any visible WriteFrame whose title contains other.xml.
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

    /**
     * The file is rewritten so the fields hold stale results, then opened. Opening must replace
     * them, and Update Field from the context menu must restore a field result that was typed
     * into.
     */
    @Test
    void fieldsAreUpdatedOnOpeningAndByUpdateFieldInTheContextMenu() throws Exception {
        // the AUTHOR field and a DATE field after it keep old results in the file
        Path file = dir.resolve("fields.xml");
        // String.replace edits the sample's AUTHOR field result and appends a DATE field; the Java
        // literal `\\@ yyyy` becomes `\@ yyyy` in the file.
        Files.write(file, new String(Files.readAllBytes(new File(WriteFrameTest.class.getResource("/com/tf/write/model/sample.xml")
                .toURI()).toPath()), "UTF-8").replace("<w:t>Jane Writer</w:t></w:r></w:fldSimple>",
                "<w:t>Old author</w:t></w:r></w:fldSimple><w:fldSimple w:instr=\" DATE \\@ yyyy \"><w:r><w:t>1999</w:t></w:r></w:fldSimple>")
                .getBytes("UTF-8"));
        WriteFrame frame = open(file);
        DocumentContext editor = frame.getEditor().getDocumentContext();
        XMLDocument doc = (XMLDocument) editor.getDocument();
        try {
            // Polls up to five seconds for the author name the update writes.
            for (int i = 0; i < 50 && !doc.getText(0, doc.getLength()).contains("Jane Writer"); i++) {
                Thread.sleep(100);
            }
            assertFalse(doc.getText(0, doc.getLength()).contains("Old author"));
            // The current year from java.time must appear and 1999 must not; the whole text is the
            // failure message.
            assertTrue(doc.getText(0, doc.getLength()).contains(String.valueOf(java.time.Year.now().getValue()))
                    && !doc.getText(0, doc.getLength()).contains("1999"), doc.getText(0, doc.getLength()));
            SwingUtilities.invokeAndWait(() -> {
                try {
                    // text typed into the result; Update Field on it puts the author back
                    editor.setCaretPosition(doc.getText(0, doc.getLength()).indexOf("Jane Writer") + 4);
                    // The caret is placed four characters into "Jane Writer", after "Jane", so
                    // typing Z gives "JaneZ Writer".
                    editor.getActionMap().get("default-typed").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "Z"));
                    assertTrue(doc.getText(0, doc.getLength()).contains("JaneZ Writer"));
                    // The context menu is built directly for the caret instead of by
                    // right-clicking. Only its top-level items are searched for the FieldUpdate
                    // command, and the last match is kept.
                    javax.swing.JPopupMenu menu = new com.tf.write.viewer.ui.ContextMenuBuilder().buildContextMenu(editor, editor.getCaret(), null);
                    javax.swing.JMenuItem update = null;
                    for (java.awt.Component c : menu.getComponents()) {
                        if (c instanceof javax.swing.JMenuItem && "FieldUpdate".equals(((javax.swing.JMenuItem) c).getActionCommand())) {
                            update = (javax.swing.JMenuItem) c;
                        }
                    }
                    assertNotNull(update, "Update Field");
                    // doClick runs the item's action at once, on this event-thread task, so the
                    // text can be checked on the next line.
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

    /** Shift+Tab goes back a cell; Tab and Shift+Tab at a list item's start move it a level down and up. */
    @Test
    void tabKeysMoveThroughCellsAndListLevels() throws Exception {
        // Tab keys are sent as pressed-key events inside one event-thread task, and each result is
        // checked straight after its key.
        WriteFrame frame = openCopy(dir, "/com/tf/write/model/sample.xml");
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    DocumentContext editor = frame.getEditor().getDocumentContext();
                    XMLDocument doc = (XMLDocument) editor.getDocument();
                    String text = doc.getText(0, doc.getLength());
                    // From the start of cell B2, Shift+Tab must select the whole of the previous
                    // cell's text, the two characters "A2".
                    editor.setCaretPosition(text.indexOf("B2"));
                    press(editor, java.awt.event.InputEvent.SHIFT_DOWN_MASK);
                    assertEquals(text.indexOf("A2"), editor.getSelectionStart());
                    assertEquals(text.indexOf("A2") + 2, editor.getSelectionEnd());
                    int item = text.indexOf("Second numbered");
                    editor.setCaretPosition(item);
                    // Tab with no modifiers at the start of "Second numbered" raises the list
                    // level from 0 to 1. The text comparison after it shows that no tab character
                    // was inserted.
                    press(editor, 0);
                    assertEquals(1, com.tf.write.model.AttrOps.getListLevel(doc.getParagraphElement(item).getAttributes()));
                    assertEquals(text, doc.getText(0, doc.getLength()));
                    press(editor, java.awt.event.InputEvent.SHIFT_DOWN_MASK);
                    assertEquals(0, com.tf.write.model.AttrOps.getListLevel(doc.getParagraphElement(item).getAttributes()));
                } catch (com.tf.write.model.ErrorCodeException e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * Sends Tab with the given modifiers, such as SHIFT_DOWN_MASK for Shift+Tab or 0 for a plain
     * Tab.
     */
    static void press(DocumentContext editor, int modifiers) {
        press(editor, modifiers, java.awt.event.KeyEvent.VK_TAB, '\t');
    }

    /**
     * Only KEY_PRESSED is dispatched and no KEY_TYPED follows, so the effect comes from whatever
     * handles the pressed key.
     */
    static void press(DocumentContext editor, int modifiers, int code, char c) {
        editor.dispatchEvent(new java.awt.event.KeyEvent(editor, java.awt.event.KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), modifiers, code, c));
    }

    /** Enter on an empty list item, Backspace at an item's start and the numbering button on a numbered paragraph end its list. */
    @Test
    void enterBackspaceAndTheNumberingButtonEndAList() throws Exception {
        // Each way of ending a list is checked on the same document, one after another, with list
        // reporting whether a paragraph still has list formatting.
        WriteFrame frame = openCopy(dir, "/com/tf/write/model/sample.xml");
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    DocumentContext editor = frame.getEditor().getDocumentContext();
                    XMLDocument doc = (XMLDocument) editor.getDocument();
                    String text = doc.getText(0, doc.getLength());
                    int second = text.indexOf("Second numbered");
                    // The caret goes to the mark ending "Second numbered". The first Enter adds an
                    // empty item and the second, on that empty item, ends the list, so one newline
                    // is added in all: "numbered\nA" becomes "numbered\n\nA".
                    editor.setCaretPosition(text.indexOf("\n", second));
                    press(editor, 0, java.awt.event.KeyEvent.VK_ENTER, '\n');
                    press(editor, 0, java.awt.event.KeyEvent.VK_ENTER, '\n');
                    assertEquals(text.replace("numbered\nA", "numbered\n\nA"), doc.getText(0, doc.getLength()));
                    // The caret's empty paragraph must have no list format; caret + 1 starts the
                    // next paragraph, which must still be in a list.
                    assertNull(list(doc, editor.getCaretPosition()));
                    int bullet = editor.getCaretPosition() + 1;
                    assertNotNull(list(doc, bullet));
                    editor.setCaretPosition(bullet);
                    // Backspace at that item's start must remove its list format.
                    press(editor, 0, java.awt.event.KeyEvent.VK_BACK_SPACE, '\b');
                    assertNull(list(doc, bullet));
                    editor.setCaretPosition(second);
                    // ListNumbered on "Second numbered" ends numbering there only; "First
                    // numbered" keeps its list.
                    frame.dispatchAction("ListNumbered", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "ListNumbered"));
                    assertNull(list(doc, second));
                    assertNotNull(list(doc, text.indexOf("First numbered")));
                } catch (com.tf.write.model.ErrorCodeException e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * The list format of the paragraph holding offset at; the tests read null as not in a list.
     */
    static Object list(XMLDocument doc, int at) {
        return com.tf.write.model.ModelProperties.getListFormat(doc.getParagraphElement(at).getAttributes());
    }

    /**
     * Runs a chain of Insert Table cases on one document, each undone before the next. Every case
     * checks that table building adds structure but keeps the text, apart from the moves and marks
     * its assertions spell out.
     */
    @Test
    void insertTableTurnsSelectedParagraphsIntoCells() throws Exception {
        WriteFrame frame = openCopy(dir, "/com/tf/write/model/sample.xml");
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    DocumentContext editor = frame.getEditor().getDocumentContext();
                    XMLDocument doc = (XMLDocument) editor.getDocument();
                    String before = doc.getText(0, doc.getLength());
                    // From the start of "First numbered" to the start of "A bullet" covers exactly
                    // two paragraphs, giving one row with one cell per paragraph.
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
                        // Each cell's text is its whole paragraph, including the paragraph mark.
                        assertEquals(new String[] {"First numbered\n", "Second numbered\n"}[c],
                                doc.getText(cell.getStartOffset(), cell.getEndOffset() - cell.getStartOffset()));
                    }
                    // The table adds structure only; the document's text is unchanged.
                    assertEquals(before, doc.getText(0, doc.getLength()));
                    assertEquals(table.getEndOffset(), doc.getText(0, doc.getLength()).indexOf("A bullet"));
                    assertEquals(table.getStartOffset(), editor.getSelectionStart());
                    assertEquals(table.getEndOffset(), editor.getSelectionEnd());
                    // the caret is in the table, not past it (where a section's headers can start)
                    assertEquals(table.getStartOffset(), editor.getCaretPosition());
                    // the cells share the table's width
                    int width = com.tf.write.model.AttrOps.getTableWidth(table.getAttributes()).getValue();
                    assertTrue(width > 0);
                    for (int c = 0; c < 2; c++) {
                        // Integer halves of the table width: a width of 8640, for example, gives
                        // two cells of 4320.
                        assertEquals(width / 2, com.tf.write.model.ModelProperties.getCellWidth(row.getElement(c).getAttributes()).getValue());
                    }
                    // a selection that stops at the paragraph mark takes the whole paragraph, before the table after it
                    int bullet = before.indexOf("A bullet");
                    // bullet + 8 is just after "A bullet" (eight characters), before its paragraph
                    // mark.
                    editor.select(bullet, bullet + 8);
                    frame.refresh();
                    frame.dispatchAction("InsertTable", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "InsertTable"));
                    table = doc.getTableElement(bullet);
                    assertEquals(bullet, table.getStartOffset());
                    assertEquals(1, table.getElement(0).getElementCount());
                    assertEquals("A bullet\n", doc.getText(bullet, table.getEndOffset() - bullet));
                    // The 13 characters right after the new table must read "Merged across", so
                    // the paragraph that follows stays outside the table.
                    assertEquals("Merged across", doc.getText(table.getEndOffset(), 13));
                    assertEquals(before, doc.getText(0, doc.getLength()));
                    // a selection up to the mark of a paragraph whose footnote's text lies among its offsets
                    int page = before.indexOf("Page ");
                    // Ends one before "A hyperlink", on the mark closing the paragraph before it.
                    editor.select(page, before.indexOf("A hyperlink") - 1);
                    frame.refresh();
                    frame.dispatchAction("InsertTable", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "InsertTable"));
                    assertEquals(page, doc.getTableElement(page).getStartOffset());
                    assertEquals(before.indexOf("A hyperlink"), doc.getTableElement(page).getEndOffset());
                    // the note stays a note, in its paragraph's cell
                    com.tf.write.model.Element note = doc.findTagAt(before.indexOf(" The footnote"), com.tf.write.model.XML.Tag.FOOTNOTE);
                    assertEquals(doc.getTableElement(page), doc.getTableElement(note.getStartOffset()));
                    assertEquals(before, doc.getText(0, doc.getLength()));
                    // a table in the selection becomes a table in its cell, as wide as the cell less its margins
                    for (int i = 0; i < 3; i++) {
                        // Three undos remove the three tables inserted above.
                        editor.getUndoHistory().undo();
                    }
                    editor.select(bullet, before.indexOf("Bookmarked") - 1);
                    frame.refresh();
                    frame.dispatchAction("InsertTable", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "InsertTable"));
                    com.tf.write.model.Element cell = doc.getTableElement(bullet).getElement(0).getElement(1);
                    com.tf.write.model.Element nested = doc.getTableElement(cell.getStartOffset());
                    assertEquals(cell, nested.getParentElement());
                    assertEquals(2, nested.getElementCount());
                    // The nested table must be 216 narrower than its cell: a cell of 4320, for
                    // example, gives 4104.
                    int fit = com.tf.write.model.ModelProperties.getCellWidth(cell.getAttributes()).getValue() - 216;
                    assertEquals(fit, com.tf.write.model.AttrOps.getTableWidth(nested.getAttributes()).getValue());
                    // and so are its columns, which the layout takes
                    int columns = com.tf.write.model.ModelProperties.getTableGrid(nested.getAttributes()).getTotalWidth();
                    // The grid's column total must lie within fit - 2 to fit.
                    assertTrue(columns <= fit && columns > fit - 3, columns + " in " + fit);
                    assertEquals(before, doc.getText(0, doc.getLength()));
                    // a selection ending before a note's reference leaves the note after the table, once
                    editor.getUndoHistory().undo();
                    // After the nested table is undone, mark is the offset one before " The
                    // footnote".
                    int mark = before.indexOf(" The footnote") - 1;
                    editor.select(page, mark);
                    frame.dispatchAction("InsertTable", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "InsertTable"));
                    assertEquals(mark + 1, doc.findTagAt(mark + 1, com.tf.write.model.XML.Tag.FOOTNOTE).getStartOffset());
                    assertNull(doc.getTableElement(mark + 1));
                    // A paragraph mark is inserted at mark to close the table, so everything from
                    // mark shifts by one: the footnote then starts at mark + 1, outside any table.
                    assertEquals(before.substring(0, mark) + "\n" + before.substring(mark), doc.getText(0, doc.getLength()));
                    editor.getUndoHistory().undo();
                    // one running on over the headers and footers stops before them, which stay
                    int link = before.indexOf("A hyperlink"), header = before.indexOf("Header text");
                    // lastIndexOf from length - 2 skips the final mark, so + 1 is where the
                    // document's last paragraph starts.
                    editor.select(link, before.lastIndexOf("\n", before.length() - 2) + 1);
                    frame.dispatchAction("InsertTable", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "InsertTable"));
                    // The table must end exactly where "Header text" starts.
                    assertEquals(header, doc.getTableElement(link).getEndOffset());
                    assertNotNull(doc.findTagAt(header, com.tf.write.model.XML.Tag.HEADER));
                    assertEquals(before, doc.getText(0, doc.getLength()));
                    // one running on into the section's last paragraph takes that in too, before them, an empty last paragraph
                    // staying after them
                    editor.getUndoHistory().undo();
                    // last is the start of the document's last paragraph, found the same way as
                    // above.
                    int last = before.lastIndexOf("\n", before.length() - 2) + 1;
                    editor.select(link, before.length());
                    frame.dispatchAction("InsertTable", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "InsertTable"));
                    assertEquals(2, doc.getTableElement(link).getElement(0).getElementCount());
                    // If the text is T + H + P, where H runs from the headers to last and P is the
                    // last paragraph, then moved is T + P + "\n" + H: the last paragraph moves
                    // before the headers with a new mark.
                    String moved = before.substring(0, header) + before.substring(last) + "\n" + before.substring(header, last);
                    assertEquals(moved, doc.getText(0, doc.getLength()));
                    // typing over the table it leaves selected goes into that paragraph, not the header; Undo leaves the caret there
                    assertEquals(header + before.length() - last + 1, editor.getSelectionEnd());
                    // The selection end is header + (length - last) + 1, after the moved paragraph
                    // and its new mark, just before the headers. Typing x then replaces the whole
                    // selection from link.
                    editor.dispatchEvent(new java.awt.event.KeyEvent(editor, java.awt.event.KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                            java.awt.event.KeyEvent.VK_UNDEFINED, 'x'));
                    // What remains is the text before link, then the headers, then x in the last
                    // paragraph after them.
                    assertEquals(before.substring(0, link) + before.substring(header, last) + "x", doc.getText(0, doc.getLength()));
                    frame.refresh();
                    frame.dispatchAction("Undo", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "Undo"));
                    assertEquals(moved, doc.getText(0, doc.getLength()));
                    // Undo must restore moved and leave the caret at its end, after the headers.
                    assertEquals(moved.length(), editor.getCaretPosition());
                    // and so does Delete over it
                    editor.select(link, header + before.length() - last + 1);
                    // delete-next removes the selection, giving the same text as after typing x
                    // but without the x.
                    editor.getActionMap().get("delete-next").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "delete-next"));
                    assertEquals(before.substring(0, link) + before.substring(header, last), doc.getText(0, doc.getLength()));
                    assertEquals(doc.getLength(), editor.getCaretPosition());
                    // its two cells selected as cells (the caret has no selection of its own): Delete empties each and takes
                    // nothing after them; Backspace removes the table and leaves the caret past the headers and footers
                    for (String key : new String[] {"delete-next", "delete-previous"}) {
                        // Each pass undoes the previous deletion first, so both keys start from
                        // the same table. selectTo is called once per cell to select the two cells
                        // as cells.
                        editor.getUndoHistory().undo();
                        com.tf.write.model.Element cells = doc.getTableElement(link).getElement(0);
                        editor.setCaretPosition(cells.getElement(1).getStartOffset());
                        for (int c = 0; c < 2; c++) {
                            editor.getCaret().selectTo(cells.getElement(c).getStartOffset(), cells.getElement(c).getEndOffset(), false);
                        }
                        editor.getActionMap().get(key).actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, key));
                        // After delete-next the two emptied cells remain as "\n\n"; after
                        // delete-previous nothing of the table is left.
                        assertEquals(before.substring(0, link) + (key.equals("delete-next") ? "\n\n" : "") + before.substring(header, last),
                                doc.getText(0, doc.getLength()));
                    }
                    assertEquals(doc.getLength(), editor.getCaretPosition());
                    // with that table the last block before the headers, Insert Table over the text to the last paragraph's end goes
                    // in before them too, the table in a cell of its own, and the headers keep their text
                    editor.getUndoHistory().undo();
                    // a Shift+click right of it from the text above ends past the headers and footers, as Shift+Down does
                    editor.setCaretPosition(link - 1);
                    // The rectangle of the table's last character; the Shift+click lands 300
                    // pixels to its right on the same line.
                    java.awt.Rectangle r = editor.modelToView(doc.getTableElement(link).getEndOffset() - 1);
                    for (int id : new int[] {java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED}) {
                        editor.dispatchEvent(new java.awt.event.MouseEvent(editor, id, System.currentTimeMillis(), java.awt.event.InputEvent.SHIFT_DOWN_MASK
                                | java.awt.event.InputEvent.BUTTON1_DOWN_MASK, r.x + 300, r.y + r.height / 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
                    }
                    assertEquals(doc.getLength(), editor.getCaretPosition());
                    // y is typed at the very end, in the empty paragraph after the headers.
                    editor.setCaretPosition(doc.getLength());
                    editor.dispatchEvent(new java.awt.event.KeyEvent(editor, java.awt.event.KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                            java.awt.event.KeyEvent.VK_UNDEFINED, 'y'));
                    // para is the start of the paragraph just before the table.
                    int para = doc.getParagraphElement(link - 1).getStartOffset();
                    editor.select(para, doc.getLength());
                    frame.dispatchAction("InsertTable", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "InsertTable"));
                    // end is the offset just before the headers in moved, the same value the
                    // selection end was checked against.
                    int end = header + before.length() - last + 1;
                    // moved up to end, then "y" with a new mark, then the headers: the y paragraph
                    // is moved before them.
                    assertEquals(moved.substring(0, end) + "y\n" + before.substring(header, last), doc.getText(0, doc.getLength()));
                    assertEquals(end + 2, doc.findTagAt(end + 2, com.tf.write.model.XML.Tag.HEADER).getStartOffset());
                    // Three steps up from the inner table reach its cell, row and outer table, and
                    // the outer table must start at para.
                    assertEquals(para, doc.getTableElement(link).getParentElement().getParentElement().getParentElement().getStartOffset());
                    // a selection from the mark before the table to its end, typed over, leaves the text before it in the last paragraph
                    editor.getUndoHistory().undo();
                    // The last insert is undone, then the selection runs from the mark before the
                    // table (link - 1) to end.
                    editor.select(link - 1, end);
                    editor.dispatchEvent(new java.awt.event.KeyEvent(editor, java.awt.event.KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                            java.awt.event.KeyEvent.VK_UNDEFINED, 'x'));
                    // The text before para, then the headers, then para's own text up to link - 1,
                    // then x and y.
                    assertEquals(before.substring(0, para) + before.substring(header, last) + before.substring(para, link - 1) + "xy",
                            doc.getText(0, doc.getLength()));
                } catch (com.tf.write.model.ErrorCodeException e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /** Rows selected to the start of the paragraph after the table are taken once, as the window refreshes, and Delete removes them alone. */
    @Test
    void rowsSelectedToTheParagraphAfterTheTableAreTakenOnce() throws Exception {
        // One event-thread task checks that a selection of whole rows is widened or kept as a
        // single range across refreshes, then deleted alone.
        WriteFrame frame = openCopy(dir, "/com/tf/write/model/sample.xml");
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    DocumentContext editor = frame.getEditor().getDocumentContext();
                    XMLDocument doc = (XMLDocument) editor.getDocument();
                    String before = doc.getText(0, doc.getLength());
                    // rows is the start of the table whose last row holds page - 1, the mark just
                    // before "Page ".
                    int page = before.indexOf("Page "), rows = doc.getTableElement(page - 1).getStartOffset();
                    // one to the last row's mark is widened to the row's end, in place of the old selection
                    editor.select(rows, page - 1);
                    // A selection from the table's start to the last row's mark; refresh must
                    // replace it with one range ending at page.
                    frame.refresh();
                    assertEquals(1, editor.getSelectedRanges().length);
                    assertEquals(page, editor.getSelectionEnd());
                    // one as Shift+Up from the start of "Page " makes it is taken as it stands
                    editor.setCaretPosition(page);
                    // setCaretPosition then moveCaretPosition leaves the mark at page and the
                    // caret at rows, as Shift+Up would.
                    editor.moveCaretPosition(rows);
                    // Three refreshes in a row must leave one range with the caret still at rows.
                    for (int i = 0; i < 3; i++) {
                        frame.refresh();
                    }
                    assertEquals(1, editor.getSelectedRanges().length);
                    assertEquals(rows, editor.getCaretPosition());
                    editor.getActionMap().get("delete-next").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "delete-next"));
                    // Delete removes exactly the characters from rows up to page.
                    assertEquals(before.substring(0, rows) + before.substring(page), doc.getText(0, doc.getLength()));
                } catch (com.tf.write.model.ErrorCodeException e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    void rulerMarksTheIndentsOfTheCaretsParagraph() throws Exception {
        // The ruler is painted to an image and its marker edges are found from black pixels in the
        // top and bottom rows. The check compares their spacing with the indents set here.
        WriteFrame frame = openCopy(dir, "/com/tf/write/model/sample.xml");
        try {
            DocumentContext editor = frame.getEditor().getDocumentContext();
            SwingUtilities.invokeAndWait(() -> {
                XMLDocument doc = (XMLDocument) editor.getDocument();
                // Left indent 1440 and first-line indent 720, in the model's units, set on the
                // paragraph holding "Bold".
                com.tf.write.model.AttributeSetImpl indents = new com.tf.write.model.AttributeSetImpl();
                com.tf.write.model.ModelProperties.setLeftIndent(indents, 1440);
                com.tf.write.model.ModelProperties.setFirstLineIndent(indents, 720);
                int at = editor.getTextRange(0, doc.getLength()).indexOf("Bold");
                doc.setParagraphAttributes(at, 1, indents, false);
                editor.setCaretPosition(at + 1);
            });
            // the markers' edges in the ruler's top row (first line) and bottom row (left, right)
            java.util.List<Integer> top = new java.util.ArrayList<Integer>(), bottom = new java.util.ArrayList<Integer>();
            // Repaints and measures up to 50 times, 100 ms apart, until the top row has one group
            // and the bottom row two, the first of them left of the top one.
            for (int i = 0; i < 50 && (top.size() != 1 || bottom.size() != 2 || bottom.get(0) >= top.get(0)); i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(() -> {
                    javax.swing.JComponent ruler = ((javax.swing.JScrollPane) javax.swing.SwingUtilities.getAncestorOfClass(
                            javax.swing.JScrollPane.class, editor)).getColumnHeader().getView() instanceof javax.swing.JComponent
                            ? (javax.swing.JComponent) ((javax.swing.JScrollPane) javax.swing.SwingUtilities.getAncestorOfClass(
                                    javax.swing.JScrollPane.class, editor)).getColumnHeader().getView() : null;
                    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(ruler.getWidth(), ruler.getHeight(),
                            java.awt.image.BufferedImage.TYPE_INT_RGB);
                    ruler.paint(image.getGraphics());
                    for (java.util.List<Integer> centres : java.util.Arrays.asList(top, bottom)) {
                        // the middle of each group of black pixels in the row
                        centres.clear();
                        // The top row is y = 0 and the bottom row y = height - 1. from holds the x
                        // of the last black pixel seen, or -1 before any.
                        int y = centres == top ? 0 : image.getHeight() - 1, from = -1;
                        // The extra step at x == width is never black and changes nothing; the
                        // last group is closed after the loop.
                        for (int x = 0; x <= image.getWidth(); x++) {
                            boolean mark = x < image.getWidth() && (image.getRGB(x, y) & 0xFFFFFF) == 0;
                            // A black pixel more than 10 columns after the previous one starts a
                            // new group, and the group before gets the mean of its first and last
                            // x. Black at 40 to 46 then 120: 120 - 46 > 10, so the first centre
                            // becomes (40 + 46) / 2 = 43 and 120 opens the next.
                            if (mark && (from < 0 || x - from > 10)) {
                                if (from >= 0) {
                                    centres.set(centres.size() - 1, (centres.get(centres.size() - 1) + from) / 2);
                                }
                                centres.add(x);
                            }
                            from = mark ? x : from;
                        }
                        if (from >= 0 && !centres.isEmpty()) {
                            // The last group is closed in the same way.
                            centres.set(centres.size() - 1, (centres.get(centres.size() - 1) + from) / 2);
                        }
                    }
                });
            }
            // first line 720 past the left indent, which is 7200 short of the right one (8640 of text)
            double ratio = (top.get(0) - bottom.get(0)) / (double) (bottom.get(1) - bottom.get(0));
            // The ratio is the first-line offset over the left-to-right span. Left 100, right 820
            // and top 172 give 72 / 720 = 0.1; anything from 0.08 to 0.12 passes.
            assertEquals(0.1, ratio, 0.02, top + " " + bottom);
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /** The font box shows the font that every run of the selection has, each run naming it in the file. */
    @Test
    void fontBoxShowsTheFontOfASelectionAcrossRuns() throws Exception {
        // The sample's Emphasis run is rewritten to name Arial itself, so every run of the later
        // selection names Arial in the file.
        Path file = dir.resolve("fonts.xml");
        Files.write(file, new String(Files.readAllBytes(new File(WriteFrameTest.class.getResource("/com/tf/write/model/sample.xml")
                .toURI()).toPath()), "UTF-8").replace("<w:rStyle w:val=\"Emphasis\"/></w:rPr>",
                "<w:rStyle w:val=\"Emphasis\"/><w:rFonts w:ascii=\"Arial\" w:h-ansi=\"Arial\"/></w:rPr>").getBytes("UTF-8"));
        WriteFrame frame = open(file);
        try {
            DocumentContext editor = frame.getEditor().getDocumentContext();
            SwingUtilities.invokeAndWait(() -> {
                String text = editor.getTextRange(0, editor.getDocument().getLength());
                editor.setCaretPosition(text.indexOf("Bold") + 1);
                frame.refresh();
                // With only a caret in "Bold", the box must show Times New Roman.
                assertEquals("Times New Roman", frame.getFontComboBox().getEditor().getItem());
                // The selection runs from after "Arial " to four characters past the start of "
                // styled", across several runs.
                editor.select(text.indexOf("Arial 14 red") + 6, text.indexOf(" styled") + 4);
                frame.refresh();
            });
            // Checked in a later task, after the font box's queued update has run.
            SwingUtilities.invokeAndWait(() -> assertEquals("Arial", frame.getFontComboBox().getEditor().getItem()));
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
