/*
 * Implements the Save command and the Save As dialog for the word processor. A static table of
 * file formats is built once at class load, and a shared index into it remembers the last chosen
 * format. save2 decides whether the document can be written in place or needs Save As.
 * saveIfUnlocked always goes to Save As. Save As proposes a file name, shows the file dialog, then
 * passes the result to an SVG, PDF or general save worker. Every save sets the write.save.xml
 * system property to true while it runs and back to false afterwards.
 */
package com.tf.write.viewer.action;

import com.tf.common.control.OptionDialog;
import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.control.impl.SwingFileDialog;
import com.tf.common.dlg.UcsSaveDialog;
import com.tf.common.manager.AppInfo;
import com.tf.common.util.CommonFileUtils;
import com.tf.common.util.CommonUtil;
import com.tf.common.util.FileNameUtil;
import com.tf.write.AppSettings;
import com.tf.write.BaseAction;
import com.tf.write.DocumentController;
import com.tf.write.FontSizes;
import com.tf.write.WriteFrameApi;
import com.tf.write.WriteMode;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.Element;
import com.tf.write.model.FieldInfo2;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.Field;
import com.tf.write.model.field.FieldException;
import com.tf.write.model.field.FieldFactory;
import com.tf.write.model.field.FieldInstance;
import com.tf.write.model.field.FieldPosition;
import com.tf.write.resource.MessageResources;
import com.tf.write.resource.ResourceBundleUtil;
import com.tf.write.util.FileUtils;
import com.tf.write.viewer.ui.MenuAclChecker;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class Save extends BaseAction {
	/**
	 * Read once at class load from the system property tfo.write.lock.verbose. When true, lock and
	 * unlock steps are printed to standard output.
	 */
	private static final boolean lockVerbose = Boolean
			.getBoolean("tfo.write.lock.verbose");

	private static final long serialVersionUID = 1L;
	
	/**
	 * 제한된 파일 이름의 최대 길이이다. 길이는 파일 확장자를 제외한 이름의 길이이다.
	 */
	public static final int NAME_LENGTH_LIMIT = 211;

	/** 파일 대화상자에서 선택된 포맷의 위치 */
	public static int selectedFormat = 0;
	/**
	 * Each format row is {localized label, extension without the dot}. Column 1 is what
	 * selectFormat and saveAs match against.
	 */
	private static String[] docFormat = { MessageResources.getString("IDMS_DP_TYPE_DOC"), "doc" };
	private static String[] rtfFormat = { MessageResources.getString("IDMS_DP_TYPE_RTF"), "rtf" };
	private static String[] txtFormat = { MessageResources.getString("IDMS_DP_TYPE_TEXT"), "txt" };
	private static String[] svgFormat = { MessageResources.getString("IDMS_DP_TYPE_SVG"), "svg" };
	private static String[] pdfFormat = { MessageResources.getString("IDMS_DP_TYPE_PDF"), "pdf" };
	private static String[] xmlFormat = { MessageResources.getString("IDMS_DP_TYPE_XML"), "xml" };
	private static String[] htmlFormat = { MessageResources.getString("IDMS_DP_TYPE_HTML"), "html" };
	
	/**
	 * The rows are in the order doc, rtf, txt, svg, pdf, xml, html, minus any removed below.
	 * Removing one shifts the later indexes: with PDF removed, xml moves from index 5 to 4.
	 * selectedFormat always indexes this array.
	 */
	public static String[][] formats;
	static {
		final Vector vec = new Vector();
		
		vec.add(docFormat);
		vec.add(rtfFormat);
		vec.add(txtFormat);
		vec.add(svgFormat);
		vec.add(pdfFormat);
		vec.add(xmlFormat);
		vec.add(htmlFormat);
		
		// Vector.remove compares arrays by identity, so it removes exactly the row added above.
		if (CommonUtil.isPdfExportDisabled() || MenuAclChecker.isRestricted("SaveAsPDF")) {
			vec.remove(pdfFormat);
		}
		
		if(CommonUtil.isRestrictedMode() && !CommonUtil.isSvgExportAllowed()){
			vec.remove(svgFormat);

		}
		
		// Copies the remaining rows into a fixed array. The doc row is never removed, so index 0
		// is always doc.
		formats = new String[vec.size()][];
		for (int i = 0; i < vec.size(); i++) {
			formats[i] = (String[]) vec.get(i);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(final ActionEvent evt) {
		WriteFrameApi writeFrame = getWriteView(evt);

		// Does nothing unless bit one of the action's availability is set.
		if (!isBitOneSet(getAvailability(getWriteView(evt)))) {
			return;
		}

		save2(writeFrame);
	}

	/**
	 * Sets selectedFormat from a file name's extension, compared without regard to case. "a.RTF"
	 * gives 1, and a name with no extension gives 0. An extension not in the table, such as "htm",
	 * leaves the index unchanged.
	 */
	protected static void selectFormat(final String fileName) {
		String ext = FileNameUtil.getExtension(fileName);
		if (ext == null || ext.length() <= 0) {
			selectedFormat = 0;
		} else {
			for (int i = 0; i < formats.length; i++) {
				if (formats[i][1].equalsIgnoreCase(ext)) {
					selectedFormat = i;
					break;
				}
			}
		}
	}

	/** checkLock를 하지 않는 저장 */
	public boolean save2(final WriteFrameApi writeFrame) {
		final DocumentContext docContext = writeFrame.getEditor().getController().getDocumentContext();
		if (docContext == null) {
			return true;
		}

		final XMLDocument model = (XMLDocument) docContext.getDocument();
		if (model == null) {
			return true;
		}

		final DocumentController controller = writeFrame.getEditor().getController();
		if (controller == null) {
			return true;
		}

		boolean saveAs = false;

		// A temporary, untitled or read-only document always goes through Save As.
		if (FileUtils.isTemporaryFile(controller.getFileName())) {
			saveAs = true;
		} else if (controller.isUntitled()) {
			saveAs = true;
		} else if (controller.isReadOnly()) {
			saveAs = true;

			if (lockVerbose) {
				System.out
						.println("[Save].save(IWrite,) writePanel.isReadOnly()="
								+ controller.isReadOnly());
			}
		} else if (FileUtils.canSaveInPlace(controller.getProperties())) {
			// When the document can be saved in place, an unmodified document needs no write and
			// returns at once. A modified one falls through to an in-place save.
			if (!model.isModified()) {
				return true;
			}
		} else if (controller.getFileName().toLowerCase().endsWith(".txt")) {
			final String title = AppInfo.getString("@@TFWRITE@@");
			final String msg = MessageResources.getString("IDMS_SO_NOT_COMPATIBLE").replace("@@FILE@@",
					FileUtils.getFileName(controller.getFileName()));

			// An existing .txt file that cannot be saved in place gets a compatibility prompt.
			// Only answer 0 keeps the in-place save, and any other answer switches to Save As.
			final int result = OptionDialog.showConfirmDialog((Component) writeFrame, msg,
					title, 0, 2);

			if (result != 0) {
				saveAs = true;
			}
		} else {
			saveAs = true;
		}

		int ucsResponse = 0;
		// Unsupported content forces Save As after a UCS dialog. A response other than 0 skips
		// saving altogether but still returns true.
		if (docContext.getUcsInfo() != null && docContext.getUcsInfo().hasUcs()) {
			ucsResponse = UcsSaveDialog.show((Component) writeFrame, WriteUCS
					.getUcsNames(docContext.getUcsInfo()));

			saveAs = true;
		}

		// The result is false only when the Save As dialog is cancelled.
		if (ucsResponse == 0) {
			if (saveAs) {
				return saveAs(writeFrame);
			}
			saveWithoutDialog(writeFrame);
		}

		return true;
	}

	/**
	 * Used as a fallback after a failed write. It never saves in place, only through Save As, and
	 * only if the UCS dialog, when shown, returns 0.
	 */
	public boolean saveIfUnlocked(final WriteFrameApi writeFrame) {
		final DocumentContext docContext = writeFrame.getEditor().getController().getDocumentContext();
		if (docContext == null) {
			return true;
		}

		final XMLDocument model = (XMLDocument) docContext.getDocument();
		if (model == null) {
			return true;
		}

		final DocumentController controller = writeFrame.getEditor().getController();
		if (controller == null) {
			return true;
		}

		int ucsResponse = 0;
		if (docContext.getUcsInfo() != null && docContext.getUcsInfo().hasUcs()) {
			ucsResponse = UcsSaveDialog.show((Component) writeFrame, WriteUCS
					.getUcsNames(docContext.getUcsInfo()));
		}

		if (ucsResponse == 0) {
			return saveAs(writeFrame);
		}

		return true;
	}

	/**
	 * {@link DocumentController} 문서를 저장한다. 단, SAVE AS 창을 보여주지 않고 저장한다.
	 */
	private void saveWithoutDialog(final WriteFrameApi writeFrame) {
		// A backup of the current file is made unless the system property java.version.applet is
		// true.
		if (!Boolean.getBoolean("java.version.applet")) {
			WriteMode.backup(writeFrame.getEditor().getController().getFileName());
		}

		enableXmlSave();
		writeFrame.prepareForSave();
		// Writes to the current file name with keepLocked false. saveFile runs on this thread, so
		// write.save.xml stays true until the write ends.
		new Save$SaveWorker(writeFrame.getEditor().getController().getFileName(), writeFrame, false).saveFile();
		disableXmlSave();
	}

	/**
	 * SAVE AS로 파일 저장하는 함수이다.
	 */
	private boolean saveAs(final WriteFrameApi writeFrame) {
		enableXmlSave();
		
		// The dialog's default extension is element 1 of the "SaveAs" dialog resource.
		String defaultOpenExt = ((String[]) ResourceBundleUtil.getDialogResources().get("SaveAs"))[1];
		final IFileDialog fileDialog = FileDialogFactory.createFileDialog((Component) writeFrame, defaultOpenExt,
				1);
		// The filter list is preselected with the format of the last save.
		fileDialog.setFilters(formats, selectedFormat);
		fileDialog.setCurrentDirectory(AppSettings.getLastDirectory());
		
		String fileName = "";
		// Any failure while building a name from the document falls back to the controller's
		// current file name.
		try {
            fileName = buildSaveFileName(writeFrame, null);
        } catch (Exception e1) {
            fileName = writeFrame.getEditor().getController().getFileName();
        }
		
        if (FileUtils.isTemporaryFile(fileName)) {
			fileName = FileUtils.getOriginalFileName(fileName);
		}
    
		// Remote paths are URL-decoded before being shown, so the dialog displays readable
		// characters.
		if (CommonFileUtils.isRemotePath(fileName)) {
			try {
				fileName = URLDecoder.decode(fileName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		fileDialog.setFile(fileName);

		fileDialog.setVisible(true);

		// Result 0 means the user approved a file. Every other result is handled as a cancel.
		if (fileDialog.getResult() == 0) {
			if (fileDialog.getFile() != null) {
				String newFileName = null;
				// Some dialogs return a directory and a file name to join. The Swing dialog
				// instead gives a selected file whose absolute path is used.
				if (fileDialog.getDirectory() != null) {
					newFileName = new StringBuffer(fileDialog.getDirectory())
							.append(fileDialog.getFile()).toString();
				} else if (fileDialog instanceof SwingFileDialog) {
					// If using swing, getDirectory() 는 사용불가.
					if (((SwingFileDialog) fileDialog).getSelectedFile() != null) {
						newFileName = ((SwingFileDialog) fileDialog)
								.getSelectedFile().getAbsolutePath();
					}
				}

				if (newFileName != null) {
					boolean selectedOpened = false;
					// The save is refused if another open window already uses the chosen name. The
					// current document's own name, compared without case, is allowed.
					if (WriteMode.isOpened(newFileName) == true) {
						String oldFileName = writeFrame.getEditor().getController().getFileName();
						oldFileName = oldFileName.toUpperCase();

						if (newFileName.toUpperCase().equals(oldFileName) == false) {
							selectedOpened = true;
						}
					}

					if (selectedOpened == true) {
						final String title = AppInfo.getString("@@TFWRITE@@");
						final String msg = MessageResources.getString("IDMS_SO_OPENED_FILE");

						OptionDialog.showMessageDialog((Component) writeFrame, msg,title, 2);
						disableXmlSave();
						return true;
					}

					// The chosen filter's extension is appended when the name does not already end
					// with it. For example, "notes" with the txt filter becomes "notes.txt".
					if (newFileName.toLowerCase().endsWith(
							formats[fileDialog.getFilterIndex()][1]) == false) {
						newFileName = newFileName + "."
								+ formats[fileDialog.getFilterIndex()][1];
					}
					if(newFileName.toLowerCase().endsWith(".svg")){
						// Calling run() rather than start() executes the worker on this thread, so
						// saveAs returns only after the export ends.
						Thread thread = new Thread(new Save$SVGSaveWorker(writeFrame, newFileName));
						thread.run();
						selectFormat(newFileName);
					}else if(newFileName.toLowerCase().endsWith(".pdf")){
						// The PDF worker receives the file dialog itself rather than the computed
						// file name.
						Thread thread = new Thread( new PDFSaveWorker(writeFrame, fileDialog) );
						thread.run();
						selectFormat(newFileName);
					}else{
						writeFrame.prepareForSave();
						// keepLocked is true for Save As. Only this branch calls prepareForSave
						// before writing.
						Save$SaveWorker saveWorker = new Save$SaveWorker(newFileName,
								writeFrame, true);
						saveWorker.saveFile();
					}
				}
			}

			disableXmlSave();
			return true;
		} else {
			// Canceled.

			final DocumentContext docView = writeFrame.getEditor().getController().getDocumentContext();
			// On cancel, focus and the ruler/action states are restored on the event thread.
			SwingUtilities.invokeLater(new Save$1(this, docView));

			disableXmlSave();
			return false;
		}
	}

	/**
	 * Sets a JVM-wide system property. Every exit path of saveAs, and saveWithoutDialog, resets it
	 * to false.
	 */
	private void enableXmlSave() {
		System.setProperty("write.save.xml", "true");
	}

	private void disableXmlSave() {
		System.setProperty("write.save.xml", "false");
	}

	/**
	 * 저장할 파일명을 만들어 반환한다. 새 문서인 경우 문서 내용 중 제한된 길이수의 문자, 숫자, 공백으로 이름을 만들고,
	 * 문서에 필드가 있는 경우 필드의 결과 값을 사용한다.
     * 
     * @param writeFrame
     *            작업할 writeFrame
     * @param originFileName
     *            붙일 확장자, null이면 선택된 포맷의 확장자 사용
     * @return 파일 명, 새 문서에서 문자 및 숫자로 시작하는 이름을 얻지 못한 경우 현재 파일명에 확장자를 붙여 반환한다.
	 */
	public static String buildSaveFileName(WriteFrameApi writeFrame, String originFileName) throws Exception {
	    // Despite its name, originFileName is taken as the extension. When it is null, the
	    // extension of the selected format is used, with a leading dot.
	    String ext = originFileName;
	    if (ext == null) {
	        ext = FontSizes.DEFAULT_EXTENSION;
	        if (selectedFormat >= 0 && selectedFormat < formats.length) {
	            ext = new StringBuffer(".").append(formats[selectedFormat][1]).toString();
	        }
	    }
	    
	    DocumentController controller = writeFrame.getEditor().getController();
        
        // 새 문서인 경우 문서 내용으로 이름을 만든다.
		if (controller.isUntitled() == true) {
		    // The capacity covers the name limit plus a default extension.
		    StringBuffer sb = new StringBuffer((NAME_LENGTH_LIMIT + FontSizes.DEFAULT_EXTENSION.length()));
		    DocumentContext docContext = controller.getDocumentContext();
		    XMLDocument document = (XMLDocument) docContext.getDocument();
			
			int start = 0;
			int end = document.getLength();
			
			// Element로 끝까지 순회
			elements: while (start < end) {
			    // the headers and footers kept among the offsets give no name
			    Element part = document.getHeaderElement(start) != null ? document.getHeaderElement(start) : document.getFooterElement(start);
			    // Header and footer ranges are skipped whole, since they are not used for the
			    // name.
			    if (part != null) {
			        start = part.getEndOffset();
			        continue;
			    }
			    // Every offset outside headers and footers must lie in a Cc-tagged element.
			    // Otherwise the exception makes saveAs fall back to the current file name.
			    Element element = document.findTagAt(start, XML.Tag.Cc);
			    if (element == null) {
			        throw new Exception("문서 구조에 문제가 있다.");
			    }

			    String text;
			    if (ModelProperties.isField(element.getAttributes())) { // 필드
			        FieldInfo2 fieldInfo2 = ModelProperties.getFieldInfo(element.getAttributes());

			        // 필드 시작 문자가 아닌 경우
			        if (fieldInfo2 == null || fieldInfo2.getType() != 0) {
			            throw new FieldException(1, "문서 구조에 문제가 있다. 필드 시작 문자가 아니다.");
			        }
			        // A field is named by its computed result text rather than its code. The scan
			        // then resumes after the whole field.
			        FieldPosition rc = FieldFactory.findField(element.getStartOffset(), docContext);
			        if (rc == null) {
			            throw new FieldException(1, "필드를 찾는데 실패하였다.");
			        }

			        FieldInstance fi = new FieldInstance(rc, docContext);
			        Field.reset();
			        Field field = Field.parse(fi, writeFrame, null);
			        if (field == null || !(field instanceof FieldFactory)) {
			            throw new FieldException(1, "field parsing에 실패했거나, field가 아니다.");
			        }
			        // 필드의 결과 값을 취득한다.
			        text = ((FieldFactory)field).getResultText();

			        start = rc.end;
			    } else {
			        // 일반 문자열.
			        text = document.getText(element.getStartOffset(), element.getEndOffset() - element.getStartOffset());
			        start = element.getEndOffset();
			    }
			    
			    if (text != null && text.length() > 0) {
			        // The first kept character must be a letter or digit. After that, letters,
			        // digits and spaces are kept, tabs are skipped, and any other character ends
			        // the whole scan. For example, "  Hello, world" yields "Hello", which becomes
			        // "Hello.doc" with the doc format selected. The name stops at 211 characters.
			        for (int i = 0; i < text.length() && sb.length() < NAME_LENGTH_LIMIT; i++) {
			            char c = text.charAt(i);
			            if (sb.length() == 0) {     // 처음 시작은 문자나 숫자만 추가.
			                if (Character.isLetterOrDigit(c)) {
			                    sb.append(c);
			                }
			            } else if (c == ' ' || Character.isLetterOrDigit(c)) {
			                // 그 이 후엔 문자와 숫자, 스페이스만 추가하고 탭은 건너뛴다.
			                sb.append(c);
			            } else if (c != '\t') {
			                break elements;
			            }
			        }
			    }
			}
			
			// Trailing spaces are trimmed before the extension is added.
			if (sb.length() > 0) {
			    ext = new StringBuffer(sb.toString().trim()).append(ext).toString();
			} else {
			    // With no usable text, the extension is appended to the controller's current file
			    // name.
			    ext = new StringBuffer(controller.getFileName()).append(ext).toString();
			}
		} else {
		    String fileName = controller.getFileName();
		    
            // A temporary name is mapped back to its original name first.
            if (WriteMode.isTemporaryName(fileName)) {
                fileName = WriteMode.getOriginalName(fileName);
            }
            
            // The extension is swapped only when there is a dot after the first character. For
            // example, "report.rtf" with ".txt" becomes "report.txt", while a name without such a
            // dot is returned unchanged.
            if (fileName.toLowerCase().endsWith(ext) == false) {
                int dot = fileName.lastIndexOf('.');
                if (dot > 0) {
                    fileName = new StringBuffer(fileName.substring(0, dot)).append(ext).toString();
                }
            }
            ext = fileName;
		}
		
		return ext;
	}

	/**
	 * Lets the save worker print its lock tracing under the same flag.
	 */
	static boolean isLockVerbose() {
		return lockVerbose;
	}
}
