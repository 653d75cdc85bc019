package com.tf.write.model.view5.view;

import com.tf.write.model.Direction;
import com.tf.write.model.Element;
import com.tf.write.model.view5.format.FormatHelper;
import com.tf.write.model.view5.utils.TableNavigator;
import com.tf.write.util.UnitConverter;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * The reference mark of a footnote or endnote: the note's number, raised and smaller, where the
 * note is referenced in the text and at the start of the note's own text.
 */
public class NoteReferenceView extends AbstractTextView {
    public NoteReferenceView(TextLineView line, Element element) {
        super(line, element);
    }

    /** The note element: element itself (a reference in the text) or the note holding it. */
    private Element getNote() {
        Element note = TableNavigator.findAncestorByTag(element, TableNavigator.footnoteTag);
        return note != null ? note : TableNavigator.findAncestorByTag(element, TableNavigator.endnoteTag);
    }

    public String getText() {
        Element note = getNote();
        return note == null ? "" : FormatHelper.getNoteMark(note);
    }

    public float getPreferredWidth() {
        Element note = getNote();
        return note == null ? 0 : FormatHelper.getNoteMarkWidth(note);
    }

    public Shape modelToShape(int offset, Rectangle alloc, Direction bias, boolean previousLine) {
        int x = (int) view.getWidthUntil(getStartOffset());
        return new Rectangle(offset > getStartOffset() ? x + (int) getPreferredWidth() : x, alloc.y, 0, alloc.height);
    }

    public int viewToModel(float x, float y, Rectangle alloc, Direction[] bias, int mode) {
        // the caret goes after a note's mark, never before it (the note's text lies under its reference)
        return getEndOffset();
    }

    public void paintContent(PaintContext pc, Rectangle alloc) {
        Element note = getNote();
        if (note == null) {
            return;
        }
        Font font = FormatHelper.getNoteMarkFont(note);
        pc.setColor(java.awt.Color.BLACK);
        pc.setFont(font);
        // drawChar takes y as the baseline less the font size; the mark sits a third higher
        int y = alloc.y + getBaselineOffset() - (int) UnitConverter.pointsToUnits((int) font.getSize2D()) * 3 / 2;
        float x = alloc.x + view.getWidthUntil(getStartOffset());
        String text = getText();
        for (int i = 0; i < text.length(); i++) {
            pc.drawChar(text.charAt(i), x, y);
            x += FormatHelper.getNoteMarkWidth(note) / text.length();
        }
    }

    public void paintOverlay(PaintContext pc, Rectangle alloc) {
    }
}
