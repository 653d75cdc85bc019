package com.tf.write.model;

import java.awt.Point;
import java.util.ArrayList;

import com.tf.write.debug.DebugLog;

/**
 * Places the caret and selection while a pointer or key action reaches into or across table cells,
 * choosing one mode from the caret and target elements.
 */
public class CaretPlacement {

    /** no caret placement is needed */
    private static final int MODE_NONE = 0;
    
    /** select the cells between the cell at the caret and the target cell */
    private static final int MODE_BLOCK = 1;
    
    /** move the caret to be between the two elements */
    private static final int MODE_BETWEEN = 2;
    
    /** move the caret to be inside the element at caretOffset */
    private static final int MODE_START = 3;
    
    /** move the caret to be inside the element at selectionOffset */
    private static final int MODE_END = 4;

    private static final boolean DEBUG_ENABLED = false;
    
    
    /**
     * Calculates and repositions the caret for the given offset, if necessary.  This method uses
     * the caret and selection offsets to the surrounding elements and the target offset that 
     * will be used when the caret is repositioned.
     * 
     * @param context the document context
     * @param targetOffset the original target offset
     * @param mfs Array containing the bias to use for the offset.  Index 0
     *  will alway be the bias to the first offset to check, index 1 will
     *  alway be the bias to the second offset to check.
     * @param point the pointer location
     * @return the adjusted target offset, or -1 when a cell range was selected.
     */
    public static int placeCaret(DocumentContext context, int targetOffset, Direction[] mfs, Point point) {
        // The action type picks the behaviour below; debug builds assert that it is one of the
        // five values handled here.
        int type = context.getMouseDispatcher().getTool().getHitCode();
        if (DebugLog.enabled)
            DebugLog.assertTrue(type == 0 || type == 13 || type == 8 || type == 7 || type == 4);
        
        int adjustedOffset = targetOffset;
        // A backward bias checks the character before the offset, so an offset of 10 is looked up
        // at 9.
        if (mfs[0] == Direction.BACKWARD) { //Move Left=BACKWARD
            adjustedOffset--;
        }
        int mode = MODE_NONE;
        // initially, caret is at the start of the selection.  This method will move the 
        // caret and update the selection if necessary
        XMLDocument doc = (XMLDocument) context.getDocument();
        DocumentCaret caret = (DocumentCaret) context.getCaret();
        // Reset to mode 2 first; the branches below set another mode where they need one.
        caret.setSelectionMode(2);
        boolean verticalDrag = false;
        // for some actions, a selection is needed.  if there is no selection, create one now.
        if (caret.getLastRange() == null) {
            if (caret.getRanges().length > 0) {
                caret.setLastRange(caret.getRanges()[0]);
            } else {
                try {
                    RangeItem selection = new RangeItem();
                    // add the character that the caret is ahead of
                    selection.start = doc.createPosition(caret.getDot()).getOffset();
                    selection.end = doc.createPosition(caret.getDot()).getOffset();
                    caret.setLastRange(selection);
                } catch (ErrorCodeException e) {
                    e.printStackTrace();
                }
            }
        }
        TextRange currentSelection = caret.getLastRange();
        
        // Null when the selection does not start inside a table.
        Element caretElement = findElementForRange(doc, caret, currentSelection);
        Element targetRef = null;
        
        TypedRange cellRange = context.getViewManager().hitTest(context, point, mfs);
        Element targetElement = null;
        if (cellRange != null) {
            targetElement = cellRange.getElement();
        }
        // The cell found from the pointer position is used first; the document cell at
        // adjustedOffset is only the fallback.
        if (targetElement != null && targetElement.getTagId() == XML.Tag.TABLE_CELL.getId()) {
            targetRef = targetElement;
        }
        if (targetRef == null) {
            targetRef = doc.getCellElement(adjustedOffset);
        }
        // Four cases: neither, only the caret side, only the target side, or both are in table
        // cells.
        if (caretElement == null && targetRef == null) {
            // no current caret and none selected... leave it here
            mode = MODE_NONE;
        }
        else if (caretElement != null && targetRef == null) {
            // caretElement is in a table cell, target is out -- select the caretElement cell
            caretElement = doc.getCellElementAt(caretElement.getStartOffset(), true);
            mode = MODE_START;
        }
        else if (caretElement == null && targetRef != null) {
            // caret is out and targetRef is in a table cell -- select the targetRef cell
            targetRef = doc.getCellElementAt(targetRef.getStartOffset(), true);
            mode = MODE_END;
        }
        else if (caretElement != null && targetRef != null) {
            // they're both in cells... we'll continue to check
            Element commonCell = findCommonAncestor(caretElement, targetRef);
            if (commonCell.getTagId() == XML.Tag.TABLE_CELL.getId()) {
                // both elements are in the same table Cell
                if (caretElement == targetRef) {
                    // Same cell: types 0 and 13 drop the cell ranges (a text selection follows),
                    // every other type selects a cell block.
                    if (type != 0 && type != 13) {
                        mode = MODE_BLOCK;
                    } 
                    else {
                        caret.clearRanges();
                        mode = MODE_NONE;
                    }
                }
                else if (caretElement == commonCell) {
                    //we're just moving the selection offset
                    if (type == 0 || type == 13) {
                        targetRef = findOutermost(doc, commonCell, targetRef);
                        mode = MODE_END;
                    } else {
                        mode = MODE_BLOCK;
                    }
                }
                else if (targetRef == commonCell) {
                    // we're just moving the caret
                    caretElement = findOutermost(doc, commonCell, caretElement);
                    mode = MODE_START;
                }
                else {
                    caretElement = findOutermost(doc, commonCell, caretElement);
                    targetRef = findOutermost(doc, commonCell, targetRef);
                    mode = MODE_BETWEEN;
                }
            }
            else if (commonCell.getTagId() == XML.Tag.TABLE_ROW.getId() ||
                    commonCell.getTagId() == XML.Tag.TABLE.getId()) {
                // both are in the same table: take the cells of this table that hold them
                if (commonCell.getTagId() == XML.Tag.TABLE_ROW.getId()) {
                    commonCell = commonCell.getParentElement();
                }
                // The first index picks the row holding the target, the second the cell in that
                // row.
                Element selectedParagraph = commonCell.getElement(commonCell.getElementIndex(targetRef.getStartOffset()));
                Element selectedCell = selectedParagraph.getElement(selectedParagraph.getElementIndex(targetRef.getStartOffset()));
                targetRef = selectedCell;
                Element caretParagraph = commonCell.getElement(commonCell.getElementIndex(caretElement.getStartOffset()));
                Element caretCell = caretParagraph.getElement(caretParagraph.getElementIndex(caretElement.getStartOffset()));
                // True when the caret element was neither that cell nor the target itself.
                verticalDrag = caretCell != caretElement && caretCell != targetRef;
                caretElement = caretCell;
                mode = MODE_BLOCK;
            }
            else {
                // either of them is in a different context, or we only have one in a table cell.
                // Select from the caret to the target's paragraph
                caretElement = doc.getCellElementAt(caretElement.getStartOffset(), true);
                targetRef = doc.getCellElementAt(targetRef.getStartOffset(), true);
                mode = MODE_BETWEEN;
            }
        }
        
        // Returns where the selection should end, or -1 once a cell range has been built directly.
        switch (mode) {
        case MODE_NONE:
            // Type 4 snaps both ends to whole views: the caret goes to one edge of the view at the
            // selection start, and the far edge of the target view is returned.
            if (type == 4) {
                LayoutSettings settings = new LayoutSettings();
                // query the visual bounds at both offsets
                TextRange caretMeasure = ((com.tf.write.model.view5.EditorView) context.getViewManager().getView(context)).getViewAt(currentSelection.getStartOffset(), settings).getRange();
                TextRange targetMeasure = ((com.tf.write.model.view5.EditorView) context.getViewManager().getView(context)).getViewAt(adjustedOffset, settings).getRange();
                caret.clearRanges();
                if (caretMeasure.getStartOffset() > targetMeasure.getStartOffset()) {
                    caret.moveCaret(caretMeasure.getEndOffset(), Direction.BACKWARD);
                    caret.setSelectionMode(2);
                    return targetMeasure.getStartOffset();
                }
                else {
                    caret.moveCaret(caretMeasure.getStartOffset(), Direction.FORWARD);
                    caret.setSelectionMode(2);
                    return targetMeasure.getEndOffset();
                }
                
            }
            else if ((type == 0 || type == 13) &&
                    caretElement != null &&
                    targetRef != null &&
                    currentSelection.getStartOffset() == currentSelection.getEndOffset() &&
                    currentSelection.getStartOffset() != caret.getDot()) {
                if (currentSelection.getStartOffset() > targetOffset) {
                    caret.moveCaret(currentSelection.getStartOffset(), Direction.BACKWARD);
                } else {
                    caret.moveCaret(currentSelection.getStartOffset(), Direction.FORWARD);
                }
            }
            break;
        case MODE_BLOCK:
            // Type 7, when the drag is not vertical, selects whole columns; type 4 runs from the
            // first cell of the caret row to the last cell of the target row; others select the
            // block between the two cells.
            if (type == 7 && !verticalDrag) {
                selectCellsBetween(caret, doc, caretElement, targetRef);
            } else if (type == 4) {
                Element caretRow = caretElement.getParentElement();
                Element targetRow = targetRef.getParentElement();
                Element baseTable = caretElement.getParentElement().getParentElement();
                selectCellRange(context, baseTable, caretRow.getElement(0), targetRow.getElement(targetRow.getElementCount() - 1), 
                        adjustedOffset, currentSelection, type);
            } else {
                Element baseTable = caretElement.getParentElement().getParentElement();
                selectCellRange(context, baseTable, caretElement, targetRef, 
                        adjustedOffset, currentSelection, type);
            }
            return -1;
        case MODE_BETWEEN:
            return placeCaretBetween(caret, caretElement, targetRef, type);
        case MODE_START:
            placeCaretAt(caret, caretElement, adjustedOffset, type);
            return targetOffset;
        case MODE_END:
            return placeCaretAtOffset(caret, targetRef, currentSelection.getStartOffset());
        }
        
        return targetOffset;
    }
    
