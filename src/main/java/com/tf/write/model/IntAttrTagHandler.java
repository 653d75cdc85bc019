/*
 * Stores a tag's numeric VALUE attribute as an integer property on whichever attribute set the
 * reader is currently building.
 */
package com.tf.write.model;

class IntAttrTagHandler extends XmlTagHandler {

	private final XMLReader reader;
	
	IntAttrTagHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}
	@Override
	public void handleStart(XML.Tag name, AttributeSet a) {
		super.handleStart(name, a);
		AttributeSet tasi = null;
		// Targets are tried in order: style properties, run properties, then paragraph-mark
		// properties; outside all three nothing is stored.
		if (reader.isInStyle() && reader.isInProperties())
			tasi = reader._styleAttr;
		else if (reader.isInRun() && reader.isInProperties())
			tasi = reader._charAttr;
		else if (reader.isInParagraph() && reader.isInParagraphMark() && reader.isInProperties())
			tasi = reader._paraBreakAttr;
		if (tasi != null) {
			// A value of "24" stores 24; a missing value is ignored, and a non-numeric one makes
			// Integer.parseInt throw NumberFormatException.
			String sValue = (String)((AttributeMap)a.getAttribute(ModelProperties.attributeListKey)).getAttribute(AttributeKeys.VALUE);
			if (sValue != null)
				ModelProperties.setIntValue(tasi, Integer.parseInt(sValue));
		}
	}
}
