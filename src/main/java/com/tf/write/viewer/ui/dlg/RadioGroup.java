package com.tf.write.viewer.ui.dlg;

import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/** Picture buttons of which at most one is selected; they are numbered by their place in the group. */
class RadioGroup {

	private final AbstractButton[] buttons;
	private final ButtonGroup group = new ButtonGroup();

	RadioGroup(AbstractButton[] buttons) {
		this.buttons = buttons;
		for (AbstractButton b : buttons) {
			group.add(b);
		}
	}

	/** The selected button's number, -1 for none. */
	int a() {
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].isSelected()) {
				return i;
			}
		}
		return -1;
	}

	/** Selects button index; -1 (or any number outside the group) selects none. */
	void b(int index) {
		if (index >= 0 && index < buttons.length) {
			buttons[index].setSelected(true);
		} else {
			group.clearSelection();
		}
	}

	/** Tells listener of every selection change in the group. */
	void a(ItemListener listener) {
		for (AbstractButton b : buttons) {
			b.addItemListener(listener);
		}
	}
}
