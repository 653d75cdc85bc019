package com.tf.write.viewer.ui.print;

import com.tf.write.resource.MessageResources;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.print.attribute.standard.PageRanges;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Page range part of the print dialog: all pages, or the pages typed as in "1-3, 5".
 */
public class TFPrintPageRangesPane extends JPanel implements ItemListener {

	private final JRadioButton allButton = new JRadioButton(MessageResources.getString("IDS_DLG_PRINT_RANGE_ALL"));
	private final JRadioButton pagesButton = new JRadioButton(MessageResources.getString("IDS_DLG_PRINT_RANGE_PAGES"));
	private final JTextField rangeField = new JTextField(12);
	private String[] ranges;

	public TFPrintPageRangesPane() {
		super(new GridLayout(2, 1));
		ButtonGroup group = new ButtonGroup();
		group.add(allButton);
		group.add(pagesButton);
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		row.add(pagesButton);
		row.add(rangeField);
		add(allButton);
		add(row);
		pagesButton.addItemListener(this);
	}

	public void initialize() {
		allButton.setSelected(true);
		rangeField.setText("");
		rangeField.setEnabled(false);
		ranges = null;
	}

	public void itemStateChanged(ItemEvent e) {
		rangeField.setEnabled(pagesButton.isSelected());
		if (pagesButton.isSelected()) {
			rangeField.requestFocusInWindow();
		}
	}

	/**
	 * Parses the typed pages into sorted, merged ranges "first-last"; all pages give null.
	 *
	 * @throws NumberFormatException when the text is empty or not a list of page ranges
	 */
	public void applyRanges() {
		ranges = null;
		if (!pagesButton.isSelected()) {
			return;
		}
		int[][] members;
		try {
			members = new PageRanges(getRangeText()).getMembers();
		} catch (IllegalArgumentException e) {
			throw new NumberFormatException(getRangeText());
		}
		String[] result = new String[members.length];
		for (int i = 0; i < members.length; i++) {
			result[i] = members[i][0] + "-" + members[i][1];
		}
		ranges = result;
	}

	/** The typed pages, or null for all pages. */
	public String getRangeText() {
		return pagesButton.isSelected() ? rangeField.getText().trim() : null;
	}

	/** The ranges of the last applyRanges, or null for all pages. */
	public String[] getRanges() {
		return ranges;
	}
}
