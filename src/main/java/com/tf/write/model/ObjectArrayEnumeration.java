/*
 * Enumeration over a fixed Object array that moves two slots on each call.
 */
package com.tf.write.model;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class ObjectArrayEnumeration implements Enumeration {

	ObjectArrayEnumeration(Owner o, Object aobj[]) {
		owner = o;
		array = aobj;
		index = 0;
	}

	public boolean hasMoreElements() {
		return index < array.length;
	}

	// returns every other entry of the array
	public Object nextElement() {
		// Example: with five entries it returns the entries at indexes 0, 2 and 4, and a fourth
		// call throws NoSuchElementException.
		if (index < array.length) {
			Object obj = array[index];
			index += 2;
			return obj;
		} else {
			throw new NoSuchElementException();
		}
	}

	Object array[];
	int index;
	private final Owner owner;
}
