/*
 * Action named "insertSectionBreak" that inserts, as a block under the body, a section holding one
 * empty paragraph, given as the XML between the fragment markers.
 */
package com.tf.write.model;

public class InsertSectionBreakAction extends XmlInsertAction {
    private static String sectionXml = "<wx:sect><?StartFragment?>"
    + "<w:p></w:p>"
    + "<?EndFragment?></wx:sect>";

    /**
     * Lists the nesting of the inserted fragment from the outside in: the section, then the
     * paragraph.
     */
    private static XML.Tag[] sectionTags = new XML.Tag[] {XML.Tag.SECT, XML.Tag.P};
    
    public InsertSectionBreakAction() {
        super("insertSectionBreak", sectionXml.getBytes(), sectionTags, XML.Tag.BODY);
        setInsertAsBlock(true);
    }
}
