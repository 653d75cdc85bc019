package com.tf.write.model.view5.debug;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the spec panel's row menu (insert, add, remove, open, save, new) on the table's popup
 * trigger.
 */
class SpecPopupListener extends MouseAdapter {
    private final SpecPanel panel;

    SpecPopupListener(SpecPanel panel) {
        this.panel = panel;
    }

    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            // The row under the pointer becomes the selected row that insert and remove act on.
            int row = panel.table.rowAtPoint(e.getPoint());
            if (row >= 0)
                panel.table.setRowSelectionInterval(row, row);
            panel.popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