    /**
     * Selects the table cells between the given <code>firstElement</code> and <code>secondElement</code> which
     * belong to the specified <code>baseTable</code>.
     * 
     * @param baseTable the table element whose cells will be selected
     * @param firstElement the starting element
     * @param secondElement the ending element
     */
    private static void selectCellRange(DocumentContext context, Element baseTable, 
            Element firstElement, Element secondElement, int targetOffset, TextRange selection, int type) {
        
        DocumentCaret caret = (DocumentCaret) context.getCaret();
        // Mark goes to the lower end of the old selection and the caret to the target; the old
        // selection is cleared in between, so the cells below are the whole selection.
        caret.setDot(Math.min(selection.getStartOffset(), selection.getEndOffset()));
        caret.clearRanges();
        
        caret.setDot(targetOffset);

        Element r1 = null, r2 = null;
        // Ordered by start offset so r1 is the earlier element whatever the drag direction.
        if (firstElement.getStartOffset() < secondElement.getStartOffset()) {
            r1 = firstElement;
            r2 = secondElement;
        } else {
            r1 = secondElement;
            r2 = firstElement;
        }
        // Index of the row within the table, not a grid column.
        int r1Col = baseTable.getElementIndex(r1.getStartOffset());
        int r2Col = baseTable.getElementIndex(r2.getStartOffset());
        int[] range1 = getCellSpan(baseTable.getElement(r1Col), r1);
        int[] range2 = getCellSpan(baseTable.getElement(r2Col), r2);
        // Union of both column spans: [1,3) and [2,5) give columns 1 to 5.
        int start = Math.min(range1[0], range2[0]);        
        int end = Math.max(range1[1], range2[1]);
        
        // Capacity is only a size hint.
        ArrayList cells = new ArrayList((end - start) * (r2Col - r1Col + 1));
        for (int i = r1Col; i <= r2Col; i++) {
            Element row = baseTable.getElement(i);
            collectCells(row, start, end, cells);
        }
        for (int i = 0; i < cells.size(); i++) {
            try {
                Element r = (Element) cells.get(i);
                // A cell whose range cannot be added is logged and skipped; the remaining cells
                // are still added.
                caret.selectTo(r.getStartOffset(), r.getEndOffset(), false);
            } catch (ErrorCodeException e) {
                e.printStackTrace();
            }
        }
        caret.setSelectionMode(computeRangeMode(cells, type == 4));
    }
    
