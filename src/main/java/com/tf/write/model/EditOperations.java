/*
 * Abstract editing contract over a ContentHost model: subclasses supply the model and implement
 * attribute setting over a range, text insertion and text replacement, each of which may fail with
 * ErrorCodeException.
 */
package com.tf.write.model;

/** 
 *	Provides the operations used to edit a model.
 */
public abstract class EditOperations
{
	/*===========================================
	 * Abstract methods
	 *===========================================*/

	public abstract ContentHost getModel();
	
	public abstract void setAttributes(int start, int end,  boolean hmlCheck) throws ErrorCodeException;
	
	public abstract void insertText(int offset, String str, AttributeMap attr,  boolean checkSection) throws ErrorCodeException;
	
	public abstract void replaceText(int offset, int length, String str, AttributeMap attr,  boolean checkSection)
		throws ErrorCodeException;
}
