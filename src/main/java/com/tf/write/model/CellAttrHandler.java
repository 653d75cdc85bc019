package com.tf.write.model;

/**
 * Handler for a string attribute of a style or a table cell.
 */
public class CellAttrHandler extends AttrHandler {

	/**
	 * Create a string attribute handler.
	 * 
	 * @param owner
	 *            owning reader.
	 */
	public CellAttrHandler(XMLReader owner) {
		super(owner);
		reader = owner;
	}

	/**
	 * The belonging reader for this handler.
	 */
	private final XMLReader reader;

	/**
	 * Handle start of string attributes.
	 * 
	 * @param t
	 *            enclosing tag.
	 * @param atts
	 *            associated attributes.
	 */
	public void handleStart(XML.Tag t, AttributeSet atts) {

		// A style context takes precedence over a cell. Outside both, the tag is ignored.
		AttributeSet at = null;
		if (reader.inStyle) {
			at = reader._styleAttr;
		} else {
			if (reader.inCell) {
				at = reader._cellAttr;
			}
		}

		if (at != null) {
			AttributeMap attList = (AttributeMap) atts.getAttribute(AttrOps.attributeListKey);

			// get string
			String s = (String) attList.get(AttrNames.VALUE);
			// The value is stored on the style or cell attributes, never on the body attributes.
			AttrOps.setObjectInfos(at, reader.lookupString(s));
		}
	}

}
