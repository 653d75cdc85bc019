// Stands in for the outside XML model's paragraph properties (w:pPr). Alignment codes are the
// export writer's: 0 left, 1 right, 2 center, 3 both. Indents and spacing are twips; unit 1 gives
// character (indent) or line (spacing) units, in hundredths.
package com.tf.writefilter.xmlmodel.w;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class ParagraphProperties extends XmlNode {
	private static final String[] JC = { "left", "right", "center", "both" };
	/** The line spacing rules (w:line-rule), index = the model's rule: 0 a multiple, 1 exact, 2 at least. */
	public static final String[] LINE_RULES = { "auto", "exact", "at-least" };

	private String style;
	private Boolean keepNext, keepLines, pageBreakBefore, kinsoku, wordWrap, overflowPunct, topLinePunct, autoSpace;
	private Integer alignment, lineSpacing, lineRule, outlineLevel;
	private Integer left, right, firstLine, before, after;
	private int leftUnit, rightUnit, firstLineUnit, beforeUnit, afterUnit;
	private final List<TabStop> tabs = new ArrayList<TabStop>();
	private ParagraphBorders borders;
	private Shading shading;
	private FrameElement frame;
	private Integer listLevel, listId;

	public void setStyle(String style) {
		this.style = style;
	}

	/** List membership (w:listPr): the level and the list (w:ilfo). */
	public void setList(int level, int id) {
		listLevel = Integer.valueOf(level);
		listId = Integer.valueOf(id);
	}

	/** Keep with next (w:keepNext): the paragraph goes on the page of the paragraph after it. */
	public void setKeepNext(boolean b) {
		keepNext = Boolean.valueOf(b);
	}

	/** Keep lines together (w:keepLines): the paragraph is not split across pages. */
	public void setKeepLines(boolean b) {
		keepLines = Boolean.valueOf(b);
	}

	/** Page break before (w:pageBreakBefore): the paragraph starts a page. */
	public void setPageBreakBefore(boolean b) {
		pageBreakBefore = Boolean.valueOf(b);
	}

	public void setKinsoku(boolean b) {
		kinsoku = Boolean.valueOf(b);
	}

	public void setWordWrap(boolean b) {
		wordWrap = Boolean.valueOf(b);
	}

	public void setOverflowPunct(boolean b) {
		overflowPunct = Boolean.valueOf(b);
	}

	public void setTopLinePunct(boolean b) {
		topLinePunct = Boolean.valueOf(b);
	}

	public void setAutoSpace(boolean b) {
		autoSpace = Boolean.valueOf(b);
	}

	public void setAlignment(int code) {
		alignment = Integer.valueOf(code);
	}

	/** Line spacing in 240ths of a line (240 = single). */
	public void setLineSpacing(int spacing) {
		lineSpacing = Integer.valueOf(spacing);
	}

	/** The rule of the line spacing, an index of LINE_RULES. */
	public void setLineSpacingRule(int rule) {
		lineRule = Integer.valueOf(rule);
	}

	/** The outline level (w:outlineLvl): 0 for a heading of level 1 ... 8. */
	public void setOutlineLevel(int level) {
		outlineLevel = Integer.valueOf(level);
	}

	public void setLeftIndent(int value, int unit) {
		left = Integer.valueOf(value);
		leftUnit = unit;
	}

	public void setRightIndent(int value, int unit) {
		right = Integer.valueOf(value);
		rightUnit = unit;
	}

	public void setFirstLineIndent(int value, int unit) {
		firstLine = Integer.valueOf(value);
		firstLineUnit = unit;
	}

	public void setSpaceBefore(int value, int unit) {
		before = Integer.valueOf(value);
		beforeUnit = unit;
	}

	public void setSpaceAfter(int value, int unit) {
		after = Integer.valueOf(value);
		afterUnit = unit;
	}

	public void addTab(TabStop tab) {
		tabs.add(tab);
	}

	public void setBorders(ParagraphBorders borders) {
		this.borders = borders;
	}

	public void setShading(Shading shading) {
		this.shading = shading;
	}

	public void setFrame(FrameElement frame) {
		this.frame = frame;
	}

	private static void measure(XMLStreamWriter w, String name, Integer value, int unit, String unitSuffix)
			throws XMLStreamException {
		attr(w, unit == 1 ? name + unitSuffix : name, value);
	}

	public void write(XMLStreamWriter w) throws XMLStreamException {
		w.writeStartElement("w:pPr");
		value(w, "w:pStyle", Style.toId(style));
		onOff(w, "w:keepNext", keepNext);
		onOff(w, "w:keepLines", keepLines);
		onOff(w, "w:pageBreakBefore", pageBreakBefore);
		if (listId != null) {
			w.writeStartElement("w:listPr");
			value(w, "w:ilvl", listLevel);
			value(w, "w:ilfo", listId);
			w.writeEndElement();
		}
		write(w, frame);
		write(w, borders);
		write(w, shading);
		if (!tabs.isEmpty()) {
			w.writeStartElement("w:tabs");
			for (TabStop tab : tabs) {
				tab.write(w);
			}
			w.writeEndElement();
		}
		onOff(w, "w:kinsoku", kinsoku);
		onOff(w, "w:wordWrap", wordWrap);
		onOff(w, "w:overflowPunct", overflowPunct);
		onOff(w, "w:topLinePunct", topLinePunct);
		onOff(w, "w:autoSpaceDE", autoSpace);
		if (before != null || after != null || lineSpacing != null) {
			w.writeEmptyElement("w:spacing");
			measure(w, "w:before", before, beforeUnit, "-lines");
			measure(w, "w:after", after, afterUnit, "-lines");
			if (lineSpacing != null) {
				w.writeAttribute("w:line", lineSpacing.toString());
				w.writeAttribute("w:line-rule", lineRule == null ? "auto" : name(LINE_RULES, lineRule));
			}
		}
		if (left != null || right != null || firstLine != null) {
			w.writeEmptyElement("w:ind");
			measure(w, "w:left", left, leftUnit, "-chars");
			measure(w, "w:right", right, rightUnit, "-chars");
			if (firstLine != null && firstLine.intValue() < 0) {
				measure(w, "w:hanging", Integer.valueOf(-firstLine.intValue()), firstLineUnit, "-chars");
			} else {
				measure(w, "w:first-line", firstLine, firstLineUnit, "-chars");
			}
		}
		value(w, "w:jc", name(JC, alignment));
		value(w, "w:outlineLvl", outlineLevel);
		w.writeEndElement();
	}
}
