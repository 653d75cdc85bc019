package com.tf.common.dlg;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.tf.common.event.DialogEvent;
import com.tf.common.event.DialogEventListener;

/**
 * Stands in for the outside common dialog: a text value, for kind 2 a grid of marks that replace
 * the selected text, and OK / Cancel. OK hands the value on to handleEvent and Cancel to
 * onEventIgnored when the dialog is a DialogEventListener. The dialog type last set with
 * setType(int) is kept for all dialogs (getDialogType(); Window already owns getType()).
 */
public class CommonDialog extends JDialog implements ActionListener {

	private static final String MARKS = "*\u2020\u2021\u00a7\u00b6#\u203b\u00b0\u2022\u00a4\u2016\u2605\u2606\u25cb\u25cf\u25c6";

	private static int type;

	private final JTextField valueField = new JTextField(20);
	private final JPanel marks = new JPanel(new GridLayout(0, 8, 2, 2));
	private final int style;

	public CommonDialog(JFrame frame, boolean modal) {
		super(frame, modal);
		style = 0;
		build();
	}

	public CommonDialog(JFrame frame, int style) {
		super(frame);
		this.style = style;
		build();
	}

	public CommonDialog(Dialog owner, int style) {
		super(owner);
		this.style = style;
		build();
	}

	public static void setType(int t) {
		type = t;
	}

	public static int getDialogType() {
		return type;
	}

	private void build() {
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.setActionCommand("OK");
		ok.addActionListener(this);
		JButton cancel = new JButton("Cancel");
		cancel.setActionCommand("CANCEL");
		cancel.addActionListener(this);
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(valueField, BorderLayout.NORTH);
		getContentPane().add(marks, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/** Shows value; the kind is the constructor's style, or kind when that was 0. */
	public void init(String value, int kind) {
		valueField.setText(value);
		marks.removeAll();
		if ((style != 0 ? style : kind) == 2) {
			MARKS.codePoints().forEach(cp -> {
				JButton b = new JButton(new String(Character.toChars(cp)));
				b.setActionCommand("MARK");
				b.addActionListener(this);
				marks.add(b);
			});
		}
	}

	/** Readies the dialog to be shown: placed over its owner, value selected. */
	public void prepare() {
		setLocationRelativeTo(getOwner());
		valueField.selectAll();
		valueField.requestFocusInWindow();
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if ("MARK".equals(command)) {
			valueField.replaceSelection(((JButton) e.getSource()).getText());
			return;
		}
		setVisible(false);
		if (this instanceof DialogEventListener) {
			DialogEvent event = new DialogEvent(this, command, valueField.getText());
			if ("OK".equals(command)) {
				((DialogEventListener) this).handleEvent(event);
			} else {
				((DialogEventListener) this).onEventIgnored(event);
			}
		}
	}
}
