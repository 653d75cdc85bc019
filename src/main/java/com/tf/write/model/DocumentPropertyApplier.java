/*
 * Turns a paragraph's attribute map into an exported paragraph-properties object and attaches it
 * to a paragraph node. handleAttributes starts a fresh node in the writer's table state and walks
 * every attribute key, dispatching on key identity to an apply method that fills the lazily
 * created builder. When some key wrote a property, the builder is set on the node. The node is
 * then added to a container chosen by the writer's depth, and the builder is cleared for the next
 * paragraph.
 */
package com.tf.write.model;

import java.util.Enumeration;

/**
 * Converts paragraph attributes into paragraph properties for export.
 */
class DocumentPropertyApplier extends ElementHandler {

	private final XmlExportWriter context;
	/**
	 * Created on first use within one handleAttributes call and reset to null at its end. A null
	 * builder after the loop means no key wrote a property.
	 */
	private com.tf.writefilter.xmlmodel.w.ParagraphProperties builder;

	DocumentPropertyApplier(final XmlExportWriter context) {
		super(context, null);
		this.context = context;
	}

	private com.tf.writefilter.xmlmodel.w.ParagraphProperties getBuilder() {
		if (builder == null) {
			builder = new com.tf.writefilter.xmlmodel.w.ParagraphProperties();
		}
		return builder;
	}

	/**
	 * The resolver attribute holds the paragraph's style, and that style's name becomes the style
	 * reference.
	 */
	private void applyStyleName(AttributeMap attr) {
		final Object resolver = attr.getAttribute(AttrOps.resolverKey);
		final String name = ((FieldAttrSet) resolver).getName();
		getBuilder().setStyle(name);
	}

	private void applyKinsoku(AttributeMap attr) {
		getBuilder().setKinsoku(AttrOps.getKinsoku(attr));
	}

	private void applyWordWrap(AttributeMap attr) {
		getBuilder().setWordWrap(AttrOps.getWordWrap(attr));
	}

	private void applyOverflowPunct(AttributeMap attr) {
		getBuilder().setOverflowPunct(AttrOps.getOverflowPunct(attr));
	}

	private void applyTopLinePunct(AttributeMap attr) {
		getBuilder().setTopLinePunct(AttrOps.getTopLinePunct(attr));
	}

	private void applyAutoSpace(AttributeMap attr) {
		getBuilder().setAutoSpace(AttrOps.getAutoSpace(attr));
	}

	/**
	 * Left and right indents are read through the writer's style sheet. The first-line indent is
	 * read from the attributes alone.
	 */
	private void applyLeftIndent(AttributeMap attr) {
		getBuilder().setLeftIndent(AttrOps.getLeftIndent(attr, XmlExportWriter.getStyleSheet(context)), 0);
	}

	private void applyRightIndent(AttributeMap attr) {
		getBuilder().setRightIndent(AttrOps.getRightIndent(attr, XmlExportWriter.getStyleSheet(context)), 0);
	}

	private void applyFirstLineIndent(AttributeMap attr) {
		getBuilder().setFirstLineIndent(AttrOps.getFirstLineIndent(attr), 0);
	}

	private void applyLineSpacing(AttributeMap attr) {
		getBuilder().setLineSpacing(AttrOps.getLineSpacing(attr));
		getBuilder().setLineSpacingRule(ModelProperties.getLineSpacingRule(attr));
	}

	/**
	 * Maps model alignment codes to export codes. 0 and 3 pass through while 1 and 2 swap, so a
	 * model value of 1 is written as 2. Any other value sets no alignment.
	 */
	private void applyAlignment(AttributeMap attr) {
		switch (AttrOps.getAlignment(attr)) {
		case 0:
			getBuilder().setAlignment(0);
			break;
		case 1:
			getBuilder().setAlignment(2);
			break;
		case 2:
			getBuilder().setAlignment(1);
			break;
		case 3:
			getBuilder().setAlignment(3);
			break;
		default:
			break;
		}

	}

	private void applySpaceBefore(AttributeMap attr) {
		getBuilder().setSpaceBefore(AttrOps.getSpaceBefore(attr), 2);
	}

	private void applySpaceAfter(AttributeMap attr) {
		getBuilder().setSpaceAfter(AttrOps.getSpaceAfter(attr), 2);
	}

	private void applyNothing(AttributeMap attr) {
	}

