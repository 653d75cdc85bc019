package com.tf.write.model;

import com.tf.common.control.MessageDialog;
import com.tf.common.debug.Console;
import com.tf.common.util.OSUtil;
import com.tf.common.util.TFSystemUtil;
import com.tf.write.WriteFrame;
import com.tf.write.model.field.HyperlinkField;
import com.tf.write.resource.WriteResources;
import com.tf.write.viewer.ui.dlg.BookmarkEntry;
import com.tf.write.viewer.ui.dlg.BookmarkManager;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class HyperlinkHandler {

	/**
	 * @param parent
	 * @param hyperlink
	 */
	public static void handleHyperlink(WriteFrame parent, HyperlinkField hyperlink) {
		hyperlink.setSelected(false); // for unselecting
		String url = (String)hyperlink.getProperty("FULL_URL");
		String filePath = (String)hyperlink.getProperty("FILE");
		String bookmarkName = (String)hyperlink.getProperty("LOCATION");
		
		if (url != null ) {
			boolean isFileURL = (filePath != null && filePath.regionMatches(true, 0, "file:///", 0, "file:///".length())) ? true : false;
			if (isFileURL) 
			{
				// file:///C:/a names C:\a on Windows, file:///home/a the absolute path /home/a elsewhere
				filePath = filePath.substring((File.separatorChar == '\\' ? "file:///" : "file://").length(), filePath.length()).replaceAll("/", File.separator.equals("\\") ? "\\\\" : File.separator); // for converting 
				
				// Only editable files are loaded; any other file shows an error dialog and nothing
				// opens.
				if (com.tf.write.util.FileUtil.isEditable(filePath))
				{
					(new Thread(new FileLoadTask(filePath, parent))).start();
				}else
				{
					String title = com.tf.common.manager.TextResolver.resolve("@@WRITE@@");
					String string = com.tf.common.manager.TextResolver.resolve( WriteResources.getString("IDMS_ERROR_CAN_NOT_EDIT_FILE"));
					MessageDialog.showMessage((Component)parent, string, title, JOptionPane.ERROR_MESSAGE);
				}
			} 
			else if (filePath != null && filePath.regionMatches(true, 0, "telnet://", 0, "telnet://".length())) // telnet
			{
				openInSystemBrowser("telnet "+ filePath.substring("telnet://".length(), filePath.length()));
			}
			else if (filePath != null && filePath.regionMatches(true, 0, "ftp://", 0, "ftp://".length())) // ftp
			{
				openInSystemBrowser("ftp "+ filePath.substring("ftp://".length(), filePath.length()));
			} 
			else if (filePath == null && bookmarkName != null) {
				DocumentContext ac = parent.getActivePane().getView().getDocumentContext();
				BookmarkManager bm = new BookmarkManager(ac);
				if (bm != null && bm.exists(bookmarkName)) {
					BookmarkEntry bookmark = bm.findByName(bookmarkName);
					if (bookmark != null) {
						// A bookmark whose end is two past its start is treated as a point, and
						// the caret goes to the end; otherwise it goes one past the start. E.g.
						// start 10, end 12 puts the caret at 12; start 10, end 20 puts it at 11.
						if (bookmark.getStart()+2 == bookmark.getEnd()) { // point bookmark
							ac.setCaretPosition(bookmark.getEnd());
						} else {
							ac.setCaretPosition(bookmark.getStart()+1);
						}
					}
				}
			} else {
				try {
					// Spaces are encoded as %20 first. A false return shows an invalid-link
					// warning, while an IOException is only printed.
					if (!TFSystemUtil.openURL(url.replaceAll(" ", "%20"))) {
						String title = com.tf.common.manager.TextResolver.resolve("@@TFWRITE@@");
						String message = WriteResources.getString("IDMS_HL_INVALID_LINK");
						MessageDialog.showMessage((java.awt.Component)parent, message, title, JOptionPane.WARNING_MESSAGE);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}
	}

	/**
	 * Runs command through the system: on Windows 9x via command.com and on NT via cmd, both with
	 * start and the escaped command; on Mac OS X and other systems via open. Unknown Windows and
	 * non-X Mac versions only log.
	 */
	public static void openInSystemBrowser(String command) {
		try {
			// 1: Windows, 2: Mac OS, 3: other systems
			switch(OSUtil.getOSType()) {
				case 1:
					if(OSUtil.isWindows9x()) {
						Runtime.getRuntime().exec("command.com /c start "+ escapeForCommandShell(command));
					}else if(OSUtil.isWindowsNT()) {
						Runtime.getRuntime().exec("cmd /c start "+ escapeForCommandShell(command));
					}else {
						if(Console.enabled) {
							Console.log("Unknown Windows OS");
						}
					}
					break;
				case 2:
					if(OSUtil.isMacOSX()) {
						// A null array, returned when the target starts with a dash, runs nothing.
						String[] args = openArguments(command);
						if (args != null) {
							Runtime.getRuntime().exec(args);
						}
					}else {
						if(Console.enabled) {
							Console.log("Unsupported Mac OS");
						}
					}
					break;
				case 3:
					String[] openArgs = openArguments(command);
					if (openArgs != null) {
						Runtime.getRuntime().exec(openArgs);
					}
					break;
				default:
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits command at its first space into open, the command word and the rest, e.g. "ftp
	 * host/dir" gives open, ftp, host/dir. Without a space the result is open plus the whole
	 * command; a rest starting with "-" gives null.
	 */
	private static String[] openArguments(String command) {
		int sp = command.indexOf(' ');
		if (sp < 0) {
			return new String[] {"open", command};
		}
		String target = command.substring(sp + 1);
		if (target.startsWith("-")) {
			return null;
		}
		return new String[] {"open", command.substring(0, sp), target};
	}

	/**
	 * Puts a caret before each of ^ & | < > ( ) " %, so cmd's start receives them literally; e.g.
	 * a&b becomes a^&b.
	 */
	private static String escapeForCommandShell(String command) {
		StringBuilder sb = new StringBuilder(command.length());
		for (int i = 0; i < command.length(); i++) {
			char c = command.charAt(i);
			if ("^&|<>()\"%".indexOf(c) >= 0) {
				sb.append('^');
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
