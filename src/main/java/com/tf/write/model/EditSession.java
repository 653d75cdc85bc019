package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * An edit of the table and the list paragraphs at a position of an editor: it groups selected
 * ranges into the rows and cells they cover, inserts and deletes rows, columns and cell contents,
 * and reads or removes the lists of selected paragraphs. Every change is one undoable edit.
 */
public class EditSession {
    public static final int LIST_KIND_NONE = 0;
    public static final int LIST_KIND_NUMBERED = 1;
    public static final int LIST_KIND_BULLETED = 2;
    public static final int LIST_KIND_MIXED = 3;
    /** Some selected paragraphs are in a list and some are not. */
    public static final int LIST_KIND_EMPTY = 4;

    public static final int SELECTION_NONE = 0;
    public static final int SELECTION_CELL = 1;
    public static final int SELECTION_ROW = 2;
    public static final int SELECTION_COLUMN = 3;
    public static final int SELECTION_TABLE = 4;

    protected final DocumentContext context;
    protected final XMLDocument doc;
    /** The table this session edits, or null outside a table. */
    public Element table;
    private int position;
    /** The width in twips setWidth asks for, which the next update scales the columns to; 0 for none. */
    private int scaleTo;

    protected EditSession(DocumentContext context, int position, boolean searchInBlock) {
        this.context = context;
        this.doc = (XMLDocument) context.getDocument();
        this.position = position;
        this.table = doc.getTableElementAt(position, searchInBlock);
    }

    /** A session at the start of the selection; null without a document. */
    public static EditSession create(DocumentContext context, boolean searchInBlock) {
        return context == null ? null : create(context, context.getSelectionStart(), searchInBlock);
    }

    public static EditSession create(DocumentContext context, int position, boolean searchInBlock) {
        if (context == null || !(context.getDocument() instanceof XMLDocument)) {
            return null;
        }
        return new EditSession(context, position, searchInBlock);
    }

    public static EditSession createForCell(DocumentContext context, int position, boolean searchInBlock) {
        return create(context, position, searchInBlock);
    }

    public static EditSession getSession(DocumentContext context, boolean searchInBlock) {
        return create(context, searchInBlock);
    }

    /** A session on the table at the selection start, or null when there is none. */
    public static EditSession open(DocumentContext context, boolean searchInBlock) {
        return context == null ? null : open(context, context.getSelectionStart(), searchInBlock);
    }

    public static EditSession open(DocumentContext context, int position, boolean searchInBlock) {
        EditSession s = create(context, position, searchInBlock);
        return s == null || s.table == null ? null : s;
    }

    /** The paragraph, cell, row or table that holds element, skipping runs and fields. */
    public static Element getOwningElement(Element element) {
        Element e = element;
        while (e != null && !isTag(e, XML.Tag.PARAGRAPH) && !isTag(e, XML.Tag.CELL) && !isTag(e, XML.Tag.ROW)
                && !isTag(e, XML.Tag.TABLE)) {
            e = e.getParentElement();
        }
        return e;
    }

    static boolean isTag(Element e, XML.Tag tag) {
        return e != null && e.getAttributes() != null && e.getAttributes().getAttribute(ModelProperties.nameKey) == tag;
    }

    /** Whether every selected paragraph is in a list. */
    public static boolean isListSelection(DocumentContext context, TextRange[] ranges) {
        EditSession s = create(context, false);
        int kind = s == null ? LIST_KIND_NONE : s.getListKind(ranges);
        return kind != LIST_KIND_NONE && kind != LIST_KIND_EMPTY;
    }

    /** The paragraphs of the selection (or of the caret) that are in a list. */
    public static Element[] getListElements(DocumentContext context, TextRange[] ranges) {
        EditSession s = create(context, false);
        List<Element> list = new ArrayList<Element>();
        if (s == null) {
            return new Element[0];
        }
        for (Element p : s.getParagraphs(ranges)) {
            if (AttrOps.isList(p.getAttributes())) {
                list.add(p);
            }
        }
        return list.toArray(new Element[list.size()]);
    }

    /** Whether the selection is one or more whole cells of one table. */
    public static boolean isCellSelection(DocumentContext context, TextRange[] ranges) {
        EditSession s = create(context, false);
        return s != null && s.table != null && s.getSelectionType(ranges) != SELECTION_NONE;
    }

    /** The cell at the start of the selection. */
    public static Element getSelectedCell(DocumentContext context, TextRange[] ranges) {
        XMLDocument doc = (XMLDocument) context.getDocument();
        return doc.getCellElement(ranges != null && ranges.length > 0 ? ranges[0].getStart() : context.getSelectionStart());
    }

    // ---- selection analysis

    private TextRange[] rangesOrCaret(TextRange[] ranges) {
        if (ranges == null || ranges.length == 0) {
            ranges = new TextRange[] {new RangeItem(context.getSelectionStart(), context.getSelectionEnd())};
        }
        return ranges;
    }

