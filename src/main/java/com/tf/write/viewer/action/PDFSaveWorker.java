/*
 * Runs after a PDF file dialog closes and writes the document to the chosen path. It checks the
 * dialog result, builds a path that ends in ".pdf", lays out the pages into a Book while the
 * status bar shows progress, and exports it with PdfExporter. An export CustomIOException is shown
 * to the user. Whatever happens, progress is hidden, any attached parent window is detached, and
 * focus and the ruler and action updaters are restored later on the event thread.
 */
package com.tf.write.viewer.action;

import com.tf.common.control.OptionDialog;
import com.tf.common.control.impl.AppletFileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.control.impl.SwingFileDialog;
import com.tf.common.filter.PdfExporter;
import com.tf.common.font.FontManager;
import com.tf.common.util.CommonFileUtils;
import com.tf.io.XFile;
import com.tf.io.custom.CustomIOException;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocumentModel;
import com.tf.write.viewer.print.PrintHelper;
import com.tf.write.viewer.ui.control.StatusBarPanel;

import java.awt.Component;
import java.awt.Window;
import java.awt.print.Book;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Save as PDF file.
 */

public class PDFSaveWorker implements Runnable {

	/**
	 * The frame whose document is exported; it also supplies the status bar and the parent for
	 * dialogs.
	 */
	private WriteFrameApi editor;

	/**
	 * The already-closed dialog whose result, directory and file are read in run.
	 */
	private IFileDialog fileDialog;

	public PDFSaveWorker(WriteFrameApi editor, IFileDialog fileDialog) {
		this.editor = editor;
		this.fileDialog = fileDialog;
	}

	public void run() {

		int result = fileDialog.getResult();

		// If the user cancel the file chooser, then stops saving.
		if (result != 0) {
			return;
		}

		String directory = fileDialog.getDirectory();
		String file = fileDialog.getFile();
		if (directory == null && file == null) {
			return;
		}
		// A Swing dialog can report a file without a directory. Then the selected file's absolute
		// path is used whole, and the directory becomes "" so the concatenation below stays
		// correct.
		if ((fileDialog instanceof SwingFileDialog) && directory == null) {
			if (file != null) {
				SwingFileDialog swingDialog = (SwingFileDialog) fileDialog;
				directory = "";
				file = swingDialog.getSelectedFile().getAbsolutePath();
			}
		}

		// The case-insensitive test keeps "Report.PDF" as it is and turns "report" into
		// "report.pdf".
		if (!file.toLowerCase().endsWith(".pdf".toLowerCase())) {
			file += ".pdf";
		}

		// No separator is inserted between directory and file.
		String path = directory + file;
		XFile pdfPath = new XFile(path);

		Window parent = null;
		if (CommonFileUtils.isRemoteFile(pdfPath.getPath())) {
			// For a remote path a parent window is attached here; the finally block detaches it.
			parent = AppletFileDialogFactory.attachParent((Component) editor);
		}

		StatusBarPanel statusBar = editor.getStatusBar();

		final DocumentContext context = editor.getViewContext().getController().getContext();

		Book book = null;

		// Pagination reports progress through the status bar's progress bar before export starts.
		book = PrintHelper.createBook(context, statusBar.getProgressBar());
		statusBar.showProgress(1, false);

		try {
			PdfExporter pdfExp =
					new PdfExporter(pdfPath.getFile(), book);
			pdfExp.export(FontManager.getInstance(), statusBar,
					(editor instanceof Component) ? (Component) editor : null);

			statusBar.hideProgress();
		} catch (CustomIOException e) {
			statusBar.hideProgress();
			String msg = e.getMessage();
			String title = "";
			// The exception message is shown with an empty title. The editor is the parent only if
			// it is a Component.
			OptionDialog.showMessageDialog(((editor instanceof Component) ? (Component) editor : null), msg,
					title, JOptionPane.ERROR_MESSAGE);
		} finally {
			statusBar.hideProgress();
			if (parent != null) {
				AppletFileDialogFactory.detachParent(parent);
			}
			// give the focus back to the document after saving
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					context.requestFocus();
					// Without a model the updaters cannot be reached, so only focus is restored.
					if (context.getModel() == null) {
						return;
					}

					((DocumentModel) context.getModel()).getRulerUpdater().update(context);
					((DocumentModel) context.getModel()).getActionUpdater().update(context);
				}
			});
		}
	}

}
