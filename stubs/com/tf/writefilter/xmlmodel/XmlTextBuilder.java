// Shared by the import readers: collects paragraphs of formatted runs in the XML model (one
// section) and writes them as the project's XML document.
package com.tf.writefilter.xmlmodel;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayOutputStream;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.xml.stream.XMLStreamException;

import com.tf.writefilter.FilterException;
import com.tf.writefilter.xmlmodel.w.Paragraph;
import com.tf.writefilter.xmlmodel.w.ParagraphNode;
import com.tf.writefilter.xmlmodel.w.ParagraphProperties;
import com.tf.writefilter.xmlmodel.w.RunElement;
import com.tf.writefilter.xmlmodel.w.RunProperties;
import com.tf.writefilter.xmlmodel.w.TextElement;
import com.tf.writefilter.xmlmodel.w.WordDocument;
import com.tf.writefilter.xmlmodel.wx.DrawingContext;

public class XmlTextBuilder {
	/** Alignment left, center, right, justified to the XML model's codes (left, right, center, both). */
	private static final int[] ALIGNMENT = { 0, 2, 1, 3 };
	/** Set by a reader on text in a paragraph whose line spacing (StyleConstants.LineSpacing) is a multiple of a line. */
	public static final Object LINE_MULTIPLE = "lineMultiple";

	private final WordDocument document = new WordDocument();
	private final DrawingContext section = new DrawingContext();
	private Paragraph paragraph;

	public XmlTextBuilder(boolean fragment) {
		document.setFragment(fragment);
		document.add(section);
	}

	/** Starts a paragraph; alignment 0 left, 1 center, 2 right, 3 justified. */
	public void startParagraph(int alignment) {
		paragraph = new ParagraphNode();
		if (alignment > 0 && alignment < ALIGNMENT.length) {
			ParagraphProperties properties = new ParagraphProperties();
			properties.setAlignment(ALIGNMENT[alignment]);
			paragraph.setProperties(properties);
		}
		section.add(paragraph);
	}

	/**
	 * Adds a run to the current paragraph; a size of 0 and a null font or colour leave them unset.
	 * Script 1 is superscript, 2 subscript.
	 */
	public void addRun(String text, boolean bold, boolean italic, boolean underline, boolean strike, int script,
			int points, String font, Color color) {
		if (text.length() == 0) {
			return;
		}
		if (paragraph == null) {
			startParagraph(0);
		}
		RunProperties properties = new RunProperties();
		if (bold) {
			properties.setBold(true);
		}
		if (italic) {
			properties.setItalic(true);
		}
		if (underline) {
			properties.setUnderline(2);
		}
		if (strike) {
			properties.setStrike(true);
		}
		if (script > 0) {
			properties.setVertAlign(script);
		}
		if (points > 0) {
			properties.setFontSize(points);
		}
		if (font != null) {
			properties.setFontName(font);
		}
		if (color != null) {
			properties.setColor(new ColorValue(color.getRGB()));
		}
		RunElement run = new RunElement();
		if (bold || italic || underline || strike || script > 0 || points > 0 || font != null || color != null) {
			run.setProperties(properties);
		}
		TextElement t = new TextElement();
		t.setText(text);
		run.addText(t);
		paragraph.addRun(run);
	}

