// Stands in for the outside filter library's model reader: reads a foreign document and gives it
// back as the project's XML (getData) with the drawings it held (getDrawingContainer).
package com.tf.writefilter.xmlmodel;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

import com.tf.drawing.DrawingContainer;
import com.tf.writefilter.FilterException;
import com.tf.writefilter.FilterListener;
import com.tf.writefilter.StringResolver;

public interface ModelReader {

	/** Clipboard content is written as a fragment (StartFragment/EndFragment marks). */
	void setClipboard(boolean clipboard);

	void read(InputStream in, FilterListener listener, StringResolver resolver)
			throws IOException, SAXException, ModelFormatException, FilterException;

	/** The XML read, or null before a successful read. */
	byte[] getData();

	DrawingContainer getDrawingContainer();
}