	/**
	 * Copies each tab stop's position, alignment and leader into a new export tab, keeping the
	 * stop order.
	 */
	private void applyTabs(AttributeMap attr) {
		com.tf.write.viewer.ui.control.ruler.TabStops tabs = AttrOps.getTabs(attr, XmlExportWriter.getStyleSheet(context));

		for (int i = 0; i < tabs.getTabCount(); i++) {
			com.tf.writefilter.xmlmodel.w.TabStop tab = new com.tf.writefilter.xmlmodel.w.TabStop();
			tab.setPosition(tabs.getTab(i).getPosition());
			tab.setAlignment(tabs.getTab(i).getAlignment());
			tab.setLeader(tabs.getTab(i).getLeader());
			getBuilder().addTab(tab);
		}
	}

	/**
	 * Builds a borders element holding one line for each side that has a border, then stores it on
	 * the builder.
	 */
	private void applyBorders(AttributeMap attr) {
		BorderSet2 borderSet = AttrOps.getBorders(attr);

		com.tf.writefilter.xmlmodel.w.ParagraphBorders tb = new com.tf.writefilter.xmlmodel.w.ParagraphBorders();

		tb.init();

		for (int i = 0; i < borderSet.borders.length; i++) {
			// a side without a border is left out
			if (borderSet.borders[i] == null) {
				continue;
			}
			com.tf.writefilter.xmlmodel.w.BorderLine tx = createRow(i, tb);
			int lineStyle = borderSet.borders[i].style;
			tx.setStyle(lineStyle);
			tx.setSize(borderSet.borders[i].size);
			tx.setColor(borderSet.borders[i].color);
			tx.setSpace(borderSet.borders[i].spacing);
			tx.setShadow(borderSet.borders[i].shadow);
			tx.setFrame(borderSet.borders[i].framed);
		}

		getBuilder().setBorders(tb);
	}

	/**
	 * Index 0 is top, 1 left, 2 bottom, 3 right and 4 between. The cases are listed in a different
	 * order, but each of these indices maps to one side.
	 */
	private com.tf.writefilter.xmlmodel.w.BorderLine createRow(int index, com.tf.writefilter.xmlmodel.w.ParagraphBorders tb) {
		com.tf.writefilter.xmlmodel.w.BorderLine tx = null;

		switch (index) {
		case 0:
			tx = tb.addTop();
			break;
		case 1:
			tx = tb.addLeft();
			break;
		case 3:
			tx = tb.addRight();
			break;
		case 2:
			tx = tb.addBottom();
			break;
		case 4:
			tx = tb.addBetween();
		}

		return tx;
	}

	private void applyShading(AttributeMap attr) {
		ShadeSettings shade = AttrOps.getShading(attr);

		com.tf.writefilter.xmlmodel.w.Shading ps = new com.tf.writefilter.xmlmodel.w.Shading();

		setShading(ps, shade);
		getBuilder().setShading(ps);
	}

	/** Copies the shading into ps (a paragraph's or a run's); a colour left unset (auto) is not written. */
	static void setShading(com.tf.writefilter.xmlmodel.w.Shading ps, ShadeSettings shade) {
		if (shade.fillColor != null) {
			ps.setFill(new com.tf.writefilter.xmlmodel.ColorValue(shade.fillColor.getRGB()));
		}
		// The pattern colour is written both as the colour and as the pattern colour.
		if (shade.patternColor != null) {
			ps.setColor(new com.tf.writefilter.xmlmodel.ColorValue(shade.patternColor.getRGB()));
			ps.setPatternColor(new com.tf.writefilter.xmlmodel.ColorValue(shade.patternColor.getRGB()));
		}
		// The pattern is set even when neither colour is.
		ps.setPattern(shade.pattern);
	}

	private void applyEmpty(AttributeMap attr) {
	}

	private void applyFrame(AttributeMap attr) {

		// The frame properties convert themselves to the export model.
		com.tf.writefilter.xmlmodel.w.FrameElement frame = AttrOps.getFrameProperties(attr).toXmlModel();
		getBuilder().setFrame(frame);
	}

	private boolean isSkippedRun(AttributeMap attr) {
		// A map with no runtype attribute is never skipped.
		final Integer runType = (Integer) attr.getAttribute("runtype");
		if (runType == null) {
			return false;
		}

		// runs of type 7 are not exported
		switch (runType.intValue()) {
		case 7:
			return true;
		}
		return false;
	}

