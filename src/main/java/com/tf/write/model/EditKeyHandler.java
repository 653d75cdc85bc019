/*
 * Static handlers for the Delete, Backspace, Enter and Tab keys edit an XMLDocument through a
 * DocumentContext, with special cases for tables, inline tables, embedded objects, lists, fields,
 * bookmarks and Bc elements. In the handle methods, false generally means the key was dealt with
 * here, and true lets the caller's default action run. Most deletions end in deleteRange or
 * deleteBetween. Those two methods keep certain end marks and call DocAction.applyToRange before
 * each removeText. Multi-step edits are bracketed by doc.beginEdit and doc.endEdit. Several paths
 * hand off to named actions in the context's action map or the application's action table.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Set;
import java.util.Vector;

import com.tf.write.WriteAction;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.field.Field;
import com.tf.write.model.field.FieldFactory;
import com.tf.write.model.field.FieldInstance;
import com.tf.write.model.field.FieldPosition;
import com.tf.write.model.field.HyperlinkField;
import com.tf.write.viewer.ui.dlg.CellDeleteDialog;

public class EditKeyHandler {

	/**
	 * Removes dotLength characters from dot, keeping certain trailing marks: one character before
	 * a Bc element that starts at the range end, the last character of the Bc child the range ends
	 * in, and the body's end mark. For example, dot 10 and dotLength 5, with a Bc element at 15,
	 * removes offsets 10 to 13 and leaves 14. A DocException is printed and the next case is
	 * tried.
	 */
	public static void deleteRange(DocumentContext g, final int dot, int dotLength) {
		XMLDocument doc = ((XMLDocument) ((DocumentContext) g).getDocument());

		// A Bc element starting right at the range end keeps the range's last character, and the
		// selection collapses to dot.
		if (doc.getBcElement(dot + dotLength) != null) {
			try {
				DocAction.applyToRange(g, dot, dotLength - 1);
				doc.removeText(dot, dotLength - 1);
				g.select(dot, dot);
				doc = null;
				return;

			} catch (DocException e) {
				e.printStackTrace();
			}
		}

		// Otherwise, when dot lies inside a Bc element, b is its child at dot and the cases below
		// work within that child.
		Element e = doc.getBcElement(dot);

		if (e != null) {
			Element b = e.getElement(e.getElementIndex(dot));
			if (b != null) {
				try {
					// A range ending exactly at b's end keeps b's final character, as above.
					if (dot + dotLength == b.getEndOffset()) { // delete only cell
						DocAction.applyToRange(g, dot, dotLength - 1);
						doc.removeText(dot, dotLength - 1);

						g.select(dot, dot);
						return;

					} else {
						// A zero length removes the single character at dot instead.
						if (dot == dot + dotLength) {
							DocAction.applyToRange(g, dot, 1);
							doc.removeText(dot, 1);

							g.select(dot, dot);

						} else {
							DocAction.applyToRange(g, dot, dotLength);
							doc.removeText(dot, dotLength);

							g.select(dot, dot);
							return;

						}

					}
				} catch (DocException e1) {
					e1.printStackTrace();
				}
			}
		}
		
		// Reached when no Bc case applied or one failed; isEndMark records the body-end trim so
		// the caret is put back at dot after the removal.
		boolean isEndMark = false;
		
		// the end mark of the body is not deleted
		e = doc.findTagAt(dot, XML.Tag.BODY);
		if (e != null && dot + dotLength == e.getEndOffset()) {
			dotLength--;
			isEndMark = true;
		}

		try {
			DocAction.applyToRange(g, dot, dotLength);
			doc.removeText(dot, dotLength);

			if (isEndMark) {
				g.setCaretPosition(dot);
			}
			
		} catch (DocException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Handles the delete key.
	 * 
	 * @return true when the default delete action should still run
	 */
	public static boolean handleDelete(final ActionEvent event, DocumentContext g) {
		// Each case handled here returns false. True is returned when nothing below applies and no
		// list is involved.
		XMLDocument doc = (XMLDocument) g.getDocument();
		// Equal dot and mark mean a collapsed caret.
		final int dot = g.getSelectionStart();
		final int mark = g.getSelectionEnd();

		final Element inline = doc.getInlineTableElement(dot);
		// A collapsed caret at the start of an inline table removes the whole inline table in one
		// step.
		if (dot == mark && inline != null) {
			if (dot == inline.getStartOffset()) {
				deleteRange(g, inline.getStartOffset(), inline.getEndOffset() - inline.getStartOffset());
				return false;
			}
		}

		// A collapsed caret inside an OBJECT element is moved to the object's end, and the
		// registered delete-next action runs from there.
		if (dot == mark && dot < doc.getLength()) {
			final Element e = doc.findTagAt(dot, XML.Tag.OBJECT);
			if (e != null) {
				g.setSelectionStart(e.getEndOffset());
				g.setSelectionEnd(e.getEndOffset());

				ActionEvent deletenext = new ActionEvent(g, ActionEvent.ACTION_PERFORMED, "delete-next");
				g.getActionMap().get("delete-next").actionPerformed(deletenext);
				return false;
			}
		}

		final int index = g.getSelectionStart();
		// ranges may be empty for a plain caret; the table cases below read only its first or last
		// entry.
		final TextRange[] ranges = g.getSelectedRanges();
		
		// Caret inside a table: with one range, each case below returns false, and endEdit runs in
		// the finally block.
		if (doc.getTableElement(index) != null) {
			if (ranges.length == 1) {
				try {
					doc.beginEdit(index);
					// A selection that starts in a table and ends outside it, with end - 1 also
					// outside, goes as one from outside into a table: the text after the table up to
					// the selection end first, then the selected rows.
					if (doc.getTableElement(ranges[0].getStart()) != null && doc.getTableElement(ranges[0].getEnd()) == null
							&& doc.getTableElement(ranges[0].getEnd() - 1) == null) {
						Element e1 = doc.getTableElement(index);
						// Example: a table ending at 200 and a range from 150 to 230 first deletes
						// 30 characters from 200, then 50 from 150, and the caret returns to 150.
						deleteRange(g, e1.getEndOffset(), ranges[0].getEnd() - e1.getEndOffset());
						deleteRange(g, index, e1.getEndOffset() - index);
						g.setCaretPosition(index);
						return false;
					}
					// A start outside any table with an end inside one first removes the text up
					// to the mark of the paragraph before the table, then the table part up to the
					// selection end; the caret returns to the range start.
					if (doc.getTableElement(ranges[0].getStart()) == null && doc.getTableElement(ranges[0].getEnd()) != null) {
						Element e1 = doc.getTableElement(ranges[0].getEnd());
						Element e2 = doc.getParagraphElement(e1.getStartOffset() - 1);
						if (e2 != null) {
							deleteRange(g, g.getSelectionStart(), e2.getEndOffset() - 1 - g.getSelectionStart());
						}
						deleteRange(g, e1.getStartOffset(), g.getSelectionEnd() - e1.getStartOffset());
						g.setCaretPosition(ranges[0].getStart());
						return false;
					}
					// A range covering exactly one cell empties it but keeps its final mark, then
					// switches to selection mode 1 with the caret at the cell start; a range
					// ending at a cell end likewise keeps that mark.
					Element cell = doc.getCellElement(ranges[0].getStart());
					if (cell != null) {
						if (cell.getStartOffset() == ranges[0].getStart() && cell.getEndOffset() == ranges[0].getEnd()) {
							deleteRange(g, ranges[0].getStart(), (ranges[0].getEnd() - ranges[0].getStart() - 1));
							g.clearSelectedRanges();
							g.setSelectionMode(1);
							g.setCaretPosition(cell.getStartOffset());

							g.getCaret().setHighlightEnabled(true);
						} else {
							if (cell != null && cell.getEndOffset() == ranges[0].getEnd()) { // cell end
								deleteRange(g, ranges[0].getStart(), ranges[0].getEnd() - 1 - ranges[0].getStart());
							} else {
								deleteRange(g, ranges[0].getStart(), (ranges[0].getEnd() - ranges[0].getStart()));
							}
						}
					}
					return false;
				} finally {
					doc.endEdit();
				}
			} else if (ranges.length > 0 && doc.getTableElement(ranges[0].getStart()) != null && doc.getTableElement(ranges[ranges.length - 1].getEnd() - 1) != null) {
				// Several ranges that start and end inside tables are each emptied except for
				// their last character, and the selected ranges are cleared afterwards.
				try {
					doc.beginEdit(index);

					// from the last cell to the first, so a removal never shifts a cell still to be emptied
					Arrays.sort(ranges);
					for (int i = ranges.length - 1; i >= 0; i--) {
						deleteRange(g, ranges[i].getStart(), (ranges[i].getEnd() - ranges[i].getStart() - 1));
					}

				} finally {
					doc.endEdit();
				}
				g.clearSelectedRanges();
				return false;
			} else {
				// No range case applies: Delete on a cell's final character returns false without
				// changing anything.
				Element endEl = doc.getCellElement(index);
				if (endEl != null && (endEl.getEndOffset() - 1) == index) {
					return false;
				}
			}
		} else {
			// Caret outside a table with one range: only a range that ends inside a table is
			// handled here, and needOp then makes the method return false.
			if (ranges.length == 1) {
				boolean needOp = false;
				if (doc.getTableElement(ranges[0].getStart()) == null && doc.getTableElement(ranges[0].getEnd()) != null) {
					doc.beginEdit(index);

					Element e1 = doc.getTableElement(ranges[0].getEnd());
					Element para = doc.getParagraphElement(e1.getStartOffset() - 1);
					if (para != null) {
						Element e2 = doc.getParagraphElement(ranges[0].getStart());
						// From a paragraph start, the whole selection goes in one deleteRange
						// call.
						if (ranges[0].getStart() == e2.getStartOffset()) {
							deleteRange(g, g.getSelectionStart(), g.getSelectionEnd() - g.getSelectionStart());
						} else {
							// A one-character range selects the paragraph before the table without
							// its mark, stores it as drag-and-drop content, removes it with its
							// mark, then pastes it back at its old start.
							if (ranges[0].getEnd() - ranges[0].getStart() == 1) {
								int start = para.getStartOffset();
								int end = para.getEndOffset();
								((DocumentCaret) g.getCaret()).setSelection(start, end - 1, false);

								ClipboardPaste.storeDndContent((DocumentContext) g, false);
								deleteRange(g, start, end - start);
								ClipboardPaste.pasteDndContent((DocumentContext) g, start);
							} else {
								// the selected rows first, while the range still ends in them (a removal leaves the caret and the range at its start)
								deleteRange(g, e1.getStartOffset(), ranges[0].getEnd() - e1.getStartOffset());
								deleteRange(g, index, para.getEndOffset() - 1 - index);

								g.setCaretPosition(index);
							}
						}
					}
					needOp = true;
					doc.endEdit();
				}

				if (needOp) {
					return false;
				}
			} else {
				if (dot == mark) { // one point
					if ((dot == mark) && ranges.length == 0) {
						// For a plain caret in a paragraph with text, where a table begins one
						// position later, the same store, remove and paste sequence is applied to
						// the caret's paragraph.
						final Element inLine = doc.getParagraphElement(dot);
						if (inLine.getEndOffset() - inLine.getStartOffset() > 1) { // not empty paragraph
							final Element b = doc.getTableElement(dot + 1); // a table starts right after the caret
							if (b != null && b.getStartOffset() == (dot + 1)) {

								doc.beginEdit(index);

								DocumentCaret caret = (DocumentCaret) g.getCaret();
								final int start = inLine.getStartOffset();
								final int end = inLine.getEndOffset();
								caret.setSelection(start, end - 1, false);

								ClipboardPaste.storeDndContent((DocumentContext) g, false);
								deleteRange(g, start, end - start);
								ClipboardPaste.pasteDndContent((DocumentContext) g, start);

								doc.endEdit();
								return false;
							}
						}
					}
				}
			}
		}

		// Selection start inside a Bc element: a caret on the last character of its child b goes
		// to deleteRange with length zero, and a range ending at b's end goes with its full
		// length; both return false.
		Element e = doc.getBcElement(dot);
		if (e != null) {
			final Element b = e.getElement(e.getElementIndex(dot));
			if (dot == mark && dot == b.getEndOffset() - 1) {
				deleteRange(g, dot, (mark - dot));
				g.clearSelectedRanges();
				g.setCaretPosition(dot);
				return false;
			} 
			if (mark == b.getEndOffset()) {
				deleteRange(g, dot, mark - dot);
				g.clearSelectedRanges();
				g.setCaretPosition(dot);
				return false;
			}
		} else {
			// Outside a Bc element, when one starts just after the selection end, nextElement's
			// grandparent is used as row, and dot's index in it picks the case.
			final Element nextElement = doc.getBcElement((mark + 1));

			if (nextElement != null) {
				final Element row = nextElement.getParentElement().getParentElement();
				int rowPos = row.getElementIndex(dot);
				// When dot is in the last child, only a real selection is deleted and a plain
				// caret is left as is; false is returned either way.
				if (rowPos == row.getElementCount() - 1) {
					if (dot != mark) {
						doc.beginEdit(index);
						deleteRange(g, dot, mark - dot);
						doc.endEdit();
					}

					return false;

				} else if (rowPos < row.getElementCount() - 1) {

					// In an earlier child, everything from dot to nextElement's end is removed,
					// then the AssertFullHeaderFooter action runs inside the same edit.
					doc.beginEdit(index);
					deleteRange(g, dot, (nextElement.getEndOffset() - dot));
					((ModelBase) ((DocumentContext) g).getEditorKit()).getAction("AssertFullHeaderFooter").actionPerformed(new ActionEvent(g, ActionEvent.ACTION_PERFORMED, "TEST"));

					doc.endEdit();
					return false;
				}
			}

		}

		Set deleted = null;
		// Lists touched by the selection are collected before the removal so that
		// ListUtil.restoreLists can reapply them at the new selection start.
		deleted = ListUtil.collectLists(doc, ranges, g.getSelectionStart(), g.getSelectionEnd());

		if (deleted != null && deleted.size() > 0) {
			try {
				final int caretPos = g.getSelectionStart();

				doc.beginEdit(caretPos);
				int gDot = g.getSelectionStart();
				int gMark = g.getSelectionEnd();
				if (gDot != gMark) {// select range
					deleteRange(g, gDot, gMark - gDot);
				} else { // one point
					// A plain caret removes one character forward.
					deleteRange(g, gDot, 1);
				}

				ListUtil.restoreLists(doc, g.getSelectionStart(), deleted);

			} finally {
				doc.endEdit();
			}

			return false;
		} else {
			// No special case applied, so the default delete action runs.
			return true;
		}
	}

	/**
	 * Handles Backspace, returning false when the edit was made here. delete chooses handleDelete
	 * over the cell deletion dialog when a table range covers neither whole rows nor whole
	 * columns.
	 */
	public static boolean handleBackspace(ActionEvent event, final DocumentContext g,
			final boolean delete, TextRange[] ranges) {
		final XMLDocument doc = (XMLDocument) g.getDocument();
		final int dot = g.getSelectionStart();
		final int mark = g.getSelectionEnd();

		if (doc != null && dot == mark && dot > 0) {
			// A collapsed caret just after an inline table removes the whole inline table.
			final Element inline = doc.getInlineTableElement(dot - 1);
			if (inline != null) {
				if (inline.getEndOffset() == mark) {
					deleteRange(g, inline.getStartOffset(), inline.getEndOffset() - inline.getStartOffset());
					return false;
				}
			}

			// backward delete
			final Element e = doc.findTagAt(dot - 1, XML.Tag.OBJECT);
			// A caret just after an OBJECT element is moved to the object's start, and the
			// delete-previous action runs from there.
			if (e != null) {
				g.setSelectionStart(e.getStartOffset());
				g.setSelectionEnd(e.getStartOffset());

				ModelBase p = (ModelBase) g.getEditorKit();
				ActionEvent deletePrevious = new ActionEvent(g, ActionEvent.ACTION_PERFORMED, "delete-previous");
				g.getActionMap().get("delete-previous").actionPerformed(deletePrevious);
				return false;
			}
		}

		if (doc == null) {
			return true;
		};

		int caretPos = g.getSelectionStart();
		final int position = caretPos - 1;
		final Element element = doc.getParagraphElement(caretPos);
		// deleted holds the lists found at the caret and in ranges; a non-empty set routes the key
		// to the list cases below, and an empty one to the table cases.
		final Set deleted = ListUtil.collectListsAt(ranges, caretPos, doc);

		if (caretPos < 0) {
			return false;
		}

		// a list's paragraph in a selection from the text into a table, or from a table into the text, goes as Delete takes it
		if (deleted.size() > 0 && ranges != null && ranges.length == 1
				&& (doc.getTableElement(ranges[0].getStart()) == null) != (doc.getTableElement(ranges[0].getEnd()) == null)) {
			return handleDelete(event, g);
		}
		if (deleted.size() > 0) {
			// With a selection, the text is removed and the collected lists are reapplied at the
			// caret.
			if (ranges != null && ranges.length > 0) {
				try {
					doc.beginEdit(caretPos);
					deleteRange(g, caretPos, g.getSelectionEnd() - g.getSelectionStart());
					ListUtil.restoreLists(doc, caretPos, deleted);
				} finally {
					doc.endEdit();
				}
				return false;
			} else {
				// A plain caret at the start of a list paragraph turns its bullet or numbering off
				// through the ListBullet or ListNumbered action. It then reapplies appliedLF, the
				// format ListUtil found from the caret to the document end before the toggle.
				if (element != null && AttrOps.isList(element.getAttributes())) {
					if (caretPos == element.getStartOffset()) {
						try {
							doc.beginEdit(caretPos);

							final DefaultStyleProvider stylePr = doc.getStyleProvider();
							final ListFormat lf = AttrOps.getListFormat(element.getAttributes(),
									stylePr);

							final ListFormat appliedLF = ListUtil.getAppliedFormat(doc,
									caretPos, doc.getLength() - caretPos);

							if (ListUtil.isBullet(stylePr, lf)) {
								((DocumentContext) g).getApplication().dispatchAction("ListBullet", event);
							} else if (ListUtil.isNumbering(stylePr, lf)) {
								((DocumentContext) g).getApplication().dispatchAction("ListNumbered", event);
							}

							if (appliedLF != null) {
								ListUtil.applyFormat(doc, caretPos, appliedLF);
							}
						} finally {
							doc.endEdit();
						}

						return false;
					}
				}
			}
		} else { // table
			if (ranges != null && ranges.length > 0) {

				if (ranges.length == 1) {
					// table, cell2 and cell3 are the tables, if any, at the range start, at end -
					// 1 and at end.
					Element table = doc.getTableElement(ranges[0].getStart());
					Element cell2 = doc.getTableElement(ranges[0].getEnd() - 1);
					Element cell3 = doc.getTableElement(ranges[0].getEnd());
					
					// row delete detect
					Element e1 = doc.getCellElement(ranges[0].getEnd() - 1);
					// A range that is exactly the cell containing end - 1 is emptied except for
					// that cell's last character.
					if (e1 != null
							&& e1.getStartOffset() == ranges[0].getStart()
							&& e1.getEndOffset() == ranges[0].getEnd()) {
						deleteRange(g, ranges[0].getStart(), (ranges[0].getEnd() - ranges[0].getStart() - 1));
						return false;
					}

					// Start and end - 1 in the same table: a range from the table start to its end
					// is removed whole, a range that is not exactly one cell goes to the default
					// action, and an exact cell falls through to the row and column step below.
					if (table != null && table.equals(cell2)) {
						if (ranges[0].getStart() == table.getStartOffset() && ranges[0].getEnd() == cell2.getEndOffset()) { // entire
							deleteRange(g, ranges[0].getStart(), (ranges[0].getEnd() - ranges[0].getStart()));
							return false;
						}
						// cell one
						Element e = doc.getCellElement(ranges[0].getStart());
						if (ranges[0].getStart() != e.getStartOffset() || ranges[0].getEnd() != e.getEndOffset()) {
							// table partial
							return true;
						}
					} else if (table != null && cell2 != null) {
						// Start and end - 1 in different tables: the range is removed, and an
						// EditSession opened at the first table's start calls normalize, relayout
						// and update.
						deleteRange(g, ranges[0].getStart(), (ranges[0].getEnd() - ranges[0].getStart()));

						EditSession updater = EditSession.create(g, table.getStartOffset(), false);
						if (updater != null) {
							updater.normalize();
							updater.relayout();
							updater.update();
						}
						return false;
					} else {
						// A start in a table with end - 1 and end outside goes as Delete takes it; an
						// end outside every table goes to the default action.
						if (table != null || cell3 == null) { // all
																// null
							return table != null && cell3 == null ? handleDelete(event, g) : true;
						} else { // start raw

							// The range starts outside and ends inside cell3's table; cell is the
							// paragraph just before that table.
							Element cell = doc.getParagraphElement(cell3.getStartOffset() - 1);
							if (cell != null) {
								Element e = doc.getParagraphElement(ranges[0].getStart());
								if (ranges[0].getStart() == e.getStartOffset()) {
									deleteRange(g, g.getSelectionStart(), g.getSelectionEnd() - g.getSelectionStart());
								} else {

									// A one-character range only collapses the selection to the
									// caret, and nothing is removed.
									if (ranges[0].getEnd() - ranges[0].getStart() == 1) { // one
																									// character
										g.setCaretPosition(caretPos);
									} else {
										doc.beginEdit(caretPos);
										// the selected rows first, as Delete takes them
										deleteRange(g, cell3.getStartOffset(), ranges[0].getEnd() - cell3.getStartOffset());
										deleteRange(g, caretPos, cell.getEndOffset() - 1 - caretPos);
										g.setCaretPosition(caretPos);
										doc.endEdit();
									}
								}
								return false;
							}
						}
					}
				}

				// The remaining table ranges are grouped by EditSession.getRows into rows, each a
				// Vector of cell elements.
				EditSession updater = EditSession.create(g, ranges[0].getStart(), false);
				// ranges outside a table (Select All's parts of the text) go to the default action
				if (updater == null || updater.table == null) {
					return true;
				}

				Vector vector = updater.getRows(ranges);

				boolean isAllSelectSameRow = false;
				// A group that spans its row from the row start to the row end, or to one before
				// it, marks a whole-row selection. For example, a row from 40 to 90 and a group
				// whose cells run from 40 to 89 count as the whole row.
				for (int r = 0; r < vector.size(); r++) {
					Vector ele = (Vector) vector.get(r);
					Element start = (Element) ele.get(0);
					Element end = (Element) ele.get(ele.size() - 1);

					int startPos = start.getStartOffset();
					int endPos = end.getEndOffset();

					// row
					Element row = doc.getRowElement(startPos);

					if ((row.getStartOffset() == startPos) && (row.getEndOffset() == endPos || ((row.getEndOffset() - 1) == endPos))) {
						isAllSelectSameRow = true;
						break;
					}
				}

				if (isAllSelectSameRow) {
					updater.deleteRows(ranges);
				} else {
					// A group for every row of the table means whole columns are selected.
					// Anything else goes to handleDelete when delete is set; otherwise the cell
					// deletion dialog is shown.
					if (vector.size() == updater.table.getElementCount()) {
						updater.deleteColumns(ranges);
					} else {
						if (delete) {
							handleDelete(event, g);
						} else {
							CellDeleteDialog.showDialog(g.getApplication());
						}
					}
				}
				return false;
			} else {
				// No selection: a caret right after a table, or at a cell start, returns false
				// without editing.
				if((doc.getTableElement(position) != null) && (doc.getTableElement(caretPos) == null)){
					return false;
				}
				
				if(doc.getTableElement(caretPos) != null){
			        final Element cell = doc.getCellElement(caretPos);
			        if(cell.getStartOffset() == caretPos){						
						return false;
					}
				}

				if (dot == mark) {
					// A caret at the start of a Bc element's child also returns false.
					Element e = doc.getBcElement(dot);
					if (e != null) {
						final Element header = e.getElement(e.getElementIndex(dot));
						if (header.getStartOffset() == dot) {
							return false;
						}
					} else {
						// Outside Bc elements, a caret at the start of its tag element, when that
						// element is not its parent's first child, removes one character before
						// it. Example: dot 50 with no Bc element at 49 gives backDot 49 and
						// removes offset 48. With a Bc element starting at 30 covering offset 49,
						// backDot is 29 and offset 28 goes.
						final Element row = doc.getTagElement(dot);
						if (row.getStartOffset() == dot) {
							if (row.getParentElement().getElementIndex(dot) == 0) {
								return false;
							} else {
								Element test = doc.getBcElement(dot - 1);
								int backDot = 0;
								if (test != null) {
									backDot = test.getStartOffset();
									backDot--;
								} else {
									backDot = dot - 1;
								}

								deleteRange(g, backDot - 1, 1);

								g.setSelectionStart(backDot - 1);
								g.setSelectionEnd(backDot - 1);

								return false;
							}
						}
					}
				}
			}
		}
		
		return true;
	}

	/**
	 * Removes the text between start and end, given in either order. It keeps the body's end mark,
	 * the trailing mark of the last section, and any bookmark mark whose partner lies outside the
	 * range. The DebugLog check expects start and end to differ.
	 */
	public static void deleteBetween(int start, int end, DocumentContext g) throws DocException {
		if (DebugLog.enabled) {
			DebugLog.check(start != end);
		}

		boolean isCrossHeaderFooterSection = false;
		boolean isEndMark = false;

		int from = Math.min(start, end);
		int to = Math.max(start, end);
		XMLDocument doc = (XMLDocument) g.getDocument();

		// A range reaching the body end stops one character earlier, and the caret returns to
		// from.
		Element e = doc.findTagAt(from, XML.Tag.BODY);
		if (e != null) {
			if (to == e.getEndOffset()) { // range end mark
				to--;
				isEndMark = true;
			}
		}

		// se and ee are the tag elements at each end; parent's child index at to tells whether the
		// range ends in its last child.
		Element se = doc.getTagElement(from);
		Element ee = doc.getTagElement(to);
		final Element parent = se.getParentElement();

		// last section
		if (parent.getElementIndex(to) == (parent.getElementCount() - 1)) {
			isEndMark = true;

			// In the last child, the range also stops short of a Bc element starting at to, or of
			// ee's end; if nothing is left, the caret just moves to from.
			Element rowEnd = doc.getBcElement(to);
			if (rowEnd != null) {
				if (to == rowEnd.getStartOffset()) {
					to--;
				} else {
					if (ee.getEndOffset() == to) {
						to--;
					}
				}
			} else {
				if (ee.getEndOffset() == to) {
					to--;
				}
			}

			if (from == to) {
				g.setCaretPosition(from);
				return;
			}
		}

		// Ends in different tag elements put the removal into one edit, and AssertFullHeaderFooter
		// runs before that edit ends.
		if (se != ee) {
			isCrossHeaderFooterSection = true;
		}
		if (isCrossHeaderFooterSection) {
			doc.beginEdit(end);
		}

		// a bookmark mark whose partner lies outside the range stays, so a bookmark keeps both marks or loses both
		java.util.TreeSet<Integer> kept = new java.util.TreeSet<>();
		for (Object o : com.tf.write.viewer.ui.dlg.BookmarkManager.load(doc).values()) {
			// s and m are a bookmark's first and last mark offsets; kept receives the one inside
			// [from, to) when exactly one of them is.
			int s = ((com.tf.write.viewer.ui.dlg.BookmarkEntry) o).getStart(), m = ((com.tf.write.viewer.ui.dlg.BookmarkEntry) o).getEnd() - 1;
			if ((from <= s && s < to) != (from <= m && m < to)) kept.add(from <= s && s < to ? s : m);
		}
		// Kept offsets are handled from the highest down, removing the text after each one so that
		// lower offsets stay valid. Example: from 10, to 20 and kept {14} removes 15 to 19 (length
		// 5) and sets to to 14; the final step then removes 10 to 13, leaving offset 14.
		for (int k : kept.descendingSet()) {
			DocAction.applyToRange(g, k + 1, to - k - 1);
			doc.removeText(k + 1, to - k - 1);
			to = k;
		}

		// Each removal is preceded by DocAction.applyToRange over the same span.
		DocAction.applyToRange(g, from, to - from);

		// run delete
		doc.removeText(from, to - from);

		if (isCrossHeaderFooterSection) {
			((ModelBase) g.getEditorKit()).getAction("AssertFullHeaderFooter").actionPerformed(
					new ActionEvent(g, ActionEvent.ACTION_PERFORMED, "TEST"));

			doc.endEdit();
		}

		// isEndMark is also set for a range ending in the last child, so the caret lands on from
		// there too.
		if (isEndMark) {
			g.setCaretPosition(from);
		}
		
	}

	/** Whether the character at the offset is a bookmark's start or end mark. */
	public static boolean isBookmarkMark(XMLDocument doc, int offset) {
		Element e = doc.findTagAt(offset, XML.Tag.BOOKMARK);
		// String.valueOf turns a missing TYPE into the text null, which gives false.
		return e != null && String.valueOf(e.getAttributes().getAttribute(AttributeKeys.TYPE)).startsWith("Word.Bookmark");
	}

	/**
	 * Handles Enter only when the action command is a newline. It follows a hyperlink field,
	 * inserts a table row or a section break, or turns off list formatting at a list paragraph
	 * start; true lets the default action run.
	 */
	public static boolean handleEnter(ActionEvent event, DocumentContext g) {
		if (event.getActionCommand().equals("\n")) {
			XMLDocument doc = (XMLDocument) g.getDocument();
			// A field run at the caret is rebuilt as a field object after Field.reset. If it is a
			// Hyperlink whose result begins before the caret, the link is followed and false is
			// returned. Any Throwable is printed, and handling continues.
			final Element mark = doc.findTagAt(g.getSelectionStart(), XML.Tag.FIELD);
			if (mark != null && AttrOps.isFieldRun(mark.getAttributes())) {

				DocumentContext ctx = ((DocumentContext) g);
				FieldPosition pos = FieldFactory.findPosition(mark.getStartOffset(), ctx);
				if (pos != null) {
					try {
						Field.reset();
						FieldInstance instance = new FieldInstance(pos, ctx);
						FieldFactory field = (FieldFactory) Field.create(instance, ctx.getApplication(), null);
						if (field != null	&& "Hyperlink".equalsIgnoreCase(field.getName())) {
							if (FieldFactory.offsetOf(field.getResult(), ctx, pos.start) < g.getSelectionStart()) {
								HyperlinkHandler.handleHyperlink(ctx.getApplication(), (HyperlinkField) field);
								return false;
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}

			final Element p = doc.getTableElement(g.getSelectionStart());
			if (p != null) { // cell position
				final EditSession updater = EditSession.create(g, false);
				// row holds the caret's cell element and raw its parent row; cellPos is raw's
				// index in table p, and rowPos is the cell's index in raw.
				final Element row = doc.getCellElement(g.getSelectionStart());
				final Element raw = row.getParentElement();
				final int cellPos = p.getElementIndex(raw.getStartOffset());
				final int rowPos = raw.getElementIndex(row.getStartOffset());
				// Enter in the last cell of a row inserts a row and moves the caret to the first
				// cell of the row after raw.
				if (raw.getElementCount() - 1 == raw.getElementIndex(g.getSelectionStart())) {
					updater.insertRow(event);

					// go to next cell start
					Element c = p.getElement(cellPos + 1).getElement(0);
					g.getCaret().setDot(c.getStartOffset());

					return false;
				}
				// In the first cell of the first row, when the table's parent starts at the caret,
				// a section break action runs and the caret moves to p's start minus one;
				// otherwise the default action runs.
				if (cellPos == 0) {
					if (rowPos == 0) {
						if (p.getParentElement().getStartOffset() == g.getSelectionStart()) {
							XmlInsertAction ac = new InsertSectionBreakAction();
							boolean entireTable = false;
							// At offset 0, the level is one more than the TABLE tag's depth.
							if (g.getSelectionStart() == 0) {
								ac.setLevel(ac.findDepthOfTag(doc, g.getSelectionStart(), XML.Tag.TABLE) + 1);
							} else {
								// level counts the ancestors of the character before the caret
								// that end exactly at the caret, starting from -1. Example: the
								// character and one parent both ending there give level 1.
								int level = -1;
								Element bodyStart = doc.getCharacterElement(g.getSelectionStart() - 1);
								Element t = bodyStart;
								while (t != null && t.getEndOffset() == g.getSelectionStart()) {
									t = t.getParentElement();
									level++;
								}

								ac.setLevel(level);
							}

							ac.actionPerformed(event);

							int x = p.getStartOffset() - 1;
							g.getCaret().setDot(x);
							return false;
						} else {
							return true;
						}
					}
				}
			} else {
				// Outside tables, only a caret at the start of a list paragraph is acted on; a
				// non-empty item followed by another list item goes straight to the default
				// action.
				Element paragraph = doc.getParagraphElement(g.getSelectionStart());
				if (paragraph != null && AttrOps.isList(paragraph.getAttributes())) {
					if (g.getSelectionStart() == paragraph.getStartOffset()) {
						Element nextParaElement = doc.getParagraphElement(paragraph.getEndOffset());
						if (nextParaElement != null	&& AttrOps.isList(nextParaElement.getAttributes())) {
							if (paragraph.getEndOffset() - paragraph.getStartOffset() == 1) {
							} else {
								return true;
							}
						}

						// Otherwise the bullet or numbering is toggled off through ListBullet or
						// ListNumbered. When the paragraph's resolver style is a list style with
						// no direct numberingKey, its resolver is set to the Normal style. True is
						// still returned afterwards.
						DefaultStyleProvider stylePr = doc.getStyleProvider();
						ListFormat lf = AttrOps.getListFormat(paragraph.getAttributes(), stylePr);
						if (ListUtil.isBullet(stylePr, lf)) {
							((DocumentContext) g).getApplication().dispatchAction("ListBullet", event);
						} else if (ListUtil.isNumbering(stylePr, lf)) {
							((DocumentContext) g).getApplication().dispatchAction("ListNumbered", event);
						}

						FieldAttrSet fa = (FieldAttrSet) paragraph.getAttributes().getAttribute(AttrOps.resolverKey);
						if (fa != null && AttrOps.isList(fa)) {

							if (!paragraph.getAttributes().isDefined(AttrOps.numberingKey)) {
								FieldAttrSet normalS = doc.getStyleProvider().getStyle("Normal");

								AttributeSet change = new Attributes();
								change.addAttribute(AttrOps.resolverKey, normalS);

								doc.setParagraphAttributes(g.getSelectionStart(), 1, change, false);
							}
						}
					}
					return true;
				} else {
					return true;
				}
			}
		}
		return true;
	}

	/**
	 * Handles Tab and Shift+Tab inside one edit. In tables it selects the next or previous cell's
	 * content, adding a row after the last cell; on list paragraphs it runs IncreaseIndent or
	 * DecreaseIndent. Ctrl+Tab and plain text return true for the default action.
	 */
	public static boolean handleTab(final ActionEvent event, DocumentContext g) {
		// Modifiers are compared for equality, so Shift or Ctrl counts only when pressed alone.
		final int modifires = event.getModifiers();
		Element p;
		XMLDocument doc = (XMLDocument) g.getDocument();
		int caretDot = g.getSelectionStart();

		try {
			doc.beginEdit(caretDot);

			TextRange[] ranges = g.getSelectedRanges();
			if (ranges.length > 0) {
				// move top cell
				Element cell = doc.getCellElement(ranges[0].getStart());
				Element para = doc.getParagraphElement(g.getSelectionStart());

				if (cell != null) {

					// rowItem is the index, within the cell's row, of the selection start, which
					// fixes the cell to move from.
					Element row = cell.getParentElement();
					final int rowItem = row.getElementIndex(g.getSelectionStart());
					Element c = null;

					int x = -1;

					// Shift moves to the previous cell, or to the last cell of the previous row;
					// in the first row nothing moves and false is returned.
					if (modifires == ActionEvent.SHIFT_MASK) {
						if (rowItem > 0) {
							c = row.getElement(rowItem - 1);
						} else {
							Element raw = row.getParentElement();
							x = raw.getElementIndex(row.getStartOffset());

							// first raw exist?
							if (x == 0) {
								return false;
							} else {
								Element preTable = raw.getElement(x - 1);
								c = preTable.getElement(preTable.getElementCount() - 1);
							}
						}
					} else if (modifires == ActionEvent.CTRL_MASK) {
						return true;
					} else if ((rowItem >= (row.getElementCount() - 1))) { // next cell
						Element raw = row.getParentElement();
						x = raw.getElementIndex(row.getStartOffset());
						if (x == (raw.getElementCount() - 1)) {
							EditSession updater = EditSession.create(g, false);
							updater.insertRow(event);

							Element already = raw.getElement(x + 1);
							c = already.getElement(0);
						} else { // next raw
							Element already = raw.getElement(x + 1);
							c = already.getElement(0);
						}
					} else {
						c = row.getElement(rowItem + 1);
					}

					// The target cell is selected without its final character.
					g.getCaret().setDot(c.getStartOffset());
					g.getCaret().extendTo(c.getEndOffset() - 1);

					return false;
				} else {
					// A selection outside cells on a list paragraph changes its indent.
					if (AttrOps.isList(para.getAttributes())) {
						if (modifires == ActionEvent.SHIFT_MASK) {
							((WriteAction) ((DocumentContext) g).getApplication().getActionTable().get("DecreaseIndent"))
									.actionPerformed(event);
							return false;
						}

						((WriteAction) ((DocumentContext) g).getApplication().getActionTable().get("IncreaseIndent"))
								.actionPerformed(event);
						return false;
					} else {
						return true;
					}
				}
			} else {
				// Without a selection, a caret outside cells acts only at the start of a list
				// paragraph.
				p = doc.getCellElement(g.getSelectionStart());
				if (p == null) {
					Element para = doc.getParagraphElement(g.getSelectionStart());
					if (AttrOps.isList(para.getAttributes()) == true) {
						if (g.getSelectionStart() == para.getStartOffset()) {
							if (modifires == ActionEvent.SHIFT_MASK) {
								((WriteAction) ((DocumentContext) g).getApplication().getActionTable().get("DecreaseIndent")).actionPerformed(event);
								return false;
							}

							((WriteAction) ((DocumentContext) g).getApplication().getActionTable().get("IncreaseIndent")).actionPerformed(event);
							return false;
						}
					}
				} else {
					Element row = p.getParentElement();
					int rowItem = row.getElementIndex(g.getSelectionStart());
					int x = -1;
					Element c = null;

					// The loops repeat the move from each new cell until they reach a cell whose
					// grid span is not zero, so cells with span zero are skipped; Shift in the
					// first row still stops with false.
					if (modifires == ActionEvent.SHIFT_MASK) {
						boolean find = false;
						while (find == false) {
							if (rowItem > 0) {
								c = row.getElement(rowItem - 1);
							} else {
								Element raw = row.getParentElement();
								x = raw.getElementIndex(row.getStartOffset());

								// first raw exist?
								if (x == 0) {
									return false;
								} else {
									Element preTable = raw.getElement(x - 1);
									c = preTable.getElement(preTable.getElementCount() - 1);
								}
							}

							find = AttrOps.getGridSpan(c.getAttributes()) != 0;
							if (find) {
								break;
							}
							row = c.getParentElement();
							rowItem = row.getElementIndex(c.getStartOffset());
						}
					} else if (modifires == ActionEvent.CTRL_MASK) {
						return true;
					} else {
						boolean find = false;
						while (find == false) {
							if ((rowItem >= (row.getElementCount() - 1))) { // next cell
																			// position
								Element raw = row.getParentElement();
								x = raw.getElementIndex(row.getStartOffset());
								if (x == (raw.getElementCount() - 1)) {
									EditSession updater = EditSession.create(g, false);
									updater.insertRow(event);

									Element already = raw.getElement(x + 1);
									c = already.getElement(0);
								} else { // next raw
									Element already = raw.getElement(x + 1);
									c = already.getElement(0);
								}
							} else {
								c = row.getElement(rowItem + 1);
							}

							find = AttrOps.getGridSpan(c.getAttributes()) != 0;
							if (find) {
								break;
							}
							row = c.getParentElement();
							rowItem = row.getElementIndex(c.getStartOffset());
						}
					}

					g.getCaret().setDot(c.getStartOffset());
					g.getCaret().extendTo(c.getEndOffset() - 1);

					return false;
				}
			}
		} finally {
			// endEdit runs on every return path, including the early ones.
			doc.endEdit();
		}

		return true;
	}

	/**
	 * When the caret in a table stands at the start of its row's last child, the caret is moved to
	 * the row's end; false is returned in every case.
	 */
	public static boolean skipFieldEnd(ActionEvent event, DocumentContext g) {
		XMLDocument doc = (XMLDocument) g.getDocument();
		int dot = g.getSelectionStart();

		Element e = doc.getTableElement(dot);
		if (e != null) {
			Element be = e.getElement(e.getElementIndex(dot));

			if (dot == be.getElement(be.getElementCount() - 1).getStartOffset()) {

				g.setSelectionStart(be.getEndOffset());
				g.setSelectionEnd(be.getEndOffset());
			}
		}

		return false;
	}
}
