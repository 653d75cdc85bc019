package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * An action for inserting a page number style; it does nothing when performed.
 */
public class InsertPageNumberStyleAction extends XmlInsertAction {
    
    private static XML.Tag[] tags = { XML.Tag.PAGE_NUMBER_CONTAINER };
    
    /**
     * Constructor.
     */
    public InsertPageNumberStyleAction() 
    {
        // Performing this action changes nothing. Only the name and tags passed here define it.
        super( "insert-pagenumber-style-action", tags, XML.Tag.PAGE_NUMBER_STYLE);
    }
    
    /**
     * @see Action#actionPerformed(ActionEvent)
     */
    public void actionPerformed( ActionEvent evt) {
    }
    
}
