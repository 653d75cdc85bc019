/*
 * Wraps an integer language code and turns it into a display name from DialogStrings, looked up
 * under "IDMS_LANG_" plus the code in lowercase hex. Equality and hashing use the code alone, and
 * ordering compares the toString names ignoring case.
 */
package com.tf.write.viewer.ui.util;

import com.tf.common.dlg.DialogStrings;
import com.tf.writefilter.xmlmodel.w.XmlModelBase;

public class LanguageId extends XmlModelBase implements Comparable {

	private int code;

	private static final int[] fallbackCodes = { 0x9, 0xa, 0x16, 0xc, 0x7 };

	public LanguageId(int code) {
		if(code == 0x812) {
			code = 0x412; /*kor_har*/
		}
		this.code = code;
	}

	public String getFullName() {
		return toLanguageName(code);
	}

	public int getCode() {
		return code;
	}

	public boolean matchesCode(int code) {
		if (this.code == code)
			return true;
		return false;
	}

	public boolean equals(Object obj) {
		if(obj instanceof LanguageId){
			LanguageId dest = (LanguageId) obj;
			if(code == dest.code){
				return true;
			}
		}
		return false;
	}

	public int hashCode() {
		return code;
	}

	/**
	 * Returns literal string contains lang name
	 */
	public String toString() {
		String name = "";
		try {
			// For example, code 0x409 looks up "IDMS_LANG_409"; a second string, when present, is
			// appended after a space.
			String[] langName = DialogStrings.getStrings("IDMS_LANG_" + Integer.toHexString(code));
			if(langName != null) {
				name = langName[0];
				if(langName.length > 1) {
					name += (" " + langName[1] + "");
				}
			}
			return name;
		} catch(Exception ex) {
			// If the lookup throws, the first fallback whose bits are all set in the code gives
			// the name: 0x409 & 0x9 == 0x9, so "IDMS_LANG_9" is used. With no match, the empty
			// name is returned.
			for(int i=0; i<fallbackCodes.length; i++) {
				if ((code & fallbackCodes[i]) == fallbackCodes[i]) {
					return DialogStrings.getString("IDMS_LANG_" + Integer.toHexString(fallbackCodes[i]));
				}
			}
		}
		
		return name;
	}
	
	/**
	 * Returns readable string contains lang name with the second part in parentheses.
	 */
	public String getDisplayName() {
		String name = "";
		try {
			String[] langName = DialogStrings.getStrings("IDMS_LANG_" + Integer.toHexString(code));
			if(langName != null) {
				name = langName[0];
				if(langName.length > 1) {
					// Same lookup as toString, but the second string goes in parentheses with no
					// space before it.
					name += ("(" + langName[1] + ")");
				}
			}
			return name;
		} catch(Exception ex) {
			for(int i=0; i<fallbackCodes.length; i++) {
				if ((code & fallbackCodes[i]) == fallbackCodes[i]) {
					return DialogStrings.getString("IDMS_LANG_" + Integer.toHexString(fallbackCodes[i]));
				}
			}
		}
		return name;
	}

	public int compareTo(Object o) {
		if(o instanceof LanguageId) {
			LanguageId l = (LanguageId) o;
			return toString().compareToIgnoreCase(l.toString());
		}
		// This sorts after any object that is not a LanguageId.
		return 1;
	}

}
