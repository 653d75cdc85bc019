/*
 * Applies a style reference from a tag's value attribute. It goes to the reader's run style
 * attributes while a run is being read, or to its table attributes in table state; in any other
 * state the tag is ignored.
 */
package com.tf.write.model;

public class StyleAttrHandler extends XmlTagHandler {

    private final XMLReader owner;

    public StyleAttrHandler(XMLReader owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    public void handleStart(XML.Tag t, AttributeSet a) {
        AttributeSet attrSet = null;
        if (owner.isCurrentRunState()) {
            attrSet = owner._styleAttr;
        } else if (owner.isCurrentTableState()) {
            attrSet = owner._tableAttr;
        }

        if (attrSet != null) {
        	AttributeMap am = (AttributeMap)a.getAttribute(ModelProperties.attributeListKey);
        	String styleId = (String) am.getAttribute(AttributeKeys.value);
        	
        	// The id is resolved through the reader's getStyleAttribute before it is set.
        	ModelProperties.setStyle(attrSet, owner.getStyleAttribute(styleId));
        }
    }
}
