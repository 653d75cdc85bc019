package com.tf.write.viewer.ui.dlg;

import java.awt.Component;

import javax.swing.JOptionPane;

import com.tf.common.manager.AppInfo;
import com.tf.write.WriteFrameApi;
import com.tf.write.resource.MessageResources;

/** Tells the user that the rows cannot be deleted from the position after a table. */
public final class WarningDialog {

	private WarningDialog() {
	}

	public static void show(WriteFrameApi frame) {
		JOptionPane.showMessageDialog(frame instanceof Component ? (Component) frame : null,
				MessageResources.getString("IDMS_DELETE_ROW_AFTER_TABLE"), AppInfo.getValue("@@TFWRITE@@"),
				JOptionPane.WARNING_MESSAGE);
	}
}
