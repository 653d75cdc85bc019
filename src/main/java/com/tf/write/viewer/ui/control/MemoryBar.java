/*
 * Label that paints a green bar for the used share of the current heap, then calls super.paint so
 * the label text draws over the bar.
 */
package com.tf.write.viewer.ui.control;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

class MemoryBar
    extends JLabel
{
    static final Color barColor = new Color(0x9a, 0xbd, 0x43);
    
    public void paint(Graphics g)
    {
        double total = Runtime.getRuntime().totalMemory();
        double used = total - Runtime.getRuntime().freeMemory();
        // For example, 30 MB used of 60 MB total on a 200-pixel-wide label fills 100 pixels.
        int realUsed = (int) (used / total * getWidth());
        Color oldColor = g.getColor();
        g.setColor(barColor);
        g.fillRect(0, 0, realUsed, getHeight());
        g.setColor(oldColor);
        super.paint(g);
    }
}
