package com.tf.xcom.nspeller;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stands in for the outside spelling engine with a small word-list speller for English ("en_US",
 * "en"). The word list, one word a line, is read on first use from the file named by the system
 * property tfo.speller.words (default /usr/share/dict/words, Debian's wamerican package). A word
 * is known when the list holds it as written, in lower case (for "The", "THE") or capitalised
 * (for "PARIS"). Suggestions are the list's words closest by edit distance (at most 2 insertions,
 * deletions, substitutions or swaps of neighbours). Without the list, or for another language,
 * every word passes and there are no suggestions.
 */
public class SpellerLanguages {

	private static final int MAX_DISTANCE = 2;
	private static final int MAX_SUGGESTIONS = 8;
	private static final SpellerLanguages INSTANCE = new SpellerLanguages();

	private Set<String> words;
	private String[] wordArray;

	private SpellerLanguages() {
	}

	public static SpellerLanguages getInstance() {
		return INSTANCE;
	}

	private synchronized boolean load() {
		if (words == null) {
			words = new HashSet<String>();
			String path = System.getProperty("tfo.speller.words", "/usr/share/dict/words");
			try {
				for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
					line = line.trim();
					if (line.length() > 0) {
						words.add(line);
					}
				}
			} catch (IOException | RuntimeException e) {
				System.err.println("Speller word list not available (" + path + "): " + e);
				words.clear();
			}
			wordArray = words.toArray(new String[words.size()]);
		}
		return !words.isEmpty();
	}

	public String[] getLanguageNames() {
		return load() ? new String[] { "en_US", "en" } : new String[0];
	}

	private boolean covers(String language) {
		return language != null && (language.equals("en") || language.startsWith("en_")) && load();
	}

	private static String normalize(String word) {
		word = word.replace('\u2019', '\'').trim();
		int begin = 0;
		int end = word.length();
		while (begin < end && !Character.isLetterOrDigit(word.charAt(begin))) {
			begin++;
		}
		while (end > begin && !Character.isLetterOrDigit(word.charAt(end - 1))) {
			end--;
		}
		return word.substring(begin, end);
	}

	public boolean isKnownWord(String word, String language) {
		if (word == null || !covers(language)) {
			return false;
		}
		word = normalize(word);
		if (word.length() == 0 || words.contains(word)) {
			return word.length() > 0;
		}
		String lower = word.toLowerCase(Locale.ENGLISH);
		if (words.contains(lower)) {
			return true;
		}
		return word.equals(word.toUpperCase(Locale.ENGLISH)) && words.contains(capitalize(lower));
	}

	/** A word is correct when it is known, has no letters or holds digits (such as "3rd"). */
	public boolean isCorrect(String word, String language) {
		if (word == null || !covers(language)) {
			return true;
		}
		word = normalize(word);
		boolean letters = false;
		for (int i = 0; i < word.length(); i++) {
			char c = word.charAt(i);
			if (Character.isDigit(c)) {
				return true;
			}
			letters |= Character.isLetter(c);
		}
		return !letters || isKnownWord(word, language);
	}

	public String[] getSuggestions(String word, String language) {
		if (word == null || !covers(language)) {
			return new String[0];
		}
		word = normalize(word);
		if (word.length() == 0) {
			return new String[0];
		}
		String lower = word.toLowerCase(Locale.ENGLISH);
		List<Object[]> found = new ArrayList<Object[]>();
		for (String candidate : wordArray) {
			if (Math.abs(candidate.length() - lower.length()) > MAX_DISTANCE) {
				continue;
			}
			String folded = candidate.toLowerCase(Locale.ENGLISH);
			int d = distance(lower, folded);
			if (d <= MAX_DISTANCE && !candidate.equals(word)) {
				found.add(new Object[] { Integer.valueOf(d * 100 + rank(lower, folded, candidate)), candidate });
			}
		}
		Collections.sort(found, (a, b) -> {
			int c = ((Integer) a[0]).compareTo((Integer) b[0]);
			return c != 0 ? c : ((String) a[1]).compareTo((String) b[1]);
		});
		boolean upper = word.length() > 1 && word.equals(word.toUpperCase(Locale.ENGLISH));
		boolean capital = Character.isUpperCase(word.charAt(0));
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < found.size() && result.size() < MAX_SUGGESTIONS; i++) {
			String s = (String) found.get(i)[1];
			s = upper ? s.toUpperCase(Locale.ENGLISH) : capital ? capitalize(s) : s;
			if (!result.contains(s) && !s.equals(word)) {
				result.add(s);
			}
		}
		return result.toArray(new String[result.size()]);
	}

	/**
	 * Orders words of one distance: a swap of two neighbouring letters (the commonest slip) first,
	 * then plain words before capitalised and all-capital ones, words without "'s" first, and
	 * words that keep the first letter first.
	 */
	private static int rank(String lower, String folded, String candidate) {
		int rank = isSwap(lower, folded) ? 0 : 40;
		if (!candidate.equals(folded)) {
			rank += candidate.substring(1).equals(folded.substring(1)) ? 10 : 20;
		}
		if (candidate.endsWith("'s")) {
			rank += 4;
		}
		return folded.charAt(0) == lower.charAt(0) ? rank : rank + 2;
	}

	private static boolean isSwap(String a, String b) {
		if (a.length() != b.length()) {
			return false;
		}
		int i = 0;
		while (i < a.length() && a.charAt(i) == b.charAt(i)) {
			i++;
		}
		return i + 1 < a.length() && a.charAt(i) == b.charAt(i + 1) && a.charAt(i + 1) == b.charAt(i)
				&& a.substring(i + 2).equals(b.substring(i + 2));
	}

	private static String capitalize(String s) {
		return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	/** Edit distance with swaps of neighbours (optimal string alignment), cut off above MAX_DISTANCE. */
	private static int distance(String a, String b) {
		int n = a.length();
		int m = b.length();
		int[] prev2 = new int[m + 1];
		int[] prev = new int[m + 1];
		int[] cur = new int[m + 1];
		for (int j = 0; j <= m; j++) {
			prev[j] = j;
		}
		for (int i = 1; i <= n; i++) {
			cur[0] = i;
			int rowMin = i;
			for (int j = 1; j <= m; j++) {
				int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
				int v = Math.min(Math.min(prev[j] + 1, cur[j - 1] + 1), prev[j - 1] + cost);
				if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
					v = Math.min(v, prev2[j - 2] + 1);
				}
				cur[j] = v;
				rowMin = Math.min(rowMin, v);
			}
			if (rowMin > MAX_DISTANCE) {
				return MAX_DISTANCE + 1;
			}
			int[] t = prev2;
			prev2 = prev;
			prev = cur;
			cur = t;
		}
		return prev[m];
	}
}
