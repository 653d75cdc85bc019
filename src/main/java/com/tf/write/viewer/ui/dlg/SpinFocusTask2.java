/*
 * Focuses a spin control's text field and selects all of its text when run, so the next keystroke
 * replaces the value.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.common.control.TFSpinControl;

class SpinFocusTask2 implements Runnable {
   private final TFSpinControl spinControl;
   private final CellOptionDialog owner;

   SpinFocusTask2(CellOptionDialog owner, TFSpinControl spinControl) {
      this.owner = owner;
      this.spinControl = spinControl;
   }

   public void run() {
      this.spinControl.textField.requestFocus();
      this.spinControl.textField.selectAll();
   }
}
