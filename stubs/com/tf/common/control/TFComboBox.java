package com.tf.common.control;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Stands in for the outside combo box; JComboBox does the work.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class TFComboBox extends JComboBox {

	public TFComboBox() {
		super();
	}

	public TFComboBox(ComboBoxModel model) {
		super(model);
	}

	public TFComboBox(Object[] items) {
		super(items);
	}

	public TFComboBox(Vector items) {
		super(items);
	}
}