    /**
     * Attempt to determine the proper range context mode so that the status bar can draw
     * the appropriate range border.
     * 
     * @param cells
     * @param keys
     * @return computed range mode
     */
    private static int computeRangeMode(ArrayList cells, boolean keys) {
        // Needs at least one cell; the first cell's grandparent is taken as the table for the
        // whole map.
        Element e = (Element) cells.get(0);
        e = e.getParentElement().getParentElement();
        int columns = ModelProperties.getTableGrid(e.getAttributes()).getColumnCount();
        int rows = e.getElementCount();
        int[][] tableMap = new int[rows][columns];
        for (int i = 0; i < cells.size(); i++) {
            Element cell = (Element) cells.get(i);
            int startCol = TableCells.getColumnIndex(cell);
            int endCol = startCol + ModelProperties.getGridSpan(cell.getAttributes());
            int row = e.getElementIndex(cell.getStartOffset());
            // Marks every grid column the cell spans: a cell at column 2 with a span of 2 marks
            // columns 2 and 3.
            for (int col = startCol; endCol > col; col++) {
                tableMap[row][col] = 1;
            }
        }
        // For type 4, 1 means every grid slot is covered and 4 means some slot is not.
        if (keys) {
            for (int row = 0; row < tableMap.length; row++) {
                for (int col = 0; col < tableMap[row].length; col++) {
                    if (tableMap[row][col] == 0) {
                        // some cell of the table is not in the range
                        return 4;
                    }
                }
            }
            return 1;
        }
        boolean isUniform;
        // check vertical ranges
        isUniform = false;
        // Set true as soon as some column has both marked and unmarked rows; if no column does,
        // the result is 3.
        columnCheck: for (int col = 0; col < columns; col++) {
            int first = tableMap[0][col];
            for (int row = 0; row < rows; row++) {
                if (first != tableMap[row][col]) {
                    isUniform = true;
                    break columnCheck;
                }
            }
        }
        if (!isUniform) {
            return 3;
        }
        // check horizontal ranges
        isUniform = false;
        // Same check row by row: if every row is all marked or all unmarked, the result is 4;
        // otherwise it is 5.
        rowCheck: for (int row = 0; row < rows; row++) {
            int first = tableMap[row][0];
            for (int col = 0; col < columns; col++) {
                if (first != tableMap[row][col]) {
                    isUniform = true;
                    break rowCheck;
                }
            }
        }
        if (!isUniform) {
            return 4;
        }
        return 5;
    }
    
