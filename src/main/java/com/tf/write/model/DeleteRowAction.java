package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.util.Vector;

import com.tf.write.BaseAction;
import com.tf.write.viewer.ui.dlg.WarningDialog;

/**
 * DeleteRowAction
 */
public class DeleteRowAction extends BaseAction {
  public DeleteRowAction() {
  }

  public void actionPerformed(ActionEvent e) {
    int start;
    int startRow;
    int lastOfCell = 1;
    int ffIdx = 0;
    EditSession session;
    XMLDocument doc;
    Element tag = null;
    Element firstCell;

    DocumentContext context = getDocument(e);
    doc = (XMLDocument) context.getDocument();

    // (a selection's start: a row selected ends where the table does)
    start = context.getSelectionStart();

    // caret is right after a table
    if (0 < start && doc.getTableElement(start) == null && doc.getTableElement(start - 1) != null) {
      // With the caret right after a table, deleting is refused and a warning is shown instead.
      WarningDialog.show(getWriteView(e));
      return;
    }

    // Without a session on a table nothing can be edited, so the action stops.
    session = EditSession.open(context, false);
    if (session == null) {
      return;
    }

    startRow = -1;
    if (context != null) {
      // The table and row index are taken before deleting, so the rows can be reselected
      // afterwards. The table is found from the selection's start, as the session's is.
      tag = doc.getTableElement(start);
      startRow = tag.getElementIndex(start);
    }

    TextRange[] ranges = context.getSelectedRanges();
    // With several selected ranges, one deletion is made per collected row, at that row's start,
    // from the last row to the first.
    if (ranges.length > 1) {
      Vector vec = session.getRows(ranges);
      if (vec.size() > 0) {
        lastOfCell = vec.size();
        doc.beginEdit(context.getCaretPosition());
        // Uses the start of the first range's row to find the row index to reselect; falls back to
        // the caret offset when no row is found there.
        java.util.Arrays.sort(ranges);
        firstCell = doc.getRowElement(ranges[0].getMin());
        ffIdx = context.getCaretPosition();
        if (firstCell != null) {
          ffIdx = firstCell.getStartOffset();
          startRow = tag.getElementIndex(ffIdx);
        }

        int[] rowStarts = new int[lastOfCell];
        for (int i = 0; i < lastOfCell; i++) {
          rowStarts[i] = ((Element) ((Vector) vec.get(i)).get(0)).getParentElement().getStartOffset();
        }
        java.util.Arrays.sort(rowStarts);
        for (int i = lastOfCell - 1; i >= 0; i--) {
          session.deleteRowAt(e, rowStarts[i]);
        }

        doc.endEdit();
      }
    } else {
      doc.beginEdit(context.getCaretPosition());
      session.deleteSelectedRows(e);
      doc.endEdit();
    }

    // Selects, in the table as it is now, the row that took the first deleted row's place (the new
    // last rows when the table's end was deleted), across lastOfCell rows (1 for a single range), or
    // puts the caret where the table was when it is gone.
    // A table just before the section's headers and footers ends where they start: the selection ends past them.
    start = tag.getStartOffset();
    tag = doc.getTableElement(start);
    if (tag != null) {
      startRow = Math.max(0, Math.min(startRow, tag.getElementCount() - lastOfCell));
      context.select(tag.getElement(startRow).getStartOffset(), ModelBase.MoveAction.pastHeaderFooter(doc,
          tag.getElement(Math.min(startRow + lastOfCell, tag.getElementCount()) - 1).getEndOffset()));
    } else {
      context.setCaretPosition(ModelBase.MoveAction.pastHeaderFooter(doc, start));
    }
  }

}
