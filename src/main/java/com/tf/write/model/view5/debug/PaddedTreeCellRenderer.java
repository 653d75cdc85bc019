/*
 * Default tree cell renderer whose preferred width is 15 pixels wider, which leaves extra room
 * after each row's label.
 */
package com.tf.write.model.view5.debug;

import java.awt.Dimension;

import javax.swing.tree.DefaultTreeCellRenderer;

class PaddedTreeCellRenderer extends DefaultTreeCellRenderer
{

    PaddedTreeCellRenderer(DebugContext owner)
    {
        this.owner = owner;
    }

    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        // Pads the dimension returned by the superclass; a null result is returned unchanged.
        if(d != null)
            d.width += 15;
        return d;
    }

    private final DebugContext owner;
}