    /** The paragraphs the ranges (or the selection) touch, in order. */
    public List<Element> getParagraphs(TextRange[] ranges) {
        List<Element> list = new ArrayList<Element>();
        for (TextRange r : rangesOrCaret(ranges)) {
            int pos = r.getStart();
            do {
                Element p = doc.getParagraphElement(pos);
                if (!list.contains(p)) {
                    list.add(p);
                }
                pos = p.getEndOffset();
            } while (pos < r.getEnd());
        }
        return list;
    }

    /** LIST_KIND_* of the selected paragraphs. */
    public int getListKind(TextRange[] ranges) {
        StyleManager styles = doc.getStyleProvider();
        int numbered = 0, bulleted = 0, none = 0;
        for (Element p : getParagraphs(ranges)) {
            ListFormat lf = ModelProperties.getListFormat(p.getAttributes(), styles);
            if (lf == null) {
                none++;
            } else if (ListUtil.isNumbered(styles, lf)) {
                numbered++;
            } else {
                bulleted++;
            }
        }
        if (numbered + bulleted == 0) {
            return LIST_KIND_NONE;
        }
        if (none > 0) {
            return LIST_KIND_EMPTY;
        }
        return numbered == 0 ? LIST_KIND_BULLETED : bulleted == 0 ? LIST_KIND_NUMBERED : LIST_KIND_MIXED;
    }

    /** Takes the selected paragraphs out of their lists. */
    public void removeList(boolean undoable, TextRange[] ranges) {
        List<Element> paras = getParagraphs(ranges);
        if (undoable) {
            doc.beginEdit(position);
        }
        try {
            for (Element p : paras) {
                ListUtil.removeList(p.getStartOffset(), p.getEndOffset() - 1, doc);
            }
        } finally {
            if (undoable) {
                doc.endEdit();
            }
        }
    }

    /** Puts the selected paragraphs of a mixed list into the list of the first of them. */
    public void convertList(boolean undoable, TextRange[] ranges) {
        List<Element> paras = getParagraphs(ranges);
        ListFormat first = null;
        for (Element p : paras) {
            first = ModelProperties.getListFormat(p.getAttributes(), doc.getStyleProvider());
            if (first != null) {
                break;
            }
        }
        if (first == null) {
            return;
        }
        if (undoable) {
            doc.beginEdit(position);
        }
        try {
            for (Element p : paras) {
                ListFormat lf = ModelProperties.getListFormat(p.getAttributes(), doc.getStyleProvider());
                if (lf != null && lf.getListId() != first.getListId()) {
                    AttributeSetImpl a = new AttributeSetImpl();
                    ModelProperties.setListFormat(a, new ListFormat(lf.getLevel(), first.getListId(), lf.getNumbers()));
                    doc.setParagraphAttributes(p.getStartOffset(), 1, a, false);
                }
            }
        } finally {
            if (undoable) {
                doc.endEdit();
            }
        }
    }

    /** The rows the ranges cover, each as a Vector of the cells covered in it, in order. */
    public Vector getRows(TextRange[] ranges) {
        Vector rows = new Vector();
        Vector cells = null;
        Element lastRow = null;
        for (TextRange r : rangesOrCaret(ranges)) {
            int pos = r.getStart();
            do {
                Element cell = doc.getCellElement(pos);
                if (cell == null) {
                    break;
                }
                Element row = cell.getParentElement();
                if (row != lastRow) {
                    cells = new Vector();
                    rows.addElement(cells);
                    lastRow = row;
                }
                if (!cells.contains(cell)) {
                    cells.addElement(cell);
                }
                pos = cell.getEndOffset();
            } while (pos < r.getEnd());
        }
        return rows;
    }

    public Vector getSelectedRows(TextRange[] ranges) {
        return getRows(ranges);
    }

    public Vector groupElements(TextRange[] ranges) {
        return getRows(ranges);
    }

    public Vector groupRanges(TextRange[] ranges) {
        return getRows(ranges);
    }

    /** SELECTION_* of the ranges: whole rows, whole columns, whole table, cells or none. */
    public int getSelectionType(TextRange[] ranges) {
        if (table == null) {
            return SELECTION_NONE;
        }
        Vector rows = getRows(ranges);
        if (rows.isEmpty()) {
            return SELECTION_NONE;
        }
        boolean wholeRows = true;
        int columns = -1;
        boolean sameColumns = true;
        for (int i = 0; i < rows.size(); i++) {
            Vector cells = (Vector) rows.get(i);
            Element row = ((Element) cells.get(0)).getParentElement();
            wholeRows &= cells.size() == row.getElementCount();
            sameColumns &= columns == -1 || columns == cells.size();
            columns = cells.size();
        }
        if (wholeRows) {
            return rows.size() == table.getElementCount() ? SELECTION_TABLE : SELECTION_ROW;
        }
        if (sameColumns && rows.size() == table.getElementCount()) {
            return SELECTION_COLUMN;
        }
        for (TextRange r : rangesOrCaret(ranges)) {
            Element cell = doc.getCellElement(r.getStart());
            if (cell == null || r.getStart() != cell.getStartOffset() || r.getEnd() < cell.getEndOffset() - 1) {
                return SELECTION_NONE;
            }
        }
        return SELECTION_CELL;
    }

