// Stands in for the outside filter library's RTF import: hands the parsing on to the JDK's
// RTFEditorKit and writes the paragraphs and formatted runs as the project's XML.
package com.tf.writefilter.rtf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
			byte[] rtf = in.readAllBytes();
			new RTFEditorKit().read(new ByteArrayInputStream(rtf), doc, 0);
			builder.addDocument(doc);
			// copied text that ends with a paragraph mark ends in the empty paragraph after it: the
			// last paragraph of a clipboard fragment has no mark of its own
			if (isClipboard() && endsWithMark(new String(rtf, "ISO-8859-1"))) {
				builder.startParagraph(0);
			}
		} catch (BadLocationException e) {
			throw new ModelFormatException("Malformed RTF: " + e.getMessage());
		}
		setData(builder.toBytes(), listener);
	}

	/** Whether the RTF has a \par with no text after it. */
	private static boolean endsWithMark(String rtf) {
		Matcher par = Pattern.compile("\\\\par(?![a-z])").matcher(rtf);
		int end = -1;
		while (par.find()) {
			end = par.end();
		}
		return end >= 0 && rtf.substring(end).matches("(\\\\[a-z]+-?\\d* ?|\\\\\\*|[{}\\s])*");
	}
}
