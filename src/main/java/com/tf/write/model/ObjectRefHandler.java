package com.tf.write.model;

class ObjectRefHandler extends XmlTagHandler {
  private final XMLReader reader; 
	ObjectRefHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
	}
	
	/**
	 * Registers an object reference under the id returned by the reader's originalObjId; its type
	 * is the index of its type name in ObjectReference.TYPE_NAMES, 0 (Embed) when absent.
	 */
	public void handleStart(XML.Tag tag, AttributeSet set) {
		super.handleStart(tag, set);
				
		AttributeMap attrs = (AttributeMap)set.getAttribute(AttrOps.attributesKey);
    
    String type = (String)attrs.getAttribute(AttrNames.objectType);
    String strId = (String)attrs.getAttribute(AttrNames.objectId);
    long id = reader.originalObjId(strId);
    
		ObjectReference objectRef = new ObjectReference(strId, id, reader.lookupIndex(type, ObjectReference.TYPE_NAMES));
    
    // Keyed by the numeric id, so a later reference with the same id replaces the earlier entry.
    reader._objectTable.put(new Long(id), objectRef);
	}
	
	public void handleEnd(XML.Tag tag) {
		super.handleEnd(tag);		
	}
}
