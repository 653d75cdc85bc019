/*
 * Builds one text-path description from a shape element's attributes and appends it to the
 * reader's text-path list. Without a path attribute, the type depends on which of the textPath and
 * verticalText attributes exist: 2 for both, 0 for textPath only, 1 for verticalText only. With a
 * path it is type 3 with a start and an end measure.
 */
package com.tf.write.model;

import com.tf.drawing.Measure;
import com.tf.drawing.TextPathSpec;
import com.tf.drawing.vml.VmlParser;

public class VmlShapeHandler 
extends XmlTagHandler
{
  private final XMLReader reader;

  public VmlShapeHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }


  public void handleStart(XML.Tag tag, AttributeSet attrs) {
    AttributeMap attrName = (AttributeMap) attrs.getAttribute(ModelProperties.attributeListKey);
    String coordorigin = (String) attrName.getAttribute(AttributeKeys.coordOrigin);
    String path = (String) attrName.getAttribute(AttributeKeys.path);
    String d = (String) attrName.getAttribute(AttributeKeys.pathData);
    String type = (String) attrName.getAttribute(AttributeKeys.type);
    String adj = (String) attrName.getAttribute(AttributeKeys.adj);
    String adj2 = (String) attrName.getAttribute(AttributeKeys.adj2);
    String textpathstring = (String) attrName.getAttribute(AttributeKeys.textPath);
    String vertical_text = (String) attrName.getAttribute(AttributeKeys.verticalText);
    String fitpath = (String) attrName.getAttribute(AttributeKeys.fitPath);
    
    TextPathSpec dt = new TextPathSpec();
    // With no path, textPath or verticalText, no type and no measures are set here.
    if(path == null) { // if 'path' isn't present, there're three cases.
      // 1) If both 'textpath' and 'vertical_text' are present.
      if(textpathstring != null && vertical_text != null) {
        dt.setType(2);
        dt.setFirst(VmlParser.parseMeasure(textpathstring));
        dt.setSecond(VmlParser.parseMeasure(vertical_text));
      } else if(textpathstring != null) { // 2) If the 'textpath' is present.
        dt.setType(0);
        dt.setFirst(VmlParser.parseMeasure(textpathstring));
      } else if(vertical_text != null) { // 3) If the 'vertical_text' is present.     
        dt.setType(1);
        dt.setSecond(VmlParser.parseMeasure(vertical_text));
      }
    } else {
      // the 'path' holds two comma separated values.
      Measure[] pathEls = VmlParser.parseMeasures(path, ",");

      dt.setType(3);
      dt.setPathStart(pathEls[0]);
      dt.setPathEnd(pathEls[1]);
    }
    // Runs after the path branch, so one or two coordorigin values replace the first and second
    // measures set above; any other count changes nothing.
    if(coordorigin != null) { 
      Measure[] ret = VmlParser.parseMeasures(coordorigin, ",");
      if(ret.length == 1) {
        dt.setFirst(ret[0]);
      } else if(ret.length == 2) {
        dt.setFirst(ret[0]);
        dt.setSecond(ret[1]);
      }
    }
    
    // Adjust values come only from adj2.
    if(adj2 != null) {
      dt.setAdjustValues(VmlParser.parseAdjustValues(adj2));
    }

     XMLReader.getTextPaths(reader).add(dt);
  }  
}
