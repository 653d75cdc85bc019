package com.tf.common.swing;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * Stands in for the outside holder of one Swing control on an options page; the project only
 * passes it around.
 */
public class SwingControl extends JComponent {

	public SwingControl() {
		setLayout(new BorderLayout());
	}
}