    /** Where a row inserted for the ranges goes: the end of the last row they cover. */
    public int getInsertPosition(TextRange[] ranges) {
        if (table == null) {
            return position;
        }
        Vector rows = getRows(ranges);
        if (rows.isEmpty()) {
            return table.getEndOffset();
        }
        Vector last = (Vector) rows.lastElement();
        return ((Element) last.get(0)).getParentElement().getEndOffset();
    }

    /** Whether the selection covers the whole table at pos. */
    public boolean isWholeElementAt(int pos) {
        Element t = doc.getTableElement(pos);
        return t != null && context.getSelectionStart() <= t.getStartOffset() && context.getSelectionEnd() >= t.getEndOffset() - 1;
    }

    // ---- rows

    /** Adds an empty row like the one at the session position after it. */
    public void insertRow(ActionEvent e) {
        Element row = doc.getRowElement(position);
        if (row == null) {
            return;
        }
        int p = row.getEndOffset() - 1;
        List<ElementSpec> specs = new ArrayList<ElementSpec>();
        specs.add(new ElementSpec(doc.getCharacterElement(p).getAttributes().copyAttributes(), ElementSpec.CONTENT,
                new char[] {'\n'}, 0, 1));
        for (int i = 0; i < 3; i++) {
            specs.add(new ElementSpec(null, ElementSpec.END_TAG));
        }
        specs.add(new ElementSpec(row.getAttributes().copyAttributes(), ElementSpec.START_TAG));
        int n = row.getElementCount();
        for (int i = 0; i < n; i++) {
            Element cell = row.getElement(i);
            Element para = cell.getElement(0);
            specs.add(new ElementSpec(cell.getAttributes().copyAttributes(), ElementSpec.START_TAG));
            ElementSpec start = new ElementSpec(para.getAttributes().copyAttributes(), ElementSpec.START_TAG);
            specs.add(start);
            if (i == n - 1) {
                // the row's old last mark ends the new row's last cell
                start.setFlags(ElementSpec.JOIN_NEXT);
                break;
            }
            specs.add(new ElementSpec(doc.getCharacterElement(para.getEndOffset() - 1).getAttributes().copyAttributes(),
                    ElementSpec.CONTENT, new char[] {'\n'}, 0, 1));
            specs.add(new ElementSpec(null, ElementSpec.END_TAG));
            specs.add(new ElementSpec(null, ElementSpec.END_TAG));
        }
        doc.beginEdit(position);
        try {
            doc.insert(p, specs.toArray(new ElementSpec[specs.size()]));
        } catch (ErrorCodeException ex) {
            throw new DocException(ex.getMessage(), p);
        } finally {
            doc.endEdit();
        }
    }

    /** Deletes the row at pos; the whole table when it is its last row. */
    public void deleteRowAt(ActionEvent e, int pos) {
        Element row = doc.getRowElement(pos);
        if (row == null) {
            return;
        }
        Element t = row.getParentElement();
        Element gone = t.getElementCount() == 1 ? t : row;
        removeElement(gone);
    }

    /** Deletes the rows the selection covers. */
    public void deleteSelectedRows(ActionEvent e) {
        deleteRows(context.getSelectedRanges());
    }

    public void deleteRows(TextRange[] ranges) {
        Vector rows = getRows(ranges);
        doc.beginEdit(position);
        try {
            for (int i = rows.size() - 1; i >= 0; i--) {
                Element cell = (Element) ((Vector) rows.get(i)).get(0);
                deleteRowAt(null, cell.getStartOffset());
            }
        } finally {
            doc.endEdit();
        }
    }

    /** Deletes the cells of the columns the ranges cover, in every row of the table. */
    public void deleteColumns(TextRange[] ranges) {
        Vector rows = getRows(ranges);
        if (rows.isEmpty() || table == null) {
            return;
        }
        Vector cells = (Vector) rows.get(0);
        Element first = (Element) cells.get(0);
        int from = first.getParentElement().getElementIndex(first.getStartOffset());
        int to = from + cells.size() - 1;
        doc.beginEdit(position);
        try {
            for (int r = table.getElementCount() - 1; r >= 0; r--) {
                Element row = table.getElement(r);
                if (row.getElementCount() <= to - from + 1) {
                    removeElement(row.getElementCount() == 0 || table.getElementCount() > 1 ? row : table);
                    continue;
                }
                for (int c = Math.min(to, row.getElementCount() - 1); c >= from; c--) {
                    removeElement(row.getElement(c));
                }
            }
        } finally {
            doc.endEdit();
        }
    }

