package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * Select all the text in the document.
 */
  class SelectAllAction extends DocumentAction {

    SelectAllAction () {
        super("select-all");
    }

    public void actionPerformed (ActionEvent e) {
        DocumentContext t = getTargetFrom(e);
        if (t != null) {
            t.getVisibleRect();
            XMLDocument d = (XMLDocument)t.getDocument();
            int pos = t.getCaretPosition();

            // the first enclosing element found at the caret limits the selection
            Element te = d.getFrame(pos);
            // The lookup order sets precedence: text frame, then table cell, header, footer and
            // note.
            if (te == null) {
                te = d.getCellElement(pos);
            }
            if (te == null) {
                te = d.getHeaderElement(pos);
            }
            if (te == null) {
                te = d.getFooterElement(pos);
            }
            if (te == null) {
                te = d.getFootnoteElement(pos);
            }
            t.setSelectionMode(2);
            ((DocumentContext)t).clearSelectedRanges();

            if (te != null) {
                t.setSelectionStart(te.getStartOffset());
                // The element's last position is left out of the selection.
                t.setSelectionEnd(te.getEndOffset() - 1);
            } else {
                // With no enclosing element the selection runs from offset 0 to just before the
                // break element at the end of the last child of the first tag element, or else to
                // that child's last position.
                Element tg = d.getTagElement(0);
                Element rw = tg.getElement(tg.getElementCount()-1);
                Element be = d.findTagAt(rw.getEndOffset()-1, XML.Tag.BREAK);
                ((DocumentCaret)t.getCaret()).setHighlightEnabled(true);
                t.setCaretPosition(0);
                // Moving the caret after placing it at 0 extends the selection rather than
                // replacing it.
                t.moveCaretPosition( be != null? be.getStartOffset()-1: rw.getEndOffset() - 1);
            }
            t.repaint();
        }
    }
}
