/*
 * Builds a BorderInfo from the widths, styles, color type, spacing and shadow attributes of a
 * border element and stores it on the style being defined or, when no style is open, on the
 * current table's attributes. When neither is open the element is ignored, and the inherited start
 * handling is never run.
 */
package com.tf.write.model;

/**
 * 
 * @x.class.modifiers public
 */
public class TableBordersHandler extends XmlTagHandler {
	private final XMLReader reader;

	public TableBordersHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}


	/**
	 * Start an Element
	 */
	public void handleStart(XML.Tag tag, AttributeSet attr) {
		AttributeSet attrSet = null;

		// An open style definition takes precedence over an open table, so borders inside a table
		// style go to the style.
		if (XMLReader.isStyleOpen(reader)) {
			attrSet = reader._styleAttr;
		} else if (XMLReader.isTableOpen(reader)) {
			attrSet = reader._tableAttr;
		}

		if (attrSet != null) {
			final AttributeMap attrMap = (AttributeMap) attr.getAttribute(ModelProperties.attributeListKey);
			final String top = (String) attrMap.getAttribute(AttributeKeys.WIDTH_TOP);
			final String left = (String) attrMap.getAttribute(AttributeKeys.WIDTH_LEFT);
			final String bottom = (String) attrMap.getAttribute(AttributeKeys.WIDTH_BOTTOM);
			final String right = (String) attrMap.getAttribute(AttributeKeys.WIDTH_RIGHT);
			final String style = (String) attrMap.getAttribute(AttributeKeys.STYLE);
			final String innerStyle = (String) attrMap.getAttribute(AttributeKeys.INNER_STYLE);
			final String colorType = (String) attrMap.getAttribute(AttributeKeys.COLOR_TYPE);
			final String space = (String) attrMap.getAttribute(AttributeKeys.SPACE);
			final String shadowType = (String) attrMap.getAttribute(AttributeKeys.SHADOW_TYPE);
			final String frameSpace = (String) attrMap.getAttribute(AttributeKeys.FRAME_SPACE);

			BorderInfo border = new BorderInfo();

			// Sides are stored by index: 0 top, 1 left, 2 bottom, 3 right.
			border.setWidth(0, XMLReader.parseDimension(reader, top));
			border.setWidth(1, XMLReader.parseDimension(reader, left));
			border.setWidth(2, XMLReader.parseDimension(reader, bottom));
			border.setWidth(3, XMLReader.parseDimension(reader, right));
			// Outer and inner styles are parsed through BorderInfo.STYLE_MAP, while the color type
			// and shadow type use BorderInfo.TYPE_MAP.
			border.setStyle(XMLReader.parseEnum(reader, style, BorderInfo.STYLE_MAP));
			border.setInnerStyle(XMLReader.parseEnum(reader, innerStyle, BorderInfo.STYLE_MAP));
			border.setColorType(XMLReader.parseEnum(reader, colorType, BorderInfo.TYPE_MAP));

			// Space and shadow type are set only when their attributes are present, whereas
			// widths, styles, color type and frame space are passed on even when missing.
			if (space != null) {
				border.setSpace(XMLReader.parseDimension(reader, space), true);
			}

			if (shadowType != null) {
				border.setShadowType(XMLReader.parseEnum(reader, shadowType, BorderInfo.TYPE_MAP));
			}

			// Frame space is always set, with the same flag as the space value.
			border.setFrameSpace(XMLReader.parseDimension(reader, frameSpace), true);

			// The finished border is stored on the chosen attribute set in one call, after all its
			// parts are set.
			ModelProperties.setBorder(attrSet, border);
		}
	}
}