    private void removeElement(Element e) {
        try {
            doc.remove(e.getStartOffset(), e.getEndOffset() - e.getStartOffset());
        } catch (ErrorCodeException ex) {
            throw new DocException(ex.getMessage(), e.getStartOffset());
        }
    }

    // ---- cell contents

    /**
     * Deletes the selection when it lies in one cell or outside tables; otherwise clears the text
     * of the cell at pos, keeping its paragraph mark.
     */
    public void delete(ActionEvent e, int pos, boolean undoable) {
        deleteElementAt(e, pos, undoable, true);
    }

    public void deleteAt(ActionEvent e, int pos, boolean undoable) {
        deleteElementAt(e, pos, undoable, true);
    }

    public void deleteElementAt(ActionEvent e, int pos, boolean undoable, boolean moveCaret) {
        Element cell = doc.getCellElement(pos);
        int start = context.getSelectionStart();
        int end = context.getSelectionEnd();
        if (cell != null && (start == end || start < cell.getStartOffset() || end > cell.getEndOffset() - 1)) {
            start = cell.getStartOffset();
            end = cell.getEndOffset() - 1;
        }
        if (end <= start) {
            return;
        }
        if (undoable) {
            doc.beginEdit(pos);
        }
        try {
            EditKeyHandler.deleteBetween(start, end, context);
        } finally {
            if (undoable) {
                doc.endEdit();
            }
        }
        if (moveCaret) {
            context.setCaretPosition(start);
        }
    }

    /** Makes the table's rows hold the same number of cells, adding empty cells where short. */
    public void normalize() {
        if (table == null || table.getElementCount() == 0) {
            return;
        }
        int max = 0;
        for (int r = 0; r < table.getElementCount(); r++) {
            max = Math.max(max, table.getElement(r).getElementCount());
        }
        for (int r = table.getElementCount() - 1; r >= 0; r--) {
            Element row = table.getElement(r);
            if (row.getElementCount() < max && row.getElementCount() > 0) {
                EditSession s = new EditSession(context, row.getStartOffset(), false);
                for (int k = row.getElementCount(); k < max; k++) {
                    s.appendCell(table.getElement(r));
                }
            }
        }
    }

    private void appendCell(Element row) {
        Element cell = row.getElement(row.getElementCount() - 1);
        Element para = cell.getElement(cell.getElementCount() - 1);
        int p = row.getEndOffset() - 1;
        ElementSpec[] specs = {new ElementSpec(doc.getCharacterElement(p).getAttributes().copyAttributes(), ElementSpec.CONTENT,
                new char[] {'\n'}, 0, 1), new ElementSpec(null, ElementSpec.END_TAG), new ElementSpec(null, ElementSpec.END_TAG),
                new ElementSpec(cell.getAttributes().copyAttributes(), ElementSpec.START_TAG),
                new ElementSpec(para.getAttributes().copyAttributes(), ElementSpec.START_TAG)};
        specs[4].setFlags(ElementSpec.JOIN_NEXT);
        try {
            doc.insert(p, specs);
        } catch (ErrorCodeException ex) {
            throw new DocException(ex.getMessage(), p);
        }
    }

    /** Has the table laid out again. */
    public void relayout() {
        if (table != null) {
            ElementChangeEvent change = new ElementChangeEvent(doc, table.getStartOffset(),
                    table.getEndOffset() - table.getStartOffset(), com.tf.write.model.event.EventType.CHANGE);
            change.end();
            doc.fireChangedUpdate(change);
        }
        context.repaint();
    }

    /** Takes the table again from the document after an edit. */
    public void update() {
        table = doc.getTableElement(position);
        if (table != null && scaleTo > 0) {
            scale(scaleTo);
        }
        scaleTo = 0;
    }

    /**
     * Checks ranges against the table: -1 when a range starts in a table and ends outside it (or
     * the other way round), -2 when it runs through two tables, else the number of ranges.
     */
    public int update(TextRange[] ranges, boolean whole) {
        ranges = rangesOrCaret(ranges);
        for (TextRange r : ranges) {
            Element a = doc.getTableElement(r.getStart());
            Element b = doc.getTableElement(Math.max(r.getStart(), r.getEnd() - 1));
            if ((a == null) != (b == null)) {
                return -1;
            }
            if (a != b) {
                return -2;
            }
            if (whole && a != null && doc.getCellElement(r.getStart()) != doc.getCellElement(Math.max(r.getStart(), r.getEnd() - 1))
                    && getSelectionType(new TextRange[] {r}) == SELECTION_NONE) {
                return -1;
            }
        }
        return ranges.length;
    }

