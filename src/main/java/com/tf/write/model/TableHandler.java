/*
 * Exports a table element. handleElement pushes a new table block and the element index onto the
 * writer's stacks, reads each attribute key into lazily created table properties and border
 * settings, then stores the properties on the current block. When the writer's depth is 1 the
 * block is added to the drawing context; at depth 12 it is added to the current run. The stacks
 * and current block are shared state held on the context, while the property objects persist
 * across calls until reset clears them.
 */
package com.tf.write.model;

import java.util.Enumeration;
import java.util.Stack;

import com.tf.common.debug.Debug;
import com.tf.writefilter.xmlmodel.w.TableBlock;
import com.tf.writefilter.xmlmodel.w.TableBorders;
import com.tf.writefilter.xmlmodel.w.TableMargins;
import com.tf.writefilter.xmlmodel.w.TableProperties;

/**
 * The element handler of table.
 */
class TableHandler extends ElementHandler {
	/**
	 * Set by readTableFlag; while true, preferred-width keys are ignored and applyTableMode forces
	 * layout 0.
	 */
	private boolean skipTable;
	/**
	 * Only when non-null are these borders attached to the table properties at the end of
	 * handleAttributes.
	 */
	private TableBorders cellProps;
	/**
	 * handleElement stores properties on the block only when this is non-null.
	 */
	protected TableProperties tableProps;

	private final XmlExportWriter context;

	private TableHandler(XmlExportWriter context) {
		super(context, null);
		this.context = context;
	}

	/**
	 * Creates the properties on first use, so the apply methods need no null check; reset sets the
	 * field back to null.
	 */
	private TableProperties getTableProps() {
		if (tableProps == null) {
			tableProps = new TableProperties();
		}
		return tableProps;
	}

	private TableBorders getCellProps() {
		if (cellProps == null) {
			cellProps = new TableBorders();
		}
		return cellProps;
	}

	/**
	 * Margins are read by side index (0 left, 1 top, 2 bottom, 3 right). Each margin method first
	 * ensures the margin holder exists so that the side objects can be written.
	 */
	private void applyRightMargin(AttributeMap attrs) {
		PreferredWidth pw = AttrOps.getMargin(attrs, 3);

		ensureTableInfo();
		getTableProps().getMargins().right.setType(pw.getCodeIndex());
		getTableProps().getMargins().right.setValue(pw.value);
	}

	private void applyBottomMargin(AttributeMap attrs) {
		PreferredWidth pw = AttrOps.getMargin(attrs, 2);

		ensureTableInfo();
		getTableProps().getMargins().bottom.setType(pw.getCodeIndex());
		getTableProps().getMargins().bottom.setValue(pw.value);
	}

	private void applyTopMargin(AttributeMap attrs) { // top_margin
		PreferredWidth pw = AttrOps.getMargin(attrs, 1);

		ensureTableInfo();
		getTableProps().getMargins().top.setType(pw.getCodeIndex());
		getTableProps().getMargins().top.setValue(pw.value);
	}

	private void applyLeftMargin(AttributeMap attrs) { // left_margin
		PreferredWidth pw = AttrOps.getMargin(attrs, 0);

		ensureTableInfo();
		getTableProps().getMargins().left.setType(pw.getCodeIndex());
		getTableProps().getMargins().left.setValue(pw.value);
	}

	private void applyTablePreferredWidth(AttributeMap attrs) { // width
		PreferredWidth pw = AttrOps.getTableWidth(attrs);

		getTableProps().setWidthType(pw.getCodeIndex());
		getTableProps().setWidth(pw.value);
	}

	/**
	 * A type code of 0 stores only the type; any other code also stores the value as a double, so
	 * code 2 with value 720 gives type 2 and alignment 720.0.
	 */
	private void applyTableAlignment(AttributeMap attrs) { // table_align
		PreferredWidth pw = AttrOps.getTableAlignment(attrs);

		int value = pw.getCodeIndex();
		getTableProps().setAlignmentType(value);
		if(value != 0)
			getTableProps().setAlignment((double) pw.value);
	}

	/**
	 * A type code of 0 records the type but leaves any earlier preferred width in place.
	 */
	private void applyCellWidth(AttributeMap attrs) {
		if (skipTable) {
			return;
		}
		PreferredWidth pw = AttrOps.getPreferredWidth(attrs);

		int preferredWidthType = pw.getCodeIndex();
		getTableProps().setPreferredWidthType(preferredWidthType);

		if (preferredWidthType != 0) {
			getTableProps().setPreferredWidth(pw.value);
		}
	}

	/**
	 * Each border method creates its slot, then copies one BorderInfo into it, splitting the
	 * colour into red, green and blue. The six border methods differ only in the index, 0 to 5.
	 */
	private void applyBorderSet2(AttributeMap attrs) { // border_set_2
		BorderInfo b = AttrOps.getBorder(attrs, 2);

		getCellProps().createBorder2();
		getCellProps().getBorder2().setStyle(b.style);
		getCellProps().getBorder2().setSpacing(b.spacing);
		getCellProps().getBorder2().setColor(b.color.getRed(), b.color.getGreen(), b.color.getBlue());
		getCellProps().getBorder2().setSize(b.size);
		getCellProps().getBorder2().setFrame(b.framed);
		getCellProps().getBorder2().setShadow(b.shadow);
	}

