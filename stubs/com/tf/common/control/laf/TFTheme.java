package com.tf.common.control.laf;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Stands in for the outside theme colours, taken from the installed look and feel.
 */
public final class TFTheme {

	private TFTheme() {
	}

	/** Colour of selected and highlighted controls. */
	public static Color getAccentColor() {
		return color("textHighlight", new Color(184, 207, 229));
	}

	public static Color getBorderColor() {
		return color("controlShadow", Color.GRAY);
	}

	public static Color getGradientStartColor() {
		return getColor(1).brighter();
	}

	public static Color getGradientEndColor() {
		return getColor(1);
	}

	/** 0 control face, 1 dialog and panel background, 2 accent, 3 border; others the control face. */
	public static Color getColor(int id) {
		switch (id) {
		case 1:
			return color("Panel.background", new Color(238, 238, 238));
		case 2:
			return getAccentColor();
		case 3:
			return getBorderColor();
		default:
			return color("control", new Color(238, 238, 238));
		}
	}

	private static Color color(String key, Color fallback) {
		Color c = UIManager.getColor(key);
		return c == null ? fallback : new Color(c.getRGB(), true);
	}
}
