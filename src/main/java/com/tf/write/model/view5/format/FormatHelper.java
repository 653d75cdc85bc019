package com.tf.write.model.view5.format;

import com.tf.common.font.FontManager;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.NoteProperties;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldException;
import com.tf.write.model.util.NumberFormats;
import com.tf.write.model.view5.utils.TableNavigator;
import com.tf.write.model.view5.utils.TextWidthCalculator;

import java.awt.Font;

/** Table facts the border painter needs from the model, and the numbers of notes. */
public final class FormatHelper {
    private FormatHelper() {
    }

    /** For each row of the table, the number of grid columns it covers (the columns before it and its cells). */
    public static int[] getColumnSpans(Element table) {
        int[] spans = new int[table.getElementCount()];
        for (int r = 0; r < spans.length; r++) {
            Element row = table.getElement(r);
            if (!TableNavigator.hasTag(row, TableNavigator.rowTag)) {
                continue;
            }
            int n = ModelProperties.getGridBefore(row.getAttributes());
            for (int c = 0; c < row.getElementCount(); c++) {
                if (TableNavigator.hasTag(row.getElement(c), TableNavigator.cellTag)) {
                    n += ModelProperties.getGridSpan(row.getElement(c).getAttributes());
                }
            }
            spans[r] = n;
        }
        return spans;
    }

    /** The number of note among the numbered notes of its kind (footnotes or endnotes), counted from 1. */
    public static int getNoteNumber(Element note) {
        Element root = note;
        while (root.getParentElement() != null) {
            root = root.getParentElement();
        }
        XML.Tag tag = TableNavigator.hasTag(note, XML.Tag.ENDNOTE) ? XML.Tag.ENDNOTE : XML.Tag.FOOTNOTE;
        return countNotes(root, tag, note.getStartOffset()) + 1;
    }

    private static int countNotes(Element e, XML.Tag tag, int before) {
        if (TableNavigator.hasTag(e, tag)) {
            return e.getStartOffset() < before && !e.getAttributes().isDefined(ModelProperties.NOTE_SUPPRESS_REF) ? 1 : 0;
        }
        int n = 0;
        for (int i = 0; i < e.getElementCount() && e.getElement(i).getStartOffset() < before; i++) {
            n += e.isLeaf() ? 0 : countNotes(e.getElement(i), tag, before);
        }
        return n;
    }

    /** The font of a note's reference mark: the font of its text, two thirds the size. */
    public static Font getNoteMarkFont(Element element) {
        Font font = ((XMLDocument) element.getDocument()).getStyleProvider().getDisplayFont(element.getAttributes(), (byte) 0);
        return font.deriveFont(font.getSize2D() * 2 / 3);
    }

    /** The note whose own mark run is (w:footnoteRef, mark 6, or w:endnoteRef, special character 11, in its text), or null. */
    public static Element getMarkedNote(Element run) {
        AttributeMap attrs = run.getAttributes();
        if (!Integer.valueOf(6).equals(attrs.getAttribute(ModelProperties.MARK_KEY))
                && !Integer.valueOf(11).equals(attrs.getAttribute(ModelProperties.SPECIAL_CHAR_TYPE_KEY))) {
            return null;
        }
        Element note = TableNavigator.findAncestorByTag(run, TableNavigator.footnoteTag);
        return note != null ? note : TableNavigator.findAncestorByTag(run, TableNavigator.endnoteTag);
    }

    /** The note that starts at pos with its own mark, or null: pos is then the place before its reference in the text, which is in the story around the note. */
    public static Element getNoteReferencedAt(XMLDocument doc, int pos) {
        Element note = getMarkedNote(doc.getCharacterElement(pos));
        return note != null && note.getStartOffset() == pos ? note : null;
    }

    /** Whether the line of element over [start, end) is a note's first, starting at offset with the note's own mark: offset is then the place before its reference in the text. */
    public static boolean startsWithNoteMark(Element element, int start, int end, int offset) {
        Element first = offset == start ? element : null;
        while (first != null && !first.isLeaf()) {
            first = first.getElement(0);
        }
        Element note = first == null ? null : getMarkedNote(first);
        return note != null && note.getStartOffset() == offset && end <= note.getEndOffset();
    }

    public static float getNoteMarkWidth(Element note) {
        return TextWidthCalculator.getStringWidth(FontManager.getFontMetrics(getNoteMarkFont(note)), getNoteMark(note), null);
    }

    /**
     * A note's mark: its number, counted from the start number of its section's footnote (endnote)
     * numbering, over the document or, restarting each section, the section, in that numbering's
     * number format. A note marked by its own text after it has none.
     */
    public static String getNoteMark(Element note) {
        if (note.getAttributes().isDefined(ModelProperties.NOTE_SUPPRESS_REF)) {
            return "";
        }
        Element section = TableNavigator.findAncestorByTag(note, TableNavigator.SECTION);
        AttributeMap attrs = section == null ? null : section.getAttributes();
        boolean endnote = TableNavigator.hasTag(note, XML.Tag.ENDNOTE);
        NoteProperties numbering = endnote ? ModelProperties.getTableProperties(attrs) : ModelProperties.getNoteProperties(attrs);
        int n = numbering.getStartNumber() + (numbering.getRestartIndex() == 1 && section != null
                ? countNotes(section, endnote ? XML.Tag.ENDNOTE : XML.Tag.FOOTNOTE, note.getStartOffset()) : getNoteNumber(note) - 1);
        try {
            return NumberFormats.format(numbering.getNumberFormat(), n);
        } catch (FieldException e) {
            return String.valueOf(n);
        }
    }
}
