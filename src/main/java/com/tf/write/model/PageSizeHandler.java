/*
 * Reads page width, height and orientation into the reader's page size. This happens only while
 * the reader is inside section properties; elsewhere the tag is ignored apart from the base
 * handling.
 */
package com.tf.write.model;

import com.tf.writefilter.xmlmodel.w.WConstants;

/**
 * PageSizeHandler
 */
public class PageSizeHandler extends XmlTagHandler {
  private final XMLReader reader;

  public PageSizeHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag tag, AttributeSet attributeSet) {
    super.handleStart(tag, attributeSet);

    if (reader.inSectionProperty) {
      AttributeMap attributeMap = (AttributeMap) attributeSet.getAttribute(ModelProperties.attributeListKey);
      String wValue = (String) attributeMap.get(AttributeKeys.WIDTH);
      String hValue = (String) attributeMap.get(AttributeKeys.HEIGHT);
      String orientation = (String) attributeMap.get(AttributeKeys.ORIENTATION);

      // Both dimensions are needed. If either is missing, the page size and orientation keep their
      // earlier values, and with SHOW_ERROR_TRACE on a message is printed.
      if (wValue != null && hValue != null) {
        reader._pageSize.setSize(reader.convertToNumber(wValue), reader.convertToNumber(hValue));
        // The orientation is passed along with WConstants.DEFAULT_ORIENTATION as its default, and
        // is applied only when both sizes are present.
        reader._pageSize.setOrientation(reader.convertMeasureToNumber(orientation, WConstants.DEFAULT_ORIENTATION));
      } else {
        if (reader.SHOW_ERROR_TRACE)
          System.out.println("!paper size setting error");
      }
    }
  }

  public void handleEnd(XML.Tag tag) {
    super.handleEnd(tag);
  }
}
