/*
 * Scrolls the target view left or right by one full visible width per action. A leftward scroll
 * stops at 0, and a rightward scroll stops where the visible area's right edge meets the view's
 * width. For example, with a view 1000 wide and a visible area at x 100 with width 400, left gives
 * 0 and right gives min(500, 600) = 500.
 */
package com.tf.write;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocAction;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

class ScrollHorizontalAction extends DocAction {
    private boolean leftward;
    
    public ScrollHorizontalAction(String name, boolean leftward) {
        super(name);
        this.leftward = leftward;
    }
    
    public void actionPerformed(ActionEvent e) {
        DocumentContext target = this.getTargetFrom(e);
        if ( target != null ) {
            Rectangle visibleRect = target.getVisibleRect();
            Rectangle scrollRect = new Rectangle(visibleRect);
            
            Dimension viewSize = target.getSize();
            
            if ( this.leftward == true ) {
                scrollRect.x = Math.max(0, visibleRect.x - visibleRect.width);
            }
            else {
                scrollRect.x = Math.min(visibleRect.x + visibleRect.width,
                        viewSize.width - visibleRect.width);
            }
            target.scrollRectToVisible(scrollRect);
        }
    }
}
