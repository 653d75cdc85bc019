/*
 * Handles an on/off paragraph tag by setting the paragraph flag on the reader's current paragraph
 * attributes; unlike the run toggle handlers, it does not call the base handleStart.
 */
package com.tf.write.model;

public class ToggleHandler2 extends XmlTagHandler {

	private final XMLReader reader;

	public ToggleHandler2(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	public void handleStart(XML.Tag tag, AttributeSet at) {
		AttributeMap map = (AttributeMap) at.getAttribute(AttrOps.attributeListKey);
		String s = (String) map.get(AttrNames.val);
		// A missing val means on, on sets the flag and off clears it. Any other text, such as
		// true, leaves the flag unchanged.
		if (s != null) {
			if ("on".equals(s))
				AttrOps.setParagraphFlag(XMLReader.getAttributeState(reader).getParagraphAttrs(), true);
			else if ("off".equals(s))
				AttrOps.setParagraphFlag(XMLReader.getAttributeState(reader).getParagraphAttrs(), false);
		} else
			AttrOps.setParagraphFlag(XMLReader.getAttributeState(reader).getParagraphAttrs(), true);
	}
}
