package com.tf.write.viewer.ui.dlg;

import com.tf.common.control.TFSpinControl;

/**
 * Focuses the spinner's text field and selects its text.
 */
class SpinFocusTask4 implements Runnable {
    
    private final TFSpinControl spinner;

    SpinFocusTask4(SizeInfo sizeInfoPanel, TFSpinControl spinner) {
        this.spinner = spinner;
    }

    @Override
    public void run() {
        // Focus is requested before selectAll, so the whole value is highlighted and typing
        // replaces it.
        spinner.textField.requestFocus();
        spinner.textField.selectAll();
    }
}
