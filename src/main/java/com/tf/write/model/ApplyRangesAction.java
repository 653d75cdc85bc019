package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * Applies the selected ranges to the edit session when a row is selected.
 */
public class ApplyRangesAction extends com.tf.write.BaseAction {
	
    public ApplyRangesAction() {
        super();
    }

    public void actionPerformed(ActionEvent ae) {
        DocumentContext pane = getActionContext(ae);
        // Acts only when a row is selected; otherwise the event is ignored.
        if (RowUtil.isRowSelection(pane)) {
            EditSession.getSession(pane, false).applyRanges(pane.getSelectedRanges());
        }
    }

}
