// A plain stand-in for the drawing engine's tool helpers: marks the drawing tool of the host's current
// handler state (its index in TOOLS, 0 being the selection tool) as selected and the other tools as not.
package com.tf.drawing;

import javax.swing.Action;
import javax.swing.ActionMap;

public final class DrawingToolsUtils {

	static final String[] TOOLS = { "SELECT", "LINE", "ARROW", "RECTANGLE", "OVAL", "TEXTBOX", "WORDART", "CLIPART",
			"PICTURE" };

	private DrawingToolsUtils() {
	}

	public static void updateActions(ActionMap map, Object state) {
		int tool = state instanceof Integer ? ((Integer) state).intValue() : java.util.Arrays.asList(TOOLS).indexOf(state);
		if (tool < 0 || tool >= TOOLS.length) {
			return;
		}
		for (int i = 0; i < TOOLS.length; i++) {
			Action a = map.get(TOOLS[i]);
			if (a != null) {
				a.putValue(Action.SELECTED_KEY, Boolean.valueOf(i == tool));
			}
		}
	}
}
