package com.tf.write.export;

import java.io.IOException;
import java.io.Writer;

import com.tf.write.model.Element;
import com.tf.write.model.WriteExporter;
import com.tf.write.model.XML;
import com.tf.write.model.uc;
import com.tf.write.model.vb;
import com.tf.write.viewer.ui.control.m;

/**
 * Writes the text of a document as plain text: a line per paragraph, the cells of a table row
 * separated by tabs. Objects and marks standing in the text are left out.
 */
public class TextWriter extends WriteExporter {

    public TextWriter(Writer out, uc document, m statusBar) {
        super(out, document, statusBar);
    }

    public TextWriter(Writer out, uc document, vb[] selection) {
        super(out, document, selection);
    }

    public TextWriter(Writer out, uc document) {
        super(out, document, (m) null);
    }

    public TextWriter(Writer out, uc document, int start, int end) {
        super(out, document, start, end);
    }

    public TextWriter(Writer out, Element element) {
        super(out, element);
    }

    public TextWriter(Writer out, Element element, int start, int end) {
        super(out, element, start, end);
    }

    protected void text(Element run, String text) throws IOException {
        StringBuilder b = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u000B' || c == '\u000E') {
                b.append('\n');
            } else if (c == '\n' && i == text.length() - 1 && endsCell(run)) {
                b.append('\t');
            } else if (c >= ' ' || c == '\t' || c == '\n' || c == '\f') {
                if (c != '\uFFFC') {
                    b.append(c);
                }
            }
        }
        out.write(b.toString());
    }

    /** Whether the run ends a cell that is not the last of its row. */
    private static boolean endsCell(Element run) {
        Element p = run.getParentElement();
        Element cell = p == null ? null : p.getParentElement();
        if (cell == null || tagOf(cell) != XML.Tag.CELL || run.getIndex() != p.getElementCount() - 1
            || p.getIndex() != cell.getElementCount() - 1) {
            return false;
        }
        Element row = cell.getParentElement();
        return row != null && cell.getIndex() < row.getElementCount() - 1;
    }
}
