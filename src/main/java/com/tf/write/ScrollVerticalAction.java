/*
 * Scrolls the target view by one page, which is the visible height multiplied by pageDirection. It
 * clamps the new top so the page fits inside the target's height, then calls scrollRectToVisible.
 */
package com.tf.write;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocAction;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

class ScrollVerticalAction extends DocAction {
    private int pageDirection;
    
    public ScrollVerticalAction(String name, int pageDirection) {
        super(name);
        this.pageDirection = pageDirection;
    }
    
    public void actionPerformed(ActionEvent e) {
        DocumentContext target = this.getTargetFrom(e);
        if ( target != null ) {
            Rectangle visibleRect = target.getVisibleRect();
            Rectangle scrollRect = new Rectangle(visibleRect);
            
            // For example, with pageDirection 1, a visible y of 800 and a height of 300 in a
            // target 1000 high, y becomes 1100. Since 1100 + 300 exceeds 1000, the clamp gives
            // 1000 - 300 = 700.
            int pageSize = this.pageDirection * visibleRect.height;
            
            scrollRect.y = this.clampY(target,
                    visibleRect.y + pageSize, pageSize);
            
            target.scrollRectToVisible(scrollRect);
        }
    }
    
    /**
     * Gives y a floor of zero, and a ceiling of the height minus length when the span overruns the
     * target's height.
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

}
