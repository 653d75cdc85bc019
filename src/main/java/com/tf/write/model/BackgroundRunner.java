package com.tf.write.model;

/**
 * Runnable that repaints the caret of its owner.
 */
class BackgroundRunner implements Runnable{
	private final DocumentCaret owner;
	private final RepaintCaretQueueThread source;
	
	BackgroundRunner(RepaintCaretQueueThread source, DocumentCaret owner) {
		this.source=source;
		this.owner=owner;
	}

	@Override
	public void run() {
		owner.repaintCaret();
	}

}
