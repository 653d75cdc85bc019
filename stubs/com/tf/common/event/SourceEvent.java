package com.tf.common.event;

import java.util.EventObject;

/**
 * Stands in for the outside event that only names the control it comes from.
 */
public class SourceEvent extends EventObject {

	public SourceEvent(Object source) {
		super(source);
	}
}
