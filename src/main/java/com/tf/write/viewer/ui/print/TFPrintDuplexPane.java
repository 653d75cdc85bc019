/*
 * Keeps a duplex check box and two edge choices enabled in step with the pane and with the box:
 * initialize, setEnabled and each change of the box all go through updateStates. The edge buttons
 * share a ButtonGroup, so after initialize one of them stays selected even while both are
 * disabled. isLongEdge reports that button whatever isDuplex says.
 */
package com.tf.write.viewer.ui.print;

import com.tf.write.resource.MessageResources;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Two-sided part of the print dialog: whether to print on both sides, flipped on the long or the
 * short edge.
 */
public class TFPrintDuplexPane extends JPanel implements ItemListener {

	private final JCheckBox duplexBox = new JCheckBox(MessageResources.getString("IDS_DLG_PRINT_DUPLEX"));
	private final JRadioButton longEdgeButton = new JRadioButton(MessageResources.getString("IDS_DLG_PRINT_LONG_EDGE"));
	private final JRadioButton shortEdgeButton = new JRadioButton(MessageResources.getString("IDS_DLG_PRINT_SHORT_EDGE"));

	public TFPrintDuplexPane() {
		super(new FlowLayout(FlowLayout.LEFT));
		ButtonGroup group = new ButtonGroup();
		group.add(longEdgeButton);
		group.add(shortEdgeButton);
		add(duplexBox);
		add(longEdgeButton);
		add(shortEdgeButton);
		duplexBox.addItemListener(this);
	}

	public void initialize() {
		duplexBox.setSelected(false);
		longEdgeButton.setSelected(true);
		updateStates();
	}

	/**
	 * Overridden so that disabling the pane also disables the controls inside it, not only the
	 * panel.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateStates();
	}

	public void itemStateChanged(ItemEvent e) {
		updateStates();
	}

	/**
	 * The edges can be chosen only while the pane is enabled and the box is ticked; the box itself
	 * simply follows the pane.
	 */
	private void updateStates() {
		duplexBox.setEnabled(isEnabled());
		longEdgeButton.setEnabled(isEnabled() && duplexBox.isSelected());
		shortEdgeButton.setEnabled(isEnabled() && duplexBox.isSelected());
	}

	/** False while the pane is disabled. */
	public boolean isDuplex() {
		return isEnabled() && duplexBox.isSelected();
	}

	public boolean isLongEdge() {
		return longEdgeButton.isSelected();
	}
}
