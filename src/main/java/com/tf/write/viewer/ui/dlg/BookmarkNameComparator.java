package com.tf.write.viewer.ui.dlg;

import java.util.Comparator;

/** Orders bookmarks by name, ignoring case. */
class BookmarkNameComparator implements Comparator<Object> {

	public int compare(Object a, Object b) {
		return ((BookmarkEntry) a).getName().compareToIgnoreCase(((BookmarkEntry) b).getName());
	}
}
