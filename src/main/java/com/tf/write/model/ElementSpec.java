/*
 * Describes one step of element-tree building: a tag type (start, end or content), a flag saying
 * how the step joins neighbouring elements, an attribute map, and an optional slice of text given
 * by offset and length. The shorter constructors pass no text and offset 0, and every constructor
 * sets the flag to ORIGINATE.
 */
package com.tf.write.model;

public class ElementSpec {

	public ElementSpec(AttributeMap attrs, short type, char[] text, int offset,
			int length) {
		this.story = attrs;
		this.type = type;
		this.text = text;
		this.offset = offset;
		this.length = length;
		// Flag value 6 is ORIGINATE, so a spec joins nothing unless setFlags changes it.
		flags = 6;
	}

	public ElementSpec(AttributeMap attrs, short type, int length) {
		this(attrs, type, null, 0, length);
	}

	public ElementSpec(AttributeMap attrs, short type) {
		this(attrs, type, null, 0, 0);
	}

	public void setType(short type) {
		this.type = type;
	}

	public short getType() {
		return this.type;
	}

	public void setFlags(short flags) {
		this.flags = flags;
	}

	public short getFlags() {
		return flags;
	}

	public AttributeMap getStory() {
		return story;
	}

	public char[] getText() {
		return text;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	/**
	 * Example: a START_TAG spec with the default flag, no text, offset 0 and length 0 prints as
	 * StartTag:Originate::[null]:0:0: followed by the attribute map. Any type or flag outside the
	 * constants prints as ??.
	 */
	public String toString() {
		String s = "??";
		String s1 = "??";
		switch (type) {
		case START_TAG:
			s = "StartTag";
			break;
		case END_TAG:
			s = "EndTag";
			break;
		case CONTENT:
			s = "Content";
			break;
		}
		switch (flags) {
		case JOIN_PREVIOUS:
			s1 = "JoinPrevious";
			break;
		case JOIN_NEXT:
			s1 = "JoinNext";
			break;
		case ORIGINATE:
			s1 = "Originate";
			break;
		case FRACTURE:
			s1 = "Fracture";
			break;
		}
		String s2 = null;
		if (text == null)
			s2 = "null";
		else
			s2 = new String(text);
		return (new StringBuffer()).append(s).append(":").append(s1).append(
				":").append(":[").append(s2).append("]:").append(getOffset())
				.append(":").append(getLength()).append(":").append(story)
				.toString();
	}

	/**
	 * Types use values 1 to 3 and flags use 4 to 7, so the two sets never share a value.
	 */
	public static final short START_TAG = 1;
	public static final short END_TAG = 2;
	public static final short CONTENT = 3;
	public static final short JOIN_PREVIOUS = 4;
	public static final short JOIN_NEXT = 5;
	public static final short ORIGINATE = 6;
	public static final short FRACTURE = 7;
	private AttributeMap story;
	private int length;
	private short type;
	private short flags;
	private int offset;
	private char[] text;
}
