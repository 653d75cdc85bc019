package com.tf.write.viewer.ui.dlg;

/** Receives the index of the item chosen in a DropDownButton's menu. */
interface MenuCommandHandler {

	void handleCommand(int index);
}
