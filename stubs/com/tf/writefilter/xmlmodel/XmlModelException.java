// Stands in for the outside XML model's error: the collected model cannot be written as XML.
package com.tf.writefilter.xmlmodel;

public class XmlModelException extends Exception {

	public XmlModelException(String message) {
		super(message);
	}
}
