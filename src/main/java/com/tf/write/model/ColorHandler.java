/*
 * Copies a tag's foreground and background attributes into the reader's current character styles,
 * each converted by reader.getColor with AttrOps.DEFAULT_COLOR as the fallback; an absent
 * attribute leaves that color untouched.
 */
package com.tf.write.model;

public class ColorHandler extends XmlTagHandler {
private final XMLReader reader; 
  public ColorHandler(XMLReader reader){
   super(reader);
   this.reader = reader;
  }
  
  public void handleStart(XML.Tag tag, AttributeSet attrSet) {
    
    AttributeMap set = (AttributeMap)attrSet.getAttribute(AttrOps.attributesKey);
    
    String fg = (String)set.getAttribute(AttrNames.foreground);
    String bg = (String)set.getAttribute(AttrNames.background);
    
    if (fg != null) {
      AttrOps.setCharForeground(reader._state.getCharStyles(), reader.getColor(fg, AttrOps.DEFAULT_COLOR));
    }
        
    if (bg != null) {
      AttrOps.setCharBackground(reader._state.getCharStyles(), reader.getColor(bg, AttrOps.DEFAULT_COLOR));
    }
    
  }
}
