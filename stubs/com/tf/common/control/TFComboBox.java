package com.tf.common.control;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;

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

	/** Set by a subclass while it changes the selection itself: the change then fires no action event. */
	protected boolean selectingItem;

	public void contentsChanged(ListDataEvent e) {
		Object selected = dataModel.getSelectedItem();
		if (selectedItemReminder == null || !selectedItemReminder.equals(selected)) {
			selectedItemChanged();
			if (!selectingItem) {
				fireActionEvent();
			}
		}
	}
}
