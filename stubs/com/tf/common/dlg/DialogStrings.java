package com.tf.common.dlg;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * Stands in for the outside dialog strings. The project asks only for language names,
 * "IDMS_LANG_" + the hex Windows language id (e.g. 412, or 9 for a primary language alone); they
 * are built from java.util.Locale in the default locale's language. Other keys, and ids outside
 * the table below, throw MissingResourceException.
 */
public final class DialogStrings {

	private static final String PREFIX = "IDMS_LANG_";

	/** primary language id (low 10 bits) : ISO language */
	private static final String LANGUAGES = "1 ar 2 bg 3 ca 4 zh 5 cs 6 da 7 de 8 el 9 en a es b fi c fr d he e hu f is 10 it 11 ja "
			+ "12 ko 13 nl 14 no 15 pl 16 pt 18 ro 19 ru 1a hr 1b sk 1c sq 1d sv 1e th 1f tr 20 ur 21 id 22 uk 23 be 24 sl "
			+ "25 et 26 lv 27 lt 29 fa 2a vi 2d eu 36 af 39 hi 3e ms";

	/** full language id : ISO country */
	private static final String COUNTRIES = "401 SA 404 TW 804 CN c04 HK 1004 SG 407 DE 807 CH c07 AT 408 GR 409 US 809 GB "
			+ "c09 AU 1009 CA 1409 NZ 1809 IE 40a ES 80a MX c0a ES 40c FR 80c BE c0c CA 100c CH 410 IT 810 CH 411 JP "
			+ "412 KR 413 NL 813 BE 414 NO 415 PL 416 BR 816 PT 419 RU 41d SE 41e TH 41f TR 421 ID 42a VN";

	private static final Map<Integer, String> languages = parse(LANGUAGES);
	private static final Map<Integer, String> countries = parse(COUNTRIES);

	private DialogStrings() {
	}

	private static Map<Integer, String> parse(String table) {
		Map<Integer, String> map = new HashMap<>();
		String[] t = table.split(" ");
		for (int i = 0; i + 1 < t.length; i += 2) {
			map.put(Integer.valueOf(t[i], 16), t[i + 1]);
		}
		return map;
	}

	/** The language name and, when the id names one, the country name. */
	public static String[] getStrings(String key) {
		if (key.startsWith(PREFIX)) {
			try {
				int id = Integer.parseInt(key.substring(PREFIX.length()), 16);
				String language = languages.get(id & 0x3ff);
				String country = countries.get(id);
				if (language != null && (country != null || id == (id & 0x3ff))) {
					String name = new Locale(language).getDisplayLanguage();
					return country == null ? new String[] { name }
							: new String[] { name, new Locale("", country).getDisplayCountry() };
				}
			} catch (NumberFormatException e) {
				// not a language key
			}
		}
		throw new MissingResourceException("no dialog string " + key, DialogStrings.class.getName(), key);
	}

	public static String getString(String key) {
		return String.join(" ", getStrings(key));
	}
}
