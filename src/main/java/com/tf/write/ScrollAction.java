/*
 * A document action that scrolls the target view one step in a SwingConstants compass direction:
 * one font line height for NORTH and SOUTH, and one column width for EAST and WEST. The new origin
 * is clamped so that a step-sized span stays inside the target's bounds. The shifted copy of the
 * visible rectangle is then passed to scrollRectToVisible, and any other direction leaves the copy
 * unchanged.
 */
package com.tf.write;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocAction;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

class ScrollAction extends DocAction {
    /**
     * Compared against SwingConstants NORTH, EAST, SOUTH and WEST; it is fixed at construction.
     */
    private int direction;
    
    public ScrollAction(String name, int direction) {
        super(name);
        this.direction = direction;
    }
    
    public void actionPerformed(ActionEvent e) {
        DocumentContext target = this.getTargetFrom(e);

        if (target != null) {

            // Only x or y of the copy changes; its width and height stay those of the visible
            // area.
            Rectangle visibleRect = target.getVisibleRect();
            Rectangle scrollRect = new Rectangle(visibleRect);
            
            switch (this.direction) {
            case SwingConstants.NORTH:
                scrollRect.y = this.clampY(target,
                		visibleRect.y - this.getLineHeight(target), this.getLineHeight(target));
                break;
                            
            case SwingConstants.EAST:
            {            
                // The column width is the width of 'm' in the target's font times the scroll units
                // of the WriteEmbedViewer two parents up, so the target must sit at that depth or
                // the cast fails. For example, 8 px times 4 units moves 32 px.
                int columnWidth = this.getCharWidth(target) * WriteEmbedViewer.getHorizontalScrollUnits( (WriteEmbedViewer) target.getParent().getParent());
                scrollRect.x = this.clampX(target,
                		visibleRect.x + columnWidth, columnWidth);
                break;
            }
            case SwingConstants.SOUTH:
                scrollRect.y = this.clampY(target,
                		visibleRect.y + this.getLineHeight(target), this.getLineHeight(target));
                break;
            
            case SwingConstants.WEST:
            {
                int columnWidth = this.getCharWidth(target) * WriteEmbedViewer.getHorizontalScrollUnits((WriteEmbedViewer) target.getParent().getParent());
                    scrollRect.x = this.clampX(target, 
                            visibleRect.x - columnWidth, columnWidth); 
                    break;
            }
            }
            target.scrollRectToVisible(scrollRect);
        }
    }
    
    /**
     * Keeps y within 0 to height minus length. With a height of 1000 and a line of 16, a y of -6
     * becomes 0, and a y of 990 becomes 984 because 990 + 16 exceeds 1000. A target shorter than
     * length yields 0.
     */
    private int clampY(DocumentContext target, 
            int y, int length) 
    {
        if ( y < 0 ) {
            y = 0;
        }
        else if ( (y + length) > target.getHeight()) {
            y = Math.max(0, target.getHeight() 
                	- length);
        }
        return y;
    }
    
    /**
     * Applies the same rule on the horizontal axis, against the target's width.
     */
    private int clampX(DocumentContext target, 
            int x, int length) 
    {
        if ( x < 0 ) {
            x = 0;
        }
        else if ( (x + length) > target.getWidth() ) {
            x = Math.max(0, target.getWidth() 
                    -length);
        }
        return x;
    }
    
    /**
     * FontMetrics.getHeight is the ascent plus descent plus leading of the target's font, taken
     * from the default Toolkit.
     */
    private static int getLineHeight(JComponent target) {
        return Toolkit.getDefaultToolkit().getFontMetrics(
           		target.getFont()).getHeight();
    }
    
    private static int getCharWidth(JComponent target) {
        return Toolkit.getDefaultToolkit().getFontMetrics(
           		target.getFont()).charWidth('m');
    }
}
