/*
 * Sets the paragraph toggle from a tag's val. The target is the style attributes inside a style
 * definition, or the paragraph attributes only inside a table paragraph. "on" or a missing val
 * sets the toggle, "off" clears it, and other cases change nothing.
 */
package com.tf.write.model;

class ParaToggleHandler extends XmlTagHandler {
private final XMLReader reader; 
  ParaToggleHandler(XMLReader reader){
     super(reader);
     this.reader = reader;
  }
  
  public void handleStart(XML.Tag tag, AttributeSet set) {
    AttributeSet destSet = null;
    
    AttributeMap attrs = (AttributeMap)set.getAttribute(AttrOps.attributesKey);
    String value = (String)attrs.getAttribute(AttrNames.val);
    
    if (reader._inStyleDef) {
      destSet = reader._styleAttr;
    } else if (reader._inParagraph && reader._inTablePara) {
      destSet = reader._paraAttr;
    }
    
    if (destSet != null) {
      if (value == null || value.equals("on")) {
        AttrOps.setToggle(destSet, true);
      } else if (value.equals("off")) {
        AttrOps.setToggle(destSet, false);
      }
    }
  }
}
