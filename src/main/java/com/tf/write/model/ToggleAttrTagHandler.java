/*
 * Turns a toggle tag into the double-strikethrough flag on whichever attribute set the reader is
 * filling.
 */
package com.tf.write.model;

class ToggleAttrTagHandler extends XmlTagHandler {

	private final XMLReader reader;
	
	ToggleAttrTagHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	public void handleStart(XML.Tag name, AttributeSet a) {
		super.handleStart(name, a);
		AttributeMap aset = (AttributeMap)a.getAttribute(ModelProperties.attributeListKey);
		String sValue = (String)aset.getAttribute(AttributeKeys.VALUE);
		
		AttributeSet tasi = null;
		// Order decides the target: paragraph properties (the Style under PARAGRAPH_STYLE), then
		// style, then run in a paragraph, then paragraph mark; a missing paragraph Style leaves
		// tasi null and nothing is set.
		if (reader.isInParagraphProperties() && reader.isInProperties()) {
			tasi = (Style) reader.getParagraphPropertyAttr().getAttribute(XML.Tag.PARAGRAPH_STYLE);
		} else if (reader.isInStyle()) {
			tasi = reader._styleAttr;
		} else if (reader.isInParagraph() && reader.isInRun()) {
			tasi = reader._charAttr;
		} else if (reader.isInParagraph() && reader.isInParagraphMark() && reader.isInProperties()) {
			tasi = reader._paraBreakAttr;
		}

		if (tasi != null) {
			// Only the exact value "off" clears the flag; a missing value or any other text, such
			// as "on", sets it.
			if (sValue != null && 
					sValue.equals("off"))
				ModelProperties.setDoubleStrikethrough(tasi, false);
			else {
				ModelProperties.setDoubleStrikethrough(tasi, true);
			}
		}
	}

}
