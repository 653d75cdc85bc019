/*
 * Makes sure the document's first section has every header and footer variant. For each of the two
 * tags and three position types, it looks the variant up in the section's properties. If the
 * variant is missing, it points the editor kit's InsertHeaderFooter action at it and runs that
 * action with the same event. All insertions happen between one beginEdit and endEdit on the
 * document. The lookup reads only the last child of the section, which must be its
 * SECTION_PROPERTIES element.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.debug.DebugLog;

/**
 * Inserts every header and footer type that the first section lacks.
 */
public class AssertFullHeaderFooterAction extends XmlEditorAction {
    
    public AssertFullHeaderFooterAction() {
        super( "AssertFullHeaderFooter");
    }
    
    public void actionPerformed( ActionEvent ae) {
        // get the editor pane
        DocumentContext pane = getTargetPane( ae);
        // get the document
        XMLDocument doc = (XMLDocument) pane.getDocument();
        // get the header footer action
        InsertHeaderFooterAction headerAction = (InsertHeaderFooterAction) ((ModelBase)pane.getEditorKit()).getAction((Object) "InsertHeaderFooter");
        Element section = doc.getTagElement(0);
        
        doc.beginEdit( pane.getCaretPosition());
    
        XML.Tag[] headerFootTagArray = { XML.Tag.HEADER, XML.Tag.FOOTER};
        // Two tags times these three types gives at most six insertions; a variant that is already
        // present is skipped.
        int[] positionType = {4, 1, 2};
        for (int i = 0; i < headerFootTagArray.length; i++) {
        	for(int pt = 0; pt < positionType.length; pt++) {
	            // check if this header footer exists. If it exists, do nothing.
	            if (isPresent(section, headerFootTagArray[i], positionType[pt])) {
	                continue;
	            }
	            // set the target of the header footer
	            headerAction.setTarget( pane, section, headerFootTagArray[i], positionType[pt]);
	            
	            // initialize the header or footer
	            headerAction.actionPerformed( ae);
        	}
        }
        doc.endEdit();
        
    }
    
    private static boolean isPresent( Element pane, XML.Tag tag, int pos) {
        Element header = findMatch( pane, tag, pos);
        return (header != null);
    }
    
    /** Finds the header or footer of the given type in the section's last child. */
    private static Element findMatch( Element content, XML.Tag tag, int pos) {
        // Expects a SECTION element, a condition stated through DebugLog.check.
        DebugLog.check( hasTag( content, XML.Tag.SECTION));
        
        Element lastChild= content.getElement(content.getElementCount()-1);
        // If the section's last child is not its properties element, there are no headers or
        // footers to find. Every variant then counts as missing and gets inserted.
        if(!hasTag(lastChild, XML.Tag.SECTION_PROPERTIES)){
        	return null;        	
        }
        DebugLog.check( hasTag( lastChild, XML.Tag.SECTION_PROPERTIES));
        
        int childCount = lastChild.getElementCount();
        
        for (int i = 0; i<childCount; i++) {
            Element child = lastChild.getElement(i);
            if (hasTag(child,tag)) {
                AttributeMap atts = child.getAttributes();
                // Headers and footers keep their type under different properties, so the match
                // reads the one that belongs to the tag; any other tag never matches.
                if (tag == XML.Tag.HEADER) {
                    int topPos = ModelProperties.getHeaderType(atts);
                    if (topPos == pos) {
                        return child;
                    }
                } else if ( tag == XML.Tag.FOOTER) {
                    int topPos = ModelProperties.getFooterType(atts);
                    if (topPos == pos) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A null element, or one without attributes, has no tag. Tags are compared with ==, so only
     * the same XML.Tag object matches.
     */
    private static boolean hasTag( Element element, XML.Tag tag) {
        if (element == null) {
            return false;
        }
        if (element.getAttributes() == null) {
            return false;
        }
        Object nameAtt = element.getAttributes().getValue( ModelProperties.nameKey);
        if (nameAtt instanceof XML.Tag && 
            ((XML.Tag)nameAtt) == tag) {
            return true;
        }
        return false;
    }
    
    
    
}
