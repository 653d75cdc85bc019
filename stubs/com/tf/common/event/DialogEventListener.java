package com.tf.common.event;

import java.util.EventListener;

/**
 * Stands in for the outside listener of dialog results: handleEvent when a dialog is confirmed,
 * onEventIgnored when it is dismissed.
 */
public interface DialogEventListener extends EventListener {

	void handleEvent(DialogEvent event);

	void onEventIgnored(DialogEvent event);
}
