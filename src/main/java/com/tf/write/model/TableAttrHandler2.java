package com.tf.write.model;

import com.tf.writefilter.xmlmodel.constants.AttrValues;

/**
 * Handler for the type attribute of a style or a table.
 */
public class TableAttrHandler2 extends AttrHandler {

	/**
	 * Create a table type attribute handler.
	 * 
	 * @param owner
	 *            owning reader.
	 */
	public TableAttrHandler2(XMLReader owner) {
		super(owner);
		reader = owner;
	}

	/**
	 * The belonging reader for this handler.
	 */
	private final XMLReader reader;

	/**
	 * Handle start of the type attribute.
	 * 
	 * @param t
	 *            enclosing tag.
	 * @param atts
	 *            associated attributes.
	 */
	public void handleStart(XML.Tag t, AttributeSet atts) {

		// A style context takes precedence over a table. Outside both, the tag is ignored.
		AttributeSet at = null;
		if (reader.inStyle) {
			at = reader._styleAttr;
		} else {
			if (reader.inTable) {
				at = reader._tableAttr;
			}
		}

		if (at != null) {
			AttributeMap attList = (AttributeMap) atts.getAttribute(AttrOps.attributeListKey);

			String x = (String) attList.get(AttrNames.TYPE);
			// Only the second listed type value clears the table flag. Other types, or none, leave
			// it unchanged; this handler never sets it.
			if ((x != null) && x.equals(AttrValues.typeValues[1])) {
				AttrOps.setTableFlag(at, false);
			}

		}

	}

}
