package com.tf.write.model;

/**
 * Tracks the list definition being read: start records the id and its context node on the reader,
 * and end clears them again.
 */
public class ListDefHandler extends XmlTagHandler {

	private final XMLReader reader;

	public ListDefHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	public void handleStart(XML.Tag tag, AttributeSet at) {
		super.handleStart(tag, at);
		AttributeMap map = (AttributeMap) at.getAttribute(AttrOps.attributeListKey);
		String s = (String) map.get(AttrNames.listDefId);
		if (reader.isPasteMode()) {
			// pasted content carries ids that have to be mapped into this document
			s = XMLReader._access$5800(reader).remapId(s);
		}
		XMLReader._access$11200(reader, true);
		// The context node is looked up under "\LISTDEF\" plus the id, which is already remapped
		// when pasting, so node and stored id match.
		XMLReader._access$11302(reader, reader._context.getNode((new StringBuffer("\\LISTDEF\\")).append(s).toString(), (ContextNode) null));
		XMLReader._access$11402(reader, s);
	}

	public void handleEnd(XML.Tag tag) {
		// When pasting unsupported content, end only restores support and leaves the
		// list-definition state as it was.
		if (reader.isPasteMode() && !reader.isSupported()) {
			reader.setSupported(true, tag);
		} else {
			XMLReader._access$11200(reader, false);
			XMLReader._access$11302(reader, null);
			XMLReader._access$11402(reader, null);
		}
	}
}
