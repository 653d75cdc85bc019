package com.tf.write.viewer.ui.control;

import javax.swing.JMenuItem;

/**
 * A spelling suggestion of the context menu: its text replaces the misspelt word, which it
 * remembers as a range of the document.
 */
public class SuggestionMenuItem extends JMenuItem {
    private int start;
    private int end;

    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
