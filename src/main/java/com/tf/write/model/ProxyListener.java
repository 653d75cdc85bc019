/*
 * Forwards change and update notifications to the owning caret and reports that caret as the event
 * source; the second constructor argument is ignored.
 */
package com.tf.write.model;

class ProxyListener extends ModelChangeListener {
	private final DocumentCaret owner;

	private ProxyListener(DocumentCaret owner) {
		super(owner);
		this.owner=owner;
	}

	ProxyListener(DocumentCaret owner, Object unused) {
		this(owner);
	}

	@Override
	public ModelChangeEvent getSource() {
		return owner;
	}

	@Override
	public void handleChange(int type, Direction hit){
		owner.handleChange(type, hit);
	}

	@Override
	public void handleUpdate(int type, Direction hit){
		owner.handleUpdate(type, hit);
	}
}
