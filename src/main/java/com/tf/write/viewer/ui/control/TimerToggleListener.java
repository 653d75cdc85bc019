/*
 * Mouse handler for the memory status label. A left click stops the StatusBarPanel timer if it is
 * running and starts it otherwise; any other button opens MemoryMonitor's details.
 */
package com.tf.write.viewer.ui.control;

import com.tf.write.debug.MemoryMonitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class TimerToggleListener extends MouseAdapter
{
    private final StatusBarPanel owner;
    
    TimerToggleListener(StatusBarPanel sbp)
    {
        owner = sbp;
    }

    public void mouseClicked(MouseEvent e)
    {
        if (SwingUtilities.isLeftMouseButton(e))
        {
            if (StatusBarPanel.getTimer(owner).isRunning())
            {
                StatusBarPanel.getTimer(owner).stop();
                // While stopped, the tooltip shows start instructions; starting again changes no
                // tooltip here.
                StatusBarPanel.getStatusLabel(owner).setToolTipText("<html><b>1. Click left button to start.</b><br>" +
                                                                    "<b>2. Click right button to view the detailed.</b></html>");
            }
            else
            {
                StatusBarPanel.getTimer(owner).start();
            }
        }
        else
        {
            MemoryMonitor.showDetails();
        }
    }
}
