package com.tf.write.viewer.ui.dlg;

import java.util.Vector;

import com.tf.write.model.StyleManager;

/** Helpers of the style dialogs. */
public final class StyleDialogUtil {

	private StyleDialogUtil() {
	}

	/**
	 * The first of prefix + "Style1", prefix + "Style2", ... that is neither in names nor a style
	 * of the document.
	 */
	public static String makeUniqueName(Vector names, StyleManager styles, String prefix) {
		for (int i = 1;; i++) {
			String name = prefix + "Style" + i;
			if (!names.contains(name) && !styles.containsStyle(name)) {
				return name;
			}
		}
	}
}
