/*
 * Returns at once when the context is not editable; otherwise creates an edit session and looks up
 * a field start for the selection end.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.BaseAction;

public class SelectionCheckAction extends BaseAction {

    /**
     * @see BaseAction#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {

        DocumentContext context = getDocument(e);
        XMLDocument doc = (XMLDocument) context.getDocument();
        if (!RowUtil.isEditable(context)) {
            return;
        }
        int end = context.getSelectionEnd();

        if (EditSession.create(context, false).findFieldStart(end) == -1) {
        }
    }
}
