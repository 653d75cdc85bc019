package com.tf.write.model;

/**
 * Questions about the selection of an editor in tables and lists: whether it covers whole rows,
 * the row and column index of a position, and whether the document may be changed.
 */
public final class RowUtil {
    private RowUtil() {
    }

    public static boolean isEditable(DocumentContext context) {
        return context != null && context.isEditable() && context.getDocument() != null;
    }

    /** Whether the document of the editor may be changed: it is editable and not read-only. */
    public static boolean canModify(DocumentContext context) {
        return isEditable(context) && !((DocumentController) context.getDocument()).isReadOnly();
    }

    public static boolean isInTable(DocumentContext context) {
        return ((XMLDocument) context.getDocument()).getTableElement(context.getSelectionStart()) != null;
    }

    /** Whether every selected range runs from the start of a row to the end of a row. */
    public static boolean isRowSelection(DocumentContext context) {
        XMLDocument doc = (XMLDocument) context.getDocument();
        TextRange[] ranges = context.getSelectedRanges();
        if (ranges == null || ranges.length == 0) {
            return false;
        }
        for (TextRange r : ranges) {
            Element first = doc.getRowElement(r.getStart());
            Element last = doc.getRowElement(Math.max(r.getStart(), r.getEnd() - 1));
            if (first == null || last == null || first.getStartOffset() != r.getStart() || last.getEndOffset() > r.getEnd() + 1) {
                return false;
            }
        }
        return true;
    }

    /** Whether the paragraph at the selection start is in a list. */
    public static boolean isListSelected(DocumentContext context) {
        XMLDocument doc = (XMLDocument) context.getDocument();
        return AttrOps.isList(doc.getParagraphElement(context.getSelectionStart()).getAttributes());
    }

    /** Widens the ranges to the whole rows they touch and selects them, unless they already are. */
    public static void alignRanges(TextRange[] ranges, DocumentContext context) {
        XMLDocument doc = (XMLDocument) context.getDocument();
        TextRange[] aligned = new TextRange[ranges.length];
        boolean changed = false;
        for (int i = 0; i < ranges.length; i++) {
            Element first = doc.getRowElement(ranges[i].getStart());
            Element last = doc.getRowElement(Math.max(ranges[i].getStart(), ranges[i].getEnd() - 1));
            aligned[i] = new RangeItem(first == null ? ranges[i].getStart() : first.getStartOffset(),
                    last == null ? ranges[i].getEnd() : last.getEndOffset());
            changed |= aligned[i].getStart() != ranges[i].getStart() || aligned[i].getEnd() != ranges[i].getEnd();
            ranges[i] = aligned[i];
        }
        if (changed) {
            EditSession.create(context, false).selectRanges(aligned);
        }
    }

    /** The index of the row at pos in its table, or -1 outside a table. */
    public static int getRowIndex(DocumentContext context, int pos, boolean searchInBlock) {
        XMLDocument doc = (XMLDocument) context.getDocument();
        Element table = doc.getTableElementAt(pos, searchInBlock);
        return table == null ? -1 : table.getElementIndex(pos);
    }

    /** The index of the cell at pos in its row, or -1 outside a table. */
    public static int getColumnIndex(DocumentContext context, int pos, boolean searchInBlock) {
        XMLDocument doc = (XMLDocument) context.getDocument();
        Element row = doc.getRowElementAt(pos, searchInBlock);
        return row == null ? -1 : row.getElementIndex(pos);
    }

    /**
     * The width in twips that percentage table widths refer to: the text width of the section at
     * the selection, or the width of the cell holding the table when it is nested.
     */
    public static int getPercentBaseWidth(DocumentContext context, boolean searchInBlock) {
        XMLDocument doc = (XMLDocument) context.getDocument();
        int pos = context.getSelectionStart();
        Element table = doc.getTableElementAt(pos, searchInBlock);
        Element outer = table == null || table.getParentElement() == null ? null
                : EditSession.getOwningElement(table.getParentElement());
        if (outer != null && EditSession.isTag(outer, XML.Tag.CELL)) {
            PreferredWidth w = ModelProperties.getCellWidth(outer.getAttributes());
            if (w != null && w.getType() == PreferredWidth.TYPE_DXA && w.getValue() > 0) {
                return w.getValue();
            }
        }
        Element section = doc.findTagAt(pos, XML.Tag.SECTION);
        PageSetup setup = section == null ? null : ModelProperties.getPageSetup(section.getAttributes());
        if (setup == null) {
            setup = PageSetup.A4;
        }
        java.awt.Insets m = setup.getMargins();
        return setup.getWidth() - m.left - m.right;
    }

    /**
     * A cell's borders in the slots of the border dialog: the sides 0 to 5 (see BorderSet2), then
     * the diagonals down (6) and up (7); a missing one is an empty border.
     */
    public static BorderInfo[] getCellBorders(Element cell) {
        BorderInfo[] r = java.util.Arrays.copyOf(ModelProperties.getBorderArray(cell.getAttributes()), 8);
        for (int i = 6; i < r.length; i++) {
            BorderInfo b = ModelProperties.getBorder(cell.getAttributes(), i);
            r[i] = b != null ? b : BorderOptions.createInfo(0);
        }
        return r;
    }

    /** Merges the borders of two cells: a side stays where both agree and is null where they differ. */
    public static BorderInfo[] mergeBorders(BorderInfo[] a, BorderInfo[] b) {
        BorderInfo[] r = new BorderInfo[Math.max(a.length, b.length)];
        for (int i = 0; i < r.length; i++) {
            BorderInfo x = i < a.length ? a[i] : null;
            BorderInfo y = i < b.length ? b[i] : null;
            r[i] = x != null && x.equals(y) ? x : null;
        }
        return r;
    }
}
