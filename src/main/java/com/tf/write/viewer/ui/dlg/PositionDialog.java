package com.tf.write.viewer.ui.dlg;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.tf.common.control.TFSpinControl;
import com.tf.write.AppSettings;
import com.tf.write.model.TablePosition;
import com.tf.write.resource.MessageResources;
import com.tf.write.util.UnitConverter;

/**
 * The Table Positioning dialog of the table dialog: the horizontal alignment (or offset) and the
 * vertical offset of a wrapped table with what each is relative to, and its distances from the
 * surrounding text. The result goes into the table dialog's position, which it writes when it
 * is applied.
 */
public final class PositionDialog extends JDialog {

	/** Offset and distance bounds in twips. */
	private static final int MAX_LENGTH = 31680;

	private PositionDialog(final TablePropertiesDialog owner) {
		super(owner, MessageResources.getString("IDS_TABLE_POSITION_TITLE"), true);
		final int unit = AppSettings.UNIT_TYPE;
		final TablePosition pos = owner.getRowInfo().copy();

		final JComboBox horizontal = new JComboBox(MessageResources.getStringArray("IDS_TABLE_POSITION_ALIGNS"));
		horizontal.setSelectedIndex(Math.max(0, Math.min(pos.getAlignment(), TablePosition.ALIGN_NONE)));
		final TFSpinControl hOffset = spin(pos.getHorizontalOffset(), -MAX_LENGTH, unit);
		hOffset.setEnabled(pos.getAlignment() == TablePosition.ALIGN_NONE);
		horizontal.addItemListener(e -> hOffset.setEnabled(horizontal.getSelectedIndex() == TablePosition.ALIGN_NONE));
		final JComboBox hAnchor = new JComboBox(MessageResources.getStringArray("IDS_TABLE_POSITION_H_ANCHORS"));
		hAnchor.setSelectedIndex(Math.max(0, Math.min(pos.getHorizontalAnchor(), TablePosition.ANCHOR_PAGE)));
		final TFSpinControl vOffset = spin(pos.getVerticalOffset(), -MAX_LENGTH, unit);
		final JComboBox vAnchor = new JComboBox(MessageResources.getStringArray("IDS_TABLE_POSITION_V_ANCHORS"));
		vAnchor.setSelectedIndex(Math.max(0, Math.min(pos.getVerticalAnchor() - 1, 2)));

		JPanel place = new JPanel(new GridLayout(3, 4, 6, 6));
		place.setBorder(BorderFactory.createTitledBorder(MessageResources.getString("IDS_TABLE_POSITION_PLACE")));
		String[] labels = MessageResources.getStringArray("IDS_TABLE_POSITION_LABELS");
		place.add(new JLabel(labels[0]));
		place.add(horizontal);
		place.add(new JLabel(labels[1]));
		place.add(hAnchor);
		place.add(new JLabel(labels[2]));
		place.add(hOffset);
		place.add(new JLabel(labels[3]));
		place.add(vOffset);
		place.add(new JLabel(labels[4]));
		place.add(vAnchor);

		// Distances in the order of TablePosition: left, top, right, bottom.
		final TFSpinControl[] distances = new TFSpinControl[4];
		String[] sides = MessageResources.getStringArray("IDS_TABLE_POSITION_SIDES");
		JPanel text = new JPanel(new GridLayout(2, 4, 6, 6));
		text.setBorder(BorderFactory.createTitledBorder(MessageResources.getString("IDS_TABLE_POSITION_TEXT")));
		for (int i = 0; i < 4; i++) {
			distances[i] = spin(pos.getDistance(i), 0, unit);
			text.add(new JLabel(sides[i]));
			text.add(distances[i]);
		}

		JButton ok = new JButton(MessageResources.getString("IDS_OK"));
		ok.addActionListener(e -> {
			pos.setAlignment(horizontal.getSelectedIndex());
			pos.setHorizontalOffset(UnitConverter.convert(unit, hOffset.getValue()));
			pos.setHorizontalAnchor(hAnchor.getSelectedIndex());
			pos.setVerticalOffset(UnitConverter.convert(unit, vOffset.getValue()));
			pos.setVerticalAnchor(vAnchor.getSelectedIndex() + 1);
			for (int i = 0; i < 4; i++) {
				pos.setDistance(i, UnitConverter.convert(unit, distances[i].getValue()));
			}
			owner.setRowInfo(pos);
			owner.applyRowAlignment(pos);
			dispose();
		});
		getContentPane().add(place, BorderLayout.NORTH);
		getContentPane().add(text, BorderLayout.CENTER);
		OkCancelRow.finish(this, owner, ok);
	}

	/** A spin showing twips in the display unit, from min to MAX_LENGTH. */
	private static TFSpinControl spin(int twips, int min, int unit) {
		TFSpinControl s = new TFSpinControl();
		s.e(0.1);
		s.setMinimum(UnitConverter.convert(0, (float) min, unit));
		s.setMaximum(UnitConverter.convert(0, (float) MAX_LENGTH, unit));
		s.setValue(UnitConverter.convert(0, (float) twips, unit));
		return s;
	}

	/** Opens the positioning of the table edited in the table dialog. */
	public static void a(TablePropertiesDialog owner) {
		new PositionDialog(owner).setVisible(true);
	}
}
