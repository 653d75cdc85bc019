/*
 * Tree cell renderer that reuses the default label rendering and then applies the shared font from
 * LayoutTreePanel.getTreeFont, so every row is drawn in that font.
 */
package com.tf.write.model.view5.debug;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class FontTreeCellRenderer extends DefaultTreeCellRenderer
{

    FontTreeCellRenderer(LayoutTreePanel owner)
    {
        this.owner = owner;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, 
            int row, boolean hasFocus)
    {
        // DefaultTreeCellRenderer hands back itself for each row, so the font is set again on
        // every call.
        Component com = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        com.setFont(LayoutTreePanel.getTreeFont());
        return com;
    }

    private final LayoutTreePanel owner;
}
