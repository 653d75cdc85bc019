package com.tf.common.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stands in for the outside system helper: opens a URL in the system's browser through
 * java.awt.Desktop. Returns false for a malformed URL or when the system offers no browser.
 */
public final class TFSystemUtil {

	private TFSystemUtil() {
	}

	public static boolean openURL(String url) throws IOException {
		URI uri;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			return false;
		}
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			return false;
		}
		Desktop.getDesktop().browse(uri);
		return true;
	}
}
