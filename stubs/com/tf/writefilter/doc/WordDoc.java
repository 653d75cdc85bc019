// Stands in for the outside filter library's Word 97-2003 (.doc) import: hands the parsing on to
// Apache POI (HWPF) and writes the paragraphs and formatted runs as the project's XML. Field
// instructions are left out and only their results kept; table cell marks become tabs.
package com.tf.writefilter.doc;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;

import com.tf.writefilter.FilterException;
import com.tf.writefilter.FilterListener;
import com.tf.writefilter.StringResolver;
import com.tf.writefilter.xmlmodel.DocumentReader;
import com.tf.writefilter.xmlmodel.ModelFormatException;
import com.tf.writefilter.xmlmodel.XmlTextBuilder;

public class WordDoc extends DocumentReader {

	public WordDoc() {
	}

	public void read(InputStream in, FilterListener listener, StringResolver resolver)
			throws IOException, ModelFormatException, FilterException {
		HWPFDocument doc;
		try {
			doc = new HWPFDocument(in);
		} catch (IllegalArgumentException e) {
			throw new ModelFormatException("Not a Word 97-2003 document: " + e.getMessage());
		}
		XmlTextBuilder builder = new XmlTextBuilder(isClipboard());
		try {
			Range range = doc.getRange();
			for (int i = 0; i < range.numParagraphs(); i++) {
				Paragraph p = range.getParagraph(i);
				builder.startParagraph(p.getJustification());
				boolean inInstruction = false;
				for (int j = 0; j < p.numCharacterRuns(); j++) {
					CharacterRun run = p.getCharacterRun(j);
					StringBuilder text = new StringBuilder();
					for (char c : run.text().toCharArray()) {
						// Word marks a field's start with 0x13 and its result with 0x14; the end
						// mark 0x15, under 0x20, is dropped.
						if (c == 0x13 || c == 0x14) {
							inInstruction = c == 0x13;
						} else if (c == 0x07 || c == '\t') {
							text.append('\t');
						} else if (c == 0x0B) {
							text.append('\n');
						} else if (!inInstruction && c >= 0x20) {
							text.append(c);
						}
					}
					int rgb = run.getIco24();
					Color color = rgb == -1 || rgb == 0 ? null
							: new Color(rgb & 0xFF, (rgb >> 8) & 0xFF, (rgb >> 16) & 0xFF);
					// POI sizes are half-points, so integer division turns a 10.5 pt run into 10
					// pt.
					builder.addRun(text.toString(), run.isBold(), run.isItalic(), run.getUnderlineCode() != 0,
							false, 0, run.getFontSize() / 2, run.getFontName(), color);
				}
			}
		} catch (RuntimeException e) {
			throw new FilterException("The Word document could not be converted", e);
		}
		setData(builder.toBytes(), listener);
	}
}
