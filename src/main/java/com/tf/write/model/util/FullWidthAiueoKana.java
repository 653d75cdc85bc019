/*
 * Inherits all formatting from AiueoNumbering and supplies only a different format name.
 */
package com.tf.write.model.util;

public final class FullWidthAiueoKana extends AiueoNumbering {

	public String getName() {
		return "aiueo-full-width";
	}
}
