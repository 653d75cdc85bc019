/*
 * Keeps IrohaNumbering's format, which reads its character through getChar. Overriding getChar
 * makes the same computed index select an entry from HALF_WIDTH_CHARS instead.
 */
package com.tf.write.model.util;

public final class HalfWidthIroha extends IrohaNumbering {

    /**
     * Must keep the same 48 entries as IROHA_CHARS, because format derives the index from that
     * table's length and passes it here.
     */
    private static final char[] HALF_WIDTH_CHARS = {
    		0xff72, 0xff9b, 0xff8a, 0xff86, 0xff8e, 0xff8d, 0xff84, 
    		0xff81, 0xff98, 0xff87, 0xff99, 0xff66, 0xff9c, 0xff76, 
    		0xff96, 0xff80, 0xff9a, 0xff7f, 0xff82, 0xff88, 0xff85,
    		0xff97, 0xff91, 0xff73, 0x30f0, 0xff89, 0xff75, 0xff78,
    		0xff94, 0xff8f, 0xff79, 0xff8c, 0xff7a, 0xff74, 0xff83,
    		0xff71, 0xff7b, 0xff77, 0xff95, 0xff92, 0xff90, 0xff7c, 
    		0x30f1, 0xff8b, 0xff93, 0xff7e, 0xff7d, 0xff9d};

	public String getName() {
		return "Iroha";
	}

	public String getSample() {
    	return "\uff72, \uff9b, \uff8a \u2026";
	}
	
    public char getChar(int index) {
        return HALF_WIDTH_CHARS[index];
    }
	
}
