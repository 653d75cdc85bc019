package com.tf.write.model;

import java.awt.event.MouseEvent;

/** Double clicks on a field select the whole field instead of a word. */
class ClickHandler {
    private final DocumentCaret caret;

    ClickHandler(DocumentCaret caret) {
        this.caret = caret;
    }

    /** True when the click selected something, so word and line selection are skipped. */
    boolean handleClick(MouseEvent e) {
        DocumentContext c = caret.getComponent();
        if (c == null || e.getClickCount() != 2 || !(c.getDocument() instanceof XMLDocument)) {
            return false;
        }
        int pos = c.getEditorUI().viewToModel(c, e.getPoint());
        Element field = pos < 0 ? null : ((XMLDocument) c.getDocument()).findTagAt(pos, XML.Tag.FIELD);
        if (field == null) {
            return false;
        }
        caret.setSelection(field.getStartOffset(), field.getEndOffset(), false);
        caret.setInputMode(2);
        return true;
    }
}
