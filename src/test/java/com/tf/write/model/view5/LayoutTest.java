package com.tf.write.model.view5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import com.tf.write.DocumentLoader;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.event.DocumentListener2;
import com.tf.write.model.event.ViewEvent;

/** The layout job: a loaded document is broken into pages and lines, and an edit lays it out again. */
class LayoutTest {

    static XMLDocument load() throws Exception {
        DocumentLoader loader = new DocumentLoader();
        assertTrue(loader.init(new File(LayoutTest.class.getResource("/com/tf/write/model/sample.xml").toURI()).getPath()));
        return loader.getDocument();
    }

    @Test
    void sectionsStartPagesAndParagraphsBreakIntoLines() throws Exception {
        XMLDocument doc = load();
        EditorView view = new EditorView(doc.getDefaultRootElement());
        view.layoutAll();
        assertEquals(2, view.getPageCount());
        int[] lines = view.getLineStarts(0);
        assertTrue(lines.length > 5);
        for (int i = 1; i < lines.length; i++) {
            assertTrue(lines[i] != lines[i - 1]);
        }
    }

    @Test
    void longTextFlowsOntoMorePages() throws Exception {
        XMLDocument doc = load();
        EditorView view = new EditorView(doc.getDefaultRootElement());
        view.layoutAll();
        int first = view.getLineStarts(0).length;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 600; i++) {
            text.append("More words to break the line. ");
        }
        EditorView shown = view;
        doc.addDocumentListener(new DocumentListener2() {
            public void insertUpdate(ViewEvent e) {
                shown.routeInsertEvent(e, null, null);
            }
        });
        doc.insertString(20, text.toString(), null);
        view.layoutAll();
        assertTrue(view.getPageCount() > 4, "pages " + view.getPageCount());
        assertTrue(view.getLineStarts(0).length >= first);
    }
}
