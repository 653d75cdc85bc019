/*
 * Maps each document element to its normal-layout view by the XML.Tag stored under the element's
 * name key. Runs may become picture or shape-container views, blocks and frames get their own
 * views, and paragraphs and bodies get a StackView with argument 1. Elements with any other tag,
 * or no tag name, fall back to a RunView.
 */
package com.tf.write.model;

import com.tf.drawing.vml.VmlShape;
import com.tf.write.model.jsview.BlockView;
import com.tf.write.model.jsview.FrameView;
import com.tf.write.model.jsview.PictureView;
import com.tf.write.model.jsview.RunView;
import com.tf.write.model.jsview.StackView;

/**
 * View factory for the normal view.
 */
public class NormalViewFactory
implements ElementConverter {
  /**
   * Picks a view from the element's name tag; an element without a recognized XML.Tag name gets a
   * RunView.
   */
  public ElementView convert(Element element) {
    AttributeMap attrs = element.getAttributes();
    
    Object nameValue = attrs.getAttribute(ModelProperties.nameKey);
    if(nameValue instanceof XML.Tag) {
      XML.Tag tagName = (XML.Tag) nameValue;
      
      if (tagName == XML.Tag.RUN) {
    	  // Only a run of type 2 with its shape attribute set can get a special view. Shape type
    	  // 75 gives a PictureView and 202 a shape-container StackView; any other shape falls
    	  // through to a RunView.
    	  if (ModelProperties.getRunType(attrs) == 2) {
    	    VmlShape group = (VmlShape) attrs.getAttribute(ModelProperties.shapeKey);
    	    if(group != null) {
    	      if(group.getShapeType() == 75) {
    	        return new PictureView(element);
    	      } else if(group.getShapeType() == 202) {
    	        StackView strokeView = new StackView(element, 1);
    	        strokeView.setShapeContainer(true);
    	        return strokeView;
    	      }
    	    }
    	  }
    	  
	    return new RunView(element);
      } else if (tagName == XML.Tag.BLOCK) {
        return new BlockView(element);
      } else if (tagName == XML.Tag.PARAGRAPH) {
        return new StackView(element, 1);
      } else if (tagName == XML.Tag.BODY) {
        return new StackView(element, 1);
      } else if (tagName == XML.Tag.DOCUMENT) {
        // Converting a document element throws instead of returning a view, so callers must not
        // pass one.
        throw new RuntimeException("in normalview, DocumentTag have not corresponding view");
      } else if (tagName == XML.Tag.FRAME) {
        return new FrameView(element);
      } else if(tagName == XML.Tag.TEXTBOX_CONTENT) {
        StackView strokeView = new StackView(element, 1);
        strokeView.setShapeContainer(true);
        return strokeView;
      }
    }
    
    return new RunView(element);
  }
}
