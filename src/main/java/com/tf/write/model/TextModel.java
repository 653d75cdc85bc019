/*
 * Defines the text storage of a document. It reads elements, characters and substrings by
 * position, and inserts, removes or restyles ranges. The editing methods return an UndoableEdit.
 */
package com.tf.write.model;

import javax.swing.undo.UndoableEdit;

/**
 * Interface for a Text, the contents of a Document.
 */
public interface TextModel {

	/**
	 * Constant equal to null, usable as the return value that means no undoable edit.
	 */
	UndoableEdit NONE = null;

	FieldResult getElementAt(int pos) throws ErrorCodeException;

	int size();

	UndoableEdit insertText(int pos, String text) throws ErrorCodeException;

	/**
	 * The WithFlag variants take an extra page-break flag beside the plain insert and remove
	 * forms.
	 */
	UndoableEdit insertTextWithFlag(int pos, String text, boolean isPageBreak) throws ErrorCodeException;

	UndoableEdit removeRange(int fromPos, int length) throws ErrorCodeException;

	UndoableEdit removeRangeWithFlag(int fromPos, int length, boolean isPageBreak) throws ErrorCodeException;
	
	String getText(int fromPos, int length) throws ErrorCodeException;

	void setAttributes(int fromPos, int length, TextIterator attributes) throws ErrorCodeException;

	char charAt(int offset) throws ErrorCodeException;

}
