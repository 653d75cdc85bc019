package com.tf.write.viewer.ui.dlg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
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

/** Issue 11: each dialog, opened from its action, does its job on the open document. */
class DialogsTest {

    @TempDir
    static Path dir;

    static WriteFrame frame;

    @BeforeAll
    static void open() throws Exception {
        frame = com.tf.write.WriteFrameTest.openCopy(dir, "/com/tf/write/model/sample.xml");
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

    interface Job {
        void run() throws Exception;
    }

    /** Runs a job on the event thread and rethrows what it threw. */
    static void edt(Job job) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                job.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /** Runs the frame's action (a modal dialog blocks, so later) and waits for the dialog of the type. */
    static <T extends Window> T open(String action, Class<T> type) throws Exception {
        SwingUtilities.invokeLater(() -> frame.dispatchAction(action,
                new java.awt.event.ActionEvent(frame, java.awt.event.ActionEvent.ACTION_PERFORMED, action)));
        return shown(type);
    }

    static <T extends Window> T shown(Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isVisible()) {
                    return type.cast(w);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void click(BaseDialog dialog, String id) throws Exception {
        SwingUtilities.invokeLater(((AbstractButton) dialog.findComponent(id))::doClick);
        for (int i = 0; i < 50 && dialog.isVisible(); i++) {
            Thread.sleep(100);
        }
        assertFalse(dialog.isVisible(), () -> id + " left the dialog open: " + messages());
        settle();
    }

    /** The texts of the message boxes shown. */
    static String messages() {
        StringBuilder text = new StringBuilder();
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isVisible() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                text.append(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage()).append("; ");
            }
        }
        return text.toString();
    }

    /** Waits for the page layout to take in the last edit. */
    static void settle() throws Exception {
        DocumentContext editor = frame.getEditor().getDocumentContext();
        Thread.sleep(200);
        for (int i = 0; i < 100 && editor.getViewManager().getView(editor) != null
                && editor.getViewManager().getView(editor).isBusy(); i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> { });
    }

    static DocumentContext editor() {
        return frame.getEditor().getDocumentContext();
    }

    static XMLDocument doc() {
        return (XMLDocument) editor().getDocument();
    }

    /** Puts the caret on the start of the text (selecting length characters). */
    static int select(String text, int length) throws Exception {
        int[] at = new int[1];
        edt(() -> {
            at[0] = editor().getTextRange(0, doc().getLength()).indexOf(text);
            assertTrue(at[0] >= 0, text);
            editor().setCaretPosition(at[0]);
            editor().moveCaretPosition(at[0] + length);
        });
        Thread.sleep(300);
        return at[0];
    }

