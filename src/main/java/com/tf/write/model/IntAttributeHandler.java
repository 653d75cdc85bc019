/*
 * Reads an integer val from the tag. Inside a style definition the raw string is also kept on the
 * style. The value is then parsed and set on the first matching target: the style, the current
 * run, or the body paragraph mark, each only while character formatting is open.
 */
package com.tf.write.model;

class IntAttributeHandler extends AttrHandler {
	private final XMLReader reader37;

	IntAttributeHandler(final XMLReader reader) {
		super(reader);
		this.reader37 = reader;
	}

	/** Records the val attribute on the style being read and applies it as an integer to the current attribute set. */
	public void handleStart(final XML.Tag tag, final AttributeSet tagAttr) {
		super.handleStart(tag, tagAttr);

		// The raw string is stored before any parsing, whatever its content.
		if (XMLReader.isStyleOpen(this.reader37)) {
			final AttributeMap attributes = (AttributeMap) tagAttr.getAttribute(AttrOps.attributeListKey);
			final String val = (String) attributes.getAttribute(AttrNames.VAL);
			this.reader37._styleAttr.addAttribute(XML.Tag.INT_VALUE, val);
		}

		AttributeSet thisAttr = null;
		if (XMLReader.isStyleOpen(this.reader37) && XMLReader.isInCharFormatting(this.reader37)) {
			thisAttr = this.reader37._styleAttr;
		}
		else if (XMLReader.isInRun(this.reader37) && XMLReader.isInCharFormatting(this.reader37)) {
			thisAttr = this.reader37._charAttr;
		}
		else if (XMLReader.isInBody(this.reader37) && XMLReader.isInParaProperty(this.reader37) && XMLReader.isInCharFormatting(this.reader37)) {
			thisAttr = this.reader37._paraBreakAttr;
		}

		if (thisAttr != null) {
			final AttributeMap attributes = (AttributeMap) tagAttr.getAttribute(AttrOps.attributeListKey);
			final String val = (String) attributes.getAttribute(AttrNames.VAL);
			// An absent val leaves the target unchanged, and "12" sets 12.
			if (val != null) {
				AttrOps.setIntValue(thisAttr, Integer.parseInt(val));
			}
		}
	}
}
