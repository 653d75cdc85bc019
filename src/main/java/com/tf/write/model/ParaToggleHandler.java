package com.tf.write.model;

class ParaToggleHandler extends AttrHandler {
	private final XMLReader reader43;

	ParaToggleHandler(final XMLReader reader) {
		super(reader);
		this.reader43 = reader;
	}

	/** Sets a paragraph toggle: on when val is absent or "on", off when val is "off"; other values leave it unchanged. */
	public void handleStart(XML.Tag tag, AttributeSet tagAttr) {
		AttributeSet thisAttr = null;
		final AttributeMap attributes = (AttributeMap) tagAttr.getAttribute(AttrOps.attributeListKey);
		final String val = (String) attributes.getAttribute(AttrNames.VAL);

		// Style definition first, otherwise the current paragraph when both reader flags hold.
		if (XMLReader.isStyleOpen(this.reader43)) {
			thisAttr = this.reader43._styleAttr;
		}
		else if (XMLReader.isInParagraph(this.reader43) && XMLReader.isInBody(this.reader43)) {
			thisAttr = this.reader43._paraAttr;
		}

		if (thisAttr != null) {
			if (val != null && val.equals("on")) {
				AttrOps.setParagraphToggle(thisAttr, true);
			}
			else if (val != null && val.equals("off")) {
				AttrOps.setParagraphToggle(thisAttr, false);
			}
			else if (val == null) {
				AttrOps.setParagraphToggle(thisAttr, true);
			}
		}
	}
}
