package com.tf.write.model;

public class BorderSet2 extends BorderContainer {
    /** if there is no border that index is null. */
	public static final int SLOT_COUNT = 5;
    
	public BorderSet2() {
		super();
		// Every slot starts null, meaning no border.
		borders = new BorderInfo[SLOT_COUNT];
	}
	
	/**
	* {@inheritDoc}
	*/
	public BorderSet2 copy() {
		BorderSet2 bs = new BorderSet2();
		// a table's set has a sixth slot (inside vertical), which the copy keeps
		bs.borders = new BorderInfo[Math.max(SLOT_COUNT, borders.length)];

		for (int i = 0; i < borders.length; i ++) {
			if (borders[i] != null) {
				// Each border is copied, so the copy shares no border objects; empty slots stay
				// null.
				bs.borders[i] = borders[i].copy();
			}
		}
		return bs;
	}

	/**
	* {@inheritDoc}
	*/
	public Object clone() {
		// Returns copy() instead of calling super.clone.
		return copy();
	}

	/**
	* {@inheritDoc}
	*/
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (obj instanceof BorderSet2) {
			BorderSet2 bs = (BorderSet2)obj;
			for (int i = 0; i < SLOT_COUNT; i ++) {
				// Slots are compared pairwise, and an empty slot equals only an empty slot.
				if (bs.borders[i] == null) {
					if (borders[i] != null) {
						return false;
					}
				} else {
					if (!bs.borders[i].equals(borders[i])) {
						return false;
					}
				}
			}
			
			return true;
		}
		
		return false;
	}

	/**
	* {@inheritDoc}
	*/
	public String toString() {
		String ret = "";
		for (int i = 0; i < SLOT_COUNT; i++) {
			// Example with one border of style 1: "b0:null,b1:1,b2:null,b3:null,b4:null," — the
			// trailing comma is kept.
			ret += "b" + i + ":" + (borders[i] == null? "null" : String.valueOf(borders[i].style)) + ",";
		}
		
		return ret;
	}

}
