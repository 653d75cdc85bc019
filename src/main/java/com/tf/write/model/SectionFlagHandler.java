/*
 * Sets a section flag on the reader's section attributes from the element's VAL attribute, but
 * only while the reader is inside section properties.
 */
package com.tf.write.model;

/**
 * <p>handles an individual section property</p>
 * 
 * @x.class.modifiers public
 */
public class SectionFlagHandler extends XmlTagHandler {
	private final XMLReader reader;

	public SectionFlagHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	/**
	 * Start an Element
	 */
	public void handleStart(XML.Tag tag, AttributeSet attr) {
		super.handleStart(tag, attr);

		// Outside section properties only the inherited start handling runs.
		if (XMLReader.isInSectionProperty(reader) == true) {
			final AttributeMap attrMap = (AttributeMap) attr.getAttribute(ModelProperties.attributeListKey);
			final String v = (String) attrMap.getAttribute(AttributeKeys.VAL);
			// VAL is parsed through SECTION_FLAG_MAP and the result is stored on the section
			// attributes.
			ModelProperties.setSectionFlag(reader._sectAttr, XMLReader.parseEnum(reader, v, ModelProperties.SECTION_FLAG_MAP));
		}
		
		super.handleStart(tag, attr);
		
	}
	
}
