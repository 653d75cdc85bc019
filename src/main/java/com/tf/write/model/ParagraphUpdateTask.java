package com.tf.write.model;

class ParagraphUpdateTask implements Runnable {
	ActionContext target;
	FieldResult position;
	private final ActionContext source;

	ParagraphUpdateTask(ActionContext source, ActionContext target, FieldResult position) {
		this.source = source;
		this.target = target;
		this.position = position;
	}

	public void run() {
		target.setCaretPosition(position.getOffset());
	}
}
