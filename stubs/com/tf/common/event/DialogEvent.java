package com.tf.common.event;

import java.util.EventObject;

/**
 * Stands in for the outside dialog-result event: the command that closed a dialog and the value
 * it produced.
 */
public class DialogEvent extends EventObject {

	private final String command;
	private final Object value;

	public DialogEvent(Object source, String command, Object value) {
		super(source);
		this.command = command;
		this.value = value;
	}

	public String getCommand() {
		return command;
	}

	public Object getValue() {
		return value;
	}
}
