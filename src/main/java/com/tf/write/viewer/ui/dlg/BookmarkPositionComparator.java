package com.tf.write.viewer.ui.dlg;

import java.util.Comparator;

/** Orders bookmarks by where they start in the document. */
class BookmarkPositionComparator implements Comparator<Object> {

	public int compare(Object a, Object b) {
		return Integer.compare(((BookmarkEntry) a).getStart(), ((BookmarkEntry) b).getStart());
	}
}
