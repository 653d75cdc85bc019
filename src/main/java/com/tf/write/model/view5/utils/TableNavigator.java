/*
 * Finds table structure in the element tree by the tag that each element stores under
 * ModelProperties.nameKey, comparing tags by reference. Lookups walk down through the child that
 * holds an offset or up through the parents; the table helpers reach the enclosing table with
 * findAncestorByTag. A row's last child may be a ROW_END element, and the cell counts and kind
 * searches read the CELL and CELL_END children of that element. DebugLog checks run only when
 * DebugLog.enabled is set and never change a result.
 */
package com.tf.write.model.view5.utils;

import com.tf.write.debug.DebugLog;
import com.tf.write.model.Element;
import com.tf.write.model.XML;
import com.tf.write.model.ModelProperties;

/**
 * <p>For Table Navigating. Find Table and TableCell.</p> 
 */
public class TableNavigator {

	/**
	 * Some names share one tag: blockTag and paragraphTag are both PARAGRAPH, cellContentTag and
	 * tableTag are TABLE, cellBoundaryTag and RUN are RUN, imageTag and bookmarkTag are BOOKMARK,
	 * and fieldTag and TOC are FIELD. A hasTag test with one name therefore matches the others.
	 */
	public static final XML.Tag				bodyTag					= XML.Tag.BODY;
	public static final XML.Tag				tableTag				= XML.Tag.TABLE;
	public static final XML.Tag				rowTag					= XML.Tag.ROW;
	public static final XML.Tag				rowEndTag				= XML.Tag.ROW_END;
	public static final XML.Tag				cellTag					= XML.Tag.CELL;
	public static final XML.Tag				cellEndTag				= XML.Tag.CELL_END;
	/** What a cell holds besides paragraphs: a nested table. */
	public static final XML.Tag				cellContentTag			= XML.Tag.TABLE;
	public static final XML.Tag				blockTag				= XML.Tag.PARAGRAPH;
	public static final XML.Tag				cellBoundaryTag			= XML.Tag.RUN;
	public static final XML.Tag				paragraphTag			= XML.Tag.PARAGRAPH;
	public static final XML.Tag				textTag					= XML.Tag.PICT;
	public static final XML.Tag				bookmarkTag				= XML.Tag.BOOKMARK;
	public static final XML.Tag				fieldTag				= XML.Tag.FIELD;
	public static final XML.Tag				imageTag				= XML.Tag.BOOKMARK;
	public static final String				bookmarkStartName		= "Word.Bookmark.Start";
	public static final String				bookmarkEndName			= "Word.Bookmark.End";
	public static final XML.Tag				headerTag				= XML.Tag.HEADER;
	public static final XML.Tag				footnoteTag				= XML.Tag.FOOTNOTE;
	public static final XML.Tag				endnoteTag				= XML.Tag.ENDNOTE;
	public static final XML.Tag				pageBreakTag			= XML.Tag.PAGE_BREAK;
	public static final XML.Tag				tableEndTag				= XML.Tag.TABLE_END;
	public static final XML.Tag				shapeTag				= XML.Tag.SHAPE;
	public static final XML.Tag				SECTION					= XML.Tag.SECTION;
	public static final XML.Tag				RUN						= XML.Tag.RUN;
	public static final XML.Tag				NOTE					= XML.Tag.NOTE;
	public static final XML.Tag				EMBED					= XML.Tag.OBJECT;
	// a table of contents is a field in the model
	public static final XML.Tag				TOC						= XML.Tag.FIELD;

	/*
	 * find 
	 */
	/** The element with tag at offset in the document the editor view shows. */
	public static Element findSiblingByTag(com.tf.write.model.view5.EditorView view, int offset, XML.Tag tag) {
		return findSiblingByTag(view.getRootElement(), offset, tag);
	}

	public static Element findSiblingByTag(Element child, int offset, XML.Tag tag) {		
		// Each step moves to the child whose range holds offset, so the search follows one path
		// downward and returns the first element on it with the tag, child itself included; an
		// element with no attributes ends the search with null.
		for(Element current = child; current != null; current = current.getElement(current.getElementIndex(offset))) {
			if(current.getAttributes() == null)
				return null;
			Object t = current.getAttributes().getAttribute(ModelProperties.nameKey);
			// Tags are compared by identity, so a name attribute that is not an XML.Tag never
			// matches.
			if(t instanceof XML.Tag && (XML.Tag)t == tag)
				return current;
		}
		
		return null;
	}

