/*
 * Records which style follows the style being defined. The val id is mapped through styIDMap. If
 * that style already exists it is stored as the next style; otherwise it is stored under the
 * "\MISORDERED_NEXT\" marker key.
 */
package com.tf.write.model;

class NextStyleHandler extends AttrHandler {
	private final XMLReader reader38;

	NextStyleHandler(final XMLReader reader) {
		super(reader);
		this.reader38 = reader;
	}

	public void handleStart(final XML.Tag tag, final AttributeSet tagAttr) {
		super.handleStart(tag, tagAttr);

		if (XMLReader.isStyleOpen(this.reader38)) {
			final AttributeMap attributes = (AttributeMap) tagAttr.getAttribute(AttrOps.attributeListKey);
			String styleID = (String) attributes.getAttribute(AttrNames.VAL);
			if (this.reader38.styIDMap.get(styleID) != null) {
				styleID = (String) this.reader38.styIDMap.get(styleID);
			}

			if (this.reader38._context.getStyle(styleID) != null) {
				this.reader38._styleAttr.addAttribute(XML.Tag.NEXT_STYLE, styleID);
			}
			else {
				this.reader38._styleAttr.addAttribute("\\MISORDERED_NEXT\\", styleID);
			}
		}
	}
}