	/**
	 * Adds the paragraphs of a Swing document (RTF or HTML), resolving fonts and colours through the
	 * document. Content under an HTML head is left out.
	 */
	public void addDocument(StyledDocument doc) throws BadLocationException {
		for (int pos = 0; pos < doc.getLength();) {
			Element p = doc.getParagraphElement(pos);
			pos = Math.max(p.getEndOffset(), pos + 1);
			if (isInHead(p)) {
				continue;
			}
			startParagraph(alignment(p.getAttributes()));
			AttributeSet first = p.getElement(0).getAttributes();
			if (first.isDefined(StyleConstants.LineSpacing)) {
				// twips, negative for exact spacing; a multiple of a line is in 240ths
				int line = Math.round(StyleConstants.getLineSpacing(first) * 20);
				ParagraphProperties properties = paragraph.getDefaultPPr() != null ? paragraph.getDefaultPPr() : new ParagraphProperties();
				properties.setLineSpacing(Math.abs(line));
				properties.setLineSpacingRule(line < 0 ? 1 : Boolean.TRUE.equals(first.getAttribute(LINE_MULTIPLE)) ? 0 : 2);
				paragraph.setProperties(properties);
			}
			AttributeSet pa = p.getAttributes();
			int[] twips = { Math.round(StyleConstants.getLeftIndent(pa) * 20), Math.round(StyleConstants.getRightIndent(pa) * 20),
					Math.round(StyleConstants.getFirstLineIndent(pa) * 20), Math.round(StyleConstants.getSpaceAbove(pa) * 20),
					Math.round(StyleConstants.getSpaceBelow(pa) * 20) };
			if (twips[0] != 0 || twips[1] != 0 || twips[2] != 0 || twips[3] != 0 || twips[4] != 0) {
				ParagraphProperties properties = paragraph.getDefaultPPr() != null ? paragraph.getDefaultPPr() : new ParagraphProperties();
				properties.setLeftIndent(twips[0], 0);
				properties.setRightIndent(twips[1], 0);
				properties.setFirstLineIndent(twips[2], 0);
				properties.setSpaceBefore(twips[3], 0);
				properties.setSpaceAfter(twips[4], 0);
				paragraph.setProperties(properties);
			}
			for (int i = 0; i < p.getElementCount(); i++) {
				Element leaf = p.getElement(i);
				int end = Math.min(leaf.getEndOffset(), doc.getLength());
				String text = doc.getText(leaf.getStartOffset(), Math.max(0, end - leaf.getStartOffset()));
				if (text.endsWith("\n") && leaf.getEndOffset() >= p.getEndOffset()) {
					text = text.substring(0, text.length() - 1);
				}
				AttributeSet a = leaf.getAttributes();
				if (a.getAttribute(StyleConstants.NameAttribute) == HTML.Tag.BR) {
					text = "\n";
				}
				Font f = doc.getFont(a);
				Color c = doc.getForeground(a);
				boolean sized = a.isDefined(StyleConstants.FontSize) || a.isDefined(CSS.Attribute.FONT_SIZE);
				// the font of raised or lowered text is 2 points smaller than the size set
				int script = script(a);
				addRun(text, f.isBold(), f.isItalic(), isUnderline(a), isStrike(a), script,
						sized ? f.getSize() + (script > 0 ? 2 : 0) : 0, fontName(a), Color.BLACK.equals(c) ? null : c);
			}
		}
	}

	/** The font named in the attributes (the first of a CSS font list), or null. */
	private static String fontName(AttributeSet a) {
		if (a.isDefined(StyleConstants.FontFamily)) {
			return StyleConstants.getFontFamily(a);
		}
		Object family = a.getAttribute(CSS.Attribute.FONT_FAMILY);
		if (family == null) {
			return null;
		}
		String first = family.toString().split(",")[0].trim();
		return first.replace("\"", "").replace("'", "");
	}

	private static boolean isInHead(Element e) {
		for (; e != null; e = e.getParentElement()) {
			if (e.getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.HEAD) {
				return true;
			}
		}
		return false;
	}

	private static int alignment(AttributeSet a) {
		if (a.isDefined(StyleConstants.Alignment)) {
			return StyleConstants.getAlignment(a);
		}
		Object align = a.getAttribute(CSS.Attribute.TEXT_ALIGN);
		if (align == null) {
			align = a.getAttribute(HTML.Attribute.ALIGN);
		}
		String s = String.valueOf(align).toLowerCase();
		return s.equals("center") ? 1 : s.equals("right") ? 2 : s.equals("justify") ? 3 : 0;
	}

	private static boolean isUnderline(AttributeSet a) {
		return StyleConstants.isUnderline(a) || a.isDefined(HTML.Tag.U)
				|| String.valueOf(a.getAttribute(CSS.Attribute.TEXT_DECORATION)).contains("underline");
	}

	/** The JDK's RTF reader keeps \strike as "strike", its HTML reader s and strike as a CSS line-through. */
	private static boolean isStrike(AttributeSet a) {
		return Boolean.TRUE.equals(a.getAttribute("strike"))
				|| String.valueOf(a.getAttribute(CSS.Attribute.TEXT_DECORATION)).contains("line-through");
	}

	/** 1 superscript, 2 subscript, else 0. */
	private static int script(AttributeSet a) {
		String align = String.valueOf(a.getAttribute(CSS.Attribute.VERTICAL_ALIGN));
		return StyleConstants.isSuperscript(a) || align.equals("sup") ? 1 : StyleConstants.isSubscript(a) || align.equals("sub") ? 2 : 0;
	}

	public byte[] toBytes() throws FilterException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			document.write(XmlWriterFactory.createWriter(os));
		} catch (XmlModelException e) {
			throw new FilterException("The document could not be written as XML", e);
		} catch (XMLStreamException e) {
			throw new FilterException("The document could not be written as XML", e);
		}
		return os.toByteArray();
	}
}
