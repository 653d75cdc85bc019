package com.tf.write.model.view5.format;

import com.tf.write.model.Element;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutLine;

/** The state the page formatter starts each page from: the document, the row at the cursor, the page before. */
public class ElementFormatter {
    private final Element root;
    private Element row;
    private LineInfoTable table;
    private LayoutLine previous;

    public ElementFormatter(Element root) {
        this.root = root;
    }

    public void bind(Element row, LineInfoTable table) {
        this.row = row;
        this.table = table;
    }

    /** Records the page the next one follows (null for the first page). */
    public ElementFormatter prepare(LayoutLine previous) {
        this.previous = previous;
        return this;
    }

    public void reset() {
        row = null;
        previous = null;
    }

    public Element getRoot() {
        return root;
    }

    public Element getRow() {
        return row;
    }

    public LineInfoTable getTable() {
        return table;
    }

    public LayoutLine getPrevious() {
        return previous;
    }
}
