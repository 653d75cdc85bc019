/*
 * An element whose attribute lookups fall back to its parent's attributes when it has no value of
 * its own. Page-break, table-end, header and paragraph elements, identified by TableNavigator
 * tags, never inherit. getName prefers the stored nameKey value, converted to a string.
 */
package com.tf.write.model;

import com.tf.write.model.view5.utils.TableNavigator;

public class DocumentElementProperties extends ElementBase {
  private final XMLDocument document;
  
  public DocumentElementProperties(XMLDocument doc, Element parent, AttributeMap newAttributes) {
    super(doc, parent, newAttributes);
    document = doc;
  }  

	@Override
	public String getName() {
		Object value = getAttribute(AttrOps.nameKey);
		if (value != null) {
			return value.toString();
		}
		return super.getName();		
	}

  @Override
  public Object getAttribute(Object key) {
    Object value;
    value = attributes.getAttribute(key);
    
    if (value == null) {
      Object tag = attributes.getAttribute(AttrOps.nameKey);
      if (tag instanceof XML.Tag) {
    	XML.Tag t = (XML.Tag)tag;
      
        // The tags are compared by identity against the TableNavigator constants, and only an
        // XML.Tag name is checked.
        if (t == TableNavigator.pageBreakTag 
	         || t == TableNavigator.tableEndTag 
	         || t == TableNavigator.headerTag 
             || t == TableNavigator.paragraphTag) {
          return null; // these elements do not inherit from the parent
        }
      }
      
      // fall back to the parent's attributes
      if (parent != null) {
        // Only the parent's attribute map is consulted here; a missing parent or map leaves the
        // result null.
        AttributeMap parentAttr = parent.getAttributes();
        if (parentAttr != null) {
          value = parentAttr.getAttribute(key);
        }
      }
    }
    
    return value;
  }    
}
