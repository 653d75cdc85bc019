/*
 * Builds a new attribute set for one style definition, between the tag's start and end. The start
 * marks the reader as inside a style definition, resets its context, and fills the set with the
 * name, the type and a combined style name. The end adds a default next style and then releases
 * the set.
 */
package com.tf.write.model;

/**
 * Collects the attributes of one style definition.
 */
class StyleDefHandler extends XmlTagHandler {
  private final XMLReader reader;

  StyleDefHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag tag, AttributeSet attributeSet) {
    super.handleStart(tag, attributeSet);
    reader.setInStyledef(true);

    reader._context.reset();

    String styldefName;
    String styldefType;
    String styleId;
    AttributeMap attributeMap = (AttributeMap) attributeSet.getAttribute(ModelProperties.attributeListKey);
    styldefName = (String) attributeMap.get(AttributeKeys.NAME);
    styldefType = (String) attributeMap.get(AttributeKeys.TYPE);
    styleId = (String) attributeMap.get(AttributeKeys.STYLE_ID);

    reader._styleAttr = new AttributeSetImpl();
    // The name key combines the definition's name and its style id through makeStyleName. The
    // plain name is also kept under NAME.
    reader._styleAttr.addAttribute(ModelProperties.nameKey, ModelProperties.makeStyleName(styldefName, styleId));
    reader._styleAttr.addAttribute(AttributeKeys.NAME, styldefName);
    // A missing type is simply not added, so no null is stored.
    if (styldefType != null)
      reader._styleAttr.addAttribute(AttributeKeys.TYPE, styldefType);
  }

  public void handleEnd(XML.Tag tag) {
    reader.setInStyledef(false);
    // When no next style was given, the style's own STYLE_NAME value is used as its next style.
    if (!reader._styleAttr.isDefined(XML.Tag.NEXT_STYLE)) {
      reader._styleAttr.addAttribute(XML.Tag.NEXT_STYLE, reader._styleAttr.getAttribute(XML.Tag.STYLE_NAME));
    }

    // Once _styleAttr is null, handlers that read it for style attributes find nothing to write
    // into.
    reader._styleAttr = null;
  }
}
