/*
 * Insert action built from a fixed XML body that holds two sections, each with one empty
 * paragraph. Only the first section lies between the StartFragment and EndFragment markers, and
 * SECT is the tag to insert. The actual insertion is done by the inherited XmlInsertAction.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

public class InsertSectionBreakInSectionStartAction extends XmlInsertAction{
    int sectionIndex;
    private static String FRAGMENT_XML =
        "<w:body><?StartFragment?><wx:sect><w:p></w:p></wx:sect><?EndFragment?><wx:sect><w:p></w:p></wx:sect></w:body>";
    
    // tags that will be inserted
    private static XML.Tag[] SECTION_TAGS =
    	new XML.Tag[] { XML.Tag.SECT };
    
    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }
    
    public InsertSectionBreakInSectionStartAction(){
    	// The fragment bytes come from getBytes(), so they use the platform default charset.
    	super ("InsertSectionBreakInSectionStartAction", FRAGMENT_XML.getBytes(), SECTION_TAGS, XML.Tag.BDR_GROUP);
    }

    
    public void actionPerformed(ActionEvent ev) {
	super.actionPerformed(ev);
    }
    
}
