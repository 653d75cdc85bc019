package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.io.IOException;

/**
 * XmlCut이다.
 */
public class XmlCutAction extends XmlEditorAction {

    public XmlCutAction() {
        super("xml-cutaction");
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        DocumentContext d = getTargetPane(e);
        try {
            // if there is no currently selected range, we don't do anything
            if (d.getSelectedRanges() == null) {
                return;
            }
            // if there is no currently selected range, we don't do anything
            else if (d.getSelectedRanges() != null && d.getSelectedRanges().length == 0) {
                return;
            }
            // Copying must happen before the delete below, which removes the selected text.
            ClipboardPaste.copySelection(d);

            DocumentModel doc = getTargetPane(e).getModel();

            // delete the selection
            new DeletePreviousAction(true).actionPerformed(
            		new ActionEvent(d, ActionEvent.ACTION_PERFORMED, "clear"));

            // The caret is made visible again once the deletion is done.
            d.getCaret().setCaretVisible(true);
        } catch (IOException ioe) {
        	ioe.printStackTrace();
        }
    }

}
