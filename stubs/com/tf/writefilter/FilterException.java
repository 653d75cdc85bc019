// Stands in for the outside filter library's error: a foreign file that a reader cannot convert.
package com.tf.writefilter;

public class FilterException extends Exception {

	public FilterException(String message) {
		super(message);
	}

	public FilterException(String message, Throwable cause) {
		super(message, cause);
	}
}
