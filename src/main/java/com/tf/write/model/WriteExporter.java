package com.tf.write.model;

import java.io.IOException;
import java.io.Writer;

import com.tf.write.viewer.ui.control.m;

/**
 * Writes a document, the ranges of a selection or an element's subtree to a Writer in one
 * format. The exporters are created by name in ExporterFactory. export() walks the element tree
 * and hands the format each branch and the text of each run, clipped to the exported ranges.
 */
public abstract class WriteExporter {
    protected final Writer out;
    protected final uc document;
    private final Element root;
    /** start, end pairs of the exported ranges. */
    private final int[] ranges;
    private final m statusBar;
    private int percent = -1;

    protected WriteExporter(Writer out, uc document, m statusBar) {
        this(out, document, rootOf(document), null, statusBar);
    }

    protected WriteExporter(Writer out, uc document, vb[] selection) {
        this(out, document, rootOf(document), toRanges(selection), null);
    }

    protected WriteExporter(Writer out, uc document, int start, int end) {
        this(out, document, rootOf(document), new int[] {start, end}, null);
    }

    protected WriteExporter(Writer out, Element element, int start, int end) {
        this(out, (uc) element.getDocument(), element, new int[] {start, end}, null);
    }

    protected WriteExporter(Writer out, Element element) {
        this(out, (uc) element.getDocument(), element, null, null);
    }

    private WriteExporter(Writer out, uc document, Element root, int[] ranges, m statusBar) {
        this.out = out;
        this.document = document;
        this.root = root;
        this.ranges = ranges;
        this.statusBar = statusBar;
    }

    /** The top of the document's element tree (its root element may be its first section). */
    static Element rootOf(uc document) {
        Element root = document.getRootElement();
        while (root.getParentElement() != null) {
            root = root.getParentElement();
        }
        return root;
    }

    private static int[] toRanges(vb[] selection) {
        int[] r = new int[selection.length * 2];
        for (int i = 0; i < selection.length; i++) {
            r[2 * i] = selection[i].getStartOffset();
            r[2 * i + 1] = selection[i].getEndOffset();
        }
        return r;
    }

    public void export() throws IOException {
        startDocument();
        walk(root);
        endDocument();
        out.flush();
    }

    private void walk(Element e) throws IOException {
        if (!overlaps(e)) {
            return;
        }
        XML.Tag tag = tagOf(e);
        if (e != root && (tag == XML.Tag.HEADER || tag == XML.Tag.FOOTER || tag == XML.Tag.FOOTNOTE || tag == XML.Tag.ENDNOTE) && (ranges == null
                || ranges[0] < e.getStartOffset() || ranges[ranges.length - 1] > e.getEndOffset())) {
            // the formats hold the body: a header, footer or note is written only when the export lies in it
            return;
        }
        if (e.isLeaf()) {
            String text = getText(e);
            if (text.length() > 0 && tagOf(e) != XML.Tag.BOOKMARK) {
                // a bookmark's mark is not text
                text(e, text);
            }
            progress(e.getEndOffset());
            return;
        }
        startElement(e);
        for (int i = 0; i < e.getElementCount(); i++) {
            walk(e.getElement(i));
        }
        endElement(e);
    }

    /** Whether e lies in the exported ranges. */
    private boolean overlaps(Element e) {
        if (ranges == null) {
            return true;
        }
        int s = e.getStartOffset(), end = e.getEndOffset();
        for (int i = 0; i < ranges.length; i += 2) {
            if (s < ranges[i + 1] && end > ranges[i] || s == end && s >= ranges[i] && s < ranges[i + 1]) {
                return true;
            }
        }
        return false;
    }

    /** The text of a run that lies in the exported ranges. */
    private String getText(Element run) {
        int s = run.getStartOffset(), end = run.getEndOffset();
        int length = document.getLength();
        String text = s < length ? document.getTextRange(s, Math.min(end, length) - s) : "";
        if (end > length) {
            text += "\n";
        }
        if (ranges == null) {
            return text;
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < ranges.length; i += 2) {
            int p0 = Math.max(s, ranges[i]), p1 = Math.min(s + text.length(), ranges[i + 1]);
            if (p0 < p1) {
                b.append(text, p0 - s, p1 - s);
            }
        }
        return b.toString();
    }

    private void progress(int offset) {
        if (statusBar != null) {
            int p = (int) (100L * offset / Math.max(1, document.getLength()));
            if (p != percent) {
                percent = Math.min(100, p);
                statusBar.onProgress(percent);
            }
        }
    }

    /** The tag of an element, or null. */
    protected static XML.Tag tagOf(Element e) {
        Object tag = e.getAttributes().getAttribute(ModelKey.nameKey);
        return tag instanceof XML.Tag ? (XML.Tag) tag : null;
    }

    /** Whether e holds runs: a paragraph tag, or a branch whose first child is a run. */
    protected static boolean isParagraph(Element e) {
        XML.Tag tag = tagOf(e);
        return tag == XML.Tag.PARAGRAPH
            || tag == null && !e.isLeaf() && e.getElementCount() > 0 && e.getElement(0).isLeaf();
    }

    /** The element's ancestor (or itself) with the tag, or null. */
    protected static Element enclosing(Element e, XML.Tag tag) {
        for (; e != null; e = e.getParentElement()) {
            if (tagOf(e) == tag) {
                return e;
            }
        }
        return null;
    }

    protected void startDocument() throws IOException {
    }

    protected void endDocument() throws IOException {
    }

    protected void startElement(Element e) throws IOException {
    }

    protected void endElement(Element e) throws IOException {
    }

    /** The text of a run (or its exported part); a paragraph's last run ends with '\n'. */
    protected void text(Element run, String text) throws IOException {
    }
}
