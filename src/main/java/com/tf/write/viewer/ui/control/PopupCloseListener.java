/*
 * Popup-menu handler that makes its ActionPopupMenu call applyActionNames when the popup is about
 * to hide or is canceled; the popup opening does nothing.
 */
package com.tf.write.viewer.ui.control;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupCloseListener implements PopupMenuListener
{
    private final ActionPopupMenu owner;
    
    PopupCloseListener(ActionPopupMenu actionPopupMenu)
    {
        owner = actionPopupMenu;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        owner.applyActionNames();
    }

    public void popupMenuCanceled(PopupMenuEvent e)
    {
        owner.applyActionNames();
    }
}
