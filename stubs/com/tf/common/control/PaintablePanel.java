package com.tf.common.control;

import javax.swing.JPanel;

/**
 * Stands in for the outside panel base whose subclasses paint their own background.
 */
public class PaintablePanel extends JPanel {
}