    /**
     * Recomputes the fields that hold the start of a range (or the caret) or begin in the ranges
     * (or the selection), the last one first.
     */
    public void update(TextRange[] ranges) {
        List<com.tf.write.model.field.FieldPosition> fields = new ArrayList<com.tf.write.model.field.FieldPosition>();
        for (TextRange r : rangesOrCaret(ranges)) {
            com.tf.write.model.field.FieldPosition around = com.tf.write.model.field.FieldFactory.getFieldRange(r.getStart(), context, -1);
            if (around != null && around.start < r.getStart()) {
                fields.add(around);
            }
            for (int pos = r.getStart(); pos < r.getEnd(); pos++) {
                FieldInfo2 info = ModelProperties.getFieldInfo(doc.getCharacterElement(pos).getAttributes());
                if (info != null && info.getType() == FieldInfo2.TYPE_BEGIN) {
                    com.tf.write.model.field.FieldPosition p = com.tf.write.model.field.FieldFactory.fromBegin(pos, context);
                    if (p != null && p.start >= 0 && p.end > p.start) {
                        fields.add(p);
                    }
                }
            }
        }
        doc.beginEdit(position);
        try {
            for (int i = fields.size() - 1; i >= 0; i--) {
                com.tf.write.model.field.Field.resetState();
                com.tf.write.model.field.Field f = com.tf.write.model.field.Field.create(
                        new com.tf.write.model.field.FieldInstance(fields.get(i), context), context.getEditor(), null);
                if (f != null) {
                    f.render(true);
                }
            }
        } finally {
            doc.endEdit();
        }
    }

    /** The start of the field that holds pos, or -1. */
    public int findFieldStart(int pos) {
        Element field = doc.findTagAt(pos, XML.Tag.FIELD);
        return field == null ? -1 : field.getStartOffset();
    }

    public void commit() {
        update();
        relayout();
    }

    // ---- caret and selection

    /** Makes the ranges the selection, in place of the old one. */
    public void selectRanges(TextRange[] ranges) {
        DocumentCaret caret = context.getCaret();
        caret.collapseSelection();
        for (int i = 0; i < ranges.length; i++) {
            try {
                caret.selectTo(ranges[i].getStart(), ranges[i].getEnd(), i == 0);
            } catch (ErrorCodeException ex) {
                throw new DocException(ex.getMessage(), ranges[i].getStart());
            }
        }
        context.repaint();
    }

    /** Applies the ranges, cut to whole cells, as the selection. */
    public void applyRanges(TextRange[] ranges) {
        Vector rows = getRows(ranges);
        List<TextRange> cells = new ArrayList<TextRange>();
        for (int i = 0; i < rows.size(); i++) {
            Vector row = (Vector) rows.get(i);
            Element first = (Element) row.get(0);
            Element last = (Element) row.lastElement();
            cells.add(new RangeItem(first.getStartOffset(), last.getEndOffset()));
        }
        if (!cells.isEmpty()) {
            selectRanges(cells.toArray(new TextRange[cells.size()]));
        }
    }

    public void setPosition(int pos, boolean extend) {
        position = pos;
        if (extend) {
            context.moveCaretPosition(pos);
        } else {
            context.setCaretPosition(pos);
        }
    }

    /** Puts the caret at the start of the table's first cell. */
    public void moveToStart() {
        if (table != null) {
            setPosition(table.getStartOffset(), false);
        }
    }

    public void scrollToVisible() {
        try {
            java.awt.Rectangle r = context.modelToView(context.getCaretPosition());
            if (r != null) {
                context.scrollRectToVisible(r);
            }
        } catch (ErrorCodeException ex) {
            // not laid out yet
        }
    }

    /**
     * Sets the preferred width of the table; a width in twips or percent scales, at the next update (after the widths the
     * columns and cells are given with it), the grid columns and the cells' widths in twips to it, so that the table is drawn that wide.
     */
    public void setWidth(PreferredWidth width) {
        if (table == null) {
            return;
        }
        AttributeSetImpl a = new AttributeSetImpl();
        a.addAttribute(AttrOps.TABLE_WIDTH, width);
        doc.applyToElement(table, a, false);
        scaleTo = width.getType() == PreferredWidth.TYPE_DXA ? width.getValue()
                : width.getType() == PreferredWidth.TYPE_PCT ? (int) Math.round(width.getValue() / 5000.0 * getPercentBaseWidth()) : 0;
    }