    /**
     * Puts the caret on the caret row's far edge from the target and returns the target row's near
     * edge, so the selection covers both rows whole.
     */
    private static int placeCaretBetween(DocumentCaret caret, Element caretElement, Element targetRef, int type) {
        // move the caret between the two elements
        if (DebugLog.enabled)
            DebugLog.assertTrue(caretElement != null && targetRef != null &&
                    caretElement != targetRef &&  caretElement.getParentElement().getParentElement() != targetRef.getParentElement().getParentElement());
        caret.clearRanges();
        
        Element caretRow = caretElement.getParentElement();
        Element targetRow = targetRef.getParentElement();
        
        if (caretRow.getStartOffset() > targetRow.getStartOffset()) {
            // the caret element comes after the target element.
            if (type == 7) {
                // Type 7 takes the last row of the caret's table instead, so everything up to the
                // end of that table is included.
                caretRow = caretRow.getParentElement().getElement(caretRow.getParentElement().getElementCount() - 1);
            }
            caret.moveCaret(caretRow.getEndOffset(), Direction.BACKWARD);
            caret.setSelectionMode(2);
            return targetRow.getStartOffset();
        }
        else {
            caret.moveCaret(caretRow.getStartOffset(), Direction.FORWARD);
            caret.setSelectionMode(2);
            return targetRow.getEndOffset();
        }
    }
    
