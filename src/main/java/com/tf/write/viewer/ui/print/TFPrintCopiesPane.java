package com.tf.write.viewer.ui.print;

import com.tf.write.resource.MessageResources;

import java.awt.FlowLayout;
import java.text.ParseException;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.SheetCollate;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Copies part of the print dialog: the number of copies and whether they are collated.
 */
public class TFPrintCopiesPane extends JPanel implements ChangeListener {

	private final JSpinner copiesSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
	private final JCheckBox collateBox = new JCheckBox(MessageResources.getString("IDS_DLG_PRINT_COLLATE"));

	public TFPrintCopiesPane() {
		super(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel(MessageResources.getString("IDS_DLG_PRINT_COPIES")));
		add(copiesSpinner);
		add(collateBox);
		copiesSpinner.addChangeListener(this);
	}

	public void initialize() {
		copiesSpinner.setValue(Integer.valueOf(1));
		collateBox.setSelected(true);
		collateBox.setEnabled(false);
	}

	/** Collating matters only for more than one copy. */
	public void stateChanged(ChangeEvent e) {
		collateBox.setEnabled(getCopies() > 1);
	}

	public void applyTo(PrintRequestAttributeSet attributes) {
		attributes.add(new Copies(getCopies()));
		attributes.add(isCollate() ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
	}

	/** Text still being typed counts; text that is no number falls back to the last value. */
	public int getCopies() {
		try {
			copiesSpinner.commitEdit();
		} catch (ParseException e) {
			// keeps the last valid value
		}
		return ((Number) copiesSpinner.getValue()).intValue();
	}

	public boolean isCollate() {
		return collateBox.isSelected();
	}
}
