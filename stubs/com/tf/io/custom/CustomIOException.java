package com.tf.io.custom;

import java.io.IOException;

/**
 * Stands in for the outside I/O exception whose message is meant for the user as it is (for
 * example an export that ran out of memory). Save shows getMessage() in a message box.
 */
public class CustomIOException extends IOException {

	public CustomIOException(String message) {
		super(message);
	}

	public CustomIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
