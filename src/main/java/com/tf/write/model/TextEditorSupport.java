package com.tf.write.model;

import java.awt.Rectangle;

/** Keeps an editor's caret in view: maps offsets to visible ones and finds the caret rectangle. */
class TextEditorSupport {
    final DocumentContext editor;
    final Locator locator;

    TextEditorSupport(DocumentContext editor) {
        this.editor = editor;
        this.locator = new Locator(editor);
    }

    Rectangle getCaretRectangle(DocumentContext c, int pos) {
        return c.getOffsetBounds(pos);
    }

    /** Maps a document offset to one that can be shown: -1 when it is outside the document. */
    static class Locator {
        private final DocumentContext editor;

        Locator(DocumentContext editor) {
            this.editor = editor;
        }

        int toVisiblePosition(int pos) {
            ContentHost doc = editor.getDocument();
            return doc == null || pos < 0 || pos > doc.getLength() ? -1 : pos;
        }
    }
}
