/*
 * Abstract entry point that reads an input stream and feeds its parsed content into an
 * XmlDestination.
 */
package com.tf.write.model;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

public abstract class StreamParser {
	public abstract void parse(InputStream is, XmlDestination xd) throws IOException, SAXException;
}
