/*
 * Draws a horizontal gauge of used memory, computed as totalMemory minus freeMemory from the
 * MemoryViewer passed as stats, with byte counts written above and below it and again in a labeled
 * table underneath. Both fields are read on every paint, so the panel shows new values only after
 * a repaint following their change. Each count is rendered by formatBytes as a plain number
 * followed by " byte".
 */
package com.tf.write.model.view5.debug;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * 메모리 사용정보를 출력할 컴포넌트 
 * 
 */
class MemoryUsagePanel extends JPanel
{
    private Color barColor;
    
    private Font font;
    private MemoryViewer stats;
    
    private final MemoryViewer owner;
    
    
    MemoryUsagePanel(MemoryViewer owner, MemoryViewer stats)
    {
        this.owner = owner;
        barColor = new Color(72, 115, 255);
        font = new Font("Tahoma", Font.PLAIN, 11);
        this.stats = stats;
    }
    
    protected void paintComponent(Graphics graphics)
    {
        super.paintComponent(graphics);

        int componentWidth = this.getBounds().width;

        graphics.setFont(font);
        graphics.setColor(barColor);
        
        // Both values are read once per paint so the gauge and every text line come from the same
        // snapshot.
        long numTotal = stats.totalMemory, numFree = stats.freeMemory;
        FontMetrics fontMetrics = graphics.getFontMetrics();
        
        // Draw the progress
        int indicatorHeight = 10, currentHeight = 30;
        graphics.drawRect(20, currentHeight, componentWidth - 41, indicatorHeight);
        int gaugeWidth = 0;
        // With a zero total the gauge keeps width 0 instead of dividing by zero; e.g. width 441,
        // total 1000, free 250 gives (441 - 40) * 0.75 = 300 pixels filled.
        if (numTotal != 0)
            gaugeWidth = (int)((componentWidth - 40) * ((float)(numTotal - numFree) / (float)numTotal));
        graphics.fillRect(20, currentHeight, gaugeWidth, indicatorHeight);

        // Draw the free and use text on the progress bar
        graphics.setColor(Color.black);

        String str = (new StringBuffer())
        	.append("Total : ")
        	.append(formatBytes(numTotal))
        	.toString();
        // Total is right-aligned to a 20-pixel right margin, with its baseline 5 pixels above the
        // bar.
        int strWidth = (int)fontMetrics.getStringBounds(str, graphics).getWidth();
        graphics.drawString(str,
                componentWidth - 20 - strWidth, currentHeight - 5);

        str = (new StringBuffer())
        	.append("Use : ").append(formatBytes(numTotal - numFree))
        	.toString();
        graphics.drawString(str, 20, currentHeight + 22);

        str = (new StringBuffer())
        	.append("Free : ")
        	.append(formatBytes(numFree))
        	.toString();
        strWidth = (int)fontMetrics.getStringBounds(str, graphics).getWidth();
        // Free normally starts where the filled part ends, but if it would pass the right margin
        // it is right-aligned there instead.
        if (gaugeWidth + 20 + strWidth > componentWidth - 20)
        {
            graphics.drawString(str,
                    componentWidth - 20 - strWidth, currentHeight + 22);
        }
        else
        {
            graphics.drawString(str, gaugeWidth + 20, currentHeight + 22);
        }

        // Draw the labeled text
        currentHeight += 40;

        str = formatBytes(numTotal);
        strWidth = (int)fontMetrics.getStringBounds(str, graphics).getWidth();
        graphics.drawString("Total : ", 20, currentHeight);
        graphics.drawString("Use : ", 20, currentHeight + 12);
        graphics.drawString("Free : ", 20, currentHeight + 24);
        
        // Values in the table are right-aligned so their right edge sits at x = 150, with rows 12
        // pixels apart.
        graphics.drawString(str, 150 - strWidth, currentHeight);
        str = formatBytes(numTotal - numFree);
        strWidth = (int)fontMetrics.getStringBounds(str, graphics).getWidth();
        graphics.drawString(str, 150 - strWidth, currentHeight + 12);
        str = formatBytes(numFree);
        strWidth = (int)fontMetrics.getStringBounds(str, graphics).getWidth();
        graphics.drawString(str, 150 - strWidth, currentHeight + 24);
    }

    private String formatBytes(long numBytes)
    {
        return (new StringBuffer()).append("")
        		.append(numBytes)
        		.append(" byte")
        		.toString();
    }
    
    @SuppressWarnings("unused")
	private String formatBytesReadable(long numBytes)
    {
        // Uses decimal steps of 1000 with integer truncation, so 1,500,000 becomes "1 Mbyte";
        // counts of 10^12 or more fall back to plain bytes.
        if (numBytes < 1000)
            return (new StringBuffer()).append("").append(numBytes).append(" byte").toString();
        else if (numBytes < 1000000)
            return (new StringBuffer()).append("").append((int)(numBytes / 1000)).append(" kbyte").toString();
        else if (numBytes < 1000000000)
            return (new StringBuffer()).append("").append((int)(numBytes / 1000000)).append(" Mbyte").toString();
        else if (numBytes < 1000000000000L)
            return (new StringBuffer()).append("").append((int)(numBytes / 1000000000)).append(" Gbyte").toString();
        else
            return (new StringBuffer()).append("").append(numBytes).append(" byte").toString();
    }
}
