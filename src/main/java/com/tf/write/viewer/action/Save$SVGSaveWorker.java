/*
 * Exports the current document to an SVG file at the given path. It first builds a print book of
 * the document's pages, then hands that book to SvgExporter along with the status bar for
 * progress. On an export I/O error it shows the exception message in a dialog. Cleanup always
 * runs: it closes any remote-path wait dialog and posts a Save$2 refresh to the event thread.
 */
package com.tf.write.viewer.action;

import com.tf.common.control.OptionDialog;
import com.tf.common.control.impl.AppletFileDialogFactory;
import com.tf.common.filter.SvgExporter;
import com.tf.common.util.CommonFileUtils;
import com.tf.io.custom.CustomIOException;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.DocumentContext;
import com.tf.write.viewer.print.PrintHelper;
import com.tf.write.viewer.ui.control.StatusBarPanel;

import java.awt.Component;
import java.awt.Window;
import java.awt.print.Book;

import javax.swing.SwingUtilities;

class Save$SVGSaveWorker implements Runnable {

	private WriteFrameApi writer;

	private String fileName;

	Save$SVGSaveWorker(WriteFrameApi writer, String fileName) {
		this.writer = writer;
		this.fileName = fileName;
	}

	public void run() {
		Window waitingDialog = null;
		// A wait dialog is shown only while writing to a remote path, and it is closed in the
		// finally block.
		if (CommonFileUtils.isRemotePath(fileName)) {
			waitingDialog = AppletFileDialogFactory.showWaitDialog((Component) writer);
		}

		final StatusBarPanel statusBarPanel = writer.getStatusBar();
		// The exporter works from this paginated book, so pagination runs before any SVG is
		// written. The book reports progress on the status bar's progress bar.
		final Book printBook = PrintHelper.createBook(writer.getEditor().getController().getDocumentContext(),
                statusBarPanel.getProgressBar());
		statusBarPanel.showProgress(1, false);
		
		try {
			SvgExporter svgExporter = new SvgExporter(fileName,
                    printBook);
			svgExporter.export(statusBarPanel,
					(writer instanceof Component) ? (Component) writer : null);
			statusBarPanel.hideProgress();

		} catch (CustomIOException e) {
			statusBarPanel.hideProgress();
			 
			OptionDialog.showMessageDialog((writer instanceof Component) ? (Component) writer
					: null, e.getMessage(), "", 0);
			
			// Returning here still runs the finally block. So the wait dialog is closed and the
			// view refresh is posted on failure as well.
			return;
		} finally {
			statusBarPanel.hideProgress();

			if (waitingDialog != null)
				AppletFileDialogFactory.closeWaitDialog(waitingDialog);

			final DocumentContext docView = writer.getEditor().getController()
					.getDocumentContext();
			// Focus and ruler/action updates must happen on the Swing event thread, hence
			// invokeLater.
			SwingUtilities.invokeLater(new Save$2(this, docView));
		}
	}
}
