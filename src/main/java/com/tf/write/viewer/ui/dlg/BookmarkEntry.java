package com.tf.write.viewer.ui.dlg;

/** A bookmark of the document: id, name and the offsets of its start and end markers. Shows as its name. */
public class BookmarkEntry {

	private String id;
	private String name;
	private int start;
	private int end;

	/** A bookmark whose end is not known yet ends where it starts. */
	void init(String name, int start, String id) {
		this.name = name;
		this.start = start;
		this.end = start;
		this.id = id;
	}

	void setEnd(int end) {
		this.end = end;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public String toString() {
		return name;
	}
}
