package com.tf.common.control.impl;

/**
 * Stands in for the outside file dialog contract. Filters are rows of {label, extension}
 * ("*" for all files); getResult() is 0 when the user confirmed; getDirectory() ends with the
 * separator, so getDirectory() + getFile() is the chosen path.
 */
public interface IFileDialog {

	void setFilters(String[][] filters, int index);

	void setFileFilters(String[][] filters, int index);

	void setCurrentDirectory(String directory);

	void setDirectory(String directory);

	void setFile(String file);

	void setVisible(boolean visible);

	int getResult();

	String getDirectory();

	String getFile();

	int getFilterIndex();
}
