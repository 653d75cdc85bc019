// Stands in for the outside XML model's error: the input is not in the format the reader expects.
package com.tf.writefilter.xmlmodel;

public class ModelFormatException extends Exception {

	public ModelFormatException(String message) {
		super(message);
	}
}
