/*
 * Reads column settings from a tag inside section properties and stores them on the section
 * attributes. Spacing, the line-between flag and the column attribute are stored as strings; the
 * count is stored as an integer.
 */
package com.tf.write.model;

public class SectionPropsHandler2 extends AttrHandler {
	private final XMLReader reader39;

	public SectionPropsHandler2(final XMLReader reader) {
		super(reader);
		this.reader39 = reader;
	}

	public void handleStart(final XML.Tag tag, final AttributeSet tagAttr) {
		super.handleStart(tag, tagAttr);

		// Outside section properties the tag is ignored.
		if (XMLReader.isInSectionProperty(this.reader39)) {
			final AttributeMap attributes = (AttributeMap) tagAttr.getAttribute(AttrOps.attributeListKey);

			final String columnSpacing = (String) attributes.getAttribute(AttrNames.COLUMN_SPACE);
			final String columnCount = (String) attributes.getAttribute(AttrNames.COLUMN_COUNT);
			final String lineBetween = (String) attributes.getAttribute(AttrNames.LINE_BETWEEN);
			final String columnAttribute = (String) attributes.getAttribute(AttrNames.COLUMN_ATTRIBUTE);

			if (columnSpacing != null) {
				AttrOps.setColumnSpacing(this.reader39._sectAttr, columnSpacing);
			}
			if (columnCount != null) {
				// A count that is not an integer, such as "two", prints a stack trace and leaves
				// the column count unset. The other settings are still applied.
				try {
					final int columnCountInt = Integer.parseInt(columnCount);
					AttrOps.setColumnCount(this.reader39._sectAttr, columnCountInt);
				}
				catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if (lineBetween != null) {
				AttrOps.setLineBetween(this.reader39._sectAttr, lineBetween);
			}
			if (columnAttribute != null) {
				AttrOps.setColumnAttribute(this.reader39._sectAttr, columnAttribute);
			}
		}
	}
}