    /** The grid columns and the cells' widths in twips scaled from the table's width to twips. */
    private void scale(int twips) {
        int old = getTableWidthTwips();
        if (twips > 0 && old > 0 && twips != old) {
            TableGrid grid = ModelProperties.getTableGrid(table.getAttributes());
            if (grid != null) {
                int[] widths = grid.getWidths().clone();
                for (int i = 0; i < widths.length; i++) {
                    widths[i] = (int) Math.round(widths[i] * (double) twips / old);
                }
                AttributeSetImpl a = new AttributeSetImpl();
                ModelProperties.setTableGrid(a, new TableGrid(widths));
                applyTo(table, a);
            }
            for (int r = 0; r < table.getElementCount(); r++) {
                for (int c = 0; c < table.getElement(r).getElementCount(); c++) {
                    Element cell = cellAt(r, c);
                    PreferredWidth w = ModelProperties.getCellWidth(cell.getAttributes());
                    if (w != null && w.getType() == PreferredWidth.TYPE_DXA) {
                        AttributeSetImpl cw = new AttributeSetImpl();
                        ModelProperties.setCellWidth(cw, new PreferredWidth((int) Math.round(w.getValue() * (double) twips / old)));
                        applyTo(cell, cw);
                    }
                }
            }
        }
    }

    // ---- table properties

    /** Indexes into the rows of getCellSpans. */
    public static final int CELL_ROW = 0;
    public static final int CELL_COLUMN = 1;
    public static final int CELL_SPAN = 2;

    /** The table borders (top, left, bottom, right, inside horizontal, inside vertical) changed in this session. */
    private final boolean[] modifiedBorders = new boolean[6];

    private void applyTo(Element e, AttributeSetImpl a) {
        if (e != null) {
            doc.applyToElement(e, a, false);
        }
    }

    private Element cellAt(int row, int col) {
        if (table == null || row < 0 || row >= table.getElementCount()) {
            return null;
        }
        Element r = table.getElement(row);
        return col < 0 || col >= r.getElementCount() ? null : r.getElement(col);
    }

    /** The index of cell in its row. */
    public int getColumnIndex(Element cell) {
        return cell == null ? -1 : cell.getParentElement().getElementIndex(cell.getStartOffset());
    }

    /** The width of column col in twips: the table grid's, else that of the column's first cell. */
    public int getColumnWidth(int col) {
        TableGrid grid = table == null ? null : ModelProperties.getTableGrid(table.getAttributes());
        if (grid != null && col >= 0 && col < grid.getColumnCount()) {
            return grid.getColumnWidth(col);
        }
        for (int r = 0; table != null && r < table.getElementCount(); r++) {
            Element cell = cellAt(r, col);
            PreferredWidth w = cell == null ? null : ModelProperties.getCellWidth(cell.getAttributes());
            if (w != null) {
                return w.getValue();
            }
        }
        return 0;
    }

    /** Gives every cell of column col the width w. */
    public void setColumnWidth(int col, PreferredWidth w) {
        for (int r = 0; table != null && r < table.getElementCount(); r++) {
            AttributeSetImpl a = new AttributeSetImpl();
            ModelProperties.setCellWidth(a, w.copy());
            applyTo(cellAt(r, col), a);
        }
        TableGrid grid = table == null ? null : ModelProperties.getTableGrid(table.getAttributes());
        if (grid != null && col >= 0 && col < grid.getColumnCount() && w.getType() == PreferredWidth.TYPE_DXA) {
            int[] widths = grid.getWidths().clone();
            widths[col] = w.getValue();
            AttributeSetImpl a = new AttributeSetImpl();
            ModelProperties.setTableGrid(a, new TableGrid(widths));
            applyTo(table, a);
        }
    }

    /** The {start, end} offsets of each cell of column col, row by row. */
    public int[][] getColumnRanges(int col) {
        List<int[]> list = new ArrayList<int[]>();
        for (int r = 0; table != null && r < table.getElementCount(); r++) {
            Element cell = cellAt(r, col);
            if (cell != null) {
                list.add(new int[] {cell.getStartOffset(), cell.getEndOffset()});
            }
        }
        return list.toArray(new int[list.size()][]);
    }

    public int getRowStart(int row) {
        return table == null || row < 0 || row >= table.getElementCount() ? 0 : table.getElement(row).getStartOffset();
    }

    public int getRowEnd(int row) {
        return table == null || row < 0 || row >= table.getElementCount() ? 0 : table.getElement(row).getEndOffset();
    }

    private void setCellVerticalAlign(Element cell, int valign) {
        AttributeSetImpl a = new AttributeSetImpl();
        ModelProperties.setVerticalAlign(a, valign);
        applyTo(cell, a);
    }

    /** Sets the vertical alignment of the cells of row index (isRow) or of column index. */
    public void setVerticalAlign(boolean isRow, int index, int valign) {
        if (table == null || index < 0) {
            return;
        }
        if (isRow) {
            for (int c = 0; index < table.getElementCount() && c < table.getElement(index).getElementCount(); c++) {
                setCellVerticalAlign(cellAt(index, c), valign);
            }
        } else {
            for (int r = 0; r < table.getElementCount(); r++) {
                setCellVerticalAlign(cellAt(r, index), valign);
            }
        }
    }

    /** The cells the ranges cover, or the cell at pos when there are no ranges. */
    private List<Element> getCells(TextRange[] ranges, int pos) {
        List<Element> list = new ArrayList<Element>();
        if (ranges == null || ranges.length == 0) {
            ranges = new TextRange[] {new RangeItem(pos, pos)};
        }
        Vector rows = getRows(ranges);
        for (int i = 0; i < rows.size(); i++) {
            list.addAll((Vector) rows.get(i));
        }
        return list;
    }

