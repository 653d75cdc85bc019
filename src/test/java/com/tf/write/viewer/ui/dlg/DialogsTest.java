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
import com.tf.write.model.ModelProperties;
import com.tf.write.model.XMLDocument;

/** Each dialog, opened from its action, does its job on the open document. */
class DialogsTest {

    @TempDir
    static Path dir;

    static WriteFrame frame;
    /** The directory of the document's copy. */
    static Path copy;

    @BeforeAll
    static void open() throws Exception {
        copy = java.nio.file.Files.createTempDirectory(dir, "copy");
        frame = com.tf.write.WriteFrameTest.openCopy(copy, "/com/tf/write/model/sample.xml");
    }

    @AfterAll
    static void close() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    /** Starts again on a new copy of the document, so that what a test saves holds its own changes only. */
    static void reopen() throws Exception {
        close();
        open();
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

    /** Once a dialog of the frame is closed the document has the focus again. */
    static void focusBack() throws Exception {
        for (int i = 0; i < 50 && !editor().isFocusOwner(); i++) {
            Thread.sleep(100);
        }
        assertTrue(editor().isFocusOwner(), "the document has the focus");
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

    /** Waits for the find dialog to take the focus, when it fills its combo boxes with the recent searches. */
    static void focused(FindReplaceDialog dialog) throws Exception {
        for (int i = 0; i < 50 && !dialog.isFocused(); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void wordCountShowsTheSelectionsFigures() throws Exception {
        select("Title heading", 13);
        SwingUtilities.invokeLater(() -> frame.dispatchAction("WordCount",
                new java.awt.event.ActionEvent(frame, java.awt.event.ActionEvent.ACTION_PERFORMED, "WordCount")));
        shown(JDialog.class);
        String shown = messages();
        answerMessages();
        assertTrue(shown.contains("Words: 2\n") && shown.contains("Characters (no spaces): 12\n")
                && shown.contains("Characters (with spaces): 13\n"), shown);
    }

    /** Saves the document with File > Save and reads the file back as a new start of the program does. */
    static XMLDocument savedAndReopened() throws Exception {
        return savedAndReopened("sample.xml");
    }

    /** Saves the frame's document, the copy of the name, with File > Save and reads the file back. */
    static XMLDocument savedAndReopened(String name) throws Exception {
        java.io.File file = copy.resolve(name).toFile();
        long before = file.lastModified();
        file.setLastModified(before - 2000);
        edt(() -> frame.dispatchAction("Save", new java.awt.event.ActionEvent(frame, java.awt.event.ActionEvent.ACTION_PERFORMED, "Save")));
        for (int i = 0; i < 50 && file.lastModified() == before - 2000; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        com.tf.write.DocumentLoader loader = new com.tf.write.DocumentLoader();
        assertTrue(loader.init(file.getPath()));
        return loader.getDocument();
    }

    /** The offset of text in document d. */
    static int offset(XMLDocument d, String text) throws Exception {
        return d.getText(0, d.getLength()).indexOf(text);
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
        focused(dialog[0]);
        SwingUtilities.invokeAndWait(() -> {
            dialog[0].setComponentText("IDC_CMB_FIND_WHAT2", "numbered");
            dialog[0].setComponentText("IDC_CMB_REPLACE_WITH", "counted");
        });
        // downward, after a Find Next that wrapped past the end, and the document has the focus after Close
        SwingUtilities.invokeAndWait(() -> {
            dialog[0].setSelectedIndex("IDC_CMB_SEARCH2", 0);
            editor.setCaretPosition(text.get().indexOf("A bullet"));
        });
        SwingUtilities.invokeLater(((AbstractButton) dialog[0].findComponent("IDC_BTN_FIND_NEXT2"))::doClick);
        answerMessages();
        SwingUtilities.invokeLater(((AbstractButton) dialog[0].findComponent("IDC_BTN_REPLACE_ALL"))::doClick);
        answerMessages();
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(text.get().contains("numbered"), text.get());
            assertTrue(text.get().contains("First counted") && text.get().contains("Second counted"), text.get());
            ((AbstractButton) dialog[0].findComponent("IDC_BTN_CANCEL2")).doClick();
            assertFalse(dialog[0].isVisible());
        });
        focusBack();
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
        edt(() -> {
            assertFalse(shown.isVisible());
            com.tf.write.model.Element added = doc.getTableElement(editor.getSelectionStart());
            assertEquals(10, added.getEndOffset() - added.getStartOffset());
            // in the Table Grid style, saved with it (w:tblStyle and the style's borders) and with its grid
            assertEquals(doc.getStyleProvider().findStyleByAnyName("Table Grid"), added.getAttributes().getAttribute(ModelProperties.resolverKey));
            java.io.StringWriter out = new java.io.StringWriter();
            com.tf.write.ExporterFactory.createXmlWriter(out, doc, (com.tf.write.viewer.ui.control.m) null).export();
            com.tf.write.model.AttributeMap back = com.tf.write.ExporterFactoryTest.read(out.toString())
                    .getTableElement(editor.getSelectionStart()).getAttributes();
            assertEquals("Table Grid", ((com.tf.write.model.Style) back.getAttribute(ModelProperties.resolverKey)).getAttribute(com.tf.write.model.XML.Tag.STYLE_NAME));
            assertEquals(1, ModelProperties.getBorder(back, 5).style);
            assertEquals(5, ModelProperties.getTableGrid(back).getColumnCount());
        });
        focusBack();
        // the width of a column of that table, whose cells have none, is taken in inches
        settle();
        TablePropertiesDialog column = open("TableProperties", TablePropertiesDialog.class);
        edt(() -> {
            column.setChecked("IDC_SET_WIDTH_COL", true);
            column.setSpinValue("IDC_WIDTH_COL", 2);
        });
        click(column, "IDC_OK");
        edt(() -> assertEquals(2880, ModelProperties.getTableGrid(doc.getTableElement(editor.getSelectionStart()).getAttributes()).getColumnWidth(0)));
        focusBack();
        // a width set on the Cell tab is drawn (the cell's text is laid out 1.5 inches less its margins wide)
        TablePropertiesDialog cell = open("TableProperties", TablePropertiesDialog.class);
        edt(() -> {
            cell.setChecked("IDC_SET_WIDTH_CELL", true);
            cell.setSpinValue("IDC_WIDTH_CELL", 1.5);
        });
        click(cell, "IDC_OK");
        edt(() -> assertEquals(2160 - 216, com.tf.write.model.view5.format.TableFormatter.getCellTextWidth(doc.getCellElement(editor.getSelectionStart()), 9000)));
        focusBack();
        // a column of a table of cells 1 inch wide each made 2 inches wide in Table Properties: its cells, the caret's too, are as wide as that
        edt(() -> {
            com.tf.write.model.TableInsertAction insert = (com.tf.write.model.TableInsertAction) editor.getActionMap().get("InsertTable");
            insert.setParameters(editor, 2, 3, 0, new com.tf.write.model.PreferredWidth(4320), null, null, false);
            insert.actionPerformed(new java.awt.event.ActionEvent(editor, java.awt.event.ActionEvent.ACTION_PERFORMED, "InsertTable"));
        });
        settle();
        TablePropertiesDialog properties = open("TableProperties", TablePropertiesDialog.class);
        edt(() -> {
            // a ticked width opens enabled
            assertTrue(properties.isEnabledControl("IDC_WIDTH_CELL"));
            properties.setChecked("IDC_SET_WIDTH_COL", true);
            ((com.tf.common.control.TFSpinControl) properties.findComponent("IDC_WIDTH_COL")).b(1);
            properties.setSpinValue("IDC_WIDTH_COL", 2);
        });
        click(properties, "IDC_OK");
        edt(() -> assertEquals(2880, ModelProperties.getCellWidth(doc.getCellElement(editor.getSelectionStart()).getAttributes()).getValue()));
        focusBack();
        // the table, 4 inches wide now, made 5 inches wide: its columns keep their proportions, the caret's cell too
        TablePropertiesDialog width = open("TableProperties", TablePropertiesDialog.class);
        edt(() -> {
            assertTrue(width.isEnabledControl("IDC_WIDTH_TABLE"));
            width.setChecked("IDC_SET_WIDTH_TABLE", true);
            width.setSpinValue("IDC_WIDTH_TABLE", 5);
        });
        click(width, "IDC_OK");
        edt(() -> {
            assertEquals(3600, ModelProperties.getCellWidth(doc.getCellElement(editor.getSelectionStart()).getAttributes()).getValue());
            assertEquals(7200, ModelProperties.getTableGrid(doc.getTableElement(editor.getSelectionStart()).getAttributes()).getTotalWidth());
        });
    }

    @Test
    void pageSetupChangesSectionAndLayout() throws Exception {
        reopen();
        int at = select("Title heading", 0);
        // from the odd header, which the one page no longer shows with a different first page
        select("Header text", 0);
        PageSetupDialog dialog = open("PageSetup", PageSetupDialog.class);
        edt(() -> {
            // a section without w:type starts on a new page
            assertEquals(2, dialog.getSelectedIndex("IDC_SECTION_START"));
            dialog.setSelectedIndex("IDC_PAPER_SIZE", 3);
            dialog.setChecked("IDC_LANDSCAPE", true);
            dialog.setValue("IDC_MARGIN_TOP", 2160);
            dialog.setSelectedIndex("IDC_SECTION_START", 4);
            dialog.setSelectedIndex("IDC_VERTICAL_ALIGN_COMBO", 3);
            dialog.setChecked("IDC_LINE_GRID", true);
            dialog.setChecked("IDC_DIFFER_FIRST", true);
            dialog.setChecked("IDC_DIFFER_OE", true);
            // lines per page typed: the pitch follows and is saved
            ((com.tf.common.control.TFSpinControl) dialog.findComponent("IDC_PER_PAGE")).textField.setText("20");
        });
        click(dialog, "IDC_OK");
        edt(() -> {
            assertTrue(com.tf.write.model.ModelProperties.isDifferentFirstPage(paragraph(at)));
            assertEquals(null, doc().findTagAt(editor().getCaretPosition(), com.tf.write.model.XML.Tag.HEADER));
            com.tf.write.model.PageSetup setup = com.tf.write.model.ModelProperties.getPageSetup(paragraph(at));
            assertEquals(16838, setup.getWidth());
            assertEquals(11906, setup.getHeight());
            assertEquals(2160, setup.getMargins().top);
            assertEquals(1800, setup.getMargins().left);
        });
        java.awt.print.PageFormat page = com.tf.write.viewer.print.PrintHelper.createBook(editor(), null).getPageFormat(0);
        assertEquals(16838 / 20.0, page.getWidth(), 1);
        assertEquals(11906 / 20.0, page.getHeight(), 1);
        // the section's start, vertical alignment and grid are saved
        XMLDocument back = savedAndReopened();
        com.tf.write.model.AttributeMap section = back.getParagraphElement(offset(back, "Title heading")).getAttributes();
        assertEquals(4, com.tf.write.model.ModelProperties.getSectionStartType(section));
        assertEquals(3, com.tf.write.model.ModelProperties.getVerticalAlign(section));
        assertEquals(2, com.tf.write.model.ModelProperties.getGridType(section));
        assertEquals(11906, com.tf.write.model.ModelProperties.getPageSetup(section).getHeight());
        // different odd and even headers (w:evenAndOddHeaders) are saved, and shown in the dialog again
        assertTrue(ModelProperties.isDifferentOddEven(back.getCharStyles()));
        assertTrue(ModelProperties.isDifferentOddEven((com.tf.write.model.AttributeSet) back.getStyleProvider().getDefaultStyle()));

        // reopened, A4 is A4; a width typed in makes the size Custom, and typing keeps what is typed
        PageSetupDialog again = open("PageSetup", PageSetupDialog.class);
        javax.swing.JTextField top = ((com.tf.common.control.TFSpinControl) again.findComponent("IDC_MARGIN_TOP")).textField;
        edt(() -> {
            assertEquals(3, again.getSelectedIndex("IDC_PAPER_SIZE"));
            assertTrue(again.isChecked("IDC_DIFFER_OE"));
            assertEquals(20.0, again.getDoubleValue("IDC_PER_PAGE"), 1e-9);
            again.setSpinValue("IDC_WIDTH", 7);
            assertEquals(com.tf.writefilter.xmlmodel.w.PaperSizes.NAMES.length - 1, again.getSelectedIndex("IDC_PAPER_SIZE"));
            again.setSelectedIndex("IDC_VERTICAL_ALIGN_COMBO", 1);
            javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) SwingUtilities.getAncestorOfClass(javax.swing.JTabbedPane.class, top);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (((java.awt.Container) tabs.getComponentAt(i)).isAncestorOf(top)) {
                    tabs.setSelectedIndex(i);
                }
            }
            top.requestFocusInWindow();
        });
        for (int i = 0; i < 20 && !top.isFocusOwner(); i++) {
            Thread.sleep(100);
        }
        edt(() -> top.setText(""));
        for (char c : "1.25".toCharArray()) {
            edt(() -> top.replaceSelection(String.valueOf(c)));
            edt(() -> { });
        }
        edt(() -> {
            assertEquals("1.25", top.getText());
            assertEquals(1.25, again.getDoubleValue("IDC_MARGIN_TOP"), 1e-9);
        });
        click(again, "IDC_OK");
        edt(() -> {
            com.tf.write.model.AttributeMap current = doc().findTagAt(at, com.tf.write.model.XML.Tag.SECTION).getAttributes();
            com.tf.write.model.PageSetup setup = com.tf.write.model.ModelProperties.getPageSetup(paragraph(at));
            assertEquals(10080, setup.getWidth());
            assertEquals(1800, setup.getMargins().top);
            // the page's vertical alignment is the section's, not the runs' superscript
            assertEquals(1, com.tf.write.model.ModelProperties.getVerticalAlign(current));
            assertEquals(0, com.tf.write.model.ModelProperties.getScriptPosition(doc().getCharacterElement(at).getAttributes()));
        });
        // a custom size opens again
        PageSetupDialog custom = open("PageSetup", PageSetupDialog.class);
        edt(() -> {
            assertEquals(com.tf.writefilter.xmlmodel.w.PaperSizes.NAMES.length - 1, custom.getSelectedIndex("IDC_PAPER_SIZE"));
            assertEquals(7.0, custom.getDoubleValue("IDC_WIDTH"), 1e-9);
            assertEquals(1, custom.getSelectedIndex("IDC_VERTICAL_ALIGN_COMBO"));
        });
        click(custom, "IDC_CANCEL");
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
        reopen();
        // a selection over two paragraphs reads each one's runs: " styled" and "First numbered" are both 12 points
        select("styled", 12);
        FontDialog across = open("Font", FontDialog.class);
        edt(() -> assertEquals("12", across.getComponentText("IDC_STYLE_FONT_SIZE_EDIT")));
        click(across, "IDC_CANCEL");
        int at = select("italic", 6);
        FontDialog dialog = open("Font", FontDialog.class);
        edt(() -> {
            // the size the text has through the Normal style
            assertEquals("12", dialog.getComponentText("IDC_STYLE_FONT_SIZE_EDIT"));
            // the selection's own run, not the plain one before it
            assertEquals("Italic", dialog.getComponentText("IDC_FONT_STYLE_EDIT"));
            // a run with no font of its own has the document's default one, not a mixed (blank) font
            assertFalse(dialog.getComponentText("IDC_FONT_FIRST").toString().isEmpty());
            dialog.setChecked("IDC_EFT_STRIKETHROUGH_CHKBOX", true);
            // the preview draws a superscript above where it draws a subscript
            dialog.setChecked("IDC_EFT_SUPERSCRIPT_CHKBOX", true);
            int superscript = previewTextY(dialog);
            dialog.setChecked("IDC_EFT_SUBSCRIPT_CHKBOX", true);
            assertTrue(superscript < previewTextY(dialog), superscript + " over " + previewTextY(dialog));
            // the fourth underline style: thick (4)
            dialog.setSelectedIndex("IDC_FONT_LINE_STYLE", 3);
        });
        click(dialog, "IDC_OK");
        // the subscript is drawn below the baseline of "Bold" before it (saved as SVG)
        Path svg = copy.resolve("out.svg");
        new com.tf.common.filter.SvgExporter(svg.toString(), com.tf.write.viewer.print.PrintHelper.createBook(editor(), null)).export(null, null);
        java.util.regex.Matcher y = java.util.regex.Pattern.compile("(?s)y=\"([\\d.]+)\"\\s*>B<.*?y=\"([\\d.]+)\"\\s*>i<").matcher(new String(java.nio.file.Files.readAllBytes(svg)));
        assertTrue(y.find() && Float.parseFloat(y.group(2)) > Float.parseFloat(y.group(1)), y::toString);
        edt(() -> {
            assertTrue(com.tf.write.model.AttrOps.isStrikeThrough(doc().getCharacterElement(at + 1).getAttributes()));
            assertFalse(com.tf.write.model.AttrOps.isStrikeThrough(doc().getCharacterElement(at - 2).getAttributes()));
            assertEquals(4, com.tf.write.model.ModelProperties.getUnderlineType(doc().getCharacterElement(at + 1).getAttributes()));
        });
        XMLDocument back = savedAndReopened();
        com.tf.write.model.AttributeMap run = back.getCharacterElement(offset(back, "italic") + 1).getAttributes();
        assertTrue(com.tf.write.model.AttrOps.isStrikeThrough(run));
        assertEquals(4, com.tf.write.model.ModelProperties.getUnderlineType(run));
        assertEquals(2, ModelProperties.getScriptPosition(run));
    }

    /**
     * Page Setup's Set Font sets the font of the Normal style, which a document without one gets
     * (its paragraphs without a style take it), and the text is laid out in it at once.
     */
    @Test
    void pageSetupSetsTheNormalFont() throws Exception {
        WriteFrame main = frame;
        frame = com.tf.write.WriteFrameTest.openCopy(copy, "/com/tf/write/model/link.xml");
        try {
            PageSetupDialog setup = open("PageSetup", PageSetupDialog.class);
            SwingUtilities.invokeLater(((AbstractButton) setup.findComponent("IDC_FONT_BTN"))::doClick);
            FontDialog font = shown(FontDialog.class);
            edt(() -> font.setComponentText("IDC_STYLE_FONT_SIZE_EDIT", "20"));
            click(font, "IDC_OK");
            click(setup, "IDC_CANCEL");
            int at = select("Between", 0);
            edt(() -> {
                assertEquals(40, ModelProperties.getFontSize(doc().getCharacterElement(at).getAttributes()));
                int[][] x = com.tf.write.model.view5.LayoutTest.positionsAsLaidOutAfresh(
                        (com.tf.write.model.view5.EditorView) editor().getViewManager().getRootView(editor()).getChild(0), at);
                org.junit.jupiter.api.Assertions.assertArrayEquals(x[1], x[0]);
            });
            XMLDocument back = savedAndReopened("link.xml");
            assertEquals(40, ModelProperties.getFontSize(back.getCharacterElement(offset(back, "Between")).getAttributes()));
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
            frame = main;
        }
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
            // the field before the caret: the AUTHOR field's result
            dialog.setSelectedIndex("IDC_LST_GO_TO_WHAT", 4);
            ((AbstractButton) dialog.findComponent("IDC_BTN_GOTO_PREVIOUS")).doClick();
            String field = editor().getTextRange(editor().getCaretPosition(), 13);
            assertTrue(field.endsWith("\u0002Jane Writer"), field);
            // a number past the last graphic: the last one, the picture
            dialog.setSelectedIndex("IDC_LST_GO_TO_WHAT", 9);
            dialog.setComponentText("IDC_TXT_GOTO_INPUT", "9");
            ((AbstractButton) dialog.findComponent("IDC_BTN_GOTO_NEXT")).doClick();
            assertNotNull(doc().getObjectAt(editor().getCaretPosition()));
            // the heading before the caret: the title
            dialog.setSelectedIndex("IDC_LST_GO_TO_WHAT", 5);
            ((AbstractButton) dialog.findComponent("IDC_BTN_GOTO_PREVIOUS")).doClick();
            assertEquals(0, editor().getCaretPosition());
            // the first footnote: the caret just before its reference mark
            dialog.setSelectedIndex("IDC_LST_GO_TO_WHAT", 6);
            ((AbstractButton) dialog.findComponent("IDC_BTN_GOTO_NEXT")).doClick();
            assertEquals("note", editor().getTextRange(editor().getCaretPosition() - 4, 4));
            ((AbstractButton) dialog.findComponent("IDC_BTN_GOTO_CLOSE")).doClick();
        });
        // Next from the text's start goes to the first of two footnotes, Next from its reference to the second, Previous back
        WriteFrame main = frame;
        frame = com.tf.write.WriteFrameTest.openCopy(copy, "/com/tf/write/model/view5/notes.xml");
        try {
            edt(() -> FindReplaceDialog.open(frame, FindReplaceDialog.GOTO_TAB));
            FindReplaceDialog notes = FindReplaceDialog.currentInstance();
            edt(() -> {
                editor().setCaretPosition(0);
                notes.setSelectedIndex("IDC_LST_GO_TO_WHAT", 6);
                notes.setComponentText("IDC_TXT_GOTO_INPUT", "");
                int[] at = new int[3];
                for (int i = 0; i < 3; i++) {
                    ((AbstractButton) notes.findComponent(i < 2 ? "IDC_BTN_GOTO_NEXT" : "IDC_BTN_GOTO_PREVIOUS")).doClick();
                    at[i] = editor().getCaretPosition();
                }
                int first = offset(doc(), " The footnote") - 1;
                org.junit.jupiter.api.Assertions.assertArrayEquals(new int[] {first, offset(doc(), " The cell footnote") - 1, first}, at);
                ((AbstractButton) notes.findComponent("IDC_BTN_GOTO_CLOSE")).doClick();
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
            frame = main;
        }
    }

    @Test
    void bordersAndShadingBoxParagraph() throws Exception {
        int at = select("A bullet", 0);
        OutlineAndShadeDialog dialog = open("OutlineAndShade", OutlineAndShadeDialog.class);
        java.awt.Color[] fill = new java.awt.Color[1];
        edt(() -> {
            // a collapsed caret applies both to its paragraph
            assertEquals("Paragraph", ((javax.swing.JComboBox) dialog.findComponent("IDC_APPLY_RANGE")).getSelectedItem());
            assertEquals("Paragraph", ((javax.swing.JComboBox) dialog.findComponent("IDC_SHADE_APPLY_RANGE")).getSelectedItem());
            // a dashed box: the kind is saved by the name the reader reads
            dialog.setSelectedIndex("IDC_KIND", 2);
            dialog.setSelectedIndex("IDC_SETTINGS", 1);
            ((javax.swing.JTabbedPane) dialog.findComponent("IDC_TABBED_PANE")).setSelectedIndex(1);
            com.tf.common.control.TFColorChooser chooser = (com.tf.common.control.TFColorChooser) dialog.findComponent("IDC_FILL_COLOR");
            chooser.doClick();
            ((AbstractButton) ((java.awt.Container) chooser.getPopupMenu().getComponent(1)).getComponent(12)).doClick();
            fill[0] = chooser.getColor();
        });
        click(dialog, "IDC_OK");
        // two paragraphs selected apply to both, boxed with a line between them
        int first = select("Bold", 0);
        edt(() -> editor().moveCaretPosition(editor().getTextRange(0, doc().getLength()).indexOf("First numbered") + 6));
        OutlineAndShadeDialog two = open("OutlineAndShade", OutlineAndShadeDialog.class);
        edt(() -> {
            assertEquals("Paragraph", ((javax.swing.JComboBox) two.findComponent("IDC_APPLY_RANGE")).getSelectedItem());
            two.setSelectedIndex("IDC_SETTINGS", 1);
            ((AbstractButton) two.findComponent("IDC_MIDDLE")).doClick();
        });
        click(two, "IDC_OK");
        // the caret in one of the two: the preview shows its box and the line between from the start, and OK keeps them
        select("Bold", 0);
        OutlineAndShadeDialog one = open("OutlineAndShade", OutlineAndShadeDialog.class);
        edt(() -> {
            java.awt.Component preview = ((java.awt.Container) one.findComponent("IDC_PREVIEW")).getComponent(0);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(preview.getWidth(), preview.getHeight(),
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            preview.paint(image.getGraphics());
            for (int y : new int[] {30, 30 + (preview.getHeight() - 60) / 2}) {
                assertEquals(0, image.getRGB(preview.getWidth() / 3, y) & 0xFFFFFF, "line at " + y);
            }
            // a box with the line between is Custom, not Box, so a style picked (as a click in the list) keeps the line
            assertEquals("Custom", ((javax.swing.JComboBox) one.findComponent("IDC_SETTINGS")).getSelectedItem());
            one.setSelectedIndex("IDC_KIND", 2);
            one.borderChanged();
        });
        click(one, "IDC_OK");
        // nor does OK change paragraphs of different borders selected together
        select("First numbered", 30);
        click(open("OutlineAndShade", OutlineAndShadeDialog.class), "IDC_OK");
        edt(() -> {
            assertEquals(1, com.tf.write.model.ModelProperties.getBorderSet2(paragraph(first)).borders[4].style);
            com.tf.write.model.BorderSet2 borders = com.tf.write.model.ModelProperties.getBorderSet2(paragraph(at));
            assertNotNull(borders);
            assertNotNull(borders.borders[0]);
            assertEquals(fill[0], com.tf.write.model.ModelProperties.getShade(paragraph(at)).fillColor);
            assertNull(com.tf.write.model.ModelProperties.getBorderSet2(paragraph(at - 2)));
            assertNull(com.tf.write.model.ModelProperties.getPageBorderSet(doc().getTagElement(at).getAttributes()));
            frame.dispatchAction("Save", new java.awt.event.ActionEvent(frame, java.awt.event.ActionEvent.ACTION_PERFORMED, "Save"));
        });
        String saved = "";
        String shading = String.format("<w:shd w:val=\"clear\" w:color=\"000000\" w:fill=\"%06X\"", fill[0].getRGB() & 0xFFFFFF);
        for (int i = 0; i < 50 && !saved.contains(shading); i++) {
            Thread.sleep(100);
            saved = new String(java.nio.file.Files.readAllBytes(copy.resolve("sample.xml")), "UTF-8");
        }
        assertTrue(saved.matches("(?s).*<w:between w:val=\"single\"[^>]*/></w:pBdr>((?!<w:p>).)*>Bold<.*<w:between w:val=\"single\"[^>]*/></w:pBdr>"
                + "((?!<w:p>).)*First numbered.*<w:pBdr><w:top w:val=\"dash-small-gap\" w:sz=\"4\"[^>]*/><w:left .*</w:pBdr>"
                + java.util.regex.Pattern.quote(shading) + ".*A bullet.*"), saved);
    }

    @Test
    void bordersAndShadingKeepsTheSidesTickedOneByOne() throws Exception {
        // Top and Bottom ticked on a paragraph with no border (Setting None), then a fill picked: OK writes both
        int at = select("A bullet", 0);
        OutlineAndShadeDialog dialog = open("OutlineAndShade", OutlineAndShadeDialog.class);
        edt(() -> {
            assertEquals("None", ((javax.swing.JComboBox) dialog.findComponent("IDC_SETTINGS")).getSelectedItem());
            ((AbstractButton) dialog.findComponent("IDC_TOP")).doClick();
            ((AbstractButton) dialog.findComponent("IDC_BOTTOM")).doClick();
            ((javax.swing.JTabbedPane) dialog.findComponent("IDC_TABBED_PANE")).setSelectedIndex(1);
            com.tf.common.control.TFColorChooser chooser = (com.tf.common.control.TFColorChooser) dialog.findComponent("IDC_FILL_COLOR");
            chooser.doClick();
            ((AbstractButton) ((java.awt.Container) chooser.getPopupMenu().getComponent(1)).getComponent(12)).doClick();
            assertTrue(dialog.isChecked("IDC_TOP"));
        });
        click(dialog, "IDC_OK");
        edt(() -> assertEquals("[1, null, 1, null]", java.util.Arrays.toString(java.util.Arrays.stream(ModelProperties.getBorderSet2(paragraph(at)).borders)
                .limit(4).map(b -> b == null ? null : b.style).toArray())));
    }

    @Test
    void bordersAndShadingTextTakesTheRunsBorder() throws Exception {
        // the caret in it: a top and a bottom line match no setting, so Custom, and OK keeps just them
        int in = select("Bookmarked", 0);
        OutlineAndShadeDialog paragraph = open("OutlineAndShade", OutlineAndShadeDialog.class);
        edt(() -> assertEquals("Custom", ((javax.swing.JComboBox) paragraph.findComponent("IDC_SETTINGS")).getSelectedItem()));
        click(paragraph, "IDC_OK");
        edt(() -> assertEquals("[1, null, 3, null]", java.util.Arrays.toString(java.util.Arrays.stream(ModelProperties.getBorderSet2(paragraph(in)).borders)
                .limit(4).map(b -> b == null ? null : b.style).toArray())));
        // part of a word in a paragraph with a top and a bottom line: Text shows the run's sides (none), and a box goes to the run alone
        int at = select("Bookmarked", 4);
        OutlineAndShadeDialog dialog = open("OutlineAndShade", OutlineAndShadeDialog.class);
        edt(() -> {
            assertEquals("Text", ((javax.swing.JComboBox) dialog.findComponent("IDC_APPLY_RANGE")).getSelectedItem());
            assertFalse(dialog.isChecked("IDC_TOP"));
            dialog.setSelectedIndex("IDC_SETTINGS", 1);
        });
        click(dialog, "IDC_OK");
        edt(() -> {
            // under the key a read w:bdr takes
            assertEquals(1, ((com.tf.write.model.BorderInfo) doc().getCharacterElement(at).getAttributes().getAttribute(ModelProperties.BORDER_KEY)).style);
            assertNull(ModelProperties.getCellBorder(doc().getCharacterElement(at + 4).getAttributes()));
        });
        // drawn: a box (an unfilled rectangle) after the run's last letter in its pages saved as SVG
        Path svg = copy.resolve("box.svg");
        new com.tf.common.filter.SvgExporter(svg.toString(), com.tf.write.viewer.print.PrintHelper.createBook(editor(), null)).export(null, null);
        assertTrue(java.util.regex.Pattern.compile(">k</text\\s*><rect [^>]*fill:none;").matcher(new String(java.nio.file.Files.readAllBytes(svg))).find());
        // saved in the run's w:rPr and read back
        XMLDocument back = savedAndReopened();
        assertEquals(1, ModelProperties.getCellBorder(back.getCharacterElement(offset(back, "Bookmarked")).getAttributes()).style);
        assertNull(ModelProperties.getCellBorder(back.getCharacterElement(offset(back, "Bookmarked") + 4).getAttributes()));
    }

    @Test
    void bulletsAndNumberingMakesList() throws Exception {
        int at = select("Bold", 0);
        ListStyleDialog dialog = open("ParagraphList", ListStyleDialog.class);
        edt(() -> dialog.setSelectedIndex("IDC_STYLE_LIST", 2));
        click(dialog, "IDC_OK");
        edt(() -> assertNotNull(com.tf.write.model.ModelProperties.getListFormat(paragraph(at))));

        // a numbered list, both its paragraphs selected, given another format, continuing it (the choice preselected)
        select("First ", 20);
        ListStyleDialog numbering = open("ParagraphList", ListStyleDialog.class);
        java.util.List<LinePreviewPanel> previews = new java.util.ArrayList<LinePreviewPanel>();
        edt(() -> {
            ((javax.swing.JTabbedPane) numbering.findComponent("IDC_TABBED_PANE")).setSelectedIndex(1);
            numbering.setSelectedIndex("IDC_NUM_STYLE_LIST", 4);
            java.awt.Component nums = numbering.findComponent("IDC_NUM_STYLE_LIST");
            nums.dispatchEvent(new java.awt.event.MouseEvent(nums, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            assertTrue(numbering.isChecked("IDC_CONTINUE"));
            for (java.awt.Component c : find(numbering, LinePreviewPanel.class)) {
                previews.add((LinePreviewPanel) c);
            }
        });
        // its preview numbers the rows on
        String preview = com.tf.write.model.view5.LayoutTest.pdf(previews.size(), (g, f, i) -> {
            previews.get(i).paint(g);
            return 0;
        }).getTextFromPage(previews.size()).replaceAll("\\s", "");
        assertTrue(preview.contains("I.II.III."), preview);
        click(numbering, "IDC_OK");
        String printed = com.tf.write.model.view5.LayoutTest.print(editor()).getTextFromPage(1).replaceAll("\\s", "");
        assertTrue(printed.matches(".*First[a-z]*I\\.(Second[a-z]*)?II\\..*"), printed);
        // Undo gives the list its old format back
        edt(() -> editor().getUndoHistory().undo());
        String undone = com.tf.write.model.view5.LayoutTest.print(editor()).getTextFromPage(1).replaceAll("\\s", "");
        assertTrue(undone.matches(".*First[a-z]*1\\.(Second[a-z]*)?2\\..*"), undone);

        // both selected (the second a level down), the filled square: each takes it at its level, not the caret's paragraph alone
        int first = select("First ", 20);
        edt(() -> {
            editor().setCaretPosition(first + 20);
            editor().getActionMap().get("Demote").actionPerformed(new java.awt.event.ActionEvent(editor(), 0, null));
        });
        select("First ", 20);
        ListStyleDialog bullets = open("ParagraphList", ListStyleDialog.class);
        edt(() -> {
            ((javax.swing.JTabbedPane) bullets.findComponent("IDC_TABBED_PANE")).setSelectedIndex(0);
            bullets.setSelectedIndex("IDC_STYLE_LIST", 4);
        });
        click(bullets, "IDC_OK");
        edt(() -> {
            for (int p : new int[] {first, first + 20}) {
                assertEquals("\u25aa", com.tf.write.model.ListUtil.listDefinitionOf(doc().getStyleProvider(), ModelProperties.getListFormat(paragraph(p))).getLevel(0).getLevelText());
                assertEquals(p == first ? 0 : 1, ModelProperties.getListFormat(paragraph(p)).getLevel());
            }
        });
        // from "A hyperlink" to the last paragraph, past the header and footer kept before it: those take no bullet
        select("A hyperlink", 0);
        edt(() -> editor().moveCaretPosition(doc().getLength()));
        ListStyleDialog text = open("ParagraphList", ListStyleDialog.class);
        edt(() -> text.setSelectedIndex("IDC_STYLE_LIST", 4));
        click(text, "IDC_OK");
        edt(() -> {
            assertNull(ModelProperties.getListFormat(paragraph(offset(doc(), "Header text"))));
            assertNotNull(ModelProperties.getListFormat(paragraph(doc().getLength())));
        });
    }

    /** Issues 63 and 67: after Select All (its parts of the text around the header and footer) the filled square and a bottom line go to every part, not the last alone. */
    @Test
    void bulletsAndBordersAfterSelectAllFormatEveryPart() throws Exception {
        reopen();
        edt(() -> editor().selectAll());
        ListStyleDialog bullets = open("ParagraphList", ListStyleDialog.class);
        edt(() -> bullets.setSelectedIndex("IDC_STYLE_LIST", 4));
        click(bullets, "IDC_OK");
        OutlineAndShadeDialog borders = open("OutlineAndShade", OutlineAndShadeDialog.class);
        edt(() -> {
            assertEquals("Paragraph", ((javax.swing.JComboBox) borders.findComponent("IDC_APPLY_RANGE")).getSelectedItem());
            ((AbstractButton) borders.findComponent("IDC_BOTTOM")).doClick();
        });
        click(borders, "IDC_OK");
        edt(() -> {
            for (int p : new int[] {offset(doc(), "Title heading"), doc().getLength()}) {
                assertEquals("\u25aa", com.tf.write.model.ListUtil.listDefinitionOf(doc().getStyleProvider(), ModelProperties.getListFormat(paragraph(p))).getLevel(0).getLevelText());
                assertEquals(1, ModelProperties.getBorderSet2(paragraph(p)).borders[2].style);
            }
            assertNull(ModelProperties.getListFormat(paragraph(offset(doc(), "Header text"))));
            assertNull(ModelProperties.getBorderSet2(paragraph(offset(doc(), "Header text"))));
            // the paragraphs before and after the headers and footers are one bordered group, the bottom line drawn under the last alone
            assertEquals(doc().getParagraphElement(doc().getLength()), com.tf.write.model.view5.format.ParagraphLayoutBuilder.findNextSibling(
                    doc().getParagraphElement(offset(doc(), "Header text") - 1)));
            // and it is laid out again once the last has its border: no line under the paragraph before the headers
            assertEquals(0, bottomLineBeforeTheHeaders());
        });
        // the caret alone in the last paragraph, Bottom again takes its line away: the paragraph before the headers draws its own,
        // and Undo takes that away again
        edt(() -> editor().setCaretPosition(doc().getLength()));
        OutlineAndShadeDialog off = open("OutlineAndShade", OutlineAndShadeDialog.class);
        edt(() -> ((AbstractButton) off.findComponent("IDC_BOTTOM")).doClick());
        click(off, "IDC_OK");
        edt(() -> assertTrue(bottomLineBeforeTheHeaders() > 0));
        edt(() -> editor().getUndoHistory().undo());
        edt(() -> assertEquals(0, bottomLineBeforeTheHeaders()));
        reopen();
    }

    /** The bottom border laid out under the line of the paragraph just before the section's headers. */
    private int bottomLineBeforeTheHeaders() throws Exception {
        int before = offset(doc(), "Header text") - 2;
        return com.tf.write.model.view5.LayoutTest.find(((com.tf.write.model.view5.EditorView) editor().getViewManager()
                .getRootView(editor()).getChild(0)).getViewContainer(), com.tf.write.model.view5.view.TableRowView.class, new java.util.ArrayList<>())
                .stream().filter(line -> line.getStartOffset() <= before && before < line.getEndOffset()).findFirst().get().getBottomExtent();
    }

    /** Restart numbering with another format, and "None", on a numbered list's second item. */
    @Test
    void bulletsAndNumberingRestartsTheListOrRemovesItsNumber() throws Exception {
        reopen();
        int at = select("Second numbered", 0);
        ListStyleDialog restart = open("ParagraphList", ListStyleDialog.class);
        edt(() -> {
            ((AbstractButton) restart.findComponent("IDC_NEW")).doClick();
            restart.setSelectedIndex("IDC_NUM_STYLE_LIST", 5);
        });
        click(restart, "IDC_OK");
        String printed = com.tf.write.model.view5.LayoutTest.print(editor()).getTextFromPage(1).replaceAll("\\s", "");
        assertTrue(printed.matches(".*First[a-z]*1\\.(Second[a-z]*)?A\\..*"), printed);
        // that list selected, the first list's format, Continue previous list: it goes on after the first; Undo parts them again
        select("Second numbered", 15);
        ListStyleDialog join = open("ParagraphList", ListStyleDialog.class);
        edt(() -> join.setSelectedIndex("IDC_NUM_STYLE_LIST", 2));
        click(join, "IDC_OK");
        String joined = com.tf.write.model.view5.LayoutTest.print(editor()).getTextFromPage(1).replaceAll("\\s", "");
        assertTrue(joined.matches(".*First[a-z]*1\\.(Second[a-z]*)?2\\..*"), joined);
        edt(() -> editor().getUndoHistory().undo());
        String parted = com.tf.write.model.view5.LayoutTest.print(editor()).getTextFromPage(1).replaceAll("\\s", "");
        assertTrue(parted.matches(".*First[a-z]*1\\.(Second[a-z]*)?A\\..*"), parted);
        select("Second numbered", 0);
        // "None" ticks Restart itself and stays chosen
        ListStyleDialog none = open("ParagraphList", ListStyleDialog.class);
        edt(() -> {
            none.setSelectedIndex("IDC_NUM_STYLE_LIST", 0);
            java.awt.Component nums = none.findComponent("IDC_NUM_STYLE_LIST");
            nums.dispatchEvent(new java.awt.event.MouseEvent(nums, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            assertEquals(0, none.getSelectedIndex("IDC_NUM_STYLE_LIST"));
        });
        click(none, "IDC_OK");
        edt(() -> {
            assertNull(ModelProperties.getListFormat(paragraph(at)));
            assertNotNull(ModelProperties.getListFormat(paragraph(at - 1)));
        });
        // Restart on a numbered last paragraph, the caret at the document's end, numbers it 1.
        close();
        frame = com.tf.write.WriteFrameTest.openCopy(copy, "/com/tf/write/model/link.xml");
        edt(() -> {
            editor().select(0, doc().getLength());
            frame.dispatchAction("ListNumbered", new java.awt.event.ActionEvent(frame, java.awt.event.ActionEvent.ACTION_PERFORMED, "ListNumbered"));
            editor().setCaretPosition(doc().getLength());
        });
        ListStyleDialog last = open("ParagraphList", ListStyleDialog.class);
        edt(() -> ((AbstractButton) last.findComponent("IDC_NEW")).doClick());
        click(last, "IDC_OK");
        edt(() -> assertEquals(1, ModelProperties.getListFormat(paragraph(doc().getLength())).getNumber(0)));
        reopen();
    }

    static java.util.List<java.awt.Component> find(java.awt.Container c, Class<?> type) {
        java.util.List<java.awt.Component> found = new java.util.ArrayList<java.awt.Component>();
        for (java.awt.Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                found.add(k);
            } else if (k instanceof java.awt.Container) {
                found.addAll(find((java.awt.Container) k, type));
            }
        }
        return found;
    }

    @Test
    void tablePropertiesSetWidth() throws Exception {
        reopen();
        int at = select("B2", 0);
        TablePropertiesDialog dialog = open("TableProperties", TablePropertiesDialog.class);
        edt(() -> {
            dialog.setChecked("IDC_SET_WIDTH_TABLE", true);
            dialog.setSpinValue("IDC_WIDTH_TABLE", 5);
            ((AbstractButton) ((java.awt.Container) dialog.findComponent("IDC_ALIGN_CENTER")).getComponent(0)).doClick();
            // the row tab is the caret's row, whose height is typed (a fraction of an inch, taken at OK)
            assertEquals("Row 2", ((javax.swing.JTabbedPane) dialog.findComponent("IDC_TABBED_PANE")).getTitleAt(1));
            dialog.setChecked("IDC_SET_HEIGHT_ROW", true);
            ((com.tf.common.control.TFSpinControl) dialog.findComponent("IDC_HEIGHT_ROW")).textField.setText("0.5");
            dialog.setSelectedIndex("IDC_UNIT_ROW", 1);
            dialog.setChecked("IDC_AUTO_INSERTBREAK", false);
            dialog.setChecked("IDC_HEAD_REPEAT", true);
            ((AbstractButton) ((java.awt.Container) dialog.findComponent("IDC_ALIGN_BOTTOM")).getComponent(0)).doClick();
        });
        click(dialog, "IDC_OK");
        edt(() -> assertEquals(7200, com.tf.write.model.AttrOps.getTableWidth(doc().getTableElement(at).getAttributes()).getValue()));
        focusBack();
        // the table's alignment, the row's height, page break and header row and the cell's alignment are saved
        XMLDocument back = savedAndReopened();
        com.tf.write.model.Element table = back.getTableElement(offset(back, "B2"));
        assertEquals(1, com.tf.write.model.ModelProperties.getTableAlignment(table.getAttributes()));
        com.tf.write.model.AttributeMap row = table.getElement(1).getAttributes();
        assertEquals(720, com.tf.write.model.ModelProperties.getHeight(row));
        assertEquals(0, com.tf.write.model.ModelProperties.getHeight(table.getElement(0).getAttributes()));
        assertEquals(1, com.tf.write.model.ModelProperties.getHeightRule(row));
        assertTrue(com.tf.write.model.ModelProperties.isCantSplit(row));
        assertTrue(com.tf.write.model.ModelProperties.isHeaderRow(row));
        assertEquals(2, com.tf.write.model.ModelProperties.getVerticalAlign(table.getElement(1).getElement(1).getAttributes()));
    }

    /** Next Row keeps the height shown for the caret's row and goes on to the row after it. */
    @Test
    void tablePropertiesNextRowKeepsTheRowLeft() throws Exception {
        reopen();
        select("Merged across", 0);
        TablePropertiesDialog dialog = open("TableProperties", TablePropertiesDialog.class);
        com.tf.common.control.TFSpinControl height = (com.tf.common.control.TFSpinControl) dialog.findComponent("IDC_HEIGHT_ROW");
        edt(() -> {
            dialog.setChecked("IDC_SET_HEIGHT_ROW", true);
            height.textField.setText("0.5");
            dialog.setSelectedIndex("IDC_UNIT_ROW", 1);
            ((AbstractButton) dialog.findComponent("IDC_ROW_NEXT")).doClick();
            assertEquals("Row 2", ((javax.swing.JTabbedPane) dialog.findComponent("IDC_TABBED_PANE")).getTitleAt(1));
            dialog.setChecked("IDC_SET_HEIGHT_ROW", true);
            height.textField.setText("0.8");
            dialog.setSelectedIndex("IDC_UNIT_ROW", 0);
        });
        click(dialog, "IDC_OK");
        focusBack();
        XMLDocument back = savedAndReopened();
        com.tf.write.model.Element table = back.getTableElement(offset(back, "B2"));
        for (int row = 0; row < 2; row++) {
            assertEquals(row == 0 ? 720 : 1152, ModelProperties.getHeight(table.getElement(row).getAttributes()));
            assertEquals(row == 0 ? 1 : 0, ModelProperties.getHeightRule(table.getElement(row).getAttributes()));
        }
    }

    /** Cancel takes back the height Next Row wrote to the row left. */
    @Test
    void tablePropertiesCancelTakesBackNextRow() throws Exception {
        reopen();
        int at = select("Merged across", 0);
        TablePropertiesDialog dialog = open("TableProperties", TablePropertiesDialog.class);
        edt(() -> {
            dialog.setChecked("IDC_SET_HEIGHT_ROW", true);
            ((com.tf.common.control.TFSpinControl) dialog.findComponent("IDC_HEIGHT_ROW")).textField.setText("0.5");
            ((AbstractButton) dialog.findComponent("IDC_ROW_NEXT")).doClick();
        });
        click(dialog, "IDC_CANCEL");
        edt(() -> assertEquals(0, ModelProperties.getHeight(doc().getTableElement(at).getElement(0).getAttributes())));
    }

    /** Cells selected across rows (a range each) open the Row tab on those rows, which Previous Row keeps and leaves. */
    @Test
    void tablePropertiesRowsOfSelectedCells() throws Exception {
        reopen();
        select("Merged across", 13);
        int b2 = offset(doc(), "B2");
        edt(() -> editor().getCaret().selectTo(b2, b2 + 2, true));
        TablePropertiesDialog dialog = open("TableProperties", TablePropertiesDialog.class);
        edt(() -> {
            javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) dialog.findComponent("IDC_TABBED_PANE");
            assertEquals("Row 1 ~ 2", tabs.getTitleAt(1));
            dialog.setChecked("IDC_SET_HEIGHT_ROW", true);
            ((com.tf.common.control.TFSpinControl) dialog.findComponent("IDC_HEIGHT_ROW")).textField.setText("0.5");
            dialog.setSelectedIndex("IDC_UNIT_ROW", 1);
            ((AbstractButton) dialog.findComponent("IDC_ROW_PREVIOUS")).doClick();
            assertEquals("Row 2", tabs.getTitleAt(1));
        });
        click(dialog, "IDC_OK");
        focusBack();
        XMLDocument back = savedAndReopened();
        com.tf.write.model.Element table = back.getTableElement(offset(back, "B2"));
        for (int row = 0; row < 2; row++) {
            assertEquals(720, ModelProperties.getHeight(table.getElement(row).getAttributes()));
        }
    }

    @Test
    void tablePropertiesBordersGridTheTable() throws Exception {
        int at = select("B2", 0);
        TablePropertiesDialog dialog = open("TableProperties", TablePropertiesDialog.class);
        SwingUtilities.invokeLater(((AbstractButton) dialog.findComponent("IDC_BORDER_SHADE"))::doClick);
        OutlineAndShadeDialog borders = shown(OutlineAndShadeDialog.class);
        edt(() -> {
            // the caret's cell filled (which turns the borders to the cell, turned back to the table)
            ((javax.swing.JTabbedPane) borders.findComponent("IDC_TABBED_PANE")).setSelectedIndex(1);
            borders.setSelectedIndex("IDC_SHADE_APPLY_RANGE", 1);
            com.tf.common.control.TFColorChooser chooser = (com.tf.common.control.TFColorChooser) borders.findComponent("IDC_FILL_COLOR");
            chooser.doClick();
            ((AbstractButton) ((java.awt.Container) chooser.getPopupMenu().getComponent(1)).getComponent(12)).doClick();
            ((javax.swing.JTabbedPane) borders.findComponent("IDC_TABBED_PANE")).setSelectedIndex(0);
            borders.setSelectedIndex("IDC_APPLY_RANGE", 2);
            // the table's lines between columns, none between rows, both to be changed
            insideLines(borders, true, false);
            borders.setSelectedIndex("IDC_SETTINGS", 2);
            ((AbstractButton) borders.findComponent("IDC_MIDDLE")).doClick();
        });
        click(borders, "IDC_OK");
        click(dialog, "IDC_OK");
        edt(() -> {
            assertNotNull(ModelProperties.getCellShade(doc().getCellElement(at).getAttributes()));
            editor().paint(new java.awt.image.BufferedImage(editor().getWidth(), editor().getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
            com.tf.write.model.AttributeMap table = doc().getTableElement(at).getAttributes();
            // the sides and the inside vertical single, also the three sides that were single before, the inside horizontal none
            for (int side = 0; side < 6; side++) {
                assertEquals(side == 4 ? 0 : 1, com.tf.write.model.ModelProperties.getBorder(table, side).style, "side " + side);
            }
        });
        // Format > Borders and Shading in the cell applies to the table (a dashed grid but for the inside vertical), then to the cell (a double box)
        for (int[] choice : new int[][] {{2, 2, 2}, {1, 6, 1}}) {
            select("B2", 0);
            OutlineAndShadeDialog format = open("OutlineAndShade", OutlineAndShadeDialog.class);
            edt(() -> {
                format.setSelectedIndex("IDC_APPLY_RANGE", choice[0]);
                if (choice[0] == 2) {
                    insideLines(format, true, false);
                }
                format.setSelectedIndex("IDC_KIND", choice[1]);
                format.setSelectedIndex("IDC_SETTINGS", choice[2]);
                if (choice[0] == 2) {
                    ((AbstractButton) format.findComponent("IDC_CENTER")).doClick();
                }
            });
            click(format, "IDC_OK");
        }
        edt(() -> frame.dispatchAction("Save", new java.awt.event.ActionEvent(frame, java.awt.event.ActionEvent.ACTION_PERFORMED, "Save")));
        String saved = "";
        for (int i = 0; i < 50 && !saved.contains("<w:tcBorders><w:top w:val=\"double\""); i++) {
            Thread.sleep(100);
            saved = new String(java.nio.file.Files.readAllBytes(copy.resolve("sample.xml")), "UTF-8");
        }
        assertTrue(saved.matches("(?s).*<w:tblBorders><w:top w:val=\"dash-small-gap\"[^>]*/><w:left w:val=\"dash-small-gap\""
                + ".*<w:insideH w:val=\"dash-small-gap\"[^>]*/><w:insideV w:val=\"none\".*<w:tcBorders><w:top w:val=\"double\"[^>]*/><w:left w:val=\"double\""
                + "((?!<w:tc>).)*<w:shd w:val=\"clear\" w:color=\"000000\" w:fill=\"[0-9A-F]{6}\"((?!<w:tc>).)*>B2<.*"), saved);
        XMLDocument back = savedAndReopened();
        assertNotNull(ModelProperties.getCellShade(back.getCellElement(offset(back, "B2")).getAttributes()));
    }

    @Test
    void bordersAndShadingApplyToKeepsTheTablesSides() throws Exception {
        int at = select("B2", 0);
        com.tf.write.model.BorderInfo[] before = new com.tf.write.model.BorderInfo[4];
        edt(() -> {
            for (int side = 0; side < 4; side++) {
                before[side] = com.tf.write.model.ModelProperties.getBorder(doc().getTableElement(at).getAttributes(), side);
            }
        });
        // switched from Paragraph to Table, the sides shown are the table's own, and OK leaves them so
        OutlineAndShadeDialog dialog = open("OutlineAndShade", OutlineAndShadeDialog.class);
        edt(() -> dialog.setSelectedIndex("IDC_APPLY_RANGE", 2));
        click(dialog, "IDC_OK");
        edt(() -> {
            for (int side = 0; side < 4; side++) {
                assertEquals(before[side], com.tf.write.model.ModelProperties.getBorder(doc().getTableElement(at).getAttributes(), side), "side " + side);
            }
        });
    }

    /** Whether the dialog shows the inside vertical and the inside horizontal line ticked, both boxes enabled. */
    static void insideLines(OutlineAndShadeDialog dialog, boolean vertical, boolean horizontal) {
        assertEquals(vertical, dialog.isChecked("IDC_CENTER"), "Inside vertical");
        assertEquals(horizontal, dialog.isChecked("IDC_MIDDLE"), "Inside horizontal");
        assertTrue(dialog.findComponent("IDC_CENTER").isEnabled() && dialog.findComponent("IDC_MIDDLE").isEnabled());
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

    /** Insert > Bookmark marks the caret, and text typed right after it is text of its own run. */
    @Test
    void bookmarkDialogMarksTheCaret() throws Exception {
        int at = select("styled", 0) + 3;
        edt(() -> editor().setCaretPosition(at));
        JDialog ask = open("BookMark", JDialog.class);
        edt(() -> {
            ((javax.swing.JTextField) findField(ask)).setText("here");
            find(ask).doClick();
        });
        focusBack();
        edt(() -> {
            editor().getActionMap().get("default-typed").actionPerformed(new java.awt.event.ActionEvent(editor(),
                    java.awt.event.ActionEvent.ACTION_PERFORMED, "Q"));
            assertEquals(at, new BookmarkManager(editor()).findByName("here").getStart());
            String text = editor().getTextRange(0, doc().getLength());
            assertTrue(text.contains("sty\uFF3C\uFF3CQled"), text);
            assertEquals(doc().getCharacterElement(at - 1).getName(), doc().getCharacterElement(text.indexOf('Q')).getName());
        });
    }

    /** Issues 32 and 33: after Insert > Break (a page break) the document has the focus again, and Ctrl+Z takes the break back. */
    @Test
    void breakDialogGivesTheFocusBack() throws Exception {
        select("styled", 0);
        JDialog ask = open("InsertBreak", JDialog.class);
        edt(() -> {
            JOptionPane pane = (JOptionPane) ask.getContentPane().getComponent(0);
            pane.setInputValue(pane.getInitialSelectionValue());
            pane.setValue(JOptionPane.OK_OPTION);
        });
        for (int i = 0; i < 50 && !editor().getTextRange(0, doc().getLength()).contains("\fstyled"); i++) {
            Thread.sleep(100);
        }
        focusBack();
        edt(() -> {
            editor().dispatchEvent(new java.awt.event.KeyEvent(editor(), java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                    java.awt.event.InputEvent.CTRL_DOWN_MASK, java.awt.event.KeyEvent.VK_Z, java.awt.event.KeyEvent.CHAR_UNDEFINED));
            assertFalse(editor().getTextRange(0, doc().getLength()).contains("\f"));
        });
    }

    static java.awt.Component findField(java.awt.Container c) {
        for (java.awt.Component k : c.getComponents()) {
            java.awt.Component f = k instanceof javax.swing.JTextField ? k
                    : k instanceof java.awt.Container ? findField((java.awt.Container) k) : null;
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    void statusBarShowsCaretAndOpensGoTo() throws Exception {
        com.tf.write.viewer.ui.control.StatusBarPanel bar = frame.getStatusBar();
        // a cell is named by its column (letters) and row (number): the first cell of the second row is A2
        select("A2", 0);
        Thread.sleep(500);
        edt(() -> assertEquals("A2", ((javax.swing.JTextField) bar.findComponent("IDC_CELL_INFO")).getText()));
        int at = select("Title heading", 0);
        edt(() -> editor().setCaretPosition(at + 3));
        Thread.sleep(500);
        edt(() -> {
            javax.swing.JTextField page = (javax.swing.JTextField) bar.findComponent("IDC_TXT_ABS_PAGE");
            assertTrue(page.getText().startsWith(pageOf(at) + "/"), page.getText());
            assertTrue(((javax.swing.JTextField) bar.findComponent("IDC_TXT_COLUMN")).getText().endsWith(" 4"),
                    ((javax.swing.JTextField) bar.findComponent("IDC_TXT_COLUMN")).getText());
            assertTrue(((javax.swing.JTextField) bar.findComponent("IDC_TXT_LINE")).getText().matches("\\D*\\d+"));
            assertEquals("", ((javax.swing.JTextField) bar.findComponent("IDC_CELL_INFO")).getText());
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
        // from the caret just before a footnote's reference, which is in the text: in the main document, round past its end
        int reference = select("with a note", 0) + 11;
        edt(() -> editor().setCaretPosition(reference));
        String all = editor().getTextRange(0, doc().getLength());
        int first = all.indexOf("Merged");
        int second = all.indexOf("Merged", first + 1);
        edt(() -> FindReplaceDialog.open(frame, FindReplaceDialog.FIND_TAB));
        FindReplaceDialog dialog = FindReplaceDialog.currentInstance();
        AbstractButton next = (AbstractButton) dialog.findComponent("IDC_BTN_FIND_NEXT");
        focused(dialog);
        edt(() -> {
            assertEquals(com.tf.write.resource.MessageResources.getString("IDMS_FRG_FOUND_IN_MAIN_DOCUMENT"),
                    ((javax.swing.JComboBox<?>) dialog.findComponent("IDC_CMB_HIGHLIGHT_ALL_ITEMS")).getSelectedItem());
            dialog.setComponentText("IDC_CMB_FIND_WHAT", "Merged");
            next.doClick();
            assertEquals(first, editor().getSelectionStart());
            assertEquals(first + 6, editor().getSelectionEnd());
            next.doClick();
            assertEquals(second, editor().getSelectionStart());
            dialog.setSelectedIndex("IDC_CMB_SEARCH", 1);
            next.doClick();
            assertEquals(first, editor().getSelectionStart());
            // words a bookmark's end mark separates are found as shown, down and up, the mark inside the match
            dialog.setComponentText("IDC_CMB_FIND_WHAT", "text with");
            for (int direction : new int[] {2, 1}) {
                editor().setCaretPosition(direction == 2 ? 0 : doc().getLength() - 1);
                dialog.setSelectedIndex("IDC_CMB_SEARCH", direction);
                next.doClick();
                assertEquals("text\uFF3C with", editor().getSelectedText());
            }
            dialog.setVisible(false);
        });
        // from the caret in the header, in the headers and footers (the dialog takes the caret's story when it gains the focus)
        for (int i = 0; i < 50 && dialog.isFocused(); i++) {
            Thread.sleep(100);
        }
        edt(() -> {
            editor().setCaretPosition(all.indexOf("Header text") + 1);
            FindReplaceDialog.open(frame, FindReplaceDialog.FIND_TAB);
        });
        focused(dialog);
        edt(() -> {
            dialog.setSelectedIndex("IDC_CMB_SEARCH", 2);
            dialog.setComponentText("IDC_CMB_FIND_WHAT", "text");
            next.doClick();
            assertEquals(all.indexOf("Header text") + 7, editor().getSelectionStart());
            // from the caret in the body, with them chosen, at their first range (up: at their last one's end)
            for (int direction : new int[] {2, 1}) {
                editor().setCaretPosition(0);
                dialog.setSelectedIndex("IDC_CMB_SEARCH", direction);
                next.doClick();
                assertEquals((direction == 2 ? all.indexOf("Header text") : all.lastIndexOf("Header text")) + 7, editor().getSelectionStart());
            }
            dialog.setVisible(false);
        });
    }

    /** Find Next, Find All and Replace reach the text after the empty header and footer the layout adds. */
    @Test
    void findsAndReplacesInADocumentWithoutOtherStories() throws Exception {
        WriteFrame plain = com.tf.write.WriteFrameTest.openCopy(dir, "/com/tf/write/model/link.xml");
        DocumentContext editor = plain.getEditor().getDocumentContext();
        try {
            for (int i = 0; i < 50 && editor.getEditorUI().getView(editor).getPageCount() == 0; i++) {
                Thread.sleep(100);
            }
            int target = editor.getTextRange(0, editor.getDocument().getLength()).indexOf("Target");
            edt(() -> FindReplaceDialog.open(plain, FindReplaceDialog.FIND_TAB));
            FindReplaceDialog dialog = FindReplaceDialog.currentInstance();
            AbstractButton next = (AbstractButton) dialog.findComponent("IDC_BTN_FIND_NEXT");
            focused(dialog);
            edt(() -> dialog.setComponentText("IDC_CMB_FIND_WHAT", "Target"));
            SwingUtilities.invokeLater(next::doClick);
            answerMessages();
            edt(() -> {
                assertEquals(target, editor.getSelectionStart());
                editor.setCaretPosition(0);
                dialog.setChecked("IDC_CHK_HIGHLIGHT_ALL_ITEMS", true);
            });
            SwingUtilities.invokeLater(next::doClick);
            answerMessages();
            edt(() -> {
                assertEquals(target, editor.getSelectionStart());
                dialog.setChecked("IDC_CHK_HIGHLIGHT_ALL_ITEMS", false);
                dialog.setVisible(false);
                editor.setCaretPosition(0);
                FindReplaceDialog.open(plain, FindReplaceDialog.REPLACE_TAB);
            });
            focused(dialog);
            edt(() -> {
                dialog.setComponentText("IDC_CMB_FIND_WHAT2", "Target");
                dialog.setComponentText("IDC_CMB_REPLACE_WITH", "Goal");
            });
            AbstractButton replace = (AbstractButton) dialog.findComponent("IDC_BTN_REPLACE");
            for (int i = 0; i < 2; i++) {
                SwingUtilities.invokeLater(replace::doClick);
                answerMessages();
            }
            edt(() -> {
                String text = editor.getTextRange(0, editor.getDocument().getLength());
                assertEquals(target, text.indexOf("Goal"), text);
                dialog.setVisible(false);
            });
        } finally {
            SwingUtilities.invokeAndWait(plain::dispose);
        }
    }

    /** Find All in Headers and Footers finds the text of the even-page and first-page headers too. */
    @Test
    void findsInEveryHeader() throws Exception {
        WriteFrame pages = com.tf.write.WriteFrameTest.openCopy(dir, "/com/tf/write/model/view5/evenodd.xml");
        try {
            edt(() -> FindReplaceDialog.open(pages, FindReplaceDialog.FIND_TAB));
            FindReplaceDialog dialog = FindReplaceDialog.currentInstance();
            focused(dialog);
            edt(() -> {
                dialog.setComponentText("IDC_CMB_FIND_WHAT", "header");
                dialog.setChecked("IDC_CHK_HIGHLIGHT_ALL_ITEMS", true);
                dialog.setComponentText("IDC_CMB_HIGHLIGHT_ALL_ITEMS", com.tf.write.resource.MessageResources.getString("IDMS_FRG_FOUND_IN_HEADERS_AND_FOOTERS"));
                ((AbstractButton) dialog.findComponent("IDC_BTN_FIND_NEXT")).doClick();
                assertEquals("3 items were found.", ((javax.swing.JLabel) dialog.findComponent("IDC_LBL_REPORT")).getText());
                dialog.setChecked("IDC_CHK_HIGHLIGHT_ALL_ITEMS", false);
                dialog.setVisible(false);
            });
        } finally {
            SwingUtilities.invokeAndWait(pages::dispose);
        }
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

    /** The mean height of the text the font dialog's preview draws. */
    static int previewTextY(FontDialog dialog) {
        FontPreviewPanel preview = (FontPreviewPanel) find(dialog, FontPreviewPanel.class).get(0);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(preview.getPreferredSize().width,
                preview.getPreferredSize().height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        preview.paintComponent(image.getGraphics());
        long sum = 0, count = 0;
        for (int x = image.getWidth() / 4; x < image.getWidth() * 3 / 4; x++) {
            for (int y = 1; y < image.getHeight() - 1; y++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF) {
                    sum += y;
                    count++;
                }
            }
        }
        return (int) (sum / Math.max(1, count));
    }

    /** Text without kerning opens with the kerning box off, and OK without a change gives it none. */
    @Test
    void fontDialogLeavesTextWithoutKerningSo() throws Exception {
        reopen();
        int at = select("underline", 9);
        FontDialog dialog = open("Font", FontDialog.class);
        edt(() -> assertFalse(dialog.isChecked("IDC_FONT_CUNNING")));
        click(dialog, "IDC_OK");
        edt(() -> assertFalse(doc().getCharacterElement(at).getAttributes().isDefined(ModelProperties.KERNING)));
    }

    /** Over two sections alike, Page Setup shows and keeps their page, and note options for "This section" number the caret's section alone. */
    @Test
    void twoSectionsKeepTheirPageAndNoteNumbering() throws Exception {
        reopen();
        int at = select("Title heading", 0);
        // the page, unchanged, from "A bullet" forward: a section of its own
        select("A bullet", 0);
        PageSetupDialog from = open("PageSetup", PageSetupDialog.class);
        edt(() -> from.setSelectedIndex("IDC_APPLY_RANGE", 1));
        click(from, "IDC_OK");
        int later = offset(doc(), "A bullet");
        edt(() -> {
            assertTrue(doc().getTagElement(at) != doc().getTagElement(later));
            editor().setCaretPosition(at);
            editor().moveCaretPosition(later + 3);
        });
        PageSetupDialog dialog = open("PageSetup", PageSetupDialog.class);
        edt(() -> assertEquals(1.0, dialog.getDoubleValue("IDC_MARGIN_TOP"), 1e-9));
        click(dialog, "IDC_OK");
        edt(() -> {
            for (int p : new int[] {at, later}) {
                com.tf.write.model.PageSetup setup = ModelProperties.getPageSetup(paragraph(p));
                assertEquals(1440, setup.getMargins().top);
                assertEquals(720, setup.getHeaderDistance());
            }
        });
        select("Title heading", 0);
        InsertNoteDialog notes = open("NoteOption", InsertNoteDialog.class);
        edt(() -> notes.setSpinValue("IDC_START_AT", 3));
        click(notes, "IDC_APPLY");
        edt(() -> {
            Object here = doc().getTagElement(at).getAttributes().getAttribute(com.tf.write.model.NoteProperties.FOOTNOTE_KEY);
            assertEquals(3, ((com.tf.write.model.NoteProperties) here).getStartNumber());
            Object there = doc().getTagElement(later).getAttributes().getAttribute(com.tf.write.model.NoteProperties.FOOTNOTE_KEY);
            assertTrue(there == null || ((com.tf.write.model.NoteProperties) there).getStartNumber() != 3);
        });
        reopen();
    }

    /** Find up, whole words only, in the header: the word standing before a space is found. */
    @Test
    void findsAWholeWordUp() throws Exception {
        WriteFrame own = com.tf.write.WriteFrameTest.openCopy(dir, "/com/tf/write/model/sample.xml");
        DocumentContext editor = own.getEditor().getDocumentContext();
        try {
            int header = editor.getTextRange(0, editor.getDocument().getLength()).indexOf("Header text");
            edt(() -> {
                editor.setCaretPosition(header + 11);
                FindReplaceDialog.open(own, FindReplaceDialog.FIND_TAB);
            });
            FindReplaceDialog dialog = FindReplaceDialog.currentInstance();
            focused(dialog);
            edt(() -> {
                dialog.setSelectedIndex("IDC_CMB_SEARCH", 1);
                dialog.setChecked("IDC_CHK_FIND_WHOLE_WORDS_ONLY", true);
                dialog.setComponentText("IDC_CMB_FIND_WHAT", "Header");
            });
            SwingUtilities.invokeLater(((AbstractButton) dialog.findComponent("IDC_BTN_FIND_NEXT"))::doClick);
            Thread.sleep(1000);
            // a message (not found: go on from the other end?) is closed unanswered
            String shown = messages();
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isVisible() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    edt(() -> ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(JOptionPane.CLOSED_OPTION));
                }
            }
            edt(() -> {
                assertEquals("", shown);
                assertEquals(header, editor.getSelectionStart());
                assertEquals("Header", editor.getSelectedText());
                dialog.setVisible(false);
            });
        } finally {
            SwingUtilities.invokeAndWait(own::dispose);
        }
    }
}
