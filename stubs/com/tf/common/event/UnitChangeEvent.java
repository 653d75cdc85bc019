package com.tf.common.event;

import java.util.EventObject;

/**
 * Stands in for the outside event of a spin control whose unit changed (unit index 0 percent,
 * 1 length, as TFSpinControl.k() numbers them).
 */
public class UnitChangeEvent extends EventObject {

	private final int unit;

	public UnitChangeEvent(Object source, int unit) {
		super(source);
		this.unit = unit;
	}

	/** The new unit index. */
	public int a() {
		return unit;
	}
}