	public static Element findAncestorByTag(Element child, XML.Tag tag) {
		// The search starts at child itself, so a table element that is passed in is returned as
		// its own table.
		for(Element current = child; current != null; current = current.getParentElement()) {
			if(current.getAttributes() == null)
				return null;
			Object t = current.getAttributes().getAttribute(ModelProperties.nameKey);
			if(t instanceof XML.Tag && (XML.Tag)t == tag)
				return current;
		}
		
		return null;
	}
	
	public static boolean hasSiblingWithTag(Element child, int offset, XML.Tag tag) {
		return (findSiblingByTag(child, offset, tag) != null);
	}
	
	public static boolean hasTag(Element child, XML.Tag tag) {
		// A null element or one with no attributes counts as having no tag instead of failing.
		if(child == null) {
			return false;
		}
		
		if(child.getAttributes() == null) {
			return false;
		}
		Object t = child.getAttributes().getAttribute(ModelProperties.nameKey);
		if(t instanceof XML.Tag && (XML.Tag)t == tag) {
			return true;
		}
		return false;
	}
	
	/*
	 * table 
	 */
	private static Element findTable(Element child) {
		// child itself or the nearest table around it
		Element table = findAncestorByTag(child, tableTag);
		// Whether or not the check runs, the table is returned as found, which may be null.
		if(DebugLog.enabled) {
			DebugLog.check(table != null);
		}
		return table;
	}

	public static int getColumnCount(Element child) {
		Element table = findTable(child);
		// With no enclosing table the count falls back to one column.
		if(table == null) {
			if(DebugLog.enabled) {
				DebugLog.check(false);
			}
			return 1;
		}
		// The columns of the table's grid (w:tblGrid), else the cells of its first row.
		com.tf.write.model.TableGrid grid = ModelProperties.getTableGrid(table.getAttributes());
		// The fallback reads table.getElement(0), so it assumes the table has at least one child.
		return grid != null ? grid.getColumnCount() : table.getElement(0).getElementCount();
	}

