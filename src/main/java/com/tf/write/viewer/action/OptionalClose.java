/*
 * Asks whether to save a document before it is closed, and records whether the close should stop.
 * For a remote file it always shows SaveConfirmDialog. For a local file it asks only when the
 * document is modified and the prompt is not disabled. Choosing save runs Save, and a failed save
 * counts as a cancel. Close reads the result through isCancelled right after calling
 * actionPerformed.
 */
package com.tf.write.viewer.action;

import com.tf.common.control.OptionDialog;
import com.tf.common.manager.AppInfo;
import com.tf.write.BaseAction;
import com.tf.write.DebugHelper;
import com.tf.write.DocumentController;
import com.tf.write.WriteFrameApi;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.XMLDocument;
import com.tf.write.resource.MessageResources;
import com.tf.write.util.FileUtils;
import com.tf.write.viewer.ui.dlg.SaveConfirmDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Optional Close Action. Seeking 'Save' if this document is modified.
 */
public class OptionalClose extends BaseAction {
    private static final long serialVersionUID = 8973440789640985764L;

    private boolean cancelled = false;

    public void actionPerformed(ActionEvent e) {
        // The flag is reset on every run, so an early return (no view, controller or document)
        // reports not cancelled.
        cancelled = false;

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

        if (FileUtils.isRemoteFile(ctrl.getFilePath())) {
            // Remote files are asked about whether or not they are modified. Result 0 saves, 1
            // closes without saving, and anything else cancels.
            int result = SaveConfirmDialog.show(view, ctrl.getFilePath());
            if (result == 0) {
                // User want to save before close.
                cancelled = ! (new Save().saveIfUnlocked(view));
            } else if (result != 1) {
                //cancel
                cancelled = true;
                return;
            }
        } else if (modelCtrl.isModified() && !DebugLog.disableSavePrompt) {
            String t1 = AppInfo.getText("@@TFWRITE@@");
            final String file;
            // An untitled document shows its stored path as is; a saved one shows only the file
            // name.
            if (ctrl.isUntitled()) {
                file = ctrl.getFilePath();
            } else {
                file = FileUtils.getFileName(ctrl.getFilePath());
            }
            String t2 = MessageResources.getString("IDMS_SO_NEED_SAVE");
            // The file name replaces the "@@FILE@@" placeholder in the message text.
            t2 = t2.replace("@@FILE@@", file);

            int result = OptionDialog.showConfirmDialog((Component) view, t2, t1,
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            switch (result) {
                    case JOptionPane.CANCEL_OPTION:
                    // -1 is JOptionPane.CLOSED_OPTION: dismissing the dialog also cancels.
                    case -1:
                            cancelled = true;
                            return;
                    case JOptionPane.YES_OPTION:
                            // User want to save before close.
                            cancelled = !(new Save().save2(view));
                    default :
                            break;
            }
        }
    }

    public int getAvailability(WriteFrameApi view) {
        if (DebugHelper.isAppletRunning()) {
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
