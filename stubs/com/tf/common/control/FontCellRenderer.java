package com.tf.common.control;

import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Stands in for the outside list renderer that shows each font name in its own font.
 */
public class FontCellRenderer extends DefaultListCellRenderer {

	private final Map<String, Font> fonts = new HashMap<>();

	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof String && index >= 0) {
			int size = list.getFont().getSize();
			String name = (String) value;
			Font font = fonts.get(name);
			if (font == null || font.getSize() != size) {
				font = new Font(name, Font.PLAIN, size);
				fonts.put(name, font);
			}
			// a font that cannot show its own name is shown in the list font
			setFont(font.canDisplayUpTo(name) == -1 ? font : list.getFont());
		}
		return this;
	}
}
