package com.tf.write.model;

/**
 * Exception that carries an error code.
 */

public class ErrorCodeException extends Exception {

	/**
	 * The code is fixed at construction because there is no setter.
	 */
	public ErrorCodeException(String msg, int errorCode) {
		super(msg);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	private int errorCode;
}
