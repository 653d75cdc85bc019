package com.tf.write.model;

import java.awt.event.ActionEvent;

public class InsertBdrGroupAction extends XmlInsertAction {

    /** Target document to insert border group into.*/
    private DocumentContext target;
    
    /** tags that will be inserted*/
    private static XML.Tag[] BDR_GROUP_TAGS = new XML.Tag[] {
        XML.Tag.BDR_GROUP
    };
    
    public InsertBdrGroupAction() {
        super("insert-bdrgroup", BDR_GROUP_TAGS, XML.Tag.BDR_GROUP_TARGET);
    }

    
    public void actionPerformed(ActionEvent ev) {
        super.actionPerformed(ev);
    }
    
    
    /**
     * Sets the context document and the fragment to insert.
     */
    public void setTarget(DocumentContext ctx, byte[] bytes) {
        if (ctx == null) {
            return;
        }
        target = ctx;
        if (bytes == null) {
            return;
        }
        super.setFragment(bytes);
    }
}
