/*
 * Holds a Swing control together with its label text and the OptionsDialog it belongs to, and
 * returns the control and label through package-private getters.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.common.swing.SwingControl;

class NamedComponent
{
    SwingControl component;
    String label;
    private final OptionsDialog dialog;

    NamedComponent(OptionsDialog dialog, SwingControl c, String l)
    {
        this.dialog = dialog;
        this.component = c;
        this.label = l;
    }

    SwingControl getComponent()
    {
        return this.component;
    }

    String getLabel()
    {
        return this.label;
    }
}
