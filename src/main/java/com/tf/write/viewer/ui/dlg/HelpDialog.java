package com.tf.write.viewer.ui.dlg;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The borders Options dialog: the distance of the border from the text on each side, in points
 * (OutlineAndShadeDialog.getMargins/setMargins, order top, left, bottom, right).
 */
public final class HelpDialog extends JDialog {

	private static final String[] SIDES = { "Top:", "Left:", "Bottom:", "Right:" };

	private final JSpinner[] fields = new JSpinner[4];

	private HelpDialog(final OutlineAndShadeDialog owner) {
		super(owner, "Border and Shading Options", true);
		int[] margins = owner.getMargins();
		JPanel grid = new JPanel(new GridLayout(2, 4, 6, 6));
		grid.setBorder(BorderFactory.createTitledBorder("Distance from text (pt)"));
		for (int i = 0; i < 4; i++) {
			fields[i] = new JSpinner(new SpinnerNumberModel(margins[i], 0, 31, 1));
			grid.add(new JLabel(SIDES[i]));
			grid.add(fields[i]);
		}
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			int[] values = new int[4];
			for (int i = 0; i < 4; i++) {
				values[i] = ((Number) fields[i].getValue()).intValue();
			}
			owner.setMargins(values);
			dispose();
		});
		getContentPane().add(grid, BorderLayout.CENTER);
		OkCancelRow.finish(this, owner, ok, "Cancel", new JPanel(new FlowLayout(FlowLayout.RIGHT)));
	}

	/** Shows the options of the borders dialog and hands changed distances back to it. */
	public static void show(OutlineAndShadeDialog owner) {
		new HelpDialog(owner).setVisible(true);
	}
}
