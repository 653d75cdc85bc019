/*
 * Sets line spacing to a fixed percentage of single spacing and applies it to the target pane.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

public class LineSpacingAction extends DocCommandAction {

    public LineSpacingAction(String actionName, int spacing){
        super(actionName);
        percent = spacing;
    }

    public void actionPerformed(ActionEvent e){
        DocumentContext pane = getTargetPane(e);
        if(pane != null){
            // Single spacing is 240 units, and integer division truncates. For example, 150
            // percent gives 360 and 115 percent gives 276.
            int lineHeight = (240 * percent / 100);
            Attributes attrs = new Attributes();
            AttrOps.setLineSpacing(attrs, lineHeight);
            AttrOps.setLineSpacingRule(attrs, 0);
            applyRunAttribute(pane, attrs, false);
        }
    }

    private int percent;
}
