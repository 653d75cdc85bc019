package com.tf.write.model;

import java.awt.Point;

import com.tf.write.model.view5.format.FormatHelper;

/**
 * Keeps a selection extended with the mouse (or the Shift+arrow keys) inside the part of the document its mark is in: a
 * drag that starts in a text frame, header, footer or note never selects text of another part.
 * Inside the part, a drag that reaches into or across table cells is placed by CaretPlacement,
 * which selects the cells, rows or columns between.
 */
final class SelectionAdjuster {
    private SelectionAdjuster() {
    }

    /**
     * pos, clamped into the mark's part (its last offset excluded); -1 stays -1, and -1 also when
     * the cells between were selected.
     */
    static int adjust(DocumentContext c, int pos, Direction[] bias, Point p) {
        if (pos < 0 || !(c.getDocument() instanceof XMLDocument)) {
            return pos;
        }
        XMLDocument doc = (XMLDocument) c.getDocument();
        int mark = c.getCaret().getMark();
        Element part = partAt(doc, mark);
        // a drag from the text into a note's text at the page foot takes the whole note, its reference with it
        Element note = part != null ? null : doc.getFootnoteElement(pos) != null ? doc.getFootnoteElement(pos) : doc.getEndnoteElement(pos);
        if (note != null && pos > note.getStartOffset() && (mark <= note.getStartOffset() || mark >= note.getEndOffset())) {
            pos = mark <= note.getStartOffset() ? note.getEndOffset() : note.getStartOffset();
        }
        if (part == null || (pos >= part.getStartOffset() && pos < part.getEndOffset())) {
            pos = CaretPlacement.placeCaret(c, pos, bias, p);
            // from the text, one that ends where a table before the headers and footers ends goes on past them
            return part == null && pos >= 0 ? ModelBase.MoveAction.pastHeaderFooter(doc, pos) : pos;
        }
        if (pos < part.getStartOffset()) {
            bias[0] = Direction.FORWARD;
            return part.getStartOffset();
        }
        bias[0] = Direction.BACKWARD;
        return part.getEndOffset() - 1;
    }

    private static Element partAt(XMLDocument doc, int pos) {
        Element e = doc.getFrame(pos);
        if (e == null) {
            e = doc.getHeaderElement(pos);
        }
        if (e == null) {
            e = doc.getFooterElement(pos);
        }
        if (e == null) {
            e = doc.getFootnoteElement(pos);
        }
        // a mark on a note's reference, at the note's own mark where it starts, is in the text
        return e != null && FormatHelper.getNoteReferencedAt(doc, pos) == e ? null : e;
    }
}
