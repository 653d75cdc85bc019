/*
 * Registers the ungroupshape action with XmlInsertAction, passing the GROUP tag list and the SHAPE
 * tag.
 */
package com.tf.write.model;

public class UngroupShapeAction extends XmlInsertAction {

	public UngroupShapeAction() {
		super("ungroupshape", tags, XML.Tag.SHAPE);
	}

	private static XML.Tag tags[] = { XML.Tag.GROUP };
}
