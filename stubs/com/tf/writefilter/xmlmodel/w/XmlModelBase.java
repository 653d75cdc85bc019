// Stands in for the outside XML model's base of value objects: turns a Windows language id into
// the w:lang name ("EN-US"); an unknown id gives its hexadecimal form.
package com.tf.writefilter.xmlmodel.w;

public abstract class XmlModelBase {
	private static final int[] IDS = { 0x409, 0x809, 0x412, 0x411, 0x804, 0x404, 0x407, 0x40c, 0x410, 0xc0a,
			0x416, 0x816, 0x419, 0x413 };
	private static final String[] NAMES = { "EN-US", "EN-GB", "KO", "JA", "ZH-CN", "ZH-TW", "DE", "FR", "IT",
			"ES", "PT-BR", "PT", "RU", "NL" };

	protected XmlModelBase() {
	}

	protected String toLanguageName(int id) {
		for (int i = 0; i < IDS.length; i++) {
			if (IDS[i] == id) {
				return NAMES[i];
			}
		}
		return Integer.toHexString(id);
	}
}