	private void applyBorderSet4(AttributeMap attrs) { // border_set_4
		BorderInfo b = AttrOps.getBorder(attrs, 4);

		getCellProps().createBorder4();
		getCellProps().getBorder4().setStyle(b.style);
		getCellProps().getBorder4().setSpacing(b.spacing);
		getCellProps().getBorder4().setColor(b.color.getRed(), b.color.getGreen(), b.color.getBlue());
		getCellProps().getBorder4().setSize(b.size);
		getCellProps().getBorder4().setFrame(b.framed);
		getCellProps().getBorder4().setShadow(b.shadow);
	}

	private void applyBorderSet1(AttributeMap attrs) { // border_set_1
		BorderInfo b = AttrOps.getBorder(attrs, 1);

		getCellProps().createBorder1();
		getCellProps().getBorder1().setStyle(b.style);
		getCellProps().getBorder1().setSpacing(b.spacing);
		getCellProps().getBorder1().setColor(b.color.getRed(), b.color.getGreen(), b.color.getBlue());
		getCellProps().getBorder1().setSize(b.size);
		getCellProps().getBorder1().setFrame(b.framed);
		getCellProps().getBorder1().setShadow(b.shadow);
	}

	private void applyBorderSet3(AttributeMap attrs) { // border_set_3
		BorderInfo b = AttrOps.getBorder(attrs, 3);

		getCellProps().createBorder3();
		getCellProps().getBorder3().setStyle(b.style);
		getCellProps().getBorder3().setSpacing(b.spacing);
		getCellProps().getBorder3().setColor(b.color.getRed(), b.color.getGreen(), b.color.getBlue());
		getCellProps().getBorder3().setSize(b.size);
		getCellProps().getBorder3().setFrame(b.framed);
		getCellProps().getBorder3().setShadow(b.shadow);
	}

	private void applyBorderSet0(AttributeMap attrs) { // border_set_0
		BorderInfo b = AttrOps.getBorder(attrs, 0);

		getCellProps().createBorder0();
		getCellProps().getBorder0().setStyle(b.style);
		getCellProps().getBorder0().setSpacing(b.spacing);
		getCellProps().getBorder0().setColor(b.color.getRed(), b.color.getGreen(), b.color.getBlue());
		getCellProps().getBorder0().setSize(b.size);
		getCellProps().getBorder0().setFrame(b.framed);
		getCellProps().getBorder0().setShadow(b.shadow);
	}

	private void applyBorderSet5(AttributeMap attrs) { // border_set_5
		BorderInfo b = AttrOps.getBorder(attrs, 5);

		getCellProps().createBorder5();
		getCellProps().getBorder5().setStyle(b.style);
		getCellProps().getBorder5().setSpacing(b.spacing);
		getCellProps().getBorder5().setColor(b.color.getRed(), b.color.getGreen(), b.color.getBlue());
		getCellProps().getBorder5().setSize(b.size);
		getCellProps().getBorder5().setFrame(b.framed);
		getCellProps().getBorder5().setShadow(b.shadow);
	}

	private void applyFixedLayout(AttributeMap attrs) { // layout
		if (AttrOps.isFixedLayout(attrs)) {
			getTableProps().setLayout(1);
		} else {
			getTableProps().setLayout(0);
		}
	}

	/**
	 * A span of 0 is not written, so an earlier span stays in the properties.
	 */
	private void applyColumnSpan(AttributeMap attrs) { // column_span
		int span = AttrOps.getColumnSpan(attrs);

		if (span != 0) {
			getTableProps().setColumnSpan(span);
		}
	}

	/**
	 * Writes 1 only for unwrapped content; wrapped content leaves the flag as it was.
	 */
	private void applyNoWrap(AttributeMap attrs) {
		if (!AttrOps.isWrapped(attrs)) {
			getTableProps().setNoWrap(1);
		}
	}

	private void ignoreAttribute(AttributeMap attrs) {
	}

	private void ignoreAttributeValue(AttributeMap attrs) {
		AttrOps.readValue(attrs);
	}

	/**
	 * Creates the margin holder only once, with mode 1 and flags 0, so values already set survive
	 * later calls.
	 */
	private void ensureTableInfo() {
		if (getTableProps().getMargins() == null) {
			TableMargins tableInfo = new TableMargins();
			getTableProps().setMargins(tableInfo);

			tableInfo.setMode(1);
			tableInfo.setFlags(0);
		}
	}

