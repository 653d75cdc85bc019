/*
 * Links the style currently being defined to the style it is based on. When a style is open, the
 * val id is mapped through styIDMap and the parent is looked up under a key that depends on the
 * style's type. A parent that is found becomes the resolve parent; otherwise the id is stored
 * under the "\MISORDERED_BASEDON\" marker key.
 */
package com.tf.write.model;

class BasedOnStyleHandler extends AttrHandler {
	private final XMLReader reader33;

	BasedOnStyleHandler(final XMLReader reader) {
		super(reader);
		this.reader33 = reader;
	}

	public void handleStart(final XML.Tag tag, final AttributeSet attrSet) {
		super.handleStart(tag, attrSet);

		if (XMLReader.isStyleOpen(this.reader33)) {
			final AttributeMap attrList = (AttributeMap) attrSet.getAttribute(AttrOps.attributeListKey);
			String styleID = (String) attrList.getAttribute(AttrNames.VAL);
			if (this.reader33.styIDMap.get(styleID) != null) {
				styleID = (String) this.reader33.styIDMap.get(styleID);
			}

			final String styleType = (String) this.reader33._styleAttr.getAttribute(AttrNames.TYPE);
			FieldAttrSet st = null;
			// Table and character styles are stored under a type prefix: id "Grid" of a table
			// style is looked up as "\Table\Grid". Any other type uses the bare id.
			if ("table".equals(styleType)) {
				st = this.reader33._context.getStyle("\\" + "Table" + "\\" + styleID);
			}
			else if ("character".equals(styleType)) {
				st = this.reader33._context.getStyle("\\" + "Character" + "\\" + styleID);
			}
			else {
				st = this.reader33._context.getStyle(styleID);
			}

			if (st != null) {
				this.reader33._styleAttr.setResolveParent(st);
			}
			else {
				this.reader33._styleAttr.addAttribute("\\MISORDERED_BASEDON\\", styleID);
			}
		}
	}
}
