/*
 * When run, moves the target document's caret to the position's offset, which is read at run time,
 * not at construction.
 */
package com.tf.write.model;

class ParagraphUpdateTask implements Runnable {
	DocumentContext target;
	FieldResult position;
	private final DocumentContext source;

	ParagraphUpdateTask(DocumentContext source, DocumentContext target, FieldResult position) {
		this.source = source;
		this.target = target;
		this.position = position;
	}

	public void run() {
		target.setCaretPosition(position.getOffset());
	}
}
