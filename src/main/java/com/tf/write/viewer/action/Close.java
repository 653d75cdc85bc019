/*
 * Closes the document shown in a view. It first runs OptionalClose, which may save the document or
 * let the user cancel, and stops if it was cancelled. Otherwise it leaves preview mode, then
 * either empties the frame for reuse or closes it, and marks the view inactive. The outcome stays
 * in a field that callers read through isCancelled.
 */
package com.tf.write.viewer.action;

import com.tf.common.manager.ApplicationManager;
import com.tf.common.util.CommonUtil;
import com.tf.write.BaseAction;
import com.tf.write.DocumentController;
import com.tf.write.WriteFrameApi;
import com.tf.write.WriteMode;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.XMLDocument;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class Close extends BaseAction {
    private static final long serialVersionUID = 8973440789640985764L;

    /** from OptionalClose */
    private boolean cancelled = false;

    public void actionPerformed(ActionEvent e) {
        WriteFrameApi view = getWriteView(e);
        if (view == null) {
            return;
        }
        DocumentController ctrl = view.getViewContext().getController();
        if (ctrl == null) {
            return;
        }
        XMLDocument modelCtrl = (XMLDocument) ctrl.getDocument();
        if (modelCtrl == null) {
            return;
        }

        // OptionalClose start
        OptionalClose close = new OptionalClose();
        // A fresh OptionalClose is run with the view as the event source; 1001 is
        // ActionEvent.ACTION_PERFORMED.
        close.actionPerformed(new ActionEvent(view, 1001, "close"));
        if (close.isCancelled()) {
            // The return leaves the view open and untouched.
            cancelled = true;
            return;
        }
        // The field keeps its value between calls, so a successful pass must clear a cancel left
        // from an earlier call.
        cancelled = false;
        // OptionalClose end

        DocumentContext viewer = ctrl.getContext();
        if (viewer != null && viewer.isPreviewMode()) {
            // Preview mode is left through the view's own action before the view is reset or
            // closed.
            view.getActions().get("PreviewClose").actionPerformed(e);
        }
        view.updateStatus(6, false);

        // In reuse mode the frame stays open and is emptied instead of being disposed.
        if (WriteMode.isReuseWindow()) {
            view.resetView();
            view.requestFocus();
            // mark the frame as no longer modified
            if (CommonUtil.isMacOS()
                && !ApplicationManager.isEmbedded()) {
                ((JFrame) view).getRootPane().putClientProperty("windowModified", new Boolean(false));
            }
        } else {
            view.closeView();
        }

        // This runs in both branches, after the reset or close.
        view.setActive(false);
    }

    public int getAvailability(WriteFrameApi view) {
        if (com.tf.write.DebugHelper.isAppletRunning()) {
            // While an applet is running the action is disabled.
            return 0;
        }
        return super.getAvailability(view);
    }

    /**
     * @return true if the action has been cancelled.
     */
    public boolean isCancelled() {
        return cancelled;
    }
}
