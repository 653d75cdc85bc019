/*
 * An Error that carries a message and the model it was raised for.
 */
package com.tf.write.model;

class ModelError extends Error {

	private final Model owner;

	public ModelError(final Model _owner, final String msg) {
		super(msg);
		this.owner = _owner;
	}
}
