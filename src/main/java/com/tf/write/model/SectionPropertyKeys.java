/*
 * Defines the keys for section properties as constants: page setup, column layout, border, headers
 * and footers, the document grid, footnote and endnote settings, page numbering, vertical
 * alignment, text flow and line numbering. Each key is an instance of this class, made from its
 * name string through the ModelProperties constructor. Because that constructor is private, these
 * constants are the only instances.
 */
package com.tf.write.model;

public class SectionPropertyKeys extends ModelProperties {
	
	// SectionProperty 관련
	public static final Object SECTION_START = new SectionPropertyKeys(
			"sectionStart");
	public static final Object PAPER = 
		new SectionPropertyKeys("paper");
	public static final Object BREAK_TYPE = 
		new SectionPropertyKeys("breaktype");
	public static final Object COLUMN_COUNT = 
		new SectionPropertyKeys("columnCount");
	public static final Object COLUMN_GAP = 
		new SectionPropertyKeys("columnGap");
	public static final Object COLUMN_WIDTHS = 
		new SectionPropertyKeys("columnWidths");
	public static final Object COLUMN_LINE = 
		new SectionPropertyKeys("columnLine");
	public static final Object SECTION_BORDER =
		new SectionPropertyKeys("sectionBorder");
	
	public static final Object HEADER_TYPE = 
		new SectionPropertyKeys("headertype");
	public static final Object FOOTER_TYPE = 
		new SectionPropertyKeys("footertype");
	public static final Object TITLE_PG = 
		new SectionPropertyKeys("titlePg");
	
	public static final Object DOC_GRID_TYPE = 
		new SectionPropertyKeys("docGridType");
	public static final Object DOC_GRID_LINE = 
		new SectionPropertyKeys("docGridLine");
	public static final Object DOC_GRID_CHAR = 
		new SectionPropertyKeys("docGridChar");
	
	public static final Object FOOTNOTE_PR = 
		new SectionPropertyKeys("foonotePr");
	public static final Object ENDNOTE_PR = 
		new SectionPropertyKeys("endnotePr");
	
	/**
	 * The page-numbering keys all share the "pageNumType:" prefix followed by the setting's name.
	 */
	public static final Object PAGE_NUM_FORMAT = 
		new SectionPropertyKeys("pageNumType:fmt");
	public static final Object PAGE_NUM_START = 
		new SectionPropertyKeys("pageNumType:start");
	public static final Object PAGE_NUM_CHAP_STYLE = 
		new SectionPropertyKeys("pageNumType:chap_style");
	public static final Object PAGE_NUM_CHAP_SEP = 
		new SectionPropertyKeys("pageNumType:chap_sep");

	public static final Object V_ALIGN = 
		new SectionPropertyKeys("vAlign");
	
	//문서의 경계가 아닌 HeaderFooter의 Ruler 위한 Property
	public static final Object IS_HEADER_FOOTER_RULER = 
		new SectionPropertyKeys("IsHeaderFooterRuler");
	
	public static final Object TEXT_FLOW =
		new SectionPropertyKeys("textFlow");
	
	/**
	 * The line-numbering keys: counting step, start value, distance and restart rule.
	 */
	public static final Object LINE_NUM_COUNT_BY =
		new SectionPropertyKeys("lineNumCountBy");
	
	public static final Object LINE_NUM_START =
		new SectionPropertyKeys("lineNumStart");
	public static final Object LINE_NUM_DISTANCE =
		new SectionPropertyKeys("lineNumDistance");
	public static final Object LINE_NUM_RESTART =
		new SectionPropertyKeys("lineNumRestart");
	
	
	/**
	 * Private, so no key can be created outside the constants above.
	 */
	private SectionPropertyKeys(String name) {
		super(name);
	}
}
