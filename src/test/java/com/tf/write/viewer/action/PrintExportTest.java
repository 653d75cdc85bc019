/*
 * Exercises export and printing on one document frame that every test shares, opened once before
 * all tests and disposed after them. The PDF and SVG tests run the save workers straight into the
 * temporary directory and check the page count and text against the print book that pages()
 * builds. The print tests go through printed(), which records the printer's output directory,
 * fires a frame action on the event thread and polls until a new non-empty PDF appears there.
 * printDialogPrintsPageRange also drives the modal print dialog from the test thread.
 */
package com.tf.write.viewer.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.tf.common.control.impl.IFileDialog;
import com.tf.write.WriteFrame;
import com.tf.write.viewer.print.PrintHelper;
import com.tf.write.viewer.ui.print.PrintDialog;
import com.tf.write.viewer.ui.print.TFPrintPageRangesPane;

/** The open document saved as PDF and SVG, and printed to the default printer directly or through the print dialog. */
class PrintExportTest {

    @TempDir
    static Path dir;

    /**
     * Shared by every test, and printDialogPrintsPageRange adds paragraphs to it, so each expected
     * page count is taken from pages() at the time of the check.
     */
    static WriteFrame frame;

    @BeforeAll
    static void open() throws Exception {
        frame = com.tf.write.WriteFrameTest.openCopy(dir, "/com/tf/write/model/sample.xml");
    }

    @AfterAll
    static void close() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    void savesAsPdf() throws Exception {
        // A file dialog that shows nothing and always answers with the temporary directory and the
        // name "out".
        IFileDialog chosen = new IFileDialog() {
            public void setFilters(String[][] filters, int index) { }
            public void setFileFilters(String[][] filters, int index) { }
            public void setCurrentDirectory(String directory) { }
            public void setDirectory(String directory) { }
            public void setFile(String file) { }
            public void setVisible(boolean visible) { }
            public int getResult() { return 0; }
            // The directory ends with a separator, and the test then reads dir/out.pdf, so the
            // worker adds the extension itself.
            public String getDirectory() { return dir.toString() + File.separator; }
            public String getFile() { return "out"; }
            public int getFilterIndex() { return 0; }
        };
        new PDFSaveWorker(frame, chosen).run();
        PdfReader reader = new PdfReader(dir.resolve("out.pdf").toString());
        assertEquals(pages(), reader.getNumberOfPages());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        // Whitespace is stripped because extraction may split or space the words; "Title heading"
        // is then matched as "Titleheading".
        assertTrue(text.replaceAll("\\s", "").contains("Titleheading"), text);
    }

    @Test
    void savesAsSvg() throws Exception {
        File out = dir.resolve("out.svg").toFile();
        new Save$SVGSaveWorker(frame, out.getPath()).run();
        javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // Stops the parser from fetching the external DTD that an SVG doctype names.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        org.w3c.dom.Element root = factory.newDocumentBuilder().parse(out).getDocumentElement();
        // getElementsByTagNameNS counts descendants only, so the root svg is not counted; one
        // nested svg per page is expected.
        assertEquals(pages(), root.getElementsByTagNameNS("http://www.w3.org/2000/svg", "svg").getLength());
    }

    /** The number of pages of the open document's page layout. */
    static int pages() {
        return PrintHelper.createBook(frame.getEditor().getDocumentContext(), null).getNumberOfPages();
    }

    /** Runs the frame's action later (a modal dialog blocks) and gives the PDF the printer writes for it. */
    static File printed(String action, Runnable inDialog) throws Exception {
        File out = new File("/var/spool/cups-pdf/out");
        // Names present before the action are recorded so that an older PDF is never taken as this
        // print's output.
        Set<String> before = new HashSet<>(Arrays.asList(out.list()));
        SwingUtilities.invokeLater(() -> frame.dispatchAction(action,
                new java.awt.event.ActionEvent(frame, java.awt.event.ActionEvent.ACTION_PERFORMED, action)));
        if (inDialog != null) {
            inDialog.run();
        }
        File printed = null;
        // Polls up to 300 times at 100 ms, about 30 seconds. The length check skips a file that
        // has been created but has nothing in it yet.
        for (int i = 0; i < 300 && printed == null; i++) {
            Thread.sleep(100);
            for (File f : out.listFiles()) {
                if (f.getName().endsWith(".pdf") && !before.contains(f.getName()) && f.length() > 0) {
                    printed = f;
                }
            }
        }
        assertNotNull(printed, "printed file");
        // Gives the printer time to finish writing the file before it is read.
        Thread.sleep(1000);
        return printed;
    }

