/*
 * Base for text transforms: formatText passes the string straight to the subclass's transform,
 * which may throw FieldException.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

public abstract class CaseTransform extends NumberingStyle {

	public abstract String transform(String str) throws FieldException;

	public String formatText(String str) throws FieldException {
		return transform(str);
	}

}
