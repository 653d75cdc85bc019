/*
 * After the base start handling, records the tag's val as the FONT entry of the reader's temporary
 * font attributes, but only while character styles are being parsed; end tags do nothing.
 */
package com.tf.write.model;

class FontTagHandler extends XmlTagHandler {
private final XMLReader reader; 
  FontTagHandler(XMLReader reader){
     super(reader);
     this.reader = reader;
  }
  
  public void handleStart(XML.Tag tag, AttributeSet set) {
    super.handleStart(tag, set);
		
    
    if (reader._parsingCharStyles) {
      // store the font setting in the temporary font attributes
      Object fontRef = ((AttributeMap)set.getAttribute(AttrOps.attributesKey)).getAttribute(AttrNames.val);
      reader._fontAttr.setAttribute(XML.Tag.FONT, fontRef);
    }
  }
  
  public void handleEnd(XML.Tag tag) {
  }
}
