/*
 * Holds an object's id string, a long handle and a type code taken from the TYPE_ constants.
 * toString renders the id and the type's name from TYPE_NAMES.
 */
package com.tf.write.model;

public class ObjectReference {
	/**
	 * 객체 생성 방법
	 */
	
	public final static int TYPE_EMBED = 0;
	public final static int TYPE_LINK = 1;
	public final static int TYPE_AUTO_LINK = 2;
	public final static int TYPE_SUBSCRIBER = 3;
	public final static int TYPE_PUBLISHER = 4;
	public final static int TYPE_IC_EMBED = 5;
	public final static int TYPE_HTML = 6;
	public final static int TYPE_OCX = 7;
	
	/**
	 * Indexed by the TYPE_ codes 0 to 7, so the order must match theirs; toString throws
	 * ArrayIndexOutOfBoundsException for a type outside that range.
	 */
	public final static String TYPE_NAMES[] = { 
		"Embed", "Link", "AutoLink", 
		"Subscriber", "Publisher", "IcEmbed", "Html", "Ocx" };
	
	/**
	 * class instance variables
	 */
	private String objectId;
	
	private long handle;
	
	private int type = TYPE_EMBED;
	
    /**
     * <p>
     * Construct a new instance 
     * </p>
     */
    public ObjectReference(String oid, long handle, int type) {
    	this.objectId = oid;
    	this.handle = handle;    	
    	this.type = type;
    }
    
    /**
     * Leaves the type at TYPE_EMBED.
     */
    public ObjectReference(String oid, long handle) {
    	this.objectId = oid;
    	this.handle = handle;    	
    }
    
	/**
	 * getter/setter
	 */
    public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String id) {
		this.objectId = id;
	}

	public long getHandle() {
		return handle;
	}

	public void setHandle(long handle) {
		this.handle = handle;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Type 1 with id "x" gives "[ObjectID]x:[Type]Link".
		sb.append("[ObjectID]").append(objectId).append(":");
		sb.append("[Type]").append(TYPE_NAMES[type]);
		return sb.toString();
	}
    
}
