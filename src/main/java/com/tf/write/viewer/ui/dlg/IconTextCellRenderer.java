/*
 * Renders a font dialog list entry as an icon alone when the value is an Icon, and otherwise as
 * its text with an empty icon. Colors, enabled state, font, orientation and focus border all
 * follow the list. Every call resets each property of the shared label.
 */
package com.tf.write.viewer.ui.dlg;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * List cell renderer.
 */
class IconTextCellRenderer extends DefaultListCellRenderer
{
    private final FontDialog owner;
    
    IconTextCellRenderer(FontDialog owner)
    {
        super();
        this.owner = owner;
    }
    
    public Component getListCellRendererComponent(
        JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus)
    {
        setComponentOrientation(list.getComponentOrientation());

        if (isSelected)
        {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
        else
        {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        if (value instanceof Icon)
        {
            setIcon((Icon)value);
            setText("");
        }
        else
        {
            // An empty ImageIcon clears any icon left from an earlier row, since the same
            // component draws every row. A null value shows as empty text.
            setIcon(new ImageIcon());
            setText((value == null) ? "" : value.toString());
        }

        setEnabled(list.isEnabled());
        setFont(list.getFont());
        // The focused cell gets the look and feel's List.focusCellHighlightBorder; other cells get
        // the inherited no-focus border.
        setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

        return this;
    }
    
    /**
     * Paints exactly as the superclass does.
     */
    public void paintComponent(Graphics g) {
    	super.paintComponent(g);
    }
}
