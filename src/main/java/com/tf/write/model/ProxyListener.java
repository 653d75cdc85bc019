package com.tf.write.model;

class ProxyListener extends ModelChangeListener {
	private final DocumentCaret owner;

	private ProxyListener(DocumentCaret owner) {
		this.owner=owner;
	}

	@Override
	public ModelChangeEvent getSource() {
		return owner;
	}

	@Override
	public void handleChange(int type, Hit hit){
		owner.handleChange(type, hit);
	}

	@Override
	public void handleUpdate(int type, Hit hit){
		owner.handleUpdate(type, hit);
	}
}
