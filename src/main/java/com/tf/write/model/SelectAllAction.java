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
                // break element at the end of the document's last section, or else to that
                // section's last position.
                Element tg = d.getDefaultRootElement();
                Element rw = tg.getElement(tg.getElementCount()-1);
                Element be = d.findTagAt(rw.getEndOffset()-1, XML.Tag.BREAK);
                ((DocumentCaret)t.getCaret()).setHighlightEnabled(true);
                int end = be != null? be.getStartOffset()-1: rw.getEndOffset() - 1;
                // The headers and footers the document keeps among these offsets are left out, with
                // the mark before each (a paragraph format reaches no header): the last part of the
                // text is the selection, each part before it is added to it. Typing over them takes
                // each part before the selection with that mark, and the sections before the last whole.
                java.util.List<int[]> parts = parts(d, 0, end);
                t.setCaretPosition(parts.get(parts.size() - 1)[0]);
                // Moving the caret after placing it at the start extends the selection rather than
                // replacing it.
                t.moveCaretPosition(end);
                try {
                    for (int i = 0; i < parts.size() - 1; i++) {
                        t.getCaret().selectTo(parts.get(i)[0], parts.get(i)[1], false);
                    }
                } catch (ErrorCodeException ece) {
                    ece.printStackTrace();
                }
            }
            t.repaint();
        }
    }

    /** The parts of the text from..end around the headers and footers among it, each before the last ending before the mark ahead of one. */
    static java.util.List<int[]> parts(XMLDocument d, int from, int end) {
        java.util.List<int[]> parts = new java.util.ArrayList<int[]>();
        // (one from the text that ends where headers and footers start, after a table before them, ends in the text past them)
        end = d.getHeaderElement(from) == null && d.getFooterElement(from) == null ? ModelBase.MoveAction.pastHeaderFooter(d, end) : end;
        for (int p = from; p < end; ) {
            Element hf = d.getHeaderElement(p) != null ? d.getHeaderElement(p) : d.getFooterElement(p);
            // (an empty part for an empty paragraph that follows another header or footer, or for a start on the mark before one)
            if (hf != null && from < p) {
                parts.add(new int[] {from, p - 1});
            }
            from = hf != null ? hf.getEndOffset() : from;
            p = Math.max(p + 1, (hf != null ? hf : d.getParagraphElement(p)).getEndOffset());
        }
        parts.add(new int[] {Math.min(from, end), end});
        return parts;
    }
}
