// Stands in for the drawing engine's drawing action names: the menu label and mnemonic of a drawing command.
package com.tf.drawing.action;

import java.util.HashMap;
import java.util.Map;

public final class DrawingActions {

	private static final Map<String, String> NAMES = new HashMap<>();
	static {
		String[] table = { "DRAW", "&Draw", "GROUP", "&Group", "UNGROUP", "&Ungroup", "ORDER", "O&rder",
				"DrawingFrontText", "Bring in Front of &Text", "DrawingBehindText", "Send Be&hind Text",
				"BRINGTOFRONT", "Bring to Fr&ont", "SENDTOBACK", "Send to Bac&k", "BRINGFORWARD", "Bring &Forward",
				"SENDBACKWARD", "Send &Backward", "NUDGE", "&Nudge", "NUDGEUP", "&Up", "NUDGEDOWN", "&Down",
				"NUDGELEFT", "&Left", "NUDGERIGHT", "&Right", "ALIGNORDISTRIBUTE", "&Align or Distribute",
				"ALIGNLEFT", "Align &Left", "ALIGNCENTER", "Align &Center", "ALIGNRIGHT", "Align &Right",
				"ALIGNTOP", "Align &Top", "ALIGNMIDDLE", "Align &Middle", "ALIGNBOTTOM", "Align &Bottom",
				"DISTRIBUTEHORIZONTALLY", "Distribute &Horizontally", "DISTRIBUTEVERTICALLY", "Distribute &Vertically",
				"ROTATEORFLIP", "Rotate or Fl&ip", "ROTATELEFT90", "Rotate &Left 90\u00b0",
				"ROTATERIGHT90", "Rotate &Right 90\u00b0", "FLIPHORIZONTAL", "Flip &Horizontal",
				"FLIPVERTICAL", "Flip &Vertical", "SELECT", "&Select Objects", "LINE", "&Line", "ARROW", "&Arrow",
				"RECTANGLE", "&Rectangle", "OVAL", "&Oval", "TEXTBOX", "Te&xt Box", "WORDART", "&WordArt",
				"CLIPART", "&Clip Art", "PICTURE", "&Picture", "CROP", "&Crop", "FILLCOLOR", "&Fill Color",
				"LINECOLOR", "Li&ne Color", "FONTCOLOR", "Font &Color", "SHADOWCOLOR", "&Shadow Color" };
		for (int i = 0; i < table.length; i += 2) {
			NAMES.put(table[i], table[i + 1]);
		}
	}

	private DrawingActions() {
	}

	/** The label of the command (the command itself when it has none). */
	public static String getName(String command) {
		String name = NAMES.get(command);
		return name == null ? command : name.replace("&", "");
	}

	/** The mnemonic key of the command's label, or 0 when it has none. */
	public static int getMnemonic(String command) {
		String name = NAMES.get(command);
		int amp = name == null ? -1 : name.indexOf('&');
		return amp < 0 || amp + 1 >= name.length() ? 0 : Character.toUpperCase(name.charAt(amp + 1));
	}
}
