package com.tf.common.security;

import com.tf.common.security.acl.AclModel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stands in for the outside access-control manager. An ACL is configured by the system property
 * tfo.acl naming a properties file of "menu path = permission" lines (2 allowed, 4 restricted);
 * paths it does not list get -1. Without that property there is no ACL and getAclModel() returns
 * null, which the project reads as every menu allowed. A file that cannot be read fails the check
 * closed: every path is restricted.
 */
public final class TFAclManager {

	private static AclModel model;
	private static boolean loaded;

	private TFAclManager() {
	}

	public static synchronized AclModel getAclModel() {
		if (!loaded) {
			loaded = true;
			String path = System.getProperty("tfo.acl");
			if (path != null) {
				model = load(path);
			}
		}
		return model;
	}

	private static AclModel load(String path) {
		final Properties table = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			table.load(in);
		} catch (IOException e) {
			System.err.println("ACL file not readable, all menus restricted: " + e);
			return menuPath -> 4;
		}
		return menuPath -> {
			String value = table.getProperty(menuPath);
			try {
				return value == null ? -1 : Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				return 4;
			}
		};
	}
}