	/**
	 * Gives each exported paragraph its own node, stored as the writer's table state. Both the
	 * property attachment and the depth switch in handleAttributes read that node.
	 */
	private void initContext(AttributeMap attr) {
		XmlExportWriter.setTableState(context, new com.tf.writefilter.xmlmodel.w.ParagraphNode());
	}

	public void handleAttributes(AttributeMap attr) {
		if (isSkippedRun(attr)) {
			return;
		}

		initContext(attr);

		// Keys are compared by identity (==), so a key must be the same constant object held by
		// AttrOps or ModelProperties. Each apply method reads its value from attr again.
		for (Enumeration iterator = attr.getAttributeNames(); iterator.hasMoreElements();) {
			Object key = iterator.nextElement();
			Object currentValue = attr.getAttribute(key);
			if (key == AttrOps.resolverKey) {
				applyStyleName(attr);
			}
			else if (key == AttrOps.kinsokuKey) {
				applyKinsoku(attr);
			}
			else if (key == AttrOps.wordWrapKey) {
				applyWordWrap(attr);
			}
			else if (key == AttrOps.overflowPunctKey) {
				applyOverflowPunct(attr);
			}
			else if (key == AttrOps.topLinePunctKey) {
				applyTopLinePunct(attr);
			}
			else if (key == AttrOps.autoSpaceKey) {
				applyAutoSpace(attr);
			}
			else if (key == AttrOps.leftIndentKey) {
				applyLeftIndent(attr);
			}
			else if (key == AttrOps.rightIndentKey) {
				applyRightIndent(attr);
			}
			else if (key == AttrOps.firstLineIndentKey) {
				applyFirstLineIndent(attr);
			}
			else if (key == AttrOps.lineSpacingKey) {
				applyLineSpacing(attr);
			}
			else if (key == AttrOps.alignmentKey) {
				applyAlignment(attr);
			}
			else if (key == AttrOps.spaceBeforeKey) {
				applySpaceBefore(attr);
			}
			else if (key == AttrOps.spaceAfterKey) {
				applySpaceAfter(attr);
			}
			else if (key == AttrOps.tabsKey) {
				applyTabs(attr);
			}
			else if (key == AttrOps.bordersKey) {
				applyBorders(attr);
			}
			else if (key == AttrOps.shadingKey) {
				applyShading(attr);
			}
			else if (key == AttrOps.emptyKey) {
				applyEmpty(attr);
			}
			else if (key == AttrOps.frameKey) {
				applyFrame(attr);
			}
			else if (key == ModelProperties.OUTLINE_LEVEL) {
				getBuilder().setOutlineLevel(ModelProperties.getOutlineLevel(attr));
			}
			else if (key == ModelProperties.KEEP_WITH_NEXT) {
				getBuilder().setKeepNext(ModelProperties.isKeepWithNext(attr));
			}
			else if (key == ModelProperties.KEEP_LINES_TOGETHER) {
				getBuilder().setKeepLines(ModelProperties.isKeepLinesTogether(attr));
			}
			else if (key == ModelProperties.PAGE_BREAK_BEFORE) {
				getBuilder().setPageBreakBefore(ModelProperties.isPageBreakBefore(attr));
			}
		}

		// Properties are attached only when some key wrote one. A paragraph with none is exported
		// as a node without properties.
		if (builder != null) {
			XmlExportWriter.getTableState(context).setProperties(builder);
		}

		// The depth selects the parent container: 1 is the drawing context, 4 the section state, 5
		// the section backup and 12 the current run. At any other depth the node is built but not
		// added here.
		switch (XmlExportWriter.getDepthOf(context)) {
		case 1:
			XmlExportWriter.getDrawingContext(context).add(XmlExportWriter.getTableState(context));
			break;
		case 4:
			XmlExportWriter.getSectionState(context).add(XmlExportWriter.getTableState(context));
			break;
		case 5:
			XmlExportWriter.getSectionStateBackup(context).add(XmlExportWriter.getTableState(context));
			break;
		case 12:
			XmlExportWriter.getCurrentRun(context).add(XmlExportWriter.getTableState(context));
			break;
		}

		// Clearing the builder keeps one paragraph's properties out of the next paragraph.
		builder = null;
	}
}
