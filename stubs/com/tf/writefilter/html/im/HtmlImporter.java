// Stands in for the outside filter library's HTML import: hands the parsing on to the JDK's
// HTMLEditorKit (input read as UTF-8) and writes the paragraphs and formatted runs as the
// project's XML.
package com.tf.writefilter.html.im;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import com.tf.writefilter.FilterException;
import com.tf.writefilter.FilterListener;
import com.tf.writefilter.StringResolver;
import com.tf.writefilter.xmlmodel.DocumentReader;
import com.tf.writefilter.xmlmodel.ModelFormatException;
import com.tf.writefilter.xmlmodel.XmlTextBuilder;

public class HtmlImporter extends DocumentReader {

	public HtmlImporter() {
	}

	public void read(InputStream in, FilterListener listener, StringResolver resolver)
			throws IOException, ModelFormatException, FilterException {
		HTMLEditorKit kit = new HTMLEditorKit();
		HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
		doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
		XmlTextBuilder builder = new XmlTextBuilder(isClipboard());
		try {
			kit.read(new InputStreamReader(in, "UTF-8"), doc, 0);
			builder.addDocument(doc);
		} catch (BadLocationException e) {
			throw new ModelFormatException("Malformed HTML: " + e.getMessage());
		}
		setData(builder.toBytes(), listener);
	}
}
