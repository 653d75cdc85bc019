package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Vector;

/**
 * Deletes the selected text. Several selected ranges are deleted
 * element by element inside one edit.
 */
public class DeleteSelectionAction extends com.tf.write.BaseAction {


     /** 
     * Delete the selected text.
     */
    public void actionPerformed(ActionEvent e) {
        DocumentContext ctx = getDocument(e);
        XMLDocument document = (XMLDocument)ctx.getDocument();

        int startPos = ctx.getSelectionStart();
        ctx.getSelectionEnd();
        TextRange[] fr = ctx.getSelectedRanges();
        EditSession fu = EditSession.create(ctx, false);
        // Select All's parts of the text around the headers and footers go as typing over them takes them
        if (ctx.hasTextParts()) {
            ctx.replaceSelection(null);
            return;
        }
        // Two or more ranges are deleted inside one edit, those in tables cell by cell; one range
        // or none goes to deleteAt at the selection start.
        if(fr != null && fr.length > 1)
        {
            try
            {
                document.beginEdit(ctx.getSelectionStart());
                Vector vector = fu.groupRanges(fr);
                // the ranges outside tables go first, from the last one back, so that the earlier
                // ones keep their offsets; the cells' offsets are read after them
                TextRange[] sorted = fr.clone();
                Arrays.sort(sorted);
                for(int k = sorted.length - 1; k >= 0; k--)
                    if(document.getTableElement(sorted[k].getStart()) == null)
                        EditKeyHandler.deleteBetween(sorted[k].getStart(), sorted[k].getEnd(), ctx);
                for(int k = 0; k < vector.size(); k++)
                {
                    Vector vector1 = (Vector)vector.get(k);
                    for(int j = 0; j < vector1.size(); j++)
                        fu.deleteElementAt(e, ((Element)vector1.get(j)).getStartOffset(), false, false);

                }

                fu.commit();
            }
            finally
            {
                // In finally, so the edit is closed even if a delete or commit throws.
                document.endEdit();
            }
            return;
        } else
        {
           fu.deleteAt(e, startPos, true);
        }
    }
}
