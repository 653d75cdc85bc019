// Stands in for the outside filter library's base of the document import readers. The readers
// here convert text and its formatting; they bring no drawings along.
package com.tf.writefilter.xmlmodel;

import com.tf.drawing.DrawingContainer;
import com.tf.writefilter.FilterListener;

public abstract class DocumentReader implements ModelReader {
	private boolean clipboard;
	private byte[] data;

	public void setClipboard(boolean clipboard) {
		this.clipboard = clipboard;
	}

	protected boolean isClipboard() {
		return clipboard;
	}

	public byte[] getData() {
		return data;
	}

	/** Keeps the converted XML and tells the listener the read is complete. */
	protected void setData(byte[] data, FilterListener listener) {
		this.data = data;
		if (listener != null) {
			listener.progress(100);
		}
	}

	public DrawingContainer getDrawingContainer() {
		return null;
	}
}
