package com.tf.write;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocumentModel;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * A frame action that works on a document: after it runs, the rulers and (for hidden actions)
 * the action states of the document are refreshed.
 */
public abstract class WriteAction extends BaseDocAction {

    /** Runs the action on behalf of the document, then queues the refresh of its rulers and states. */
    public void perform(ActionEvent e, DocumentContext context) {
        actionPerformed(e);
        if (context != null && context.getModel() instanceof DocumentModel) {
            SwingUtilities.invokeLater(new DocumentRunnable(this, (DocumentModel) context.getModel(), this));
        }
    }
}
