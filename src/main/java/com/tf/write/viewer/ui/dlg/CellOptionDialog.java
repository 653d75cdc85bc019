package com.tf.write.viewer.ui.dlg;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.tf.common.control.TFSpinControl;
import com.tf.write.AppSettings;
import com.tf.write.model.PreferredWidth;
import com.tf.write.resource.MessageResources;
import com.tf.write.util.UnitConverter;

/**
 * The Cell Options dialog of the table dialog: the margins of the selected cells (or the table's
 * when "Same as the whole table" is checked), whether their text wraps and whether it is fitted.
 * The values go into the table dialog's cell entries, which it writes when it is applied.
 */
public final class CellOptionDialog extends JDialog {

	/** Margin bounds in twips. */
	private static final int MAX_MARGIN = 31680;

	private final TFSpinControl[] margins = new TFSpinControl[4];

	private CellOptionDialog(TablePropertiesDialog owner, final CellEntry[] cells) {
		super(owner, MessageResources.getString("IDS_CELL_OPTIONS_TITLE"), true);
		final int unit = AppSettings.UNIT_TYPE;
		CellEntry first = cells[0];
		final JCheckBox same = new JCheckBox(MessageResources.getString("IDS_CELL_SAME_AS_TABLE"), first.f);
		String[] sides = MessageResources.getStringArray("IDS_CELL_MARGIN_SIDES");
		JPanel grid = new JPanel(new GridLayout(2, 4, 6, 6));
		grid.setBorder(BorderFactory.createTitledBorder(MessageResources.getString("IDS_CELL_MARGINS")));
		for (int i = 0; i < 4; i++) {
			margins[i] = new TFSpinControl();
			margins[i].e(0.1);
			margins[i].setMinimum(0);
			margins[i].setMaximum(UnitConverter.convert(0, (float) MAX_MARGIN, unit));
			margins[i].setValue(UnitConverter.convert(0, (float) first.e[i].getValue(), unit));
			margins[i].setEnabled(!first.f);
			grid.add(new JLabel(sides[i]));
			grid.add(margins[i]);
		}
		same.addItemListener(e -> {
			for (TFSpinControl spin : margins) {
				spin.setEnabled(!same.isSelected());
			}
		});
		final JCheckBox wrap = new JCheckBox(MessageResources.getString("IDS_CELL_WRAP_TEXT"), !first.g);
		final JCheckBox fit = new JCheckBox(MessageResources.getString("IDS_CELL_FIT_TEXT"), first.d != 0);
		JPanel options = new JPanel(new GridLayout(3, 1));
		options.add(same);
		options.add(wrap);
		options.add(fit);
		JButton ok = new JButton(MessageResources.getString("IDS_OK"));
		ok.addActionListener(e -> {
			for (TFSpinControl spin : margins) {
				if (spin.getValue() > UnitConverter.convert(0, (float) MAX_MARGIN, unit)) {
					SwingUtilities.invokeLater(new SpinFocusTask2(this, spin));
					return;
				}
			}
			for (CellEntry cell : cells) {
				cell.f = same.isSelected();
				for (int i = 0; i < 4; i++) {
					cell.e[i] = new PreferredWidth(UnitConverter.convert(unit, margins[i].getValue()), PreferredWidth.TYPE_DXA);
				}
				cell.g = !wrap.isSelected();
				cell.d = fit.isSelected() ? 1 : 0;
			}
			dispose();
		});
		getContentPane().add(grid, BorderLayout.NORTH);
		getContentPane().add(options, BorderLayout.CENTER);
		OkCancelRow.finish(this, owner, ok);
	}

	/** Opens the cell options for the cells selected in the table dialog. */
	public static void a(TablePropertiesDialog owner) {
		CellEntry[] cells = owner.getSelectedCells();
		if (cells != null && cells.length > 0 && cells[0] != null) {
			new CellOptionDialog(owner, cells).setVisible(true);
		}
	}
}
