// Stands in for the outside filter library's record of content kinds a save could not convert
// ("UCS"): each kind is a TYPES code whose key names the message IDMS_UC_<key>.
package com.tf.writefilter;

import java.util.BitSet;

public class UcsInfo {
	public static final int TYPES[] = { 0, 1, 2, 3, 4, 5 };
	private static final String KEYS[] = { "TABLE", "DRAWING", "PICTURE", "OLE", "FIELD", "FORMAT" };

	private final BitSet found = new BitSet();

	public static String getKey(int type) {
		return type >= 0 && type < KEYS.length ? KEYS[type] : Integer.toString(type);
	}

	public void add(int type) {
		found.set(type);
	}

	public boolean contains(int type) {
		return found.get(type);
	}

	public boolean hasUcs() {
		return !found.isEmpty();
	}

	public void clear() {
		found.clear();
	}
}
