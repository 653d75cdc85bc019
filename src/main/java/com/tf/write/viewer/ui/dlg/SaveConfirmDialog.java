package com.tf.write.viewer.ui.dlg;

import java.awt.Component;

import javax.swing.JOptionPane;

import com.tf.common.manager.AppInfo;
import com.tf.write.WriteFrameApi;
import com.tf.write.resource.MessageResources;

/** Asks whether to save a document before it is closed. */
public final class SaveConfirmDialog {

	private SaveConfirmDialog() {
	}

	/** 0 save, 1 close without saving, 2 (or the dialog closed) cancel. */
	public static int show(WriteFrameApi frame, String path) {
		String message = MessageResources.getString("IDMS_SO_NEED_SAVE").replace("@@FILE@@", path == null ? "" : path);
		Object[] options = { MessageResources.getString("IDS_SAVE"), MessageResources.getString("IDS_DONT_SAVE"),
				MessageResources.getString("IDMS_CANCEL") };
		int answer = JOptionPane.showOptionDialog(frame instanceof Component ? (Component) frame : null, message,
				AppInfo.getValue("@@TFWRITE@@"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options,
				options[0]);
		return answer < 0 ? 2 : answer;
	}
}