    /** Sets the vertical alignment of the selected cells (the cell at pos without ranges). */
    public void setVerticalAlign(TextRange[] ranges, int pos, int valign) {
        for (Element cell : getCells(ranges, pos)) {
            setCellVerticalAlign(cell, valign);
        }
    }

    /** The vertical alignment the selected cells share, or Integer.MIN_VALUE when they differ. */
    public int getVerticalAlign(TextRange[] ranges) {
        int v = Integer.MIN_VALUE;
        boolean first = true;
        for (Element cell : getCells(ranges, context.getSelectionStart())) {
            int c = ModelProperties.getVerticalAlign(cell.getAttributes());
            if (!first && c != v) {
                return Integer.MIN_VALUE;
            }
            v = c;
            first = false;
        }
        return v;
    }

    /**
     * Sets the width and vertical alignment of the cell at offset. A width in twips is given to the
     * table grid's columns under the cell too (in proportion when it spans several), as the cell is
     * drawn on the grid.
     */
    public void setCellWidth(PreferredWidth w, int valign, int offset) {
        AttributeSetImpl a = new AttributeSetImpl();
        ModelProperties.setCellWidth(a, w);
        ModelProperties.setVerticalAlign(a, valign);
        Element cell = doc.getCellElement(offset);
        applyTo(cell, a);
        Element row = cell == null ? null : cell.getParentElement();
        Element tbl = row == null ? null : row.getParentElement();
        TableGrid grid = tbl == null ? null : ModelProperties.getTableGrid(tbl.getAttributes());
        if (grid == null || w.getType() != PreferredWidth.TYPE_DXA) {
            return;
        }
        int col = TableCells.getColumnIndex(cell);
        int span = Math.max(1, ModelProperties.getGridSpan(cell.getAttributes()));
        if (col + span <= grid.getColumnCount()) {
            int[] widths = grid.getWidths().clone();
            int old = 0;
            for (int i = col; i < col + span; i++) {
                old += widths[i];
            }
            for (int i = col; i < col + span; i++) {
                widths[i] = old > 0 ? (int) Math.round(widths[i] * (double) w.getValue() / old) : w.getValue() / span;
            }
            AttributeSetImpl g = new AttributeSetImpl();
            ModelProperties.setTableGrid(g, new TableGrid(widths));
            applyTo(tbl, g);
        }
    }

    /** The preferred width of the table; auto when it has none. */
    public PreferredWidth getTableWidth() {
        PreferredWidth w = table == null ? null : ModelProperties.getPreferredWidth(table.getAttributes());
        return w != null ? w : new PreferredWidth(0, PreferredWidth.TYPE_AUTO);
    }

    /** The width of the table in twips: its grid, else the cells of its first row. */
    public int getTableWidthTwips() {
        if (table == null || table.getElementCount() == 0) {
            return 0;
        }
        int sum = 0;
        TableGrid grid = ModelProperties.getTableGrid(table.getAttributes());
        if (grid != null) {
            return grid.getTotalWidth();
        }
        for (int c = 0; c < table.getElement(0).getElementCount(); c++) {
            sum += getColumnWidth(c);
        }
        return sum;
    }

    /** The width in twips that percentage widths of the table refer to. */
    public int getPercentBaseWidth() {
        return Math.max(1, RowUtil.getPercentBaseWidth(context, false));
    }

    /** Per selected range: the row index, first column index and number of columns it covers. */
    public int[][] getCellSpans(TextRange[] ranges) {
        List<int[]> list = new ArrayList<int[]>();
        Vector rows = getRows(ranges);
        for (int i = 0; i < rows.size(); i++) {
            Vector cells = (Vector) rows.get(i);
            Element first = (Element) cells.get(0);
            Element row = first.getParentElement();
            list.add(new int[] {row.getParentElement().getElementIndex(row.getStartOffset()), getColumnIndex(first), cells.size()});
        }
        return list.toArray(new int[list.size()][]);
    }

    /** Gives the cell the borders items[0..5] (and diagonals items[6], items[7] when present). */
    public void setCellBorders(int row, int col, BorderInfo[] items) {
        Element cell = cellAt(row, col);
        if (cell == null) {
            return;
        }
        BorderSet2 set = new BorderSet2();
        for (int i = 0; i < BorderSet2.SLOT_COUNT && i < items.length; i++) {
            set.borders[i] = items[i];
        }
        AttributeSetImpl a = new AttributeSetImpl();
        ModelProperties.setBorders(a, set);
        if (items.length > 7) {
            putDiagonals(a, items[6], items[7]);
        }
        applyTo(cell, a);
    }

