// Stands in for the outside filter library's RTF import: hands the parsing on to the JDK's
// RTFEditorKit and writes the paragraphs and formatted runs as the project's XML. The formats the
// JDK reader skips (\super, \sub, \nosupersub, \slmult) are tracked here and added to the text it
// inserts; \page and \column, which it skips too, are handed to it as a form feed and a shift-out.
package com.tf.writefilter.rtf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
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
		final String text = breaks(new String(in.readAllBytes(), "ISO-8859-1"));
		// the JDK reader reads what is not RTF as an empty document
		if (!text.startsWith("{\\rtf")) {
			throw new ModelFormatException("Not RTF");
		}
		byte[] rtf = text.getBytes("ISO-8859-1");
		final int[] states = states(text);
		// the JDK reader takes the bytes by transferTo and inserts text when it reads the byte after
		// it: given one at a time, the bytes left tell where it is
		final ByteArrayInputStream bytes = new ByteArrayInputStream(rtf) {
			public synchronized long transferTo(OutputStream out) throws IOException {
				for (int c = read(); c >= 0; c = read()) {
					out.write(c);
				}
				return rtf.length;
			}
		};
		DefaultStyledDocument doc = new DefaultStyledDocument() {
			public void insertString(int offset, String text, AttributeSet a) throws BadLocationException {
				int state = states[Math.max(0, rtf.length - bytes.available() - 1)];
				SimpleAttributeSet s = new SimpleAttributeSet(a);
				StyleConstants.setSuperscript(s, (state & 3) == 1);
				StyleConstants.setSubscript(s, (state & 3) == 2);
				s.addAttribute(XmlTextBuilder.LINE_MULTIPLE, Boolean.valueOf((state & 4) != 0));
				super.insertString(offset, text, s);
			}
		};
		XmlTextBuilder builder = new XmlTextBuilder(isClipboard());
		try {
			new RTFEditorKit().read(bytes, doc, 0);
			builder.addDocument(doc);
			// copied text that ends with a paragraph mark ends in the empty paragraph after it: the
			// last paragraph of a clipboard fragment has no mark of its own
			if (isClipboard() && endsWithMark(text)) {
				builder.startParagraph(0);
			}
		} catch (BadLocationException e) {
			throw new ModelFormatException("Malformed RTF: " + e.getMessage());
		}
		setData(builder.toBytes(), listener);
	}

	/**
	 * The state before each character: 1 superscript, 2 subscript, plus 4 where the line spacing is
	 * a multiple of a line (\slmult1). A group keeps its own; \plain ends the script, \pard the multiple.
	 */
	private static int[] states(String rtf) {
		int[] states = new int[rtf.length()];
		Deque<Integer> groups = new ArrayDeque<Integer>();
		int state = 0, at = 0;
		Matcher token = Pattern.compile("\\\\([a-z]+)(-?\\d*) ?|\\\\.|[{}]").matcher(rtf);
		while (token.find()) {
			Arrays.fill(states, at, token.end(), state);
			at = token.end();
			String word = token.group(1) != null ? token.group(1) : token.group();
			if (word.equals("{")) {
				groups.push(Integer.valueOf(state));
			} else if (word.equals("}")) {
				state = groups.isEmpty() ? 0 : groups.pop().intValue();
			} else if (word.matches("super|sub|nosupersub|plain")) {
				state = state & 4 | (word.equals("super") ? 1 : word.equals("sub") ? 2 : 0);
			} else if (word.matches("slmult|pard")) {
				state = state & 3 | (word.equals("slmult") && !token.group(2).equals("0") ? 4 : 0);
			}
		}
		Arrays.fill(states, at, states.length, state);
		return states;
	}

	/** The RTF with each \page as the character escape of a form feed, each \column of a shift-out. */
	private static String breaks(String rtf) {
		return Pattern.compile("\\\\(page|column)(?![a-z]) ?|\\\\.").matcher(rtf).replaceAll(m -> m.group(1) == null
				? Matcher.quoteReplacement(m.group()) : m.group(1).equals("page") ? "\\\\'0c" : "\\\\'0e");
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
