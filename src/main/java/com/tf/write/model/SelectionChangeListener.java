package com.tf.write.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import com.tf.write.model.event.CaretListener;
import com.tf.write.model.event.PageChangeEvent;

/**
 * Keeps the input attributes of a kit (an attribute tracker): after each caret move, the run the
 * caret is in (the one before it, except at a paragraph start; past marks such as a bookmark's
 * ends) becomes the kit's cursor element and its attributes, without the view-only ones, the
 * attributes typed text gets.
 */
class SelectionChangeListener implements CaretListener, PropertyChangeListener {
    private final DocumentModel model;

    SelectionChangeListener(DocumentModel model) {
        this.model = model;
    }

    public void caretChanged(PageChangeEvent e) {
        if (e.getSource() instanceof DocumentContext) {
            updateSelection(e.getDot(), e.getMark(), (DocumentContext) e.getSource());
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        if ("document".equals(e.getPropertyName()) && e.getSource() instanceof DocumentContext) {
            model.cursorElement = null;
            DocumentContext c = (DocumentContext) e.getSource();
            updateSelection(c.getCaretPosition(), c.getCaretPosition(), c);
        }
    }

    void updateSelection(int dot, int mark, DocumentContext c) {
        if (!(c.getDocument() instanceof Model)) {
            return;
        }
        Model doc = (Model) c.getDocument();
        int p = Math.min(dot, mark);
        try {
            if (p > 0 && doc.getText(p - 1, 1).charAt(0) != '\n') {
                p--;
            }
            // a mark (a bookmark's end, a picture) lends typed text nothing: the text before it
            // does, or with none before it in the paragraph, the text after the caret
            if (doc instanceof XMLDocument) {
                XMLDocument x = (XMLDocument) doc;
                while (x.getSpecialCharAt(p) != null && p > 0 && doc.getText(p - 1, 1).charAt(0) != '\n') {
                    p--;
                }
                if (x.getSpecialCharAt(p) != null) {
                    p = Math.min(dot, mark);
                    while (x.getSpecialCharAt(p) != null) {
                        p++;
                    }
                }
            }
        } catch (ErrorCodeException e) {
            return;
        }
        doc.readLock();
        try {
            model.rootElement = doc.getRootElement();
            Element run = doc.getCharacterElement(p);
            if (run != null && run != model.cursorElement) {
                model.cursorElement = run;
                model.populateAttributes(run, model.runCache);
            }
        } finally {
            doc.readUnlock();
        }
    }
}
