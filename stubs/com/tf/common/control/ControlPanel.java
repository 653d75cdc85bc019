package com.tf.common.control;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Stands in for the outside panel that holds a row of controls (a tool bar of the frame);
 * callers search it for controls by name.
 */
public class ControlPanel extends JPanel {

	public ControlPanel() {
		super(new FlowLayout(FlowLayout.LEFT, 1, 1));
	}
}
