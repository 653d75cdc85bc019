// A plain stand-in for the drawing engine's tool helpers: marks the drawing tool action named by the host's
// current selection state (when it names one) as selected and the other tools as not.
package com.tf.drawing;

import javax.swing.Action;
import javax.swing.ActionMap;

public final class DrawingToolsUtils {

	static final String[] TOOLS = { "SELECT", "LINE", "ARROW", "RECTANGLE", "OVAL", "TEXTBOX", "WORDART", "CLIPART",
			"PICTURE" };

	private DrawingToolsUtils() {
	}

	public static void updateActions(ActionMap map, Object state) {
		if (!java.util.Arrays.asList(TOOLS).contains(String.valueOf(state))) {
			return;
		}
		for (String tool : TOOLS) {
			Action a = map.get(tool);
			if (a != null) {
				a.putValue(Action.SELECTED_KEY, Boolean.valueOf(tool.equals(String.valueOf(state))));
			}
		}
	}
}
