package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.view5.EditorView;

/**
 * The pages of a laid-out document as the Go To tab counts them (from 1): the page an offset is
 * on, the number of pages and the offset where a page starts. Pages are told apart by the start
 * offsets of their text lines.
 */
public final class Pagination {

	private final EditorView view;

	private Pagination(EditorView view) {
		this.view = view;
	}

	public static Pagination of(DocumentContext context) {
		return new Pagination(context.getEditorUI().getView(context));
	}

	public int getPageCount() {
		return view == null ? 0 : view.getPageCount();
	}

	/** The page holding offset, 0 when nothing is laid out. */
	public int getPageNumber(int offset) {
		int found = 0;
		for (int page = 0; page < getPageCount(); page++) {
			int[] lines = view.getLineStarts(page);
			if (lines.length > 0 && lines[0] > offset) {
				break;
			}
			found = page + 1;
		}
		return found;
	}

	/** The offset of the first line of page (1 the first page), 0 when it has none. */
	public int getPageOffset(int page) {
		int[] lines = page >= 1 && page <= getPageCount() ? view.getLineStarts(page - 1) : new int[0];
		return lines.length > 0 ? lines[0] : 0;
	}
}
