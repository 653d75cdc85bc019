/*
 * Handles a section-type start tag inside section properties: its val becomes the section type of
 * the reader's section attributes, and its page size and margin, when given, are parsed as
 * dimensions and stored there too.
 */
package com.tf.write.model;

import com.tf.writefilter.xmlmodel.w.SectionConstants;

/**
 * @x.class.modifiers public
 */
public class SectionTypeHandler extends XmlTagHandler {
	private final XMLReader reader;

	public SectionTypeHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	/**
	 * Start an Element
	 */
	public void handleStart(XML.Tag tag, AttributeSet attr) {
		super.handleStart(tag, attr);

		super.handleStart(tag, attr);

		if (XMLReader.isInSectionProperty(reader) == true) {
			int type;

			// The tag's raw attributes are an AttributeMap under attributeListKey, not attr
			// itself.
			final AttributeMap attrMap = (AttributeMap) attr
					.getAttribute(ModelProperties.attributeListKey);
			final String vtype = (String) attrMap.getAttribute(AttrNames.VAL);
			final String vpgsize = (String) attrMap.getAttribute(AttributeKeys.PAGE_SIZE);
			final String vpgmargin = (String) attrMap.getAttribute(AttributeKeys.PAGE_MARGIN);

			if (vtype != null) {
				type = XMLReader.parseEnum(reader, vtype, SectionConstants.SECTION_TYPES);
			} else {
				type = 0;
			}

			// The type is always set, 0 without val, while size and margin keep their values
			// unless given.
			ModelProperties.setSectionType(reader._sectAttr, type);
			if (vpgsize != null) {
				ModelProperties.setPageSize(reader._sectAttr,
								XMLReader.parseDimension(reader, vpgsize));
			}

			if (vpgmargin != null) {
				ModelProperties.setPageMargin(reader._sectAttr,
								XMLReader.parseDimension(reader, vpgmargin));
			}
		}
	}
}
