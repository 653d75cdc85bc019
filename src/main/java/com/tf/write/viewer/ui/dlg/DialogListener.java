package com.tf.write.viewer.ui.dlg;

import javax.swing.border.Border;

/** A dialog with a free-text field, drawn with the border of the other dialogs' input fields. */
public interface DialogListener {

	Border FIELD_BORDER = DialogEventHandler.INPUT_BORDER;
}
