/*
 * Deletes elements at the selection or at the caret. With selected ranges, it opens an edit
 * session at the first range. If that spot is a whole element, each range's table element is
 * removed; otherwise the session groups the ranges' elements and deletes each member in turn. With
 * no selection, the caret position drives a single removal.
 */
package com.tf.write.model;

import com.tf.write.BaseAction;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class DeleteElementAction extends BaseAction {
  
  /**
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    DocumentContext dc = getDocument(e);    
    XMLDocument document = (XMLDocument) dc.getDocument();
    
    TextRange[] ranges = dc.getSelectedRanges();
    if(ranges != null && ranges.length > 0) {
      // Returning here leaves the document untouched; beginEdit has not run yet, so no endEdit is
      // owed.
      EditSession session = EditSession.open(dc, ranges[0].getOffset(), false);
      if(session == null) {
        return;
      }
      try {
      
        if (session.isWholeElementAt(ranges[0].getOffset())) {
          document.beginEdit(dc.getCaretPosition());
          for (int i = 0; i < ranges.length; i++) {
            Element gfe = document.getTableElement((ranges[i].getOffset()));
            if (gfe != null) {
              // The length is end minus start minus one, so the element's last character stays.
              // Example: start 10 and end 15 deletes 4 characters from offset 10.
              EditKeyHandler.deleteRange(dc, gfe.getStartOffset(), gfe.getEndOffset() - gfe.getStartOffset() - 1);
            }
          }
        } else {
          document.beginEdit(ranges[0].getOffset());
          
          Vector vec = session.groupElements(ranges);
          for (int i = 0; i < vec.size(); i++) {
            Vector currvec = (Vector) vec.get(i);
            for (int j = 0; j < currvec.size(); j++) {
              session.delete(e, ((Element) currvec.get(j)).getStartOffset(), false);
            }
          }
        }
      } finally {
        // Sits in finally so the edit opened by either beginEdit call is closed even if a delete
        // throws.
        document.endEdit();
      }      
    } else {
      EditSession session = EditSession.open(dc, false);
      if(session == null) {
        return;
      }      

      // This path runs without a beginEdit and endEdit bracket.
      int pos = dc.getCaretPosition();
      if(session.isWholeElementAt(pos)) {
        Element gfe = document.getTableElement(pos);
        try {
          document.remove(gfe.getStartOffset(), gfe.getEndOffset() - gfe.getStartOffset() - 1);
        } catch (ErrorCodeException e1) {
          e1.printStackTrace();
        }
      } else {
        session.delete(e, dc.getCaretPosition(), true);
      }
    }
  }
}
