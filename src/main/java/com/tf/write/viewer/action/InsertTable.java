package com.tf.write.viewer.action;

import com.tf.write.BaseAction;
import com.tf.write.model.ModelBase;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.EditSession;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.PreferredWidth;
import com.tf.write.model.SectionBreakAction;
import com.tf.write.model.TableGrid;
import com.tf.write.model.TableInsertAction;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.util.MessageDialog;
import com.tf.write.viewer.ui.dlg.CellRange;
import com.tf.write.viewer.ui.dlg.TableNameDialog;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Insert a table to the document.
 */
public class InsertTable extends BaseAction {
	/**
	 * Passed to TableNameDialog and TableInsertAction. Stays null until setTableName is called.
	 */
	private String tableName;
	
	/**
	 * An empty selection only opens the table-name dialog. Otherwise each paragraph or table in
	 * the selection becomes one cell of a new one-row table, and the source range is removed.
	 */
	public void actionPerformed(ActionEvent e) {
		if (!isBitOneSet(getAvailability(getWriteView(e)))) {
			return;
		}

		DocumentContext context = getDocument(e);
		XMLDocument doc = (XMLDocument) context.getDocument();
		int caret = context.getSelectionStart();
		int caretEnd = context.getSelectionEnd();
		Vector v = new Vector();
		Element el = null, cel = null, ae = null;

		if (caret == caretEnd) {
			TableNameDialog.show(getWriteView(e), tableName);
			return;
		}

		// The group opens before the try, so the finally's endEdit always has its beginEdit.
		doc.beginEdit(caret);
		try {
			int begin = caret;
			int end = caretEnd;
			// A selection that starts or ends inside a table is rejected with a message.
			if (doc.getTableElement(begin) != null || doc.getTableElement(end - 1) != null) {
				String errStr = "IDMS_INVALID_CHANGE_TYPE";
				MessageDialog.show(context.getParent(), errStr, JOptionPane.OK_OPTION);
				return;
			}
			/**
			 * 선행/후행요소의 table을 조사하여 새로 생성될 table의 위치를 결정할 요소를 포함시킨다.
			 */
			boolean hasBeforeCell = false;
			boolean hasAfterCell = false;
			boolean hasBeforeTable = false;
			boolean hasAfterTable = false;
			ae = doc.getParagraphElement(begin);
			el = doc.getTableElement(begin);

			// [select table] cell이외의 모든 요소는 table이전에 newline을 삽입한다.
			if (el == null && ae.getStartOffset() < begin) {
				// Splits the first paragraph so the range starts at a paragraph start. Both
				// offsets move by one, e.g. begin 10 and end 20 become 11 and 21.
				doc.insertString(begin, "\n", null);
				begin++;
				end++;
				hasBeforeCell = true;
			} else if (el != null) {
				hasBeforeTable = true;
			}

			// Headers and footers lie among the offsets after their section's text, before its last
			// paragraph, and stay where they are: a range running on over them into that paragraph
			// keeps the text after them (from after), and the table goes in before them (at); one
			// ending among them stops at the first.
			Element page = doc.getParagraphElement(begin).getParentElement();
			int at = -1, after = -1;
			for (int i = page.getElementIndex(begin); i <= page.getElementIndex(end - 1); i++) {
				boolean hf = page.getElement(i).getName().equals("w:hdr") || page.getElement(i).getName().equals("w:ftr");
				at = hf && at < 0 ? page.getElement(i).getStartOffset() : at;
				after = !hf && at >= 0 && after < 0 ? page.getElement(i).getStartOffset() : after;
			}
			if (at >= 0 && (after < 0 || end > page.getEndOffset())) {
				end = at;
				at = -1;
			}

			// A note's text lies among the offsets of its reference: a range ending just past a note
			// ends in the reference's paragraph.
			Element note = doc.findTagAt(end - 1, XML.Tag.FOOTNOTE) != null ? doc.findTagAt(end - 1, XML.Tag.FOOTNOTE)
					: doc.findTagAt(end - 1, XML.Tag.ENDNOTE);
			ae = doc.getParagraphElement(note != null ? note.getEndOffset() : end - 1);
			el = doc.getTableElement(end - 1);

			// [select table] cell이외의 모든 요소는 table이전에 newline을 삽입한다.
			if (el == null && ae.getEndOffset() - 1 > end) {
				if (hasBeforeCell == true) {
					doc.insertString(end, "\n", null);
					end++;
				} else {
					doc.insertString(end, "\n", null);
					end++;
				}
				hasAfterCell = true;
			} else if (el == null && ae.getEndOffset() - 1 == end) {
				// A range that stops at the paragraph mark takes the mark in, as a whole paragraph does, so
				// the table goes in before the next paragraph; a section's last mark (only headers and
				// footers follow it) stays, after a paragraph of its own.
				int next = ae.getEndOffset();
				while (next < ae.getParentElement().getEndOffset() && (doc.getHeaderElement(next) != null || doc.getFooterElement(next) != null)) {
					next++;
				}
				if (next == ae.getParentElement().getEndOffset()) {
					doc.insertString(end, "\n", null);
					hasAfterCell = true;
				}
				end++;
			} else if (el != null) {
				// [select table] end가 table에 있는 경우 table을 분리한다.
				if (hasBeforeCell == true) {
					end++;
				}
				// A table running past end is split at end with the model's SplitTable action.
				if (el.getEndOffset() > end) {
					hasAfterTable = true;

					/**
					 * split table in end position.
					 */
					ModelBase act = (ModelBase) context.getModel();
					SectionBreakAction split = (SectionBreakAction) act.getAction("SplitTable");
					ActionEvent sec_e =
							new ActionEvent(context, ActionEvent.ACTION_PERFORMED, "SplitTable");
					split.setTargetRow(end);
					split.actionPerformed(sec_e);
				}
			}
			// From here on, end is a length and begin + end is the end offset. For example, begin
			// 11 and end 21 give end 10, with the range still ending at 21.
			end = end - begin;
			at = at < 0 ? begin + end : at;

			/*
			 * [select table] newline이 삽입되어 caret, caretEnd이 변경되었음을 반영한다.
			 */
			/**
			 * 조정된 caret, caretEnd를 기반으로 각 요소들의 셀범위를 결정하고 셀범위에 대응되는 table과 요소의 범위를 생성한다.
			 */
			if (hasBeforeCell != true && hasAfterCell != true) {
				ae = doc.getParagraphElement(begin);
				Element col = ae.getParentElement();
				int srcCol = col.getElementIndex(begin);

				// begin + end - 1 is the last selected character.
				int destCol = col.getElementIndex(begin + end - 1);
				for (int tmpCol = srcCol; tmpCol <= destCol; tmpCol++) {
					cel = col.getElement(tmpCol);
					if (cel.getName().equals("w:hdr") || cel.getName().equals("w:ftr")) {
						continue;
					}
					String tmp = doc.getText(cel.getEndOffset() - 1, 1);

					if (cel.getName().equals("w:p")) {
						if (tmp.equals("\n")) {
							// A paragraph's trailing newline is left out of its cell range.
							v.add(new CellRange(cel, Math.max(cel.getStartOffset(), begin), Math.min(cel
									.getEndOffset() - 1, begin + end)));
						} else {
							v.add(new CellRange(cel, Math.max(cel.getStartOffset(), begin), Math.min(cel
									.getEndOffset(), begin + end)));
						}
					} else {
						v.add(new CellRange(cel, Math.max(cel.getStartOffset(), begin), Math.min(cel
								.getEndOffset(), begin + end)));
					}
				}
			} else {
				ae = doc.getParagraphElement(begin);
				Element col = ae.getParentElement();
				int srcCol = col.getElementIndex(begin);

				// Each inserted newline moved the end by one, so the last element is looked up one
				// character further back per newline.
				int destCol = col.getElementIndex(begin + end - 2);
				if (hasBeforeCell == true && hasAfterCell == true) {
					destCol = col.getElementIndex(begin + end - 3);
				} else if (hasBeforeCell != true && hasAfterCell != true) {
					destCol = col.getElementIndex(begin + end - 1);
				}
				for (int tmpCol = srcCol; tmpCol <= destCol; tmpCol++) {
					cel = col.getElement(tmpCol);
					if (cel.getName().equals("w:hdr") || cel.getName().equals("w:ftr")) {
						continue;
					}
					String tmp = doc.getText(cel.getEndOffset() - 1, 1);

					if (cel.getName().equals("w:p")) {
						if (tmp.equals("\n")) {
							v.add(new CellRange(cel, Math.max(cel.getStartOffset(), begin), Math.min(cel
									.getEndOffset() - 1, begin + end)));
						} else {
							v.add(new CellRange(cel, Math.max(cel.getStartOffset(), begin), Math.min(cel
									.getEndOffset(), begin + end)));
						}
					} else {
						v.add(new CellRange(cel, Math.max(cel.getStartOffset(), begin), Math.min(cel
								.getEndOffset(), begin + end)));
					}
				}
			}

			/**
			 * 생성시킬 테이블의 행과 열, 셀개수를 결정한다.
			 */
			int rowCnt = 1;
			// One row, with one cell per collected range; a table's cell takes the range after it too.
			// The width is the page width at the range end.
			int cellCnt = v.size();
			for (int i = 0; i < v.size() - 1; i++) {
				if (((CellRange) v.get(i)).getElement().getName().equals("w:tbl")) {
					cellCnt--;
				}
			}
			int colCnt = 0;
			int width = 0;
			width = doc.getTextWidthAt(at);
			ModelBase act = (ModelBase) context.getModel();
			Action insert = act.getAction("InsertTable");
			ActionEvent insert_e =
					new ActionEvent(context, ActionEvent.ACTION_PERFORMED, "TableInsertAction");
			/**
			 * 적절한 위치에 table을 삽입시킨다.
			 */
			((TableInsertAction) insert).setInsertOffset(at);
			((TableInsertAction) insert).setParameters(context, rowCnt, cellCnt, colCnt, new PreferredWidth(width),
					null, tableName, false);
			// The table goes in right after the source range, or before the headers and footers in it,
			// so contents are copied forward (those after it moved on by its length) before the source is removed.
			insert.actionPerformed(insert_e);

			/**
			 * 테이블셀을 삽입한다.
			 */
			int rowNum = 0;
			int cellNum = 0;
			el = doc.getTableElement(at);
			int preCondition = 0;
			for (int i = 0; i < v.size(); i++) {
				CellRange cr = (CellRange) v.get(i);

				// An empty range leaves its cell empty and only advances the position.
				if (cr.getEnd() - cr.getStart() == 0) {
					if (cellNum == el.getElement(rowNum).getElementCount() - 1) {
						rowNum++;
						cellNum = 0;
					} else {
						cellNum++;
					}
				} else {
					cel = el.getElement(rowNum).getElement(cellNum);

					// A table that is the final range gets a leading newline in its cell.
					if (cr.getElement().getName().equals("w:tbl") && i == v.size() - 1) {
						doc.insertString(cel.getStartOffset(), "\n", null);
					}

					int moved = cr.getStart() >= at ? doc.getTableElement(at).getEndOffset() - at : 0;
					// (a table that ends where the new one went in, before a section's headers, was built anew by that insert)
					Element source = cr.getElement().getParentElement();
					source = source.getElement(source.getElementIndex(cr.getStart() + moved));
					doc.copyContent(cel, source, cr.getStart() + moved, cr.getEnd() + moved, true, false);

					// copyContent fills the cell's own paragraph, before its mark: no mark is appended
					// (an insert at the cell's end offset lands in the next cell) and no empty
					// paragraph is left to remove.
					if (preCondition != 1) {
					}

					// A copied table does not advance the cell position, so the next range goes
					// into the same cell. The copied table takes that cell's width less 216, its columns
					// narrowed in proportion.
					if (cr.getElement().getName().equals("w:tbl")) {
						preCondition = 1;
						// the copy rebuilt the table's elements: the cell now there starts with the copied table
						el = doc.getTableElement(at);
						cel = el.getElement(rowNum).getElement(cellNum);
						EditSession session = EditSession.createForCell(context, cel.getStartOffset(), false);
						PreferredWidth cellWidth = ModelProperties.getCellWidth(cel.getAttributes());
						session.setWidth(new PreferredWidth(cellWidth.getValue() - 216));
						TableGrid grid = ModelProperties.getTableGrid(session.table.getAttributes());
						int total = session.getTableWidthTwips();
						int cols = grid != null ? grid.getColumnCount() : session.table.getElement(0).getElementCount();
						for (int c = 0; total > 0 && c < cols; c++) {
							int w = session.getColumnWidth(c) * (cellWidth.getValue() - 216) / total;
							session.setColumnWidth(c, new PreferredWidth(w));
						}
					} else {
						preCondition = 0;
						if (cellNum == el.getElement(rowNum).getElementCount() - 1) {
							rowNum++;
							cellNum = 0;
						} else {
							cellNum++;
						}
					}
				}
			}

			/**
			 * event셀 안에서 selection을 진행한다.
			 * 만약 셀내부편집이 끝났을때 event셀을 선택하도록 한다.
			 */
			if (at < begin + end) {
				doc.remove(after + doc.getTableElement(at).getEndOffset() - at, begin + end - after);
				end = at - begin;
			}
			doc.remove(begin, end);
			
			// The source range has just been removed. The caret goes to begin, or one past it when
			// the first paragraph was split, and is scrolled into view.
			EditSession session = null;
			if (hasBeforeCell == true) {
				session = EditSession.create(context, begin + 1, false);
			} else if (hasBeforeTable == true) {
				session = EditSession.create(context, begin, true);
			} else {
				session = EditSession.create(context, begin, false);
			}
			
			if (session != null) {
				session.moveToStart();
				session.scrollToVisible();
			}

			Action select = act.getAction("SelectTable");
			ActionEvent select_e =
					new ActionEvent(context, ActionEvent.ACTION_PERFORMED, "select table");
			select.actionPerformed(select_e);
		} catch (ErrorCodeException e1) {
			return;
		} finally {
			doc.endEdit();
		}

	}
	
	/**
	 * Sets the table name passed to the insert table dialog.
	 * @param name
	 */
	public void setTableName(String name) {
		tableName = name;
	}

	/**
	 * controller에 따라 button의 상태를 결정한다.
	 * 입력 가능한 상태일때만 버튼을 enable시킨다.
	 */
	public int getAvailability(com.tf.write.WriteFrameApi view) {
		if (!isBitOneSet(super.getAvailability(view))) {
			return 0;
		}

		DocumentContext context = view.getViewContext().getController().getContext();
		// textbox안에서는 table삽입을 비활성화시킨다.
		if (context.getCaret().getDragState() == 10 || context.getCaret().getDragState() == 9)
			return 0;
		XMLDocument xmlDoc = (XMLDocument)context.getDocument();
		Element el = xmlDoc.findTagAt(context.getSelectionStart(), com.tf.write.model.XML.Tag.SUB_DOCUMENT);
		// Subdocument type 7 at the selection start disables insertion.
		if (el != null && ModelProperties.getSubDocType(el.getAttributes()) == 7) {
			return 0;
		}
		return 1;
	}

}
