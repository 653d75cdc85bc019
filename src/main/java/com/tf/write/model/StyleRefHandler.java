/*
 * Applies the style named by a tag's val to the reader's style state when the reader's context can
 * find it. Otherwise it queues a StyleNamePair with the next style id in _styleToUpdate, so the
 * reference can be resolved once more styles have been read.
 */
package com.tf.write.model;

public class StyleRefHandler extends XmlTagHandler {
private final XMLReader reader; 
  public  StyleRefHandler(XMLReader reader){
    super(reader);
    this.reader = reader;
  }
  
  
	public void handleStart(XML.Tag tag, AttributeSet set) {
		super.handleStart(tag, set);
    AttributeMap attrs = (AttributeMap)set.getAttribute(AttrOps.attributesKey);
    String name = (String)attrs.getAttribute(AttrNames.val);
    
    FieldAttrSet style = ListUtil.findStyleByName(reader._context, name);
        
    if (style != null) {
      reader._styleState.applyStyle(style);
    } else {
      // create a pair to update later
      reader._styleToUpdate.add(new StyleNamePair(reader, reader._styleState.nextStyleId(), name));
    }
	}
}