    /**
     * Like placeCaretBetween without a target row; the caller returns the original target offset
     * itself.
     */
    private static void placeCaretAt(DocumentCaret caret, Element caretElement, int targetOffset, int type) {
        caret.clearRanges();
        Element caretRow = caretElement.getParentElement();
        if (caretRow.getStartOffset() > targetOffset) {
            if (type == 7) {
                caretRow = caretRow.getParentElement().getElement(caretRow.getParentElement().getElementCount() - 1);
            }
            caret.moveCaret(caretRow.getEndOffset(), Direction.BACKWARD);
        }
        else {
            caret.moveCaret(caretRow.getStartOffset(), Direction.FORWARD);
        }
        caret.setSelectionMode(2);
    }
    
    /**
     * Only clears the selection; the caret stays put. Returns the end of the target row when the
     * row lies after the selection, else its start.
     */
    private static int placeCaretAtOffset(DocumentCaret caret, Element targetRef, int selectionOffset) {
        caret.clearRanges();
        
        Element targetRow = targetRef.getParentElement();
        
        if (targetRow.getStartOffset() > selectionOffset) {
            return targetRow.getEndOffset();
        }
        else {
            return targetRow.getStartOffset();
        }
    }
    
    private static void selectCellsBetween(DocumentCaret caret, XMLDocument doc, Element e1, Element e2) {
        int e1Col = TableCells.getColumnIndex(e1);
        int e2Col = TableCells.getColumnIndex(e2);
        // The cell's grandparent, so getElement(i) below walks rows.
        Element e1Row = e1.getParentElement().getParentElement();
        Element firstCell = TableCells.getCellAtColumn(e1Row.getElement(0), e1Col);
        Element lastCell = TableCells.getCellAtColumn(e1Row.getElement(0), e2Col);
        
        int firstStart = TableCells.getColumnIndex(firstCell);
        int lastStart = TableCells.getColumnIndex(lastCell);
        // Half-open column spans: a first cell at column 1 with span 2 and a last cell at column 4
        // with span 1 give start 1 and end 5.
        int firstEnd = firstStart + ModelProperties.getGridSpan(firstCell.getAttributes());
        int lastEnd = lastStart + ModelProperties.getGridSpan(lastCell.getAttributes());
        
        int start = Math.min(firstStart, lastStart);
        int end = Math.max(firstEnd, lastEnd);
        
        if (DebugLog.enabled) 
            DebugLog.assertTrue(end > start);
        
        ArrayList cellsStarting = new ArrayList();
        Element[] cellsBetween = null;
        for (int i = 0; i < e1Row.getElementCount(); i++) {
            Element row = e1Row.getElement(i);
            cellsBetween = TableCells.getCellsInColumns(row, start, end);
            for (int j = 0; j < cellsBetween.length; j++) {
                // Each cell is added once even if it turns up for more than one row.
                if (!cellsStarting.contains(cellsBetween[j])) {
                    cellsStarting.add(cellsBetween[j]);
                }
            }
        }
        caret.clearRanges();
        caret.setSelectionMode(3);
        // Mode 3 and a mark at the caret are set before the cell ranges are added.
        caret.setDot(caret.getDot());
        for (int i = 0; i < cellsStarting.size(); i++) {
            Element a = (Element) cellsStarting.get(i);
            try {
                caret.selectTo(a.getStartOffset(), a.getEndOffset(), false);
            } catch (ErrorCodeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used when a caret is sitting inside a table.  If toParent contains the caret, the result
     * will be the top-most element in that table that still contains the caret.
     * 
     * @param doc
     * @param toParent
     * @param e
     * @return
     */
    private static Element findOutermost(XMLDocument doc, Element toParent, Element e) {
        // if we're in a table, find, within toParent, the outermost cell containing this caret
        Element parent = null;
        // Returned as is when e is not inside any table cell.
        Element found = e;
        parent = doc.getCellElementAt(e.getStartOffset(), false);
        while (parent != null) {
            // Cell, row and table lead up to the enclosing cell; the walk stops on reaching
            // toParent and keeps the last cell below it.
            parent = parent.getParentElement().getParentElement().getParentElement();
            if (parent == toParent) {
                break;
            }
            found = parent;
        }
        return found;
    }

    /**
     * Fill the given list with the cells of the row whose end column lies after
     * <code>start</code> and not after <code>end</code>.
     * 
     * @param row
     * @param start
     * @param end
     * @param list
     */
    private static void collectCells(Element row, int start, int end, ArrayList list) {
        
        // Columns start after gridBefore; with gridBefore 1 and spans 2, 1, 3 the cells end at 3,
        // 4 and 7, so start 2 and end 4 collect the first two.
        int currentCol = ModelProperties.getGridBefore(row.getAttributes());
        for (int i = 0; i < row.getElementCount() && currentCol < end; i++) {
            Element e = row.getElement(i);
            currentCol += ModelProperties.getGridSpan(e.getAttributes());
            if (start < currentCol && currentCol <= end) {
                list.add(e);
            }
        }
    }
    
    /**
     * Find the starting and ending column numbers of the cell <code>cell</code> which 
     * is in the <code>row</code> <code>Element</code>.  The returned array will contain
     * two elements: the starting column is stored at index 0, and the ending column is
     * stored at index 1.
     * 
     * @param row
     * @param cell
     * @return
     */
    private static int[] getCellSpan(Element row, Element cell) {
        // Half-open [start, end): gridBefore 1, then a span of 2, then the cell with span 3 gives
        // [3, 6]. If the cell is not in the row, index 1 stays -1.
        int[] result = {-1, -1};
        
        result[0] = ModelProperties.getGridBefore(row.getAttributes());
        for (int i = 0; i < row.getElementCount(); i++) {
            Element e = row.getElement(i);
            if (e == cell) {
                result[1] = result[0] + ModelProperties.getGridSpan(cell.getAttributes());
                break;
            } 
            else {
                result[0] += ModelProperties.getGridSpan(e.getAttributes());
            }
        }
        return result;
    }
    
    private static Element findCommonAncestor(Element e1, Element e2) {
        // find the innermost ancestor of e1 that also contains e2
        Element commonCellAncestor = e1;
        while (commonCellAncestor != null) {
            // Containment is judged by offsets only; if no ancestor holds e2, the result is null.
            if (!(commonCellAncestor.getStartOffset() <= e2.getStartOffset() && e2.getEndOffset() <= commonCellAncestor.getEndOffset())) {
                commonCellAncestor = commonCellAncestor.getParentElement();
            } else {
                break;
            }
        }
        return commonCellAncestor;
    }

    /**
     * Null when the range starts outside a table; min and max let a reversed range work.
     */
    private static Element findElementForRange(XMLDocument doc, DocumentCaret caret, TextRange range) {
        Element e = null;
        Element root = doc.findTagAt(range.getStartOffset(), XML.Tag.TABLE);
        if (root == null) {
            // not inside a table
            return null;
        }
        e = doc.findElement(Math.min(range.getStartOffset(), range.getEndOffset()), Math.max(range.getStartOffset(), range.getEndOffset()));
        if (e == null) {
            // Falls back to the cell at the lower offset when no single element holds the whole
            // range.
            e = doc.getCellElementAt(Math.min(range.getStartOffset(), range.getEndOffset()), false);
        }
        return e;
    }

}
