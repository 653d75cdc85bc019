/*
 * Mouse handler that calls Runtime.gc on every click, whatever button was pressed.
 */
package com.tf.write.viewer.ui.control;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GcClickListener
    extends MouseAdapter
{
    private final StatusBarPanel owner;
    
    GcClickListener(StatusBarPanel sbp)
    {
        owner = sbp;
    }

    public void mouseClicked(MouseEvent e)
    {
        Runtime.getRuntime().gc();
    }
}
