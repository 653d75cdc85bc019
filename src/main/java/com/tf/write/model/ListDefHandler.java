/*
 * Handles the start and end tags of a list definition while reading XML. The start tag reads the
 * definition id from the element's attribute map, remaps it when pasting, and stores the
 * in-definition state, the context node and the id on the reader for the handlers of nested tags.
 * The end tag clears that state again.
 */
package com.tf.write.model;

public class ListDefHandler extends XmlTagHandler {

	private final XMLReader reader;

	public ListDefHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	public void handleStart(XML.Tag tag, AttributeSet at) {
		super.handleStart(tag, at);
		// The attribute map is cast without a check, so each start tag handled here must carry one
		// under attributeListKey.
		AttributeMap map = (AttributeMap) at.getAttribute(AttrOps.attributeListKey);
		String s = (String) map.get(AttrNames.listDefId);
		if (reader.isPasteMode()) {
			// pasted content carries ids that have to be mapped into this document
			s = reader.remapId(s);
		}
		XMLReader.setInListDef(reader, true);
		// The context node is looked up under the path \LISTDEF\ followed by the id, so a remapped
		// id also selects a different node.
		XMLReader.setListDefNode(reader, reader._context.getNode((new StringBuffer("\\LISTDEF\\")).append(s).toString(), (ContextNode) null));
		XMLReader.setListDefId(reader, s);
	}

	public void handleEnd(XML.Tag tag) {
		// While paste mode has marked content as unsupported, ending the tag only restores the
		// supported flag and leaves the list-definition state in place.
		if (reader.isPasteMode() && !reader.isSupported()) {
			reader.setSupported(true, tag);
		} else {
			XMLReader.setInListDef(reader, false);
			XMLReader.setListDefNode(reader, null);
			XMLReader.setListDefId(reader, null);
		}
	}
}
