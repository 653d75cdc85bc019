/*
 * Shows a modal dialog for the row count, column count and style of a new table and, on OK,
 * inserts that table at the caret. show finds the frame's document context, builds the dialog and
 * waits in setVisible until the dialog closes; only then does it give the focus back to the
 * document. The OK handler disposes the dialog and then calls insert. insert looks up the chosen
 * style by name, sets the caret offset and the spinner values on the model's InsertTable action,
 * and fires it. The table name given to show passes unchanged to the action.
 */
package com.tf.write.viewer.ui.dlg;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.tf.write.WriteFrameApi;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.PreferredWidth;
import com.tf.write.model.Style;
import com.tf.write.model.TableInsertAction;
import com.tf.write.model.XMLDocument;
import com.tf.write.resource.MessageResources;

/**
 * The Insert Table dialog: the number of rows and columns and a table style; OK inserts the
 * table at the caret through the model's "InsertTable" action.
 */
public final class TableNameDialog extends JDialog {

	/** Table style names offered; the first is the default. */
	private static final String[] STYLES = { "Table Grid", "Normal Table" };

	/**
	 * Rows start at 2 and columns at 5. The models keep rows within 1..32767 and columns within
	 * 1..63, so insert reads values inside these bounds.
	 */
	private final JSpinner rows = new JSpinner(new SpinnerNumberModel(2, 1, 32767, 1));
	private final JSpinner columns = new JSpinner(new SpinnerNumberModel(5, 1, 63, 1));
	private final JComboBox styles = new JComboBox(STYLES);

	private TableNameDialog(final DocumentContext context, Frame owner, final String tableName) {
		super(owner, MessageResources.getString("IDS_TABLE_INSERT_TITLE"), true);
		JPanel size = new JPanel(new GridLayout(3, 2, 6, 6));
		size.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
		size.add(new JLabel(MessageResources.getString("IDS_TABLE_COLUMNS")));
		size.add(columns);
		size.add(new JLabel(MessageResources.getString("IDS_TABLE_ROWS")));
		size.add(rows);
		size.add(new JLabel(MessageResources.getString("IDS_TABLE_STYLE")));
		size.add(styles);
		JButton ok = new JButton(MessageResources.getString("IDS_OK"));
		// The dialog is disposed before the table is inserted, so the insertion happens after the
		// dialog is gone. Because the dialog is modal, show moves on to requestFocus only after
		// this handler returns.
		ok.addActionListener(e -> {
			dispose();
			insert(context, tableName);
		});
		getContentPane().add(size, BorderLayout.CENTER);
		OkCancelRow.finish(this, owner, ok);
	}

	private void insert(DocumentContext context, String tableName) {
		XMLDocument doc = (XMLDocument) context.getDocument();
		// The combo holds style names, not styles; findStyleByAnyName resolves the chosen name
		// against the document's styles.
		Style style = doc.getStyleProvider().findStyleByAnyName((String) styles.getSelectedItem());
		Action action = context.getModel().getAction("InsertTable");
		TableInsertAction insert = (TableInsertAction) action;
		// The offset and parameters are set on the model's action just before actionPerformed
		// runs; the action then inserts a table of rows by columns with the chosen style and name.
		insert.setInsertOffset(context.getSelectionStart());
		insert.setParameters(context, ((Number) rows.getValue()).intValue(), ((Number) columns.getValue()).intValue(), 0,
				new PreferredWidth(), style, tableName, false);
		action.actionPerformed(new ActionEvent(context, ActionEvent.ACTION_PERFORMED, "TableInsertAction"));
	}

	/**
	 * Opens the dialog over the frame's document; nothing happens without a document. Once it is
	 * closed the document has the focus again.
	 */
	public static void show(WriteFrameApi frame, String tableName) {
		// Nothing opens without an editor or a context. The owner is the frame only when the frame
		// is an AWT Frame; otherwise it is null.
		DocumentContext context = frame.getEditor() != null ? frame.getEditor().getDocumentContext() : null;
		if (context != null) {
			new TableNameDialog(context, frame instanceof Frame ? (Frame) frame : null, tableName).setVisible(true);
			// Runs once the modal dialog has closed, whether it closed through OK or not.
			context.requestFocus();
		}
	}
}
