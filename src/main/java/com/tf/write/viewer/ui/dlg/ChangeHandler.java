package com.tf.write.viewer.ui.dlg;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Marks the size values as custom when a value changes.
 */
class ChangeHandler implements ChangeListener {

    private final SizeInfo owner;

    ChangeHandler(SizeInfo parent) {
        this.owner = parent;
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    public void stateChanged(ChangeEvent e) {
        // Any change marks the sizes as custom; this handler never sets the flag back to false.
        SizeInfo.setCustom(owner, true);
    }

}
