package com.tf.common.i18n;

/**
 * Stands in for the outside character-script lookup that picks a run's font slot; the codes are
 * those of ScriptUtil.getScriptType (1 East Asian, 5 complex script, 0 other).
 */
public final class CharScript {

	private CharScript() {
	}

	public static byte getScript(char c) {
		return ScriptUtil.getScriptType(c);
	}
}
