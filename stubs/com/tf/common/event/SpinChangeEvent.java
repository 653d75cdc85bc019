package com.tf.common.event;

import java.util.EventObject;

/**
 * Stands in for the outside event of a spin control whose value was stepped; a handler may
 * consume it so that it goes no further.
 */
public class SpinChangeEvent extends EventObject {

	private boolean consumed;

	public SpinChangeEvent(Object source) {
		super(source);
	}

	public void consume() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}
}