    @Test
    void printsToDefaultPrinter() throws Exception {
        assertEquals(pages(), new PdfReader(printed("PrintDirect", null).getPath()).getNumberOfPages());
    }

    /**
     * Returns the index-th match in depth-first pre-order over c's descendants; an index past the
     * matches throws.
     */
    static <T extends java.awt.Component> T find(java.awt.Container c, Class<T> type, int index) {
        java.util.List<T> found = new java.util.ArrayList<>();
        collect(c, type, found);
        return found.get(index);
    }

    static <T extends java.awt.Component> void collect(java.awt.Container c, Class<T> type, java.util.List<T> found) {
        for (java.awt.Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                found.add(type.cast(k));
            }
            // A matching container is searched as well, so nested matches are counted too.
            if (k instanceof java.awt.Container) {
                collect((java.awt.Container) k, type, found);
            }
        }
    }

    @Test
    void printDialogPrintsPageRange() throws Exception {
        com.tf.write.model.DocumentContext editor = frame.getEditor().getDocumentContext();
        // Looks up the action bound to ENTER through the input map, so it runs as a key press
        // would.
        javax.swing.Action enter = editor.getActionMap().get(editor.getInputMap().get(javax.swing.KeyStroke.getKeyStroke("ENTER")));
        // The caret goes before "A hyperlink", so each new paragraph pushes that text further
        // down.
        SwingUtilities.invokeAndWait(() -> editor.setCaretPosition(editor.getTextRange(0, editor.getDocument().getLength()).indexOf("A hyperlink")));
        // Pages are counted only when i is a multiple of 30, so Enter is pressed in batches of 30,
        // up to 300 times; at i = 0 no press happens if there are already 3 pages.
        for (int i = 0; i < 300 && (i % 30 != 0 || pages() < 3); i++) {
            SwingUtilities.invokeAndWait(() -> enter.actionPerformed(new java.awt.event.ActionEvent(editor, 0, "\n")));
        }
        assertTrue(pages() >= 3);
        File file = printed("DoPrint", () -> {
            try {
                PrintDialog dialog = null;
                // Waits up to 10 seconds for a visible PrintDialog; when several windows match,
                // the last one listed is kept.
                for (int i = 0; i < 100 && dialog == null; i++) {
                    Thread.sleep(100);
                    for (java.awt.Window w : java.awt.Window.getWindows()) {
                        dialog = w instanceof PrintDialog && w.isVisible() ? (PrintDialog) w : dialog;
                    }
                }
                assertNotNull(dialog, "print dialog");
                TFPrintPageRangesPane pages = (TFPrintPageRangesPane) dialog.findComponent("IDC_DLG_PRINT_PAGERANGESPANE");
                PrintDialog shown = dialog;
                SwingUtilities.invokeAndWait(() -> {
                    // The second radio button of the range pane, with "2" typed in the pane's
                    // first text field, asks for page 2 alone.
                    find(pages, javax.swing.JRadioButton.class, 1).setSelected(true);
                    find(pages, javax.swing.JTextField.class, 0).setText("2");
                    ((javax.swing.AbstractButton) shown.findComponent("IDC_DLG_PRINT_PRINT_BTN")).doClick();
                });
            } catch (Exception e) {
                // Wraps checked exceptions, which the Runnable cannot throw.
                throw new AssertionError(e);
            }
        });
        PdfReader reader = new PdfReader(file.getPath());
        assertEquals(1, reader.getNumberOfPages());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        // The title heading sits on page 1, so its absence shows that page 2 alone was printed.
        assertFalse(text.replaceAll("\\s", "").contains("Titleheading"), text);
    }
}
