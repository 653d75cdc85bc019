/*
 * Sets the toggle flag on whichever attribute set the reader is currently filling, based on the
 * tag's val attribute.
 */
package com.tf.write.model;

class ToggleAttrHandler5 extends AttrHandler {

    ToggleAttrHandler5(XMLReader r){
        super(r);
        this.reader = r;
    }

    public void handleStart(XML.Tag tag, AttributeSet attrs){
        // The base handler runs first, and the toggle is applied after it.
        super.handleStart(tag, attrs);

        AttributeSet onOffAttrs = (AttributeSet)attrs;
        AttributeMap as = (AttributeMap)(onOffAttrs.getAttribute(AttrOps.attributeListKey));
        String val = (String)as.getAttribute(AttrNames.val);

        // pick the attribute set the value is applied to, depending on what is being read
        AttributeSet target = null;
    	// The checks run in priority order. A body-text pass uses the character style, then a
    	// style definition uses its style attributes, then a run uses its character attributes,
    	// and then paragraph properties in body text use the paragraph-break attributes. Any other
    	// state leaves target null and does nothing.
    	if (reader.docRead_0() && reader.isInBodyText()) {
    		target = (Style) (reader._styleSet.getAttribute(XML.Tag.CHAR_STYLE));
    	} else if (reader.inStyle) {
    		target = (AttributeSet) reader._styleAttr;
    	} else if (reader.inParagraph) {
    		if (reader.inRun) {
    			target = (AttributeSet) (reader._charAttr);
    		} else if (reader.inParaProperty) {
    			if (reader.isInBodyText()) {
    				target = (AttributeSet) (reader._paraBreakAttr);
    	   		}
    		}
    	}

        if(target != null) {
            // Only "off" clears the toggle. A missing or any other value sets it, unlike
            // OnOffHandler2, which ignores unknown values.
            if(val != null && val.equals("off")){
                AttrOps.setToggled(target, false);
            }else{
                AttrOps.setToggled(target, true);
            }
        }
    }

    private final XMLReader reader;
}
