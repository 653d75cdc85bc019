/*
 * The getters give the chosen directory and name only after setVisible(true) ended with approval,
 * and null otherwise; getFilterIndex first matches the selected file's extension against the
 * filters set last, then falls back to the chooser's current filter.
 */
package com.tf.common.control.impl;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Stands in for the outside Swing file dialog: a JFileChooser behind IFileDialog. Mode 1 is a
 * save dialog, any other an open dialog; setVisible(true) shows it and waits for the answer.
 */
public class SwingFileDialog extends JFileChooser implements IFileDialog {

	private final Component parent;
	private final int mode;
	private final List<FileFilter> filters = new ArrayList<>();
	private int result = CANCEL_OPTION;
	private boolean showing;

	SwingFileDialog(Component parent, String title, int mode) {
		this.parent = parent;
		this.mode = mode;
		setDialogTitle(title);
	}

	public void setFilters(String[][] rows, int index) {
		for (FileFilter f : filters) {
			removeChoosableFileFilter(f);
		}
		filters.clear();
		setAcceptAllFileFilterUsed(false);
		for (String[] row : rows) {
			FileFilter f = "*".equals(row[1]) ? getAcceptAllFileFilter()
					: new FileNameExtensionFilter(row[0] + " (*." + row[1] + ")", row[1]);
			filters.add(f);
			addChoosableFileFilter(f);
		}
		if (index >= 0 && index < filters.size()) {
			setFileFilter(filters.get(index));
		}
	}

	public void setFileFilters(String[][] rows, int index) {
		setFilters(rows, index);
	}

	public void setCurrentDirectory(String directory) {
		setCurrentDirectory(directory == null ? null : new File(directory));
	}

	public void setDirectory(String directory) {
		setCurrentDirectory(directory);
	}

	public void setFile(String file) {
		setSelectedFile(file == null || file.isEmpty() ? null : new File(file));
	}

	public void setVisible(boolean visible) {
		if (!visible || showing) {
			super.setVisible(visible);
			return;
		}
		showing = true;
		try {
			result = mode == 1 ? showSaveDialog(parent) : showOpenDialog(parent);
		} finally {
			showing = false;
		}
	}

	public int getResult() {
		return result;
	}

	public String getDirectory() {
		File f = getSelectedFile();
		if (result != APPROVE_OPTION || f == null) {
			return null;
		}
		File dir = f.getAbsoluteFile().getParentFile();
		return dir == null ? null : dir.getPath() + File.separator;
	}

	public String getFile() {
		File f = getSelectedFile();
		return result != APPROVE_OPTION || f == null ? null : f.getName();
	}

	/** A name typed with the extension of one of the filters is of that filter, as a chosen filter is. */
	public int getFilterIndex() {
		File f = getSelectedFile();
		for (int i = 0; f != null && i < filters.size(); i++) {
			if (filters.get(i) instanceof FileNameExtensionFilter && filters.get(i).accept(f)) {
				return i;
			}
		}
		return Math.max(0, filters.indexOf(getFileFilter()));
	}
}
