package com.tf.write.model.constant;

import com.tf.write.model.ListDefinition;
import com.tf.write.model.ListLevel;
import com.tf.write.model.ListUtil;

/**
 * The ready-made lists of the bullets and numbering dialog: six bullet lists and six numbered
 * lists of nine levels, with their names. Number format codes: 0 decimal, 1 upper roman,
 * 2 lower roman, 3 upper letter, 4 lower letter, 23 bullet. Indents are in twips.
 */
public final class ListConstants {

	private static final int BULLET = 23;

	public static final String[] bulletNames = { "Filled circle", "Hollow circle", "Filled square", "Diamonds", "Arrow",
			"Check mark" };

	public static final ListDefinition[] bulletStyles = { bullets("\u2022"), bullets("o"), bullets("\u25aa"),
			bullets("\u2756"), bullets("\u27a2"), bullets("\u2713") };

	public static final String[] numberNames = { "1. 2. 3.", "1) 2) 3)", "I. II. III.", "A. B. C.", "a) b) c)", "i. ii. iii." };

	public static final ListDefinition[] numberStyles = { numbers(0, "%1."), numbers(0, "%1)"), numbers(1, "%1."),
			numbers(3, "%1."), numbers(4, "%1)"), numbers(2, "%1.") };

	private ListConstants() {
	}

	private static ListDefinition bullets(String mark) {
		ListDefinition list = new ListDefinition();
		list.setLsid(ListUtil.newLsid());
		for (int i = 0; i < ListDefinition.LEVEL_COUNT; i++) {
			list.addLevel(level(i, BULLET, mark));
		}
		return list;
	}

	/** Every level numbers with format, its text the level's own number in pattern. */
	private static ListDefinition numbers(int format, String pattern) {
		ListDefinition list = new ListDefinition();
		list.setLsid(ListUtil.newLsid());
		for (int i = 0; i < ListDefinition.LEVEL_COUNT; i++) {
			list.addLevel(level(i, format, pattern.replace("%1", "%" + (i + 1))));
		}
		return list;
	}

	private static ListLevel level(int index, int format, String text) {
		ListLevel level = new ListLevel().copyForLevel(index);
		level.setNumberFormat(format);
		level.setLevelText(text);
		level.setStartAt(1);
		level.setIndent(360 * (index + 2));
		level.setFirstIndent(-360);
		level.setTabPosition(360 * (index + 2));
		return level;
	}
}
