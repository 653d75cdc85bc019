/*
 * Inserts an empty group shape at the caret. It builds a fragment (a picture holding a group with
 * one empty run, between fragment markers), encodes it as UTF-8 and hands it to the inherited
 * insert logic.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;

/**
 * Action class that inserts a group shape.
 */
public class GroupShapeInsertAction extends XmlInsertAction{
	
	private static XML.Tag[] groupTags = 
		{XML.Tag.PARAGRAPH};
	
	public GroupShapeInsertAction() {
		super("groupshape", groupTags, XML.Tag.PICTURE);
	}
	/** {@inheritDoc} */
	public void actionPerformed(ActionEvent ae){
		
		DocumentContext dctx = getActionTarget(ae);
		// The new content is not selected after insertion, and the insert position is the caret
		// position read here.
		setSelectAfterInsert(false);
		setPosition(dctx.getCaretPosition());
		StringBuffer content = new StringBuffer();
		
		content.append("<?StartFragment?>");
		content.append("<w:pict>");
		content.append("<v:group>");
		content.append("<w:r>");
		content.append("</w:r>");
		content.append("</v:group>");
		content.append("</w:pict>");
		content.append("<?EndFragment?>");
		
		try {
			super.setFragment(content.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) { }
		// The fragment and position must already be set here, because the inherited insert reads
		// them.
		super.actionPerformed(ae);
		
	}

}
