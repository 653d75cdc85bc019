/*
 * Applies an on/off toggle tag to the first attribute set that matches the reader's position. The
 * order is a list level's run style, then the open style, then the current body run, then the body
 * paragraph mark.
 */
package com.tf.write.model;

class ToggleAttrHandler extends AttrHandler {
	private final XMLReader reader41;

	ToggleAttrHandler(final XMLReader reader) {
		super(reader);
		this.reader41 = reader;
	}

	/** Sets a toggle attribute on the current attribute set: off when val is "off", on otherwise. */
	public void handleStart(final XML.Tag tag, final AttributeSet tagAttr) {
		super.handleStart(tag, tagAttr);

		final AttributeMap attributes = (AttributeMap) tagAttr.getAttribute(AttrOps.attributeListKey);
		final String val = (String) attributes.getAttribute(AttrNames.VAL);

		AttributeSet thisAttr = null;
		// List levels are checked before styles, so character formatting in a list level goes to
		// its run style. The body-run branch, unlike the paragraph-mark branch, does not require
		// character formatting to be open.
		if (XMLReader.isInListLevel(this.reader41) && XMLReader.isInCharFormatting(this.reader41)) {
			thisAttr = (FieldAttrSet) XMLReader.getListLevelAttr(this.reader41).getAttribute(XML.Tag.RUN_STYLE);
		}
		else if (XMLReader.isStyleOpen(this.reader41)) {
			thisAttr = this.reader41._styleAttr;
		}
		else if (XMLReader.isInBody(this.reader41) && XMLReader.isInRun(this.reader41)) {
			thisAttr = this.reader41._charAttr;
		}
		else if (XMLReader.isInBody(this.reader41) && XMLReader.isInParaProperty(this.reader41) && XMLReader.isInCharFormatting(this.reader41)) {
			thisAttr = this.reader41._paraBreakAttr;
		}

		if (thisAttr != null) {
			if ((val != null) && (val.equals("off"))) {
				AttrOps.setToggle(thisAttr, false);
			}
			else {
				AttrOps.setToggle(thisAttr, true);
			}
		}
	}
}
