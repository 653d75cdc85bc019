// Stands in for the outside filter library's RTF import: hands the parsing on to the JDK's
// RTFEditorKit and writes the paragraphs and formatted runs as the project's XML.
package com.tf.writefilter.rtf;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

import com.tf.writefilter.FilterException;
import com.tf.writefilter.FilterListener;
import com.tf.writefilter.StringResolver;
import com.tf.writefilter.xmlmodel.DocumentReader;
import com.tf.writefilter.xmlmodel.ModelFormatException;
import com.tf.writefilter.xmlmodel.XmlTextBuilder;

public class RTFReader extends DocumentReader {

	public RTFReader() {
	}

	public void read(InputStream in, FilterListener listener, StringResolver resolver)
			throws IOException, ModelFormatException, FilterException {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		XmlTextBuilder builder = new XmlTextBuilder(isClipboard());
		try {
			new RTFEditorKit().read(in, doc, 0);
			builder.addDocument(doc);
		} catch (BadLocationException e) {
			throw new ModelFormatException("Malformed RTF: " + e.getMessage());
		}
		setData(builder.toBytes(), listener);
	}
}