	/*
	 * row 
	 */
	public static Element getCell(Element tableRow, int column) {
		// column indexes the row's children directly.
		Element element = tableRow.getElement(column);
		// column must be a valid child index of tableRow; when the child is not a CELL, the debug
		// check reports it but the element is still returned.
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(element, cellTag));
		}
		return element;
	}

	public static int getRowDataCount(Element row) {
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(row, rowTag));
		}
		// Example: a row with four children whose last one is ROW_END gives 4 - 1 = 3; without a
		// ROW_END all four are counted.
		return row.getElementCount() - getRowEndCount(row);
	}
	
	public static Element getRowEndElement(Element row) {
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(row, rowTag));
		}
		// Returns null when the last child is not ROW_END, so callers must handle a row without
		// one.
		if(getRowEndCount(row) == 0) {
			return null;
		}
		Element rowEnd = row.getElement(row.getElementCount() - 1);		
		if(!hasTag(rowEnd, rowEndTag)){
			return null;
		}
		return rowEnd;
	}
	public static int getRowEndCount(Element row) {
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(row, rowTag));
		}
		if(DebugLog.enabled) {
			DebugLog.check(row != null);
		}
		// Only the last child is examined, so the row needs at least one child, and a ROW_END in
		// any other position is not counted.
		return hasTag(row.getElement(row.getElementCount() - 1), rowEndTag) ? 1 : 0;
	}
	
	public static int countCells(Element row) {
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(row, rowTag));
		}
		// Cells are counted inside the ROW_END element, not among the row's own children; if the
		// last child is not ROW_END the result is 0. Example: a ROW_END holding CELL, CELL_END and
		// CELL gives 2.
		Element rowEnd = row.getElement(row.getElementCount() - 1);
		if(!hasTag(rowEnd, rowEndTag)) {
			return 0;
		}
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(rowEnd, rowEndTag));
		}
		
		int c = 0;
		for(int i = 0, count = rowEnd.getElementCount(); i < count; i++) {
			if(hasTag(rowEnd.getElement(i), cellTag)) {
				c++;
			}
		}
		return c;
	}

	public static int countCellEnds(Element row) {
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(row, rowTag));
		}
		
		// Follows the same walk as countCells but counts CELL_END children, so the example above
		// gives 1.
		Element rowEnd = row.getElement(row.getElementCount() - 1);
		if(!hasTag(rowEnd, rowEndTag)) {
			return 0;
		}
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(rowEnd, rowEndTag));
		}
		
		int c = 0;
		for(int i = 0, count = rowEnd.getElementCount(); i < count; i++) {
			if(hasTag(rowEnd.getElement(i), cellEndTag)) {
				c++;
			}
		}
		return c;
	}

	public static Element findFirstCellOfKind4(Element row) {
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(row, rowTag));
		}
		Element rowEnd = row.getElement(row.getElementCount() - 1);
		if(!hasTag(rowEnd, rowEndTag)) {
			return null;
		}
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(rowEnd, rowEndTag));
		}
		
		// Returns the first CELL child of the ROW_END whose ModelProperties.getCellKind is 4;
		// other tags are skipped, and if there is no ROW_END or no match the result is null.
		for(int i = 0, count = rowEnd.getElementCount(); i < count; i++) {
			Element e = rowEnd.getElement(i);
			if(hasTag(e, cellTag)) {
				if(ModelProperties.getCellKind(e.getAttributes()) == 4) {
					return e;
				}
			}
		}
		return null;
	}
	
	public static Element findFirstCellOfKind1(Element row) {
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(row, rowTag));
		}
		Element rowEnd = row.getElement(row.getElementCount() - 1);
		if(!hasTag(rowEnd, rowEndTag)) {
			return null;
		}
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(rowEnd, rowEndTag));
		}
		
		// Same search as findFirstCellOfKind4, comparing kind 1.
		for(int i = 0, count = rowEnd.getElementCount(); i < count; i++) {
			Element e = rowEnd.getElement(i);
			if(hasTag(e, cellTag)) {
				if(ModelProperties.getCellKind(e.getAttributes()) == 1) {
					return e;
				}
			}
		}
		return null;
	}

	public static Element findFirstCellOfKind2(Element row) {
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(row, rowTag));
		}
		Element rowEnd = row.getElement(row.getElementCount() - 1);
		if(!hasTag(rowEnd, rowEndTag)) {
			return null;
		}
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(rowEnd, rowEndTag));
		}
		
		// Same search again, comparing kind 2.
		for(int i = 0, count = rowEnd.getElementCount(); i < count; i++) {
			Element e = rowEnd.getElement(i);
			if(hasTag(e, cellTag)) {
				if(ModelProperties.getCellKind(e.getAttributes()) == 2) {
					return e;
				}
			}
		}
		return null;
	}
	
	public static Element findFirstCellEndOfKind4(Element row) {
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(row, rowTag));
		}
		Element rowEnd = row.getElement(row.getElementCount() - 1);
		if(!hasTag(rowEnd, rowEndTag)) {
			return null;
		}
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(rowEnd, rowEndTag));
		}
		// Scans the CELL_END children of the ROW_END and reads ModelProperties.getCellEndKind,
		// returning the first one with kind 4 or else null.
		for(int i = 0, count = rowEnd.getElementCount(); i < count; i++) {
			Element e = rowEnd.getElement(i);
			if(hasTag(e, cellEndTag)) {
				if(ModelProperties.getCellEndKind(e.getAttributes()) == 4) {
					return e;
				}
			}
		}
		return null;
	}
	
	public static Element findFirstCellEndOfKind1(Element row) {
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(row, rowTag));
		}
		Element rowEnd = row.getElement(row.getElementCount() - 1);
		if(!hasTag(rowEnd, rowEndTag)) {
			return null;
		}
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(rowEnd, rowEndTag));
		}
		// Same CELL_END search, comparing kind 1.
		for(int i = 0, count = rowEnd.getElementCount(); i < count; i++) {
			Element e = rowEnd.getElement(i);
			if(hasTag(e, cellEndTag)) {
				if(ModelProperties.getCellEndKind(e.getAttributes()) == 1) {
					return e;
				}
			}
		}
		return null;
	}

	public static Element findFirstCellEndOfKind2(Element row) {
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(row, rowTag));
		}
		Element rowEnd = row.getElement(row.getElementCount() - 1);
		if(!hasTag(rowEnd, rowEndTag)) {
			return null;
		}
		if(DebugLog.enabled) {
			DebugLog.check(hasTag(rowEnd, rowEndTag));
		}
		// Same CELL_END search, comparing kind 2.
		for(int i = 0, count = rowEnd.getElementCount(); i < count; i++) {
			Element e = rowEnd.getElement(i);
			if(hasTag(e, cellEndTag)) {
				if(ModelProperties.getCellEndKind(e.getAttributes()) == 2) {
					return e;
				}
			}
		}
		return null;
	}

}
