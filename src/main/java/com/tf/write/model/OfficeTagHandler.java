/*
 * For tags whose name starts with "o:", creates a CustomProperty named after the tag, with an
 * import type resolved from the tag's value attribute or the default type. The property becomes
 * the reader's current property and is stored under its name in the document's table-style map.
 * Other tags are ignored.
 */
package com.tf.write.model;

/**
 * Handles tags with the "o:" prefix as custom properties.
 */

public class OfficeTagHandler extends XmlTagHandler {

  private final XMLReader reader;

  public OfficeTagHandler(XMLReader r) {
    super(r);
    reader = r;
  }

  public void startElement(XML.Tag tag, AttributeSet attrs) {

    String tagName = tag.getName();

    AttributeMap attrList;

    attrList = (AttributeMap) attrs.getAttribute(ModelProperties.attributeListKey);
    // Read before the prefix check, so the attribute list must be present even on tags that are
    // then ignored.
    String value = (String)attrList.getAttribute(AttributeKeys.VALUE);

    if (!tagName.startsWith("o:")) {
      return;
    }

    String propName = CustomProperty.toPropertyName(tagName);
    int typeForImport = reader.resolveImportType(value, CustomProperty.DEFAULT_TYPE);
    reader.currentProperty = new CustomProperty(propName, typeForImport);
    reader.getDocument().getTableStyles().put(propName, reader.currentProperty);
  }

  public void endElement(XML.Tag tag) {
    // nothing to do
  }

}
