/*
 * Copies the target editor's selection with ClipboardPaste, returning early when there is no
 * editor or nothing selected.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.UIManager;

/** "Copy": puts the selection on the system clipboard as RTF, HTML and text. */
public class XmlCopyAction extends XmlEditorAction {

    public XmlCopyAction() {
        super("Copy");
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext d = getTargetPane(e);
        // && binds tighter than ||, so equal start and end still copy when getSelectedRanges has
        // entries.
        if (d == null || d.getSelectionStart() == d.getSelectionEnd() && d.getSelectedRanges().length == 0) {
            return;
        }
        try {
            ClipboardPaste.copySelection(d);
        } catch (IOException ex) {
            // A failed copy only signals error feedback; the exception goes no further.
            UIManager.getLookAndFeel().provideErrorFeedback(d);
        }
    }
}
