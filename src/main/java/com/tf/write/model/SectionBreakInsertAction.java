package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * Action class that handles the section break fragment event.
 */
public class SectionBreakInsertAction extends XmlInsertAction {

	/** Index have to be inserted **/
	int index;
		
	/** Section Break Fragment **/
	private static String fragment = 
		"<w:body>" +
			"<wx:sect>" +
				"<?StartFragment?>" +
				"<w:p></w:p>" +
			"</wx:sect>" +
			"<wx:sect>" +
				"<w:p><?EndFragment?></w:p>" +
			"</wx:sect>" +
		"</w:body>";
	
	/**
	 * XML tags that frame the fragment.
	 */
	private static XML.Tag[] sectionTags = 
		{XML.Tag.SECTION};
	/**
	 * set the index to be added
	 * @param index
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * Default Constructor
	 *
	 */
	public SectionBreakInsertAction() {
		super("InsertSectionBreakInParaStartAction", fragment.getBytes(), sectionTags, XML.Tag.PARAGRAPH);
	}
	
	/** {@inheritDoc} */	
	public void actionPerformed(ActionEvent ae){
		super.actionPerformed(ae);
	}

}
