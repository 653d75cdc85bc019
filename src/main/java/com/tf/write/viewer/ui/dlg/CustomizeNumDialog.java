/*
 * Edits a copy of a numbered list definition's first level in a modal dialog: the number format
 * index, the level text and the start number. showDialog fetches the list selected under
 * numStyleListId and opens the dialog only if that list has a first level. OK writes the three
 * fields into the copy, closes the dialog and hands the edited copy back to the owner through
 * setListStyle.
 */
package com.tf.write.viewer.ui.dlg;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import com.tf.write.model.ListDefinition;
import com.tf.write.model.ListLevel;
import com.tf.write.resource.MessageResources;

/**
 * Customizes the selected numbered list of the bullets and numbering dialog: the number format
 * (codes 0 decimal, 1 upper roman, 2 lower roman, 3 upper letter, 4 lower letter), the number
 * text of the first level ("%1." shows "1.") and the start number. OK puts the changed list into
 * the dialog's custom row.
 */
public final class CustomizeNumDialog extends JDialog {

	private CustomizeNumDialog(final ListStyleDialog owner, final ListDefinition source) {
		super(owner, MessageResources.getString("IDS_LIST_CUSTOMIZE_NUMBERS"), true);
		final ListDefinition style = source.copy();
		ListLevel first = style.getLevel(0);
		final JComboBox format = new JComboBox(MessageResources.getStringArray("IDS_LIST_NUMBER_STYLES"));
		// Clamps the stored format to a valid combo index, so a negative format selects the first
		// entry and one past the list selects the last, instead of throwing.
		format.setSelectedIndex(Math.min(Math.max(first.getNumberFormat(), 0), format.getItemCount() - 1));
		final JTextField text = new JTextField(first.getLevelText(), 8);
		// A negative stored start shows as 0; the spinner allows 0 to 32767 in steps of 1.
		final JSpinner start = new JSpinner(new SpinnerNumberModel(Math.max(first.getStartAt(), 0), 0, 32767, 1));
		JPanel fields = new JPanel(new GridLayout(3, 2, 6, 6));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
		fields.add(new JLabel(MessageResources.getString("IDS_LIST_NUMBER_STYLE")));
		fields.add(format);
		fields.add(new JLabel(MessageResources.getString("IDS_LIST_NUMBER_FORMAT")));
		fields.add(text);
		fields.add(new JLabel(MessageResources.getString("IDS_LIST_START_AT")));
		fields.add(start);
		JButton ok = new JButton(MessageResources.getString("IDS_OK"));
		ok.addActionListener(e -> {
			ListLevel level = style.getLevel(0);
			level.setNumberFormat(format.getSelectedIndex());
			// Level text without "%1" is ignored and the old text kept: "Step" is dropped, while
			// "Step %1:" replaces it.
			if (text.getText().contains("%1")) {
				level.setLevelText(text.getText());
			}
			level.setStartAt(((Number) start.getValue()).intValue());
			dispose();
			owner.setListStyle(ListStyleDialog.numStyleListId, style);
		});
		getContentPane().add(fields, BorderLayout.CENTER);
		OkCancelRow.finish(this, owner, ok);
	}

	public static void showDialog(ListStyleDialog owner) {
		ListDefinition style = owner.getSelectedStyleByName(ListStyleDialog.numStyleListId);
		if (style != null && style.getLevel(0) != null) {
			new CustomizeNumDialog(owner, style).setVisible(true);
		}
	}
}
