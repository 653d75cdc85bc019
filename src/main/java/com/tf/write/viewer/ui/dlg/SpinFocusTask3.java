package com.tf.write.viewer.ui.dlg;

import com.tf.common.control.TFSpinControl;

/**
 * Sets the focus on the spinner text field of the page setup dialog and
 * selects its text.
 */
class SpinFocusTask3 implements Runnable
{
	private final TFSpinControl spinControl;
    private final PageSetupDialog dialog;
	
	SpinFocusTask3(PageSetupDialog dialog, TFSpinControl spinControl)
    {
        this.dialog = dialog;
		this.spinControl = spinControl;
	}
	
	/**
	 * Focuses the spinner's text field and selects all its text, so typing replaces the current
	 * value.
	 */
	public void run()
	{
		spinControl.textField.requestFocus();
		spinControl.textField.selectAll();
	}
}
