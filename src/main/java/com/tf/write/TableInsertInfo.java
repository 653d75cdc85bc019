/*
 * Works out how a table insertion command should act at the caret or selection of a frame's
 * editor. It records whether the caret is in or just after a table, whether a multi-range row
 * selection merges rows, the insertion position from the edit session, and which action name to
 * run. determine fills a fresh instance that callers read through getters. Without an editor
 * context the defaults remain: insertPosition Integer.MIN_VALUE and action DrawTable.
 */
package com.tf.write;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.EditSession;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.RowUtil;
import com.tf.write.model.TextRange;
import com.tf.write.model.XMLDocument;

public class TableInsertInfo {
    
    private boolean needsPreviousRow = false;
    private boolean hasCurrentRow = false;
    private boolean mergesRows = false;
    private boolean isSelection = false;
    private int insertPosition = Integer.MIN_VALUE;
    private Object action = "DrawTable";
    
    public boolean getNeedsPreviousRow() {
        return needsPreviousRow;
    }

    public boolean getHasCurrentRow() {
        return hasCurrentRow;
    }

    public boolean getMergesRows() {
        return mergesRows;
    }

    public boolean getIsSelection() {
        return isSelection;
    }

    public int getInsertPosition() {
        return insertPosition;
    }

    public Object getAction() {
        return action;
    }

    public static TableInsertInfo determine(WriteFrameApi frame) {
        TableInsertInfo info = new TableInsertInfo();

        if (frame == null ||
            frame.getEditorPane() == null ||
            frame.getEditorPane().getController() == null)
        {
            return info;
        }

        DocumentContext context = frame.getEditorPane().getController().getContext();
        if (context == null) return info;

        TextRange[] ranges = context.getSelectedRanges();
        XMLDocument doc = (XMLDocument) context.getDocument();
        int pos = context.getSelectionStart();

        // ue is the table element at the caret and preUe the one just before it; both feed the
        // flags below and the final action choice.
        Element ue = doc.getTableElement(pos);
        Element preUe = doc.getTableElement(pos - 1);
        if (ue != null) {
            info.hasCurrentRow = true;
        }

        // True only when the caret is past offset 0, outside a table, and right after a table
        // element that has no table link.
        if (pos > 0 &&
                ue == null &&
                doc.getTableElement(pos - 1) != null &&
                ModelProperties.getTableLink(doc.getTableElement(pos - 1).getAttributes()) == null)
        {
            info.needsPreviousRow = true;
        }

        EditSession session = EditSession.getSession(context, false);
        info.isSelection = RowUtil.isRowSelection(context);

        if (session != null) {

            // aligning selected rows
            if (info.isSelection && ranges != null && ranges.length > 0) {
                // A row selection whose first range runs past the end of the row containing its
                // start has its ranges realigned by RowUtil before the selection type and
                // insertion position are read.
                Element element = doc.getRowElement(ranges[0].getStart());

                if (element != null) {
                    int end = element.getEndOffset();
                    if (end < ranges[0].getEnd()) {
                        // aligning
                        RowUtil.alignRanges(ranges, context);
                    }
                }
            }

            // mergesRows is set only for more than one range in a row selection, and is false when
            // the session classifies the ranges as a row or column selection.
            if (ranges != null && ranges.length > 1) {
                if (info.isSelection) {
                    int type = session.getSelectionType(ranges);
                    if (type == EditSession.SELECTION_ROW
                            || type == EditSession.SELECTION_COLUMN)
                    {
                        info.mergesRows = false;
                    } else {
                        info.mergesRows = true;
                    }
                }
                info.insertPosition = session.getInsertPosition(ranges);
            } else {
                // With a single range or none, the session picks the insertion position without
                // being given any ranges.
                info.insertPosition = session.getInsertPosition(null);
            }

        }

        // The caret's selection mode picks the action: 5 or 6 give InsertCell, 4 gives TableInsRow
        // and 3 gives TableInsCol. Any other mode gives TableInsRow right after an unlinked table,
        // and DrawTable otherwise.
        int hint = context.getCaret().getSelectionMode();
        if (hint == 5 ||
                hint == 6)
        {
            info.action = "InsertCell";
        } else if (hint == 4) {
            info.action = "TableInsRow";
        } else if (hint == 3) {
            info.action = "TableInsCol";
        } else {
            if (ue == null &&
                    preUe != null &&
                    ModelProperties.getTableLink(preUe.getAttributes()) == null)
            {
                info.action = "TableInsRow";
            } else {
                info.action = "DrawTable";
            }
        }

        return info;
    }
}