	/**
	 * Keys are compared by identity, so only the exact key objects from AttrOps match, and keys
	 * matching no branch are only logged. Each apply method reads its own value from the map.
	 * Borders are attached after the loop so that all border keys share one TableBorders.
	 */
	public void handleAttributes(AttributeMap attrs) {
		Enumeration keyEnum = attrs.keys();
		while (keyEnum.hasMoreElements()) {
			Object key = keyEnum.nextElement();
			Object value = attrs.get(key);
			if (key == AttrOps.RIGHT_MARGIN) { // right_margin
				applyRightMargin(attrs);
			} else if (key == AttrOps.BOTTOM_MARGIN) { // bottom_margin
				applyBottomMargin(attrs);
			} else if (key == AttrOps.TOP_MARGIN) { // top_margin
				applyTopMargin(attrs);
			} else if (key == AttrOps.LEFT_MARGIN) { // left_margin
				applyLeftMargin(attrs);
			} else if (key == AttrOps.TABLE_WIDTH) { // table_width
				applyTablePreferredWidth(attrs);
			} else if (key == AttrOps.LAYOUT) { // layout
				applyFixedLayout(attrs);
			} else if (key == AttrOps.PREFERRED_WIDTH) { // preferred_width
				applyCellWidth(attrs);
			} else if (key == AttrOps.BORDER_2) { // border_set_2
				applyBorderSet2(attrs);
			} else if (key == AttrOps.BORDER_4) { // border_set_4
				applyBorderSet4(attrs);
			} else if (key == AttrOps.BORDER_1) { // border_set_1
				applyBorderSet1(attrs);
			} else if (key == AttrOps.BORDER_3) { // border_set_3
				applyBorderSet3(attrs);
			} else if (key == AttrOps.BORDER_0) { // border_set_0
				applyBorderSet0(attrs);
			} else if (key == AttrOps.BORDER_5) { // border_set_5
				applyBorderSet5(attrs);
			} else if (key == AttrOps.TABLE_ALIGN) { // table_align
				applyTableAlignment(attrs);
			} else if (key == AttrOps.COLUMN_SPAN) { // column_span
				applyColumnSpan(attrs);
			} else if (key == AttrOps.NO_WRAP) {
				applyNoWrap(attrs);
			} else if (key == AttrOps.IGNORED_KEY) {
				ignoreAttribute(attrs);
			}
			
			Debug.log("W_TBL : key : " + key + ", value : " + value);
		}

		if (cellProps != null) {
			getTableProps().setBorders(getCellProps());
		}
	}

	/**
	 * The new block must be pushed first, because the properties are stored on the current block,
	 * which pushTableStack replaces.
	 */
	public void handleElement(Element elem) {
		pushTableStack(elem);
		handleAttributes(elem.getAttributes());

		if (tableProps != null) {
			// Ensures that margins exist before the left-side type is read, even when no margin
			// key was seen.
			ensureTableInfo();
			// a left margin without a type switches the margin mode
			if (tableProps.getMargins().left.getType() == -1) {
				tableProps.getMargins().setMode(1);
			}
			XmlExportWriter.getCurrentBlock(context).setProperties(tableProps);
		}
		
		// At any other depth the block stays only on the writer's stack.
		switch (XmlExportWriter.getDepthOf(context)) {
		case 1:
			XmlExportWriter.getDrawingContext(context).add(XmlExportWriter.getCurrentBlock(context));
			break;
		case 12:
			XmlExportWriter.getCurrentRun(context).add(XmlExportWriter.getCurrentBlock(context));
			break;
		}
	}

	/**
	 * A flag matching a default TableFlag clears the skip state; any other flag marks both this
	 * handler and the properties as skipped.
	 */
	private void readTableFlag(AttributeMap attrs) {
		if (AttrOps.getTableFlag(attrs).matches(new TableFlag())) {
			skipTable = false;
			getTableProps().setSkipped(false);
		} else {
			skipTable = true;
			getTableProps().setSkipped(true);
		}
	}

	private void resetCellMode() {
		getTableProps().setColumnSpan(0);
	}

	private void resetTableMode() {
		getTableProps().setNoWrap(0);
	}

	private void applyTableMode() {
		if (skipTable) {
			getTableProps().setLayout(0);
		}
	}

	/**
	 * The helpers run after the fields are cleared, so getTableProps recreates the properties with
	 * column span 0, no-wrap 0 and, when skipping, layout 0.
	 */
	public void reset() {
		XmlExportWriter.setCurrentBlock(context, new TableBlock());
		tableProps = null;
		cellProps = null;

		// Reset cell and table mode
		resetCellMode();
		resetTableMode();
		applyTableMode();
	}

	/**
	 * Both stacks are created together the first time. Each call replaces the current block and
	 * pushes one entry onto each stack.
	 */
	private void pushTableStack(Element elem) {
		if (XmlExportWriter.getBlockStack(context) == null) {
			XmlExportWriter.setBlockStack(context, new Stack());
			XmlExportWriter.setTableStack(context, new Stack());
		}
		
		XmlExportWriter.setCurrentBlock(context, new TableBlock());
		XmlExportWriter.getBlockStack(context).push(XmlExportWriter.getCurrentBlock(context));
		
		XmlExportWriter.getTableStack(context).push(new Integer(elem.getIndex()));

		Debug.log("TABLE STACK PUSH COUNT : " + XmlExportWriter.getBlockStack(context).size() + ",   INDEX : " + elem.getIndex());
	}

}
