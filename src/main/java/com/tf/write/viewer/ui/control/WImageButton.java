/*
 * Toggle button that draws itself. paint fills the background and draws the icon inset 5 pixels.
 * When the button is enabled, it then adds a dashed black focus frame and a 2-pixel accent
 * selection frame, and finally draws the border. setIcon sizes the button to the icon plus 5
 * pixels on each side and fixes the preferred, minimum and maximum sizes to that. The shared
 * bounds rectangle is reset at the start of each paint and read by the frame helpers, so those
 * helpers depend on paint having set it first.
 */
package com.tf.write.viewer.ui.control;

import com.tf.common.control.laf.TFTheme;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.border.LineBorder;

public class WImageButton extends JToggleButton
{
    /**
     * Pixel gap between the button edge and the icon on every side; setIcon also uses it for
     * sizing.
     */
    private static final int ICON_INSET = 5;
    
    /**
     * Line border in a lighter shade of the accent color, shared by all instances.
     */
    private static final LineBorder border = new LineBorder(TFTheme.getAccentColor().brighter());
    
    /**
     * One-pixel dashed stroke, one pixel on and one off, with butt caps and bevel joins, used for
     * the focus frame.
     */
    private static final BasicStroke dashedStroke = new BasicStroke(1.0f,
        0, 2, 0.0f, new float[] { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f }, 0.0f);
    private static final BasicStroke selectedStroke = new BasicStroke(2.0f);
    
    private static final Color selectedColor = TFTheme.getAccentColor();

    /**
     * Component area less one pixel in each dimension, rewritten by paint before any frame is
     * drawn.
     */
    Rectangle bounds = new Rectangle();

    public WImageButton()
    {
        this(null);
    }

    public WImageButton(Icon defaultIcon)
    {
        this(defaultIcon, Color.WHITE);
    }

    public WImageButton(Icon defaultIcon, Color bgColor)
    {
        // The null check keeps setIcon from running without an icon.
        if (defaultIcon != null)
        {
            setIcon(defaultIcon);
        }
        setBackground(bgColor);
        setBorder(border);
    }

    /**
     * Requires a non-null icon, because its size is read right after; for example, a 16×16 icon
     * gives a fixed 26×26 button.
     */
    public void setIcon(Icon icon)
    {
        super.setIcon(icon);
        
        int iconWidth = icon.getIconWidth();
        int iconHeight = icon.getIconHeight();
        Dimension size = new Dimension(iconWidth + ICON_INSET + ICON_INSET,
            iconHeight + ICON_INSET + ICON_INSET);
        setPreferredSize(size);
        setMaximumSize(size);
        setMinimumSize(size);
    }

    public void paint(Graphics g)
    {
        final AbstractButton button = this;
        ButtonModel model = button.getModel();
        
        button.getSize();
        Rectangle iconBounds = new Rectangle();
        
        // fill background
        fillBackground(g);
        
        bounds.x = 0;
        bounds.y = 0;
        bounds.width = button.getWidth() - 1;
        // Width and height are reduced by one so drawRect outlines stay inside the component; a
        // 26×26 button gives bounds of 25×25.
        bounds.height = button.getHeight() - 1;
        
        // paint icon
        if (button.getIcon() != null)
        {
            paintIcon(g, iconBounds);
        }
        
        // paint focus, selection and border
        if (button.isEnabled())
        {
            if (button.isFocusPainted() && button.hasFocus())
            {
                // paint focused border
                paintFocusFrame(g);
            }
            // Frames are drawn only when the button is enabled, so a disabled selected button
            // shows no selection frame.
            if (model.isSelected())
            {
                paintSelectedFrame(g);
            }
        }
        // The border is drawn last, on top of both frames.
        paintBorder(g);
    }
    
    private void fillBackground(Graphics g)
    {
        Color originalColor = g.getColor();
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(originalColor);
    }
    
    private void paintSelectedFrame(Graphics g)
    {
        Graphics2D g2d = (Graphics2D) g;
        
        Color originalColor = g2d.getColor();
        Stroke originalStroke = g2d.getStroke();
        
        // paint selection frame
        g2d.setColor(selectedColor);
        g2d.setStroke(selectedStroke);
        // With 25×25 bounds, the selection frame is drawn at (4,4) with size 18×18.
        g2d.drawRect(bounds.x + 4, bounds.y + 4, bounds.width - 7, bounds.height - 7);
        
        g2d.setColor(originalColor);
        g2d.setStroke(originalStroke);
    }
    
    private void paintIcon(Graphics g, Rectangle iconBounds)
    {
        // paint icon
        Icon icon = getIcon();
        iconBounds.x = bounds.x + ICON_INSET;
        iconBounds.y = bounds.y + ICON_INSET;
        iconBounds.width = icon.getIconWidth();
        iconBounds.height = icon.getIconHeight();
        icon.paintIcon(this, g, iconBounds.x, iconBounds.y);
    }
    
    private void paintFocusFrame(Graphics g)
    {
        Graphics2D g2d = (Graphics2D) g;
        
        Stroke originalStroke = g2d.getStroke();
        Color originalColor = g2d.getColor();
        
        g2d.setStroke(dashedStroke);
        g2d.setColor(Color.BLACK);
        // With 25×25 bounds, the dashed rectangle is drawn at (2,2) with size 21×21, outside the
        // selection frame.
        g2d.drawRect(bounds.x + 2, bounds.y + 2, bounds.width - 4, bounds.height - 4);
        
        g2d.setStroke(originalStroke);
        g2d.setColor(originalColor);
    }
}
