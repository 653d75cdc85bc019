package com.tf.common.i18n;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the outside locale helper: the Windows language identifier (LCID) of a locale,
 * (sublanguage << 10) | primary language. A language without its country gets the default
 * sublanguage 1; an unknown language gives 0 (neutral).
 */
public final class LocaleUtil {

	private static final Map<String, Integer> PRIMARY = new HashMap<String, Integer>();
	private static final Map<String, Integer> SPECIFIC = new HashMap<String, Integer>();

	static {
		String[] primary = { "ar", "bg", "ca", "zh", "cs", "da", "de", "el", "en", "es", "fi", "fr", "he",
				"hu", "is", "it", "ja", "ko", "nl", "no", "pl", "pt", "rm", "ro", "ru", "hr", "sk", "sq",
				"sv", "th", "tr", "ur", "id", "uk", "be", "sl", "et", "lv", "lt", "tg", "fa", "vi", "hy",
				"az", "eu", "hsb", "mk" };
		for (int i = 0; i < primary.length; i++) {
			PRIMARY.put(primary[i], Integer.valueOf(i + 1));
		}
		String[] more = { "af=36", "ka=37", "fo=38", "hi=39", "mt=3a", "ga=3c", "ms=3e", "kk=3f", "ky=40",
				"sw=41", "tk=42", "uz=43", "tt=44", "bn=45", "pa=46", "gu=47", "or=48", "ta=49", "te=4a",
				"kn=4b", "ml=4c", "as=4d", "mr=4e", "sa=4f", "mn=50", "bo=51", "cy=52", "km=53", "lo=54",
				"gl=56", "si=5b", "am=5e", "ne=61", "fy=62", "ps=63", "yo=6a", "ha=68", "ig=70",
				"iw=0d", "in=21", "nb=14", "nn=14", "sr=1a", "bs=1a" };
		for (int i = 0; i < more.length; i++) {
			PRIMARY.put(more[i].substring(0, more[i].indexOf('=')),
					Integer.valueOf(Integer.parseInt(more[i].substring(more[i].indexOf('=') + 1), 16)));
		}
		String[] specific = { "zh_TW=404", "zh_CN=804", "zh_HK=c04", "zh_SG=1004", "zh_MO=1404", "zh=804",
				"en_GB=809", "en_AU=c09", "en_CA=1009", "en_NZ=1409", "en_IE=1809", "en_ZA=1c09", "en_IN=4009",
				"de_CH=807", "de_AT=c07", "de_LU=1007", "fr_BE=80c", "fr_CA=c0c", "fr_CH=100c", "fr_LU=140c",
				"es_MX=80a", "es_ES=c0a", "es_AR=2c0a", "es_CO=240a", "es_CL=340a", "pt_PT=816", "pt_BR=416",
				"it_CH=810", "nl_BE=813", "sv_FI=81d", "nn=814", "nn_NO=814", "sr=c1a", "sr_RS=241a",
				"bs=141a", "bs_BA=141a", "ko_KP=812", "ar_IQ=801", "ar_EG=c01", "ar_AE=3801" };
		for (int i = 0; i < specific.length; i++) {
			SPECIFIC.put(specific[i].substring(0, specific[i].indexOf('=')),
					Integer.valueOf(Integer.parseInt(specific[i].substring(specific[i].indexOf('=') + 1), 16)));
		}
	}

	private LocaleUtil() {
	}

	public static int getLanguageId(Locale locale) {
		if (locale == null) {
			return 0;
		}
		String language = locale.getLanguage();
		Integer id = SPECIFIC.get(language + "_" + locale.getCountry());
		if (id == null && locale.getCountry().length() == 0) {
			id = SPECIFIC.get(language);
		}
		if (id != null) {
			return id.intValue();
		}
		Integer primary = PRIMARY.get(language);
		return primary == null ? 0 : (1 << 10) | primary.intValue();
	}
}
