/*
 * Applies a character-style reference to the run-level attribute set that is active: a list
 * level's run style, the current run, or the paragraph mark's properties. The style id is first
 * mapped through styIDMap, then resolved as a character style and installed as that set's resolve
 * parent.
 */
package com.tf.write.model;

class CharStyleHandler extends AttrHandler {
	private final XMLReader reader40;

	CharStyleHandler(final XMLReader reader) {
		super(reader);
		this.reader40 = reader;
	}

	public void handleStart(XML.Tag tag, AttributeSet tagAttr) {
		final AttributeMap attributes = (AttributeMap) tagAttr.getAttribute(AttrOps.attributeListKey);
		String styleID = (String) attributes.getAttribute(AttrNames.VAL);

		if (this.reader40.styIDMap.get(styleID) != null) {
			styleID = (String) this.reader40.styIDMap.get(styleID);
		}

		AttributeSet set = null;

		// Each branch needs character formatting to be open. List levels are checked first, so
		// inside a list level the tag never reaches the run or paragraph-mark sets.
		if (XMLReader.isInListLevel(this.reader40) && XMLReader.isInCharFormatting(this.reader40)) {
			set = (FieldAttrSet) XMLReader.getListLevelAttr(this.reader40).getAttribute(XML.Tag.RUN_STYLE);
		}
		else if (XMLReader.isInRun(this.reader40) && XMLReader.isInCharFormatting(this.reader40)) {
			set = this.reader40._charAttr;
		}
		else if (XMLReader.isInParaProperty(this.reader40) && XMLReader.isInCharFormatting(this.reader40)) {
			set = this.reader40._paraBreakAttr;
		}

		if (set != null) {
			FieldAttrSet tmpset = this.reader40._context.getStyleOfType(styleID, "character");

			// When pasting, an unknown character style is looked up elsewhere,
			// falling back to the default character style.
			if (this.reader40.isPasteMode() && tmpset == null && styleID!= null) {
				tmpset = this.reader40._context.findStyle(styleID);
				if (tmpset == null) {
					tmpset = this.reader40._context.getDefaultCharacterStyle();
				}
			}

			// Only a style that was found is marked as used. The resolve parent is assigned tmpset
			// even when no style was found.
			if (tmpset != null) {
				this.reader40._context.useStyle((String) tmpset.getAttribute(XML.Tag.STYLE_ID));
			}

			set.setResolveParent(tmpset);
		}
	}

	public void handleEnd(XML.Tag tag) {

	}
}
