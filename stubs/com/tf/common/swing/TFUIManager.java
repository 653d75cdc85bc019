package com.tf.common.swing;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Stands in for the outside theme manager: a custom theme is any installed look and feel other
 * than the platform's and the cross-platform one.
 */
public final class TFUIManager {

	private TFUIManager() {
	}

	public static boolean isCustomTheme() {
		LookAndFeel laf = UIManager.getLookAndFeel();
		if (laf == null) {
			return false;
		}
		String name = laf.getClass().getName();
		return !name.equals(UIManager.getSystemLookAndFeelClassName())
				&& !name.equals(UIManager.getCrossPlatformLookAndFeelClassName());
	}
}
