/*
 * Copies the list selected in the owning ListStyleDialog and lets the user set the first level's
 * mark and indent. On OK it shifts every level of the copy by the same amount and hands the copy
 * back through setListStyle. showDialog is the entry point: it looks the list up by
 * ListStyleDialog.styleListId and opens nothing when the list or its first level is missing.
 */
package com.tf.write.viewer.ui.dlg;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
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
 * Customizes the selected bulleted list of the bullets and numbering dialog: the bullet
 * character and the indent of the first level (the other levels keep their step). OK puts the
 * changed list into the dialog's custom row.
 */
public final class CustomizeStyleDialog extends JDialog {

	private CustomizeStyleDialog(final ListStyleDialog owner, final ListDefinition source) {
		super(owner, MessageResources.getString("IDS_LIST_CUSTOMIZE_BULLETS"), true);
		// Works on a copy, so Cancel leaves the owner's list as it was.
		final ListDefinition style = source.copy();
		ListLevel first = style.getLevel(0);
		final JTextField mark = new JTextField(first.getLevelText(), 4);
		// The spinner shows the indent divided by 20, from 0 to 1584; a stored 720 shows as 36.
		final JSpinner indent = new JSpinner(new SpinnerNumberModel(first.getIndent() / 20, 0, 1584, 1));
		JPanel fields = new JPanel(new GridLayout(2, 2, 6, 6));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
		fields.add(new JLabel(MessageResources.getString("IDS_LIST_BULLET_CHAR")));
		fields.add(mark);
		fields.add(new JLabel(MessageResources.getString("IDS_LIST_INDENT")));
		fields.add(indent);
		JButton ok = new JButton(MessageResources.getString("IDS_OK"));
		ok.addActionListener(e -> {
			String text = mark.getText().trim();
			// For example, 18 typed over a stored 720 gives 360 - 720 = -360. That shift goes onto
			// every level's indent and tab, so the steps between levels stay.
			int shift = ((Number) indent.getValue()).intValue() * 20 - style.getLevel(0).getIndent();
			for (ListLevel level : style.getLevels()) {
				if (level != null) {
					if (text.length() > 0) {
						// Keeps only the first code point, so a surrogate pair stays whole; an
						// empty field leaves every mark as it was.
						level.setLevelText(text.substring(0, text.offsetByCodePoints(0, 1)));
					}
					level.setIndent(level.getIndent() + shift);
					level.setTabPosition(level.getTabPosition() + shift);
				}
			}
			dispose();
			owner.setListStyle(ListStyleDialog.styleListId, style);
		});
		getContentPane().add(fields, BorderLayout.CENTER);
		OkCancelRow.finish(this, owner, ok);
	}

	public static void showDialog(ListStyleDialog owner) {
		ListDefinition style = owner.getSelectedStyleByName(ListStyleDialog.styleListId);
		if (style != null && style.getLevel(0) != null) {
			new CustomizeStyleDialog(owner, style).setVisible(true);
		}
	}
}
