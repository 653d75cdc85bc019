package com.tf.write.viewer.ui.dlg;

import com.tf.common.event.ValueChangeEvent;

/** A dialog told of each value change of its spin controls (BaseDialog.onSpinnerChanged). */
public interface SpinControlListener {

	void onEvent(ValueChangeEvent event);
}
