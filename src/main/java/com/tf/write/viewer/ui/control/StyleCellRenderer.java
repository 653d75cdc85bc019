/*
 * Renders each entry of a style-name list as a label with an icon for its style type. Each call
 * builds a fresh renderer and colors it by selection state. When the frame's viewer, editor, model
 * and document are all present, the renderer looks the name up in the document's style provider
 * and picks an icon from the style's type attribute. Names the provider does not know get the
 * paragraph icon.
 */
package com.tf.write.viewer.ui.control;

import com.tf.common.swing.ResourceIcon;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.AttributeKeys;
import com.tf.write.model.Style;
import com.tf.write.model.XMLDocument;

import java.awt.Component;
import java.awt.Dimension;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public  class StyleCellRenderer extends JLabel implements ListCellRenderer, Serializable {

    // icons for each style type
    private static final ResourceIcon paragraphIcon =
        (ResourceIcon) ResourceIcon.load("com/tf/write/images/style/paragraph.gif", StyleCellRenderer.class);
    private static final ResourceIcon characterIcon =
        (ResourceIcon) ResourceIcon.load("com/tf/write/images/style/character.gif", StyleCellRenderer.class);
    private static final ResourceIcon listIcon =
        (ResourceIcon) ResourceIcon.load("com/tf/write/images/style/list.gif", StyleCellRenderer.class);
    private static final ResourceIcon tableIcon =
        (ResourceIcon) ResourceIcon.load("com/tf/write/images/style/table.gif", StyleCellRenderer.class);

    public static final int CELL_WIDTH= 120;
    public static final int GAP= 5;
    public static final int CELL_HEIGHT = 20;
    
    /**
     * Shared by every renderer, so each cell reports 120×20 whatever the text length.
     */
    private static final Dimension preferredSize = new Dimension(CELL_WIDTH, CELL_HEIGHT);

    /**
     * One-pixel empty border, set in the constructor and shared by all instances.
     */
    protected static Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
    
    /**
     * Frame used to reach the current document; it may be null, which leaves cells without text or
     * icon.
     */
    private WriteFrameApi view;

    public StyleCellRenderer(WriteFrameApi view) {
        setOpaque(true);
        setBorder(emptyBorder);
        
        this.view = view;
    }
    
    public Dimension getPreferredSize()
    {
        return preferredSize;
    }

    public Component getListCellRendererComponent(
        JList list,
        Object value, // value to display
        int index, // cell index
        boolean isSelected, // is the cell selected
        boolean cellHasFocus) // the list and the cell have the focus
    {

        // A new renderer is made for each call instead of configuring this one, and it carries the
        // same frame reference.
        StyleCellRenderer comp = new StyleCellRenderer(view);

        if (isSelected) {
            comp.setBackground(list.getSelectionBackground());
            comp.setForeground(list.getSelectionForeground());
        } else {
            comp.setBackground(list.getBackground());
            comp.setForeground(list.getForeground());
        }

        // Each link of the chain and the value are null-checked; if any is missing, the cell gets
        // only its colors, with no text or icon.
        if(view != null && view.getViewer() != null && view.getViewer().getEditor() != null
            && view.getViewer().getEditor().getModel() != null
            && view.getViewer().getEditor().getModel().getDocument() != null && value != null)
        {
            XMLDocument document = (XMLDocument)view.getViewer().getEditor().getModel().getDocument();
            Style style =
                document.getStyleProvider().getStyle((String)value);
        
            // set icon for this type of style
            if(style != null)
            {
                // A type matching none of the four names, or a null type, leaves the cell with
                // text but no icon.
                String type = (String)style.getAttribute(AttributeKeys.STYLE_TYPE);
                
                if ("paragraph".equalsIgnoreCase(type))
                    comp.setIcon(paragraphIcon);
                else if ("character".equalsIgnoreCase(type))
                    comp.setIcon(characterIcon);
                else if ("list".equalsIgnoreCase(type))
                    comp.setIcon(listIcon);
                else if ("table".equalsIgnoreCase(type))
                    comp.setIcon(tableIcon);
                
                comp.setText((String)value);
                comp.setToolTipText((String)value);
            }
            else
            {
                // Names the provider does not know still show, with the paragraph icon.
                comp.setIcon(paragraphIcon);
                comp.setText((String)value);
                comp.setToolTipText((String)value);
            }
        }
        return comp;

    }

}
