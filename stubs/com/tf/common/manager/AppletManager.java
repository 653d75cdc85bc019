package com.tf.common.manager;

/**
 * Stands in for the outside manager of an application hosted as an applet (inside another
 * program's window). ApplicationManager.getInstance() returns it when the system property
 * tfo.applet is true; the project only tests for this type.
 */
public class AppletManager extends ApplicationManager {

	protected AppletManager() {
	}
}
