package com.tf.write.model.view5.debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The layout tree panel's "Update" button: rebuilds the tree at once.
 */
class UpdateButtonAction implements ActionListener {
    private final LayoutTreePanel panel;

    UpdateButtonAction(LayoutTreePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        LayoutTreePanel.updateTree(panel);
    }
}
