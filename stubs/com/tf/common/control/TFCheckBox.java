package com.tf.common.control;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;

/**
 * Stands in for the outside three-state check box: 0 off, 1 on, 2 mixed (the selection
 * disagrees), shown as a pressed, unticked box until the user clicks it.
 */
public class TFCheckBox extends JCheckBox {

	public void setState(int state) {
		ButtonModel model = getModel();
		boolean mixed = state != 0 && state != 1;
		setSelected(state == 1);
		model.setArmed(mixed);
		model.setPressed(mixed);
	}
}
