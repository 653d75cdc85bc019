/*
 * Gives the selected paragraphs the document's level-1 heading style by setting it as their
 * resolver attribute. Every selected range is applied inside one beginEdit and endEdit pair. With
 * no ranges, only the paragraph at the caret is changed.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.debug.DebugLog;

/**
 * Action that turns the selected paragraph into heading level 1.
 */
public class PromoteHeading1Action extends DocumentAction {
    
    private static final String DEFAULT_NAME = "PromoteHeading1";
    
    
    /**
     * Constructor.
     */
    public PromoteHeading1Action() {
        super( DEFAULT_NAME);
    }
    
    /**
     * @see Action#actionPerformed(ActionEvent)
     */
    public void actionPerformed( ActionEvent evt) { 
        DocumentContext pane = (DocumentContext) this.getTargetFrom( evt);
        
        if (pane == null) {
            return;
        }
        
        XMLDocument doc = (XMLDocument) pane.getDocument();
        Style heading1 = doc.getStyleProvider().getHeadingStyle( 1);
        // A document without a heading-1 style changes nothing; with debug logging on, the gap is
        // reported through DebugLog.check.
        if (heading1 == null) {
            if (DebugLog.enabled) {
                DebugLog.check( false);
            }
            return;
        }
        
        AttributeSet attributes = new AttributeSetImpl();
        attributes.addAttribute( ModelProperties.resolverKey, heading1);
        
        TextRange[] range = pane.getSelectedRanges();
        if (range != null && range.length > 0) {
            doc.beginEdit( pane.getCaretPosition());
            for (int i=0; i<range.length; i++) {
                int start = range[i].getStart();
                int next = range[i].getEnd();
                // For a range from 12 to 40, the call gets offset 12 and length 28.
                doc.setParagraphAttributes( start, next - start, attributes, false);
            }
            doc.endEdit();
        } else {
            int start = pane.getCaretPosition();
            // The caret path passes length 1 and is not wrapped in beginEdit and endEdit.
            doc.setParagraphAttributes( start, 1, attributes, false);
        }
    }    
}
