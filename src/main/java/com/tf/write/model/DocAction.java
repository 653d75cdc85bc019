package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * Base of the editing actions bound in the editor's keymap: an action on the editor that fired
 * the event, or else on the current editor.
 */
public abstract class DocAction extends DocumentAction {

    public DocAction(String name) {
        super(name);
    }

    /** The editor the event is for. */
    protected final DocumentContext getEditor(ActionEvent e) {
        return getTargetFrom(e);
    }
}
