package com.tf.write.model;

import com.tf.writefilter.xmlmodel.w.CharConstants;

/**
 * <p>
 */
class RunPropsHandler extends XmlTagHandler {
	private final XMLReader reader;

	RunPropsHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	public void handleStart(XML.Tag tag, AttributeSet attr) {
		super.handleStart(tag, attr);

		AttributeSet attrSet = null;

		// Targets in priority order: the referenced style, the open style, the run's char
		// attributes, then the paragraph break attributes. With no target the value is dropped.
		if (XMLReader.isCharStyleOpen(reader) && XMLReader.isParagraphOpen(reader)) {
			attrSet = (Style) XMLReader.getRunStyle(reader).getAttribute(XML.Tag.STYLE_REF);
		
		} else if (XMLReader.isStyleOpen(reader)) {
			attrSet = reader._styleAttr;

		} else if (XMLReader.isRunOpen(reader) && XMLReader.isCharPropsActive(reader)) {
			attrSet = reader._charAttr;
		} else if (XMLReader.isRunOpen(reader) && XMLReader.isParaBreakOpen(reader)
				&& XMLReader.isParagraphOpen(reader)) {
			attrSet = reader._paraBreakAttr;
		}

		if (attrSet != null) {
			final AttributeMap attrMap = (AttributeMap) attr
					.getAttribute(ModelProperties.attributeListKey);
			final String s = (String) attrMap.getAttribute(AttributeKeys.VAL);

			// A missing value attribute leaves the target unchanged.
			if (s != null) {
				ModelProperties.setRunProperty(attrSet, XMLReader.parseEnum(reader,
						s, CharConstants.VALUE_MAP));
			}
		}
	}

}
