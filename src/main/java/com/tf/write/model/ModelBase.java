package com.tf.write.model;

import javax.swing.Action;

/**
 * The editor kit base (an EditorKit analogue): the action table and keymap of an editor.
 */
public abstract class ModelBase implements Cloneable {
    public Action[] getActions() {
        return new Action[0];
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
