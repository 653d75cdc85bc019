package com.tf.common.event;

import java.util.EventObject;

/**
 * Stands in for the outside event of a control whose numeric value changed.
 */
public class ValueChangeEvent extends EventObject {

	private final double value;

	public ValueChangeEvent(Object source, double value) {
		super(source);
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
