/*
 * Reads a row's conditionType attribute, turns it into a row-condition code, and passes it to the
 * base handler.
 */
package com.tf.write.model;

public class RowConditionHandler extends SectionHandlerBase {

    public RowConditionHandler(XMLReader xmlreader){
        super(xmlreader);
        this.reader = xmlreader;
    }

    public void applyRowCondition(XML.Tag tag, AttributeSet attrs) {

        com.tf.write.model.Attributes addAttrs = new com.tf.write.model.Attributes();

        AttributeMap as = (AttributeMap)(attrs.getAttribute(AttrOps.attributeListKey));

        String val = (String)as.getAttribute(AttrNames.conditionType);

        if(val != null){

            int type = -1;
            if( val.equals("odd")){
                type = 1;
            } else if(val.equals("even")) {
        	    type = 2;
            } else if(val.equals("first")) {
            	type = 4;
            }

            // "odd" becomes 1, "even" becomes 2 and "first" becomes 4. Any other value, or a
            // missing attribute, adds no condition.
            if(type != -1)
            	AttrOps.setRowCondition(addAttrs, type);

        }
        // The base handler receives only the new attribute set, not the tag's original attributes,
        // and it is called even when that set is empty.
        super.applyRowCondition(tag, addAttrs);
    }

    public void handleTag(XML.Tag tag) {
        super.handleTag(tag);
    }

    private final XMLReader reader;
}
