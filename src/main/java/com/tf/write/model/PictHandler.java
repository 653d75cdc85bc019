/*
 * Writes every key and value of a picture element's attributes to the debug log, as lines
 * beginning "W_PICT". The attributes are only logged, not stored or converted.
 */
package com.tf.write.model;

import java.util.Enumeration;

import com.tf.common.debug.DebugLog;
import com.tf.writefilter.xmlmodel.vml.VmlShape;

/**
 * Logs the attributes of a picture element.
 */
class PictHandler extends ElementHandler {
  private final XmlExportWriter source;
  private VmlShape vmlShape;

  PictHandler(XmlExportWriter source) {
    super(source);
    this.source = source;
  }

  /**
   * Creates the shape on first request and returns the same instance afterwards.
   */
  private VmlShape getVmlShape() {
    if (vmlShape == null) {
      vmlShape = new VmlShape();
    }
    return vmlShape;
  }

  public void handleAttributes(AttributeMap attributeMap) {
    // Example: a pair style=x is logged as "W_PICT : key : style, value : x".
    for (Enumeration enums = attributeMap.keys(); enums.hasMoreElements();) {
      Object key = enums.nextElement();
      Object val = attributeMap.get(key);
      DebugLog.log(new StringBuffer().append("W_PICT : key : ").append(key).append(", value : ").append(val)
          .toString());
    }
  }
}
