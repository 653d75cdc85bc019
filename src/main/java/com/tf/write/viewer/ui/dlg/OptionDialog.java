/*
 * Shows one spin control per side for the table dialog's default cell margins. It reads each
 * margin from the owner's getCellWidth and, on OK, writes all four back through setCellWidth;
 * Cancel closes without writing. Values are converted between the stored width and
 * AppSettings.UNIT_TYPE for display.
 */
package com.tf.write.viewer.ui.dlg;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.tf.common.control.TFSpinControl;
import com.tf.write.AppSettings;
import com.tf.write.model.PreferredWidth;
import com.tf.write.resource.MessageResources;
import com.tf.write.util.UnitConverter;

/**
 * The Table Options dialog of the table dialog: the default cell margins of the table (top,
 * left, bottom, right), which the table dialog writes when it is applied.
 */
public final class OptionDialog extends JDialog {

	private OptionDialog(final TablePropertiesDialog owner) {
		super(owner, MessageResources.getString("IDS_TABLE_OPTIONS_TITLE"), true);
		final int unit = AppSettings.UNIT_TYPE;
		final TFSpinControl[] margins = new TFSpinControl[4];
		String[] sides = MessageResources.getStringArray("IDS_CELL_MARGIN_SIDES");
		JPanel grid = new JPanel(new GridLayout(2, 4, 6, 6));
		grid.setBorder(BorderFactory.createTitledBorder(MessageResources.getString("IDS_TABLE_DEFAULT_MARGINS")));
		// The index i is passed straight to getCellWidth and setCellWidth, so the labels, spins
		// and margins must share one side order.
		for (int i = 0; i < 4; i++) {
			margins[i] = new TFSpinControl();
			margins[i].e(0.1);
			margins[i].setMinimum(0);
			// The upper bound is 31680 in stored units, converted into the display unit.
			margins[i].setMaximum(UnitConverter.convert(0, 31680f, unit));
			PreferredWidth margin = owner.getCellWidth(i);
			// A side with no margin set starts at 0.
			margins[i].setValue(margin == null ? 0 : UnitConverter.convert(0, (float) margin.getValue(), unit));
			grid.add(new JLabel(sides[i]));
			grid.add(margins[i]);
		}
		JButton ok = new JButton(MessageResources.getString("IDS_OK"));
		ok.addActionListener(e -> {
			for (int i = 0; i < 4; i++) {
				// Each display value is converted back with the same unit and stored as a DXA
				// width. All four sides are written, even unchanged ones.
				owner.setCellWidth(i, new PreferredWidth(UnitConverter.convert(unit, margins[i].getValue()), PreferredWidth.TYPE_DXA));
			}
			dispose();
		});
		getContentPane().add(grid, BorderLayout.CENTER);
		OkCancelRow.finish(this, owner, ok);
	}

	/** Opens the table options of the table dialog. */
	public static void a(TablePropertiesDialog owner) {
		new OptionDialog(owner).setVisible(true);
	}
}
