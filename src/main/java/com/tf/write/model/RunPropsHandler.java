/*
 * Applies a character run property from the element's VAL attribute to whichever attribute set is
 * currently being built by the reader, after running the inherited start handling.
 */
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

		// Targets are tried in order: the list level's style under character formatting, then an
		// open style definition, then a run in the body, then the paragraph mark's character
		// formatting inside paragraph properties in the body.
		if (XMLReader.isInListLevel(reader) && XMLReader.isInCharFormatting(reader)) {
			attrSet = (Style) XMLReader.getListLevelAttr(reader).getAttribute(XML.Tag.STYLE_REF);
		
		} else if (XMLReader.isStyleOpen(reader)) {
			attrSet = reader._styleAttr;

		} else if (XMLReader.isInBody(reader) && XMLReader.isInRun(reader)) {
			attrSet = reader._charAttr;
		} else if (XMLReader.isInBody(reader) && XMLReader.isInParaProperty(reader)
				&& XMLReader.isInCharFormatting(reader)) {
			attrSet = reader._paraBreakAttr;
		}

		// When no target matches, or VAL is missing, the element changes nothing.
		if (attrSet != null) {
			final AttributeMap attrMap = (AttributeMap) attr
					.getAttribute(ModelProperties.attributeListKey);
			final String s = (String) attrMap.getAttribute(AttributeKeys.VAL);

			if (s != null) {
				// The VAL text is turned into an enum value through CharConstants.VALUE_MAP before
				// being stored.
				ModelProperties.setRunProperty(attrSet, XMLReader.parseEnum(reader,
						s, CharConstants.VALUE_MAP));
			}
		}
	}

}
