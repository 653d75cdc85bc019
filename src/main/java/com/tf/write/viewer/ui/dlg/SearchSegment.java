package com.tf.write.viewer.ui.dlg;

/** A stretch of the document the find dialog searches: its offsets and the story it is in ("Main", "Header", ...). */
class SearchSegment {

	private final int start;
	private final int end;
	private final String type;

	SearchSegment(FindReplaceDialog dialog, int start, int end, String type) {
		this.start = start;
		this.end = end;
		this.type = type;
	}

	int getStart() {
		return start;
	}

	int getEnd() {
		return end;
	}

	String getType() {
		return type;
	}
}
