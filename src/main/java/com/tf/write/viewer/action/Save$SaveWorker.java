/*
 * Writes the current document to fileName in a format picked from its extension. Around the export
 * it releases the file lock on the target path, writes, and then locks it again. After a good
 * write it marks the document as saved, re-registers it under the new path, and updates the
 * recent-file and last-directory settings. On a missing or busy file it shows a message and falls
 * back to a Save As through Save.saveIfUnlocked. In every case it re-enables the view and posts a
 * Save$3 refresh to the event thread.
 */
package com.tf.write.viewer.action;

import com.tf.common.control.OptionDialog;
import com.tf.common.control.impl.AppletFileDialogFactory;
import com.tf.common.i18n.EncodingUtil;
import com.tf.common.manager.AppInfo;
import com.tf.common.util.CommonFileUtils;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.CustomIOException;
import com.tf.write.AppSettings;
import com.tf.write.DocumentController;
import com.tf.write.ExporterFactory;
import com.tf.write.WriteFrameApi;
import com.tf.write.WriteMode;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.util.DocumentStatistics;
import com.tf.write.resource.MessageResources;
import com.tf.write.util.FileUtils;
import com.tf.write.viewer.ui.control.StatusBarPanel;

import java.awt.Component;
import java.awt.Window;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import javax.swing.SwingUtilities;

public class Save$SaveWorker {
	Thread thread;

	String fileName;

	WriteFrameApi writer;

	/**
	 * Passed to DocumentStatistics.updateSaveInfo. Save As creates the worker with true, and an
	 * in-place save uses false.
	 */
	boolean keepLocked;

	public Save$SaveWorker(final String fileName, final WriteFrameApi writer,
			final boolean keepLocked) {
		this.fileName = fileName;
		this.writer = writer;
		this.keepLocked = keepLocked;
	}

	/**
	 * Shows a wait dialog only for remote paths and closes it once writeFile returns.
	 */
	public void saveFile() {
		Window waitingDialog = null;
		if (CommonFileUtils.isRemotePath(fileName)) {
			waitingDialog = AppletFileDialogFactory.showWaitDialog((Component) writer);
		}

		writeFile();

		if (waitingDialog != null) {
			AppletFileDialogFactory.closeWaitDialog(waitingDialog);
		}
	}

