package com.tf.write.model;

/** The last text typed into an editor and where, kept on the editor for a repeat of the typing. */
final class EditHistory {
    static final String LAST_INSERT = "EditHistory.lastInsert";

    private EditHistory() {
    }

    static void recordInsert(DocumentContext context, int offset, String text) {
        context.putClientProperty(LAST_INSERT, new Span(text, offset, offset + text.length()));
    }
}
