package com.tf.write.viewer.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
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

/** Issue 12: the open document saved as PDF, and printed to the default printer, gives its two pages. */
class PrintExportTest {

    @TempDir
    static Path dir;

    static WriteFrame frame;

    @BeforeAll
    static void open() throws Exception {
        Path file = dir.resolve("doc.xml");
        Files.copy(new File(PrintExportTest.class.getResource("/com/tf/write/model/sample.xml").toURI()).toPath(), file);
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

    @Test
    void savesAsPdf() throws Exception {
        IFileDialog chosen = new IFileDialog() {
            public void setFilters(String[][] filters, int index) { }
            public void setFileFilters(String[][] filters, int index) { }
            public void setCurrentDirectory(String directory) { }
            public void setDirectory(String directory) { }
            public void setFile(String file) { }
            public void setVisible(boolean visible) { }
            public int getResult() { return 0; }
            public String getDirectory() { return dir.toString() + File.separator; }
            public String getFile() { return "out"; }
            public int getFilterIndex() { return 0; }
        };
        new PDFSaveWorker(frame, chosen).run();
        PdfReader reader = new PdfReader(dir.resolve("out.pdf").toString());
        assertEquals(2, reader.getNumberOfPages());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        assertTrue(text.replaceAll("\\s", "").contains("Titleheading"), text);
    }

    @Test
    void savesAsSvg() throws Exception {
        File out = dir.resolve("out.svg").toFile();
        new Save$SVGSaveWorker(frame, out.getPath()).run();
        javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        org.w3c.dom.Element root = factory.newDocumentBuilder().parse(out).getDocumentElement();
        assertEquals(2, root.getElementsByTagNameNS("http://www.w3.org/2000/svg", "svg").getLength());
    }

    @Test
    void printsToDefaultPrinter() throws Exception {
        File out = new File("/var/spool/cups-pdf/out");
        Set<String> before = new HashSet<>(Arrays.asList(out.list()));
        PrintHelper.print(frame, frame.getEditor().getDocumentContext());
        File printed = null;
        for (int i = 0; i < 300 && printed == null; i++) {
            Thread.sleep(100);
            for (File f : out.listFiles()) {
                if (f.getName().endsWith(".pdf") && !before.contains(f.getName()) && f.length() > 0) {
                    printed = f;
                }
            }
        }
        assertNotNull(printed, "printed file");
        Thread.sleep(1000);
        assertEquals(2, new PdfReader(printed.getPath()).getNumberOfPages());
    }
}
