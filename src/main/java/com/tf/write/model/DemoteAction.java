/*
 * Demotes each paragraph touched by the selection by one step. A list paragraph moves one list
 * level deeper, capped at 8. A heading paragraph gets the style whose id is the next heading
 * level, capped at 9. A styled paragraph that is neither gets the style with id 2. With selected
 * ranges, every paragraph in each range is handled inside one beginEdit/endEdit pair; with none,
 * only the paragraph at the selection start is handled, without an edit bracket.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.debug.DebugLog;

public class DemoteAction extends DocAction {
	public DemoteAction() {
		super("Demote");
	}
	
	public void actionPerformed(ActionEvent e) {
		DocumentContext context = (DocumentContext)getTargetFrom(e);
		if (context == null) {
			return;
		}

	  XMLDocument doc = (XMLDocument)context.getDocument();
	  StyleManager styleManager = doc.getStyleProvider();

    TextRange[] ranges = context.getSelectedRanges();
    Element el = null;

    if (ranges != null && ranges.length > 0) {
      doc.beginEdit(context.getSelectionStart());
      for (int i = 0; i < ranges.length; i++) {
        int posi = ranges[i].getStart();
        int end = ranges[i].getEnd();
        
        // Each step jumps to the end of the paragraph just handled; where no paragraph is found
        // the position advances by one character so the loop still ends.
        while (posi < end) {
          el  = doc.findTagAt(posi, XML.Tag.PARAGRAPH);
          if (el != null) {
        	demoteElement(el, doc, styleManager);
            posi = el.getEndOffset();
          } else {
        	if (DebugLog.enabled) {
        		DebugLog.check(false);
        	}
          	posi++;
          }
        }
      }
      doc.endEdit();
    } else {
      el = doc.findTagAt(context.getSelectionStart(), XML.Tag.PARAGRAPH);
      if (el != null) {
    	demoteElement(el, doc, styleManager);
      } else {
    	if (DebugLog.enabled) {
    		DebugLog.check(false);
    	}
      }
    }
  }
	
	private void demoteElement(Element el, XMLDocument doc, Owner styleManager) {
	  AttributeMap attr = el.getAttributes();
	  FieldAttrSet style = (FieldAttrSet)attr.getAttribute(AttrOps.resolverKey);
    
    int listLevel = -1;
    
    // Without a list-level key the level stays -1, which marks a paragraph that is not in a list.
    if (el.getAttributes().hasAttribute(AttrOps.LIST_LEVEL_KEY)) {
    	listLevel = AttrOps.getListLevel(el.getAttributes());
    }

	  if (listLevel >= 0) {
      // if the paragraph has a list level, demote the list level
      int newListLevel = listLevel == 8 ? 8 : listLevel+1;
      AttributeSet update = new Attributes();
      AttrOps.setListLevel(update, AttrOps.getListFormat(attr), newListLevel);
      // Applying over one character at the paragraph start is enough to change the paragraph's
      // attributes.
      doc.applyAttributesAt(el.getStartOffset(), 1, update, false);
    }
	  
	  else if (style != null) {
	  
		    if (AttrOps.isHeadingStyle(style)) {
		      // if style is a heading level, demote to lower level
		      int oldLevel = AttrOps.getHeadingLevel(style);
		      FieldAttrSet newStyle =  styleManager.findStyleById(
		          oldLevel == 9 ? 9 : oldLevel + 1);
		      if (newStyle != null) {
		        AttributeSet update = new Attributes();
		        update.setAttribute(AttrOps.resolverKey, newStyle);
		  
		        doc.applyAttributesAt(el.getStartOffset(), 1, update, false, true);
		      } else {
		    	  if (DebugLog.enabled) {
		    		  DebugLog.check(false);
		    	  }
  		      }
		    } else {
		      // Only styles without a list level get the id-2 style; paragraphs with a list-level
		      // style are left unchanged.
		      if (AttrOps.getListLevel(style) < 0) {
			        FieldAttrSet newStyle = styleManager.findStyleById(2);
			        if (newStyle != null) {
			          AttributeSet update = new Attributes();
			          update.setAttribute(AttrOps.resolverKey, newStyle);
			          doc.applyAttributesAt(el.getStartOffset(), 1, update, false, true);
			        } else {
			        	if (DebugLog.enabled) {
			        		DebugLog.check(false);
	  			        }
			        }                    
		      }
		    }
	  } else {
	  	if (DebugLog.enabled) {
	  		DebugLog.check(false);
		}
	  }  
	}
}
