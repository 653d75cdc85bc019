/*
 * Reads the val attribute from the tag's attribute list and sets a flag on the reader's current
 * run attributes: false when val is "off", true otherwise.
 */
package com.tf.write.model;

public class BoolFlagHandler extends XmlTagHandler
{
	private final XMLReader reader;

	public BoolFlagHandler(XMLReader reader) 
	{
		super(reader);
		this.reader = reader;
	}

	public void handleStart(XML.Tag name, AttributeSet attributes)
	{
		super.handleStart(name, attributes);

		AttributeMap attListMap = (AttributeMap) attributes.getAttribute(ModelProperties.attributeListKey);
		String val = (String)attListMap.getAttribute(AttributeKeys.val);
		
		// A missing val counts as on, so a bare tag turns the flag on.
		if(val!= null && val.equals("off"))
		{
			ModelProperties.setFlagValue(XMLReader.getAttributeState(reader).getRunAttributes(), false);
		}
		else
		{
			ModelProperties.setFlagValue(XMLReader.getAttributeState(reader).getRunAttributes(), true);
		}
		
	}
}