	public void writeFile() {
		final XFile lockField = new XFile(
                fileName);
		try {
			final DocumentController controller = writer.getEditor().getController();
			final DocumentContext docContext = writer.getEditor().getController().getDocumentContext();
			final XMLDocument model = (XMLDocument) docContext.getDocument();

			// Writing a read-only document over its own file is refused. The FileNotFoundException
			// is thrown before the view is disabled and is handled by the catch below, which
			// offers Save As.
			if (controller.isReadOnly()) {
				if (controller.getFileName().equals(fileName)) {
					throw new FileNotFoundException();
				}
			}

			// Disabling the view keeps the document from being edited while the exporter reads it.
			// The finally block re-enables it.
			docContext.setEnabled(false);

			if (Save.isLockVerbose()) {
				System.out.println("[Save].run() unlock " + lockField.getPath());
			}
			// This application's own lock on the path is released first so the output stream can
			// be opened on it. It is taken again after the export.
			XFUtil.unlock(writer, lockField.getPath());

			final OutputStream out = XFUtil.getOutputStream(lockField);

			DocumentStatistics.updateSaveInfo(docContext, keepLocked);

			final StatusBarPanel statusBarPanel = writer.getStatusBar();
			statusBarPanel.showProgress(1, false);

			// The extension test is case-insensitive. For example, "Report.HTML" selects the HTML
			// writer and records "text/html" as file.type.
			if (lockField.getName().toLowerCase()
					.endsWith(".txt")) {
                final String charset = EncodingUtil.getDefaultEncoding();
                
				// Plain text is written in the platform's default encoding as reported by
				// EncodingUtil.
				ExporterFactory.createTextWriter(new OutputStreamWriter(out, charset),
                        model, statusBarPanel).export();
				controller.getProperties().put("file.type", "text/plain");
			} else if (lockField.getName().toLowerCase().endsWith(".htm")
					|| lockField.getName().toLowerCase().endsWith(".html")) {
				// HTML is always written as UTF-8. The file name is also passed, unlike the other
				// writers.
				ExporterFactory.createHtmlWriter(
                        new OutputStreamWriter(out, "utf-8"),
						model, fileName, statusBarPanel).export();

				controller.getProperties().put("file.type", "text/html");
			} else if (lockField.getName().toLowerCase()
					.endsWith(".xml")) {
                EncodingUtil.getDefaultEncoding();
                
				ExporterFactory.createXmlWriter(new OutputStreamWriter(out), model,
                        statusBarPanel).export();
				controller.getProperties().put("file.type",
						"application/xml");
			} else {
				// Any other extension is written as RTF, including ".doc" and names with no
				// extension.
				ExporterFactory.createRtfWriter(new OutputStreamWriter(out), model,
                        statusBarPanel).export();
				controller.getProperties().put("file.type", "application/rtf");
			}

			statusBarPanel.hideProgress();

			writer.updateTitle();
			writer.updateStatus();

			if (Save.isLockVerbose()) {
				System.out.println("[Save].run() relock " + lockField.getPath());
			}
			XFUtil.lock(writer, lockField.getPath());

			// If the save went to a new path, the controller is moved in WriteMode's registry from
			// the old name to the new one. That keeps the open-file check in Save.saveAs accurate.
			if (controller.getFileName().equals(
					lockField.getPath()) == false) {
				WriteMode.unregister(controller.getFileName(), controller);
				controller.setFileName(lockField.getPath());
				WriteMode.register(lockField, writer);
			}

			controller.setUntitled(false);
			controller.setModified(false,false);

			// Updates the shared filter index so the next Save As dialog preselects this file's
			// format.
			Save.selectFormat(fileName);
			// Only local paths are added to the recent-file list and stored as the last directory.
			if (CustomFileSystem.isLocal(lockField.getPath())) {
				if (AppSettings.addRecentFile(lockField.getPath())) {
					com.tf.write.viewer.ui.UiUtil.updateRecentFiles(writer);
				}
			 
				AppSettings.setLastDirectory(FileUtils
						.getParentPath(fileName));
			}
			
			((XMLDocument) writer.getEditor().getController().getDocumentContext().getDocument()).setModified(false);

			// Once the file is written, the recorded unsupported-content (UCS) notes are dropped.
			if (docContext.getUcsInfo() != null) {
				if (docContext.getUcsInfo().hasUcs()) {
					docContext.getUcsInfo().clear();
				}
			}

		} catch (final UnsupportedEncodingException e) {
		} catch (final FileNotFoundException e) {
			// A missing target is reported as read-only and shows its display path. An existing
			// one is reported as in use and shows just its file name.
			if (lockField.exists() == false) {
				String title = AppInfo.getString("@@TFWRITE@@");
				String msg = MessageResources.getString("IDMS_SO_READ_ONLY_FILE");
				msg += "\n(" + FileUtils.getDisplayPath(fileName) + ")";

				OptionDialog.showMessageDialog((Component) writer, msg, title,
                        2);
			} else {
				String title = AppInfo.getString("@@TFWRITE@@");
				String msg = MessageResources.getString("IDMS_SO_USING_FILE");
				msg = msg.replace("@@FILE@@", FileUtils
						.getFileName(fileName));

				OptionDialog.showMessageDialog((Component) writer, msg, title,2);
			}

			(new Save()).saveIfUnlocked(writer);
			// The fallback Save As has already run by this point. The finally block still
			// re-enables the view afterwards.
			return;
		} catch (final IOException e) {
            // CustomIOException carries its own message, so that message is shown as is instead of
            // the read-only or in-use text.
            if (e instanceof CustomIOException) {
                // CustomIOException은 상위 함수에서 OutOfMemory 오류에 대해서 별도로 처리하기 위해 만듬.
                // IOException을 상속하기 때문에 IO Exception 을 SO 에서 상속시 해당내용 체크 필요.
                String title = AppInfo.getString("@@TFWRITE@@");
                String msg = e.getMessage();

                OptionDialog.showMessageDialog((Component) writer, msg, title, 2);
            } else if (lockField.exists() == false) {
				String title = AppInfo.getString("@@TFWRITE@@");
				String msg = MessageResources.getString("IDMS_SO_READ_ONLY_FILE");
				msg += "\n(" + FileUtils.getDisplayPath(fileName) + ")";

				OptionDialog.showMessageDialog((Component) writer, msg, title,
                        2);
			} else {
				String title = AppInfo.getString("@@TFWRITE@@");
				String msg = MessageResources.getString("IDMS_SO_USING_FILE");
				msg = msg.replace("@@FILE@@", FileUtils
						.getFileName(fileName));
				OptionDialog.showMessageDialog((Component) writer, msg, title,
                        2);
			}

			(new Save()).saveIfUnlocked(writer);
			return;
		} finally {
			// The null checks cover the case where the editor was closed while the save ran. Then
			// there is no view to re-enable or refresh.
			writer.getStatusBar().hideProgress();
			if (writer.getEditor() != null && writer.getEditor().getController() != null &&
					writer.getEditor().getController().getDocumentContext() != null) {
				writer.getEditor().getController().getDocumentContext().setEnabled(true);

				final DocumentContext docView = writer.getEditor().getController()
						.getDocumentContext();
				// Refreshes focus, ruler and action states on the Swing event thread.
				SwingUtilities.invokeLater(new Save$3(this, docView));
			}
		}
		return;
	}
}
