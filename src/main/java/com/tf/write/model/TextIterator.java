package com.tf.write.model;

import java.text.CharacterIterator;

/**
 * CharacterIterator over text[begin, begin+length). Indices are absolute positions in the array,
 * not offsets from begin. The array is shared, not copied.
 */
public class TextIterator implements Cloneable, CharacterIterator {


	/**
	 * Constructs an iterator with an initial index of 0.
	 */
	public TextIterator() {
		// No text and length 0, so every read returns DONE.
		this(null, 0, 0);
	}
	public TextIterator(char[] text, int start, int len) {
		this.text = text;
		begin = start;
		position = start;
		length = len;
		this.dirty = false;
	}
	public void setDirty(boolean flag) {
		dirty = flag;
	}
	public boolean isDirty() {
		return dirty;
	}
	public String toString() {
		if (text != null) {
			// Example: text "abcdef", begin 2 and length 3 give "cde".
			return new String(text, begin, length);
		}
		return new String();
	}

	// =======================================================================
	//                              CharacterIterator Methods
	// =======================================================================

	/**
	 * Implements CharacterIterator.first(). Sets the current iteration position
	 * to the beginning of the text.
	 * @return the first character in the text, or DONE if the text is empty
	 */
	public char first() {
		position = begin;
		if (length != 0)
			return text[position];
		else
			return CharacterIterator.DONE;
	}
	/**
	 * Implements CharacterIterator.last(). Sets the current iteration position
	 * to the last character in the text.
	 * @return the last character in the text, or DONE if the text is empty
	 */
	public char last() {
		// Moves to the end index and steps back one. With begin 2 and length 3, position ends at
		// 4.
		position = begin + length;
		if (length != 0)
			return text[--position];
		else
			return CharacterIterator.DONE;
	}
	/**
	 * Implements CharacterIterator.current(). Gets the character at the current
	 * position (as returned by getIndex()).
	 * @return the character at the current position or DONE if the current
	 * position is off the end of the text.
	 * @see #getIndex
	 */
	public char current() {
		if (length != 0 && position < begin + length) {
			return text[position];
		} else {
			return CharacterIterator.DONE;
		}
	}
	/**
	 * Implements CharacterIterator.next(). Increments the iterator's index by
	 * one and returns the character at the new index. If the resulting index is
	 * greater or equal to the end index, the current index is reset to the end
	 * index and a value of DONE is returned.
	 * @return the character at the new position or DONE if the new position is
	 * off the end of the text range.
	 */
	public char next() {

		// Clamped to the end index, so repeated next calls keep returning DONE and never run past
		// it.
		if (++position >= begin + length) {
			position = begin + length;
			return CharacterIterator.DONE;
		} else {
			return current();
		}
	}
	/**
	 * Implements CharacterIterator.previous(). Decrements the iterator's index
	 * by one and returns the character at the new index. If the current index is
	 * the begin index, it remains at the begin index and a value of DONE is
	 * returned.
	 * @return the character at the new position or DONE if the current position
	 * is equal to the begin index.
	 */
	public char previous() {
		// At begin, position is left unchanged.
		if (position == begin) {
			return CharacterIterator.DONE;
		} else {
			position--;
			return current();
		}
	}
	/**
	 * Implements CharacterIterator.setIndex().
	 * @param p the absolute character position to which the index is to
	 * be moved to. Note that position must be within the range (begin <=
	 * position <= end), or an IllegalArgumentException will thrown.
	 * @return the character at the new position or DONE if the new position is
	 * off the end of the text range.
	 * @exception IllegalArgumentException thrown if an illegal iterator position
	 * is supplied.
	 */
	public char setIndex(int p) {
		int end = begin + length;
		if (p < begin || p > end)
			throw new IllegalArgumentException("bad position: " + p);

		position = p;
		if (position == end || length == 0) {
			return CharacterIterator.DONE;
		} else {
			return text[position];
		}
	}
	/**
	 * Implements CharacterIterator.getBeginIndex().
	 * @return the absolute character position where the iterator starts
	 * in the text.
	 */
	public int getBeginIndex() {
		return begin;
	}
	/**
	 * Implements CharacterIterator.getEndIndex().
	 * @return the absolute character position that is one higher than the last
	 * valid character in the sequence.
	 */
	public int getEndIndex() {
		return begin + length;
	}
	/**
	 * Implements CharacterIterator.getIndex().
	 * @return the current absolute character position in the text.
	 */
	public int getIndex() {
		return position;
	}
	public char[] text;
	public int begin;
	public int length;
	private boolean dirty;
	private int position;
	/**
	 * Creates a copy of this iterator.
	 * @return A copy of this.
	 */
	public Object clone() {
		try {
			TextIterator theClone = (TextIterator) super.clone();
			return theClone;
		} catch (CloneNotSupportedException c) {
			return null;
		}
	}
}