    static com.tf.write.model.AttributeMap paragraph(int offset) {
        return doc().getParagraphElement(offset).getAttributes();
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

    @Test
    void pageSetupChangesSectionAndLayout() throws Exception {
        int at = select("Title heading", 0);
        PageSetupDialog dialog = open("PageSetup", PageSetupDialog.class);
        edt(() -> {
            // a section without w:type starts on a new page
            assertEquals(2, dialog.getSelectedIndex("IDC_SECTION_START"));
            dialog.setSelectedIndex("IDC_PAPER_SIZE", 3);
            dialog.setChecked("IDC_LANDSCAPE", true);
            dialog.setValue("IDC_MARGIN_TOP", 2160);
            dialog.setChecked("IDC_DIFFER_FIRST", true);
        });
        click(dialog, "IDC_OK");
        edt(() -> {
            assertTrue(com.tf.write.model.ModelProperties.isDifferentFirstPage(paragraph(at)));
            com.tf.write.model.PageSetup setup = com.tf.write.model.ModelProperties.getPageSetup(paragraph(at));
            assertEquals(16838, setup.getWidth());
            assertEquals(11906, setup.getHeight());
            assertEquals(2160, setup.getMargins().top);
            assertEquals(1800, setup.getMargins().left);
        });
        java.awt.print.PageFormat page = com.tf.write.viewer.print.PrintHelper.createBook(editor(), null).getPageFormat(0);
        assertEquals(16838 / 20.0, page.getWidth(), 1);
        assertEquals(11906 / 20.0, page.getHeight(), 1);
    }

    @Test
    void pageSetupFromThisPointForward() throws Exception {
        select("Second numbered", 0);
        java.awt.print.PageFormat first = com.tf.write.viewer.print.PrintHelper.createBook(editor(), null).getPageFormat(0);
        PageSetupDialog dialog = open("PageSetup", PageSetupDialog.class);
        edt(() -> {
            dialog.setSelectedIndex("IDC_APPLY_RANGE", 1);
            dialog.setChecked(first.getWidth() > first.getHeight() ? "IDC_PORTRAIT" : "IDC_LANDSCAPE", true);
        });
        click(dialog, "IDC_OK");
        edt(() -> assertTrue(doc().findTagAt(0, com.tf.write.model.XML.Tag.SECTION) != doc().findTagAt(
                editor().getTextRange(0, doc().getLength()).indexOf("Second numbered"), com.tf.write.model.XML.Tag.SECTION)));
        java.awt.print.Book book = com.tf.write.viewer.print.PrintHelper.createBook(editor(), null);
        assertTrue(book.getNumberOfPages() > 1);
        assertEquals(first.getWidth(), book.getPageFormat(0).getWidth(), 1);
        assertEquals(first.getHeight(), book.getPageFormat(book.getNumberOfPages() - 1).getWidth(), 1);
    }

    @Test
    void fontDialogApplies() throws Exception {
        int at = select("italic", 6);
        FontDialog dialog = open("Font", FontDialog.class);
        edt(() -> dialog.setChecked("IDC_EFT_STRIKETHROUGH_CHKBOX", true));
        click(dialog, "IDC_OK");
        edt(() -> {
            assertTrue(com.tf.write.model.AttrOps.isStrikeThrough(doc().getCharacterElement(at + 1).getAttributes()));
            assertFalse(com.tf.write.model.AttrOps.isStrikeThrough(doc().getCharacterElement(at - 2).getAttributes()));
        });
    }

    /** The page (1 = first) the layout puts the offset on. */
    static int pageOf(int offset) {
        com.tf.write.model.view5.EditorView view = (com.tf.write.model.view5.EditorView) editor().getViewManager()
                .getRootView(editor()).getChild(0);
        return view.getPositionInfo(offset, null).getPageNumberStart();
    }

    @Test
    void goToPageAndBookmark() throws Exception {
        select("A hyperlink", 0);
        javax.swing.Action enter = editor().getActionMap().get(editor().getInputMap().get(javax.swing.KeyStroke.getKeyStroke("ENTER")));
        for (int i = 0; i < 50; i++) {
            edt(() -> enter.actionPerformed(new java.awt.event.ActionEvent(editor(), java.awt.event.ActionEvent.ACTION_PERFORMED, "\n")));
        }
        settle();
        edt(() -> editor().setCaretPosition(0));
        edt(() -> FindReplaceDialog.open(frame, FindReplaceDialog.GOTO_TAB));
        FindReplaceDialog dialog = FindReplaceDialog.currentInstance();
        edt(() -> {
            dialog.setSelectedIndex("IDC_LST_GO_TO_WHAT", 0);
            dialog.setComponentText("IDC_TXT_GOTO_INPUT", "2");
            ((AbstractButton) dialog.findComponent("IDC_BTN_GOTO_NEXT")).doClick();
            assertEquals(2, pageOf(editor().getCaretPosition()));
            assertEquals(1, pageOf(editor().getCaretPosition() - 1));
            dialog.setSelectedIndex("IDC_LST_GO_TO_WHAT", 3);
            dialog.setComponentText("IDC_CMB_GOTO_INPUT", "mark1");
            ((AbstractButton) dialog.findComponent("IDC_BTN_GOTO_NEXT")).doClick();
            // the caret stands on the bookmark's start mark, just before its text
            String from = editor().getTextRange(editor().getSelectionStart(), 16);
            assertTrue(from.startsWith("Bookmarked text", from.length() - 15), from);
            ((AbstractButton) dialog.findComponent("IDC_BTN_GOTO_CLOSE")).doClick();
        });
    }

    @Test
    void bordersAndShadingBoxParagraph() throws Exception {
        int at = select("A bullet", 0);
        OutlineAndShadeDialog dialog = open("OutlineAndShade", OutlineAndShadeDialog.class);
        edt(() -> dialog.setSelectedIndex("IDC_SETTINGS", 1));
        click(dialog, "IDC_OK");
        edt(() -> {
            com.tf.write.model.BorderSet2 borders = com.tf.write.model.ModelProperties.getBorderSet2(paragraph(at));
            assertNotNull(borders);
            assertNotNull(borders.borders[0]);
            assertNull(com.tf.write.model.ModelProperties.getBorderSet2(paragraph(at - 2)));
            assertNull(com.tf.write.model.ModelProperties.getPageBorderSet(doc().getTagElement(at).getAttributes()));
        });
    }

    @Test
    void bulletsAndNumberingMakesList() throws Exception {
        int at = select("Bold", 0);
        ListStyleDialog dialog = open("ParagraphList", ListStyleDialog.class);
        edt(() -> dialog.setSelectedIndex("IDC_STYLE_LIST", 2));
        click(dialog, "IDC_OK");
        edt(() -> assertNotNull(com.tf.write.model.ModelProperties.getListFormat(paragraph(at))));
    }

    @Test
    void tablePropertiesSetWidth() throws Exception {
        int at = select("B2", 0);
        TablePropertiesDialog dialog = open("TableProperties", TablePropertiesDialog.class);
        edt(() -> {
            dialog.setChecked("IDC_SET_WIDTH_TABLE", true);
            dialog.setSpinValue("IDC_WIDTH_TABLE", 5);
        });
        click(dialog, "IDC_OK");
        edt(() -> assertEquals(7200, com.tf.write.model.AttrOps.getTableWidth(doc().getTableElement(at).getAttributes()).getValue()));
    }

    static int count(com.tf.write.model.XML.Tag tag) {
        int n = 0;
        for (com.tf.write.model.ElementState c = doc().createTagCursor(tag); c.isValid(); c.next()) {
            n++;
        }
        return n;
    }

    @Test
    void insertsFootnote() throws Exception {
        int at = select("A hyperlink", 0);
        int[] before = new int[1];
        edt(() -> before[0] = count(com.tf.write.model.XML.Tag.FOOTNOTE));
        InsertNoteDialog dialog = open("InsertFootnote", InsertNoteDialog.class);
        click(dialog, "IDC_INSERT");
        edt(() -> {
            assertEquals(before[0] + 1, count(com.tf.write.model.XML.Tag.FOOTNOTE));
            assertNotNull(doc().findTagAt(at, com.tf.write.model.XML.Tag.FOOTNOTE));
        });
    }

    @Test
    void statusBarShowsCaretAndOpensGoTo() throws Exception {
        com.tf.write.viewer.ui.control.StatusBarPanel bar = frame.getStatusBar();
        int at = select("Title heading", 0);
        edt(() -> editor().setCaretPosition(at + 3));
        Thread.sleep(500);
        edt(() -> {
            javax.swing.JTextField page = (javax.swing.JTextField) bar.findComponent("IDC_TXT_ABS_PAGE");
            assertTrue(page.getText().startsWith(pageOf(at) + "/"), page.getText());
            assertTrue(((javax.swing.JTextField) bar.findComponent("IDC_TXT_COLUMN")).getText().endsWith(" 4"),
                    ((javax.swing.JTextField) bar.findComponent("IDC_TXT_COLUMN")).getText());
            assertTrue(((javax.swing.JTextField) bar.findComponent("IDC_TXT_LINE")).getText().matches("\\D*\\d+"));
            FindReplaceDialog shown = FindReplaceDialog.currentInstance();
            if (shown != null) {
                shown.setVisible(false);
            }
            for (java.awt.event.MouseListener l : page.getMouseListeners()) {
                l.mousePressed(new java.awt.event.MouseEvent(page, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 2, false));
            }
        });
        FindReplaceDialog dialog = shown(FindReplaceDialog.class);
        edt(() -> {
            assertEquals(2, ((javax.swing.JTabbedPane) dialog.findComponent("IDC_TABBEDPANE")).getSelectedIndex());
            dialog.setVisible(false);
        });
    }

    @Test
    void findsNextAndPrevious() throws Exception {
        select("Title heading", 0);
        String all = editor().getTextRange(0, doc().getLength());
        int first = all.indexOf("Merged");
        int second = all.indexOf("Merged", first + 1);
        edt(() -> FindReplaceDialog.open(frame, FindReplaceDialog.FIND_TAB));
        FindReplaceDialog dialog = FindReplaceDialog.currentInstance();
        AbstractButton next = (AbstractButton) dialog.findComponent("IDC_BTN_FIND_NEXT");
        edt(() -> {
            dialog.setComponentText("IDC_CMB_FIND_WHAT", "Merged");
            next.doClick();
            assertEquals(first, editor().getSelectionStart());
            assertEquals(first + 6, editor().getSelectionEnd());
            next.doClick();
            assertEquals(second, editor().getSelectionStart());
            dialog.setSelectedIndex("IDC_CMB_SEARCH", 1);
            next.doClick();
            assertEquals(first, editor().getSelectionStart());
            dialog.setVisible(false);
        });
    }

    @Test
    void noteOptionsNumberTheSection() throws Exception {
        int at = select("Title heading", 0);
        InsertNoteDialog dialog = open("NoteOption", InsertNoteDialog.class);
        edt(() -> {
            dialog.setSpinValue("IDC_START_AT", 3);
            // the whole document
            javax.swing.JComboBox scope = (javax.swing.JComboBox) dialog.findComponent("IDC_APPLY_CHANGE");
            scope.setSelectedIndex(scope.getItemCount() - 1);
        });
        click(dialog, "IDC_APPLY");
        edt(() -> {
            Object notes = doc().getTagElement(at).getAttributes().getAttribute(com.tf.write.model.NoteProperties.FOOTNOTE_KEY);
            assertEquals(3, ((com.tf.write.model.NoteProperties) notes).getStartNumber());
            // the first footnote is marked 3 on the page
            com.tf.write.model.Element first = null;
            for (int i = 0; first == null; i++) {
                first = doc().findTagAt(i, com.tf.write.model.XML.Tag.FOOTNOTE);
            }
            assertEquals("3", com.tf.write.model.view5.format.FormatHelper.getNoteMark(first));
        });
    }

    @Test
    void indexAndTablesSetsTocStyle() throws Exception {
        int at = select("A bullet", 0);
        SettingsDialog dialog = open("IndexAndTables", SettingsDialog.class);
        edt(() -> {
            javax.swing.JTextField value = null;
            for (java.awt.Component c : dialog.getContentPane().getComponents()) {
                value = c instanceof javax.swing.JTextField ? (javax.swing.JTextField) c : value;
            }
            assertEquals("", value.getText());
            value.setText("toc 2");
            dialog.getRootPane().getDefaultButton().doClick();
            assertFalse(dialog.isVisible());
            assertEquals("toc 2", paragraph(at).getResolveParent().getAttribute(com.tf.write.model.XML.Tag.NAME));
        });
    }
}
