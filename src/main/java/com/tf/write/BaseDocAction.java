package com.tf.write;

import com.tf.common.swing.ToggleAction;

/**
 * An action of the frame's action table: a toggle that may be hidden, i.e. run without
 * changing what the tool bars show (the action states are refreshed after it runs).
 */
public abstract class BaseDocAction extends ToggleAction {

    public boolean isHidden() {
        return false;
    }
}
