package com.tf.write.viewer.ui.dlg;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * A template dialog that handles its own control events (BaseDialog hands them on); its input
 * fields share one border.
 */
public interface DialogEventHandler {

	Border INPUT_BORDER = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
			BorderFactory.createEmptyBorder(1, 2, 1, 2));
}