    private static void putDiagonals(AttributeSetImpl a, BorderInfo down, BorderInfo up) {
        if (down != null) {
            a.addAttribute(ModelProperties.DIAGONAL_DOWN_BORDER, down);
        }
        if (up != null) {
            a.addAttribute(ModelProperties.DIAGONAL_UP_BORDER, up);
        }
    }

    /**
     * Without cell spacing neighbouring cells share their edges: sets the cell's borders and gives
     * the left, upper, right and lower neighbours the same border on the shared side.
     */
    public void setCellBordersShared(int row, int col, BorderInfo[] items) {
        setCellBorders(row, col, items);
        int[][] neighbours = {{row - 1, col, 2, 0}, {row, col - 1, 3, 1}, {row + 1, col, 0, 2}, {row, col + 1, 1, 3}};
        for (int[] n : neighbours) {
            Element cell = cellAt(n[0], n[1]);
            if (cell == null || items.length <= n[3] || items[n[3]] == null) {
                continue;
            }
            BorderSet2 old = ModelProperties.getBorders(cell.getAttributes());
            BorderSet2 set = old == null ? new BorderSet2() : old.copy();
            set.borders[n[2]] = items[n[3]];
            AttributeSetImpl a = new AttributeSetImpl();
            ModelProperties.setBorders(a, set);
            applyTo(cell, a);
        }
    }

    /** Which table borders were changed by clearTableBorder in this session. */
    public boolean[] getModifiedBorders() {
        return modifiedBorders.clone();
    }

    /** Forgets the table border changes of this session. */
    public void resetBorderEdits() {
        java.util.Arrays.fill(modifiedBorders, false);
    }

    /** Removes the table's border on side (0 top, 1 left, 2 bottom, 3 right). */
    public void clearTableBorder(int side) {
        if (table == null) {
            return;
        }
        BorderSet2 old = ModelProperties.getBorders(table.getAttributes());
        BorderSet2 set = old == null ? new BorderSet2() : old.copy();
        if (side >= 0 && side < BorderSet2.SLOT_COUNT) {
            set.borders[side] = null;
        }
        AttributeSetImpl a = new AttributeSetImpl();
        ModelProperties.setBorders(a, set);
        applyTo(table, a);
        if (side >= 0 && side < modifiedBorders.length) {
            modifiedBorders[side] = true;
        }
    }

    /** Gives every cell of the table the diagonal border index (6 down, 7 up). */
    public void setDiagonalBorder(int index, BorderInfo b) {
        for (int r = 0; table != null && r < table.getElementCount(); r++) {
            for (int c = 0; c < table.getElement(r).getElementCount(); c++) {
                AttributeSetImpl a = new AttributeSetImpl();
                putDiagonals(a, index == 6 ? b : null, index == 7 ? b : null);
                applyTo(cellAt(r, c), a);
            }
        }
    }

    /** Sets the shading of the selected cells. */
    public void setCellShading(ShadeSettings shd, TextRange[] ranges) {
        for (Element cell : getCells(ranges, context.getSelectionStart())) {
            AttributeSetImpl a = new AttributeSetImpl();
            ModelProperties.setCellShade(a, shd == null ? null : shd.copy());
            applyTo(cell, a);
        }
    }

    public void setTableShading(ShadeSettings shd) {
        AttributeSetImpl a = new AttributeSetImpl();
        ModelProperties.setTableShade(a, shd);
        applyTo(table, a);
    }

    /** Whether the table has one column, so it has no inside vertical border. */
    public boolean isSingleColumn() {
        for (int r = 0; table != null && r < table.getElementCount(); r++) {
            if (table.getElement(r).getElementCount() > 1) {
                return false;
            }
        }
        return true;
    }

    public boolean isSingleRow() {
        return table == null || table.getElementCount() <= 1;
    }

    /** Whether the table holds another table, whose cells take no diagonals from this one. */
    public boolean hasNestedTable() {
        for (int pos = table == null ? 0 : table.getStartOffset(); table != null && pos < table.getEndOffset(); ) {
            Element t = doc.getTableElement(pos);
            if (t != null && t != table) {
                return true;
            }
            pos = doc.getParagraphElement(pos).getEndOffset();
        }
        return false;
    }

    /** Whether the ranges cover cells of one column only; a bare caret (no ranges) selects no cells. */
    public boolean isSingleColumn(TextRange[] ranges) {
        Vector rows = getRows(ranges);
        for (int i = 0; i < rows.size(); i++) {
            if (((Vector) rows.get(i)).size() > 1) {
                return false;
            }
        }
        return ranges != null && ranges.length > 0;
    }

    public boolean isSingleRow(TextRange[] ranges) {
        return ranges != null && ranges.length > 0 && getRows(ranges).size() <= 1;
    }

    /** Whether a range runs out of the table or into another one. */
    public boolean leavesTable(TextRange[] ranges) {
        return update(ranges, false) < 0;
    }
}
