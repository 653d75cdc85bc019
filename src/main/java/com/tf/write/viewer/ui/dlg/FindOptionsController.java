/*
 * Keeps two pages of find/replace options in step: each option check box has a twin whose name
 * ends in "2", and a change to either is copied to the other and recorded as one bit in an int
 * mask. The dialog reports a change by name through notifyControlChanged, which runs
 * onControlChanged: it mirrors the twin, sets or clears the bit, runs applyExclusions for the four
 * options that rule each other out, and rebuilds the two option summary labels. saveFlags and
 * restoreFlags snapshot the mask and later write it back into the unsuffixed check boxes and both
 * direction combos. The static "Of" methods let package code read the private state.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.write.resource.MessageResources;
import javax.swing.JLabel;

/**
 * Keeps the find/replace option check boxes and search direction combos of both dialog pages
 * in step and shows the chosen options as text in the option labels.
 */
class FindOptionsController {
	/**
	 * Bit values for optionFlags, one distinct power of two per option, so 1 | 2 = 3 means match
	 * case plus whole words only; the methods below pass the same numbers as literals, so changing
	 * a value here needs the matching literal changed too.
	 */
	private static final int FLAG_MATCH_CASE = 1;

	private static final int FLAG_WHOLE_WORDS_ONLY = 2;

	private static final int FLAG_USE_WILDCARDS = 4;

	private static final int FLAG_SOUNDS_LIKE_ENGLISH = 8;

	private static final int FLAG_ALL_WORD_FORMS_ENGLISH = 16;

	private static final int FLAG_MATCH_KASHIDA = 32;

	private static final int FLAG_MATCH_DIACRITICS = 64;

	private static final int FLAG_MATCH_ALEF_HAMZA = 128;

	private static final int FLAG_MATCH_CONTROL_CHARACTERS = 256;

	private static final int FLAG_MATCH_HALF_FULL_WIDTH = 512;

	private static final int FLAG_SOUNDS_LIKE_JAPANESE = 1024;

	private static final int FLAG_REVISE_HANGUL_ENDINGS = 2048;

	private static final int FLAG_HIGHLIGHT_ALL_ITEMS = 4096;

	/**
	 * Direction bits come in two triples, 8192/16384/32768 for the first combo and
	 * 65536/131072/262144 for the second, standing for combo indexes 0, 1 and 2; once a combo has
	 * been changed exactly one bit of its triple is set.
	 */
	private static final int FLAG_SEARCH_DOWN = 8192;

	private static final int FLAG_SEARCH_UP = 16384;

	private static final int FLAG_SEARCH_ALL = 32768;

	private static final int FLAG_SEARCH2_DOWN = 65536;

	private static final int FLAG_SEARCH2_UP = 131072;

	private static final int FLAG_SEARCH2_ALL = 262144;

	/**
	 * Dialog whose controls are looked up, read and written by string name in every method below.
	 */
	private FindReplaceDialog dialog;

	/**
	 * Current option bits; starting at 0 means every option is off and neither combo has a
	 * direction bit yet.
	 */
	private int optionFlags;

	/**
	 * Snapshot taken by saveFlags and written back by restoreFlags; it stays 0 until the first
	 * save.
	 */
	private int savedFlags;

	/**
	 * Buffers reused by refreshOptionLabels, which empties them at the start of each rebuild.
	 */
	private StringBuffer topLabelText;

	private StringBuffer bottomLabelText;

	/**
	 * Returned by getDialogOf; it is the first constructor argument and may differ from the dialog
	 * whose controls are driven.
	 */
	private final FindReplaceDialog owner;

	/**
	 * The refresh at the end runs with no bits set, so both option labels get the blank text; the
	 * dialog must already hold both labels when this runs.
	 */
	FindOptionsController(FindReplaceDialog owner, FindReplaceDialog dialog) {
		this.owner = owner;
		this.dialog = null;
		this.optionFlags = 0;
		this.savedFlags = 0;
		this.topLabelText = new StringBuffer();
		this.bottomLabelText = new StringBuffer();
		this.dialog = dialog;
		refreshOptionLabels();
	}

	/**
	 * Matches the control name ignoring case; a name that fits no branch changes nothing. Each
	 * paired box first copies its state to its twin, then updates its bit from the box that fired,
	 * so both pages always show the same value.
	 */
	private void onControlChanged(String controlName) {
		if (controlName.equalsIgnoreCase("IDC_CHK_MATCH_CASE")) {
			dialog.setChecked("IDC_CHK_MATCH_CASE2", dialog.isChecked("IDC_CHK_MATCH_CASE"));
			this.setFlag(1, dialog.isChecked("IDC_CHK_MATCH_CASE"));
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_MATCH_CASE2")) {
			dialog.setChecked("IDC_CHK_MATCH_CASE", dialog.isChecked("IDC_CHK_MATCH_CASE2"));
			this.setFlag(1, dialog.isChecked("IDC_CHK_MATCH_CASE2"));
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_FIND_WHOLE_WORDS_ONLY")) {
			dialog.setChecked("IDC_CHK_FIND_WHOLE_WORDS_ONLY2", dialog.isChecked("IDC_CHK_FIND_WHOLE_WORDS_ONLY"));
			this.setFlag(2, dialog.isChecked("IDC_CHK_FIND_WHOLE_WORDS_ONLY"));
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_FIND_WHOLE_WORDS_ONLY2")) {
			dialog.setChecked("IDC_CHK_FIND_WHOLE_WORDS_ONLY", dialog.isChecked("IDC_CHK_FIND_WHOLE_WORDS_ONLY2"));
			this.setFlag(2, dialog.isChecked("IDC_CHK_FIND_WHOLE_WORDS_ONLY2"));
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_USE_WILDCARDS")) {
			dialog.setChecked("IDC_CHK_USE_WILDCARDS2", dialog.isChecked("IDC_CHK_USE_WILDCARDS"));
			this.setFlag(4, dialog.isChecked("IDC_CHK_USE_WILDCARDS"));
			// Only wildcards, both English options and sounds like Japanese call applyExclusions,
			// since only they rule each other out and lock other options.
			this.applyExclusions("IDC_CHK_USE_WILDCARDS");
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_USE_WILDCARDS2")) {
			dialog.setChecked("IDC_CHK_USE_WILDCARDS", dialog.isChecked("IDC_CHK_USE_WILDCARDS2"));
			this.setFlag(4, dialog.isChecked("IDC_CHK_USE_WILDCARDS2"));
			this.applyExclusions("IDC_CHK_USE_WILDCARDS2");
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_SOUNDS_LIKE_ENGLISH")) {
			dialog.setChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH2", dialog.isChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH"));
			this.setFlag(8, dialog.isChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH"));
			this.applyExclusions("IDC_CHK_SOUNDS_LIKE_ENGLISH");
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_SOUNDS_LIKE_ENGLISH2")) {
			dialog.setChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH", dialog.isChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH2"));
			this.setFlag(8, dialog.isChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH2"));
			this.applyExclusions("IDC_CHK_SOUNDS_LIKE_ENGLISH2");
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH")) {
			dialog.setChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH2", dialog.isChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH"));
			this.setFlag(16, dialog.isChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH"));
			this.applyExclusions("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH");
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH2")) {
			dialog.setChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH", dialog.isChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH2"));
			this.setFlag(16, dialog.isChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH2"));
			this.applyExclusions("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH2");
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_MATCH_KASHIDA")) {
			dialog.setChecked("IDC_CHK_MATCH_KASHIDA2", dialog.isChecked("IDC_CHK_MATCH_KASHIDA"));
			this.setFlag(32, dialog.isChecked("IDC_CHK_MATCH_KASHIDA"));
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_MATCH_KASHIDA2")) {
			dialog.setChecked("IDC_CHK_MATCH_KASHIDA", dialog.isChecked("IDC_CHK_MATCH_KASHIDA2"));
			this.setFlag(32, dialog.isChecked("IDC_CHK_MATCH_KASHIDA2"));
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_MATCH_DIACRITICS")) {
			dialog.setChecked("IDC_CHK_MATCH_DIACRITICS2", dialog.isChecked("IDC_CHK_MATCH_DIACRITICS"));
			this.setFlag(64, dialog.isChecked("IDC_CHK_MATCH_DIACRITICS"));
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_MATCH_DIACRITICS2")) {
			dialog.setChecked("IDC_CHK_MATCH_DIACRITICS", dialog.isChecked("IDC_CHK_MATCH_DIACRITICS2"));
			this.setFlag(64, dialog.isChecked("IDC_CHK_MATCH_DIACRITICS2"));
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_MATCH_ALEF_HAMZA")) {
			dialog.setChecked("IDC_CHK_MATCH_ALEF_HAMZA2", dialog.isChecked("IDC_CHK_MATCH_ALEF_HAMZA"));
			this.setFlag(128, dialog.isChecked("IDC_CHK_MATCH_ALEF_HAMZA"));
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_MATCH_ALEF_HAMZA2")) {
			dialog.setChecked("IDC_CHK_MATCH_ALEF_HAMZA", dialog.isChecked("IDC_CHK_MATCH_ALEF_HAMZA2"));
			this.setFlag(128, dialog.isChecked("IDC_CHK_MATCH_ALEF_HAMZA2"));
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_MATCH_CONTROL_CHARACTERS")) {
			dialog.setChecked("IDC_CHK_MATCH_CONTROL_CHARACTERS2", dialog.isChecked("IDC_CHK_MATCH_CONTROL_CHARACTERS"));
			this.setFlag(256, dialog.isChecked("IDC_CHK_MATCH_CONTROL_CHARACTERS"));
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_MATCH_CONTROL_CHARACTERS2")) {
			dialog.setChecked("IDC_CHK_MATCH_CONTROL_CHARACTERS", dialog.isChecked("IDC_CHK_MATCH_CONTROL_CHARACTERS2"));
			this.setFlag(256, dialog.isChecked("IDC_CHK_MATCH_CONTROL_CHARACTERS2"));
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_REVISE_HANGUL_ENDINGS")) {
			// This box has no twin, so nothing is mirrored; its summary text goes only to the
			// second page's label.
			this.setFlag(2048, dialog.isChecked("IDC_CHK_REVISE_HANGUL_ENDINGS"));
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_MATCH_HALF_FULL_WIDTH_FORMS")) {
			dialog.setChecked("IDC_CHK_MATCH_HALF_FULL_WIDTH_FORMS2", dialog.isChecked("IDC_CHK_MATCH_HALF_FULL_WIDTH_FORMS"));
			this.setFlag(512, dialog.isChecked("IDC_CHK_MATCH_HALF_FULL_WIDTH_FORMS"));
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_MATCH_HALF_FULL_WIDTH_FORMS2")) {
			dialog.setChecked("IDC_CHK_MATCH_HALF_FULL_WIDTH_FORMS", dialog.isChecked("IDC_CHK_MATCH_HALF_FULL_WIDTH_FORMS2"));
			this.setFlag(512, dialog.isChecked("IDC_CHK_MATCH_HALF_FULL_WIDTH_FORMS2"));
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_SOUNDS_LIKE_JAPANESE")) {
			dialog.setChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE2", dialog.isChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE"));
			this.setFlag(1024, dialog.isChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE"));
			this.applyExclusions("IDC_CHK_SOUNDS_LIKE_JAPANESE");
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_SOUNDS_LIKE_JAPANESE2")) {
			dialog.setChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE", dialog.isChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE2"));
			this.setFlag(1024, dialog.isChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE2"));
			this.applyExclusions("IDC_CHK_SOUNDS_LIKE_JAPANESE2");
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CHK_HIGHLIGHT_ALL_ITEMS")) {
			// Checking highlight-all turns the find-next button into find-all, enables the
			// highlight combo and greys out the search direction label and combo; unchecking
			// reverses all four.
			String buttonText;
			if (dialog.isChecked("IDC_CHK_HIGHLIGHT_ALL_ITEMS")) { // selected
				dialog.setControlEnabled("IDC_CMB_HIGHLIGHT_ALL_ITEMS", true);
				buttonText = MessageResources.getString("IDS_FRG_FIND_ALL");
				dialog.setComponentText("IDC_BTN_FIND_NEXT", buttonText);
				dialog.setControlEnabled("IDC_LBL_SEARCH", false);
				dialog.setControlEnabled("IDC_CMB_SEARCH", false);
			} else { // deselected
				dialog.setControlEnabled("IDC_CMB_HIGHLIGHT_ALL_ITEMS", false);
				buttonText = MessageResources.getString("IDS_FRG_FIND_NEXT");
				dialog.setComponentText("IDC_BTN_FIND_NEXT", buttonText);
				dialog.setControlEnabled("IDC_LBL_SEARCH", true);
				dialog.setControlEnabled("IDC_CMB_SEARCH", true);
			}
			// The bit is stored after the controls change, and labels are not rebuilt because this
			// option never appears in the summary text.
			this.setFlag(4096, dialog.isChecked("IDC_CHK_HIGHLIGHT_ALL_ITEMS"));
		} else if (controlName.equalsIgnoreCase("IDC_CMB_SEARCH")) {
			// Index 0 means down and 1 up; any other index selects the all bit. For example index
			// 1 sets 16384 and clears 8192 and 32768, so only one direction of the triple stays
			// set.
			if (dialog.getSelectedIndex("IDC_CMB_SEARCH") == 0) {
				this.setFlag(8192, true);
				this.setFlag(16384, false);
				this.setFlag(32768, false);
			} else if (dialog.getSelectedIndex("IDC_CMB_SEARCH") == 1) {
				this.setFlag(16384, true);
				this.setFlag(8192, false);
				this.setFlag(32768, false);
			} else {
				this.setFlag(32768, true);
				this.setFlag(8192, false);
				this.setFlag(16384, false);
			}
			refreshOptionLabels();
		} else if (controlName.equalsIgnoreCase("IDC_CMB_SEARCH2")) {
			// Same mapping as the first combo, but on the second triple of bits, so the two pages
			// keep separate directions.
			if (dialog.getSelectedIndex("IDC_CMB_SEARCH2") == 0) {
				this.setFlag(65536, true);
				this.setFlag(131072, false);
				this.setFlag(262144, false);
			} else if (dialog.getSelectedIndex("IDC_CMB_SEARCH2") == 1) {
				this.setFlag(131072, true);
				this.setFlag(65536, false);
				this.setFlag(262144, false);
			} else {
				this.setFlag(262144, true);
				this.setFlag(65536, false);
				this.setFlag(131072, false);
			}
			refreshOptionLabels();
		}
	}

	/**
	 * Keeps wildcards, sounds like English, all word forms English and sounds like Japanese
	 * mutually exclusive across both pages, then enables or locks the controls that depend on
	 * them. The tests read the check boxes, so they see the twin copies made just before the call.
	 */
	private void applyExclusions(String controlName) {
		// Runs only when the named option, on either page, ended up checked; unchecking it clears
		// nothing here.
		if ((controlName.equalsIgnoreCase("IDC_CHK_USE_WILDCARDS") || controlName.equalsIgnoreCase("IDC_CHK_USE_WILDCARDS2"))
				&& (dialog.isChecked("IDC_CHK_USE_WILDCARDS") || dialog.isChecked("IDC_CHK_USE_WILDCARDS2"))) {
			dialog.setChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH", false);
			dialog.setChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH", false);
			dialog.setChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE", false);
			dialog.setChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH2", false);
			dialog.setChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH2", false);
			dialog.setChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE2", false);
		}

		if ((controlName.equalsIgnoreCase("IDC_CHK_SOUNDS_LIKE_ENGLISH") || controlName.equalsIgnoreCase("IDC_CHK_SOUNDS_LIKE_ENGLISH2"))
				&& (dialog.isChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH") || dialog.isChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH2"))) {
			dialog.setChecked("IDC_CHK_USE_WILDCARDS", false);
			dialog.setChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH", false);
			dialog.setChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE", false);
			dialog.setChecked("IDC_CHK_USE_WILDCARDS2", false);
			dialog.setChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH2", false);
			dialog.setChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE2", false);
		}

		if ((controlName.equalsIgnoreCase("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH") || controlName.equalsIgnoreCase("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH2"))
				&& (dialog.isChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH") || dialog.isChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH2"))) {
			dialog.setChecked("IDC_CHK_USE_WILDCARDS", false);
			dialog.setChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH", false);
			dialog.setChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE", false);
			dialog.setChecked("IDC_CHK_USE_WILDCARDS2", false);
			dialog.setChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH2", false);
			dialog.setChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE2", false);
		}

		if ((controlName.equalsIgnoreCase("IDC_CHK_SOUNDS_LIKE_JAPANESE") || controlName.equalsIgnoreCase("IDC_CHK_SOUNDS_LIKE_JAPANESE2"))
				&& (dialog.isChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE") || dialog.isChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE2"))) {
			dialog.setChecked("IDC_CHK_USE_WILDCARDS", false);
			dialog.setChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH", false);
			dialog.setChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH", false);
			dialog.setChecked("IDC_CHK_USE_WILDCARDS2", false);
			dialog.setChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH2", false);
			dialog.setChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH2", false);
		}

		// With none of the four options checked, match case, whole words and half/full width forms
		// are usable on both pages; otherwise they are unchecked and disabled on both.
		if (!dialog.isChecked("IDC_CHK_USE_WILDCARDS") && !dialog.isChecked("IDC_CHK_USE_WILDCARDS2")
				&& !dialog.isChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH") && !dialog.isChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH2")
				&& !dialog.isChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH") && !dialog.isChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH2")
				&& !dialog.isChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE") && !dialog.isChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE2")) {
			dialog.setControlEnabled("IDC_CHK_MATCH_CASE", true);
			dialog.setControlEnabled("IDC_CHK_FIND_WHOLE_WORDS_ONLY", true);
			dialog.setControlEnabled("IDC_CHK_MATCH_HALF_FULL_WIDTH_FORMS", true);
			dialog.setControlEnabled("IDC_CHK_MATCH_CASE2", true);
			dialog.setControlEnabled("IDC_CHK_FIND_WHOLE_WORDS_ONLY2", true);
			dialog.setControlEnabled("IDC_CHK_MATCH_HALF_FULL_WIDTH_FORMS2", true);
		} else {
			dialog.setChecked("IDC_CHK_MATCH_CASE", false);
			dialog.setControlEnabled("IDC_CHK_MATCH_CASE", false);
			dialog.setChecked("IDC_CHK_FIND_WHOLE_WORDS_ONLY", false);
			dialog.setControlEnabled("IDC_CHK_FIND_WHOLE_WORDS_ONLY", false);
			dialog.setChecked("IDC_CHK_MATCH_HALF_FULL_WIDTH_FORMS", false);
			dialog.setControlEnabled("IDC_CHK_MATCH_HALF_FULL_WIDTH_FORMS", false);
			dialog.setChecked("IDC_CHK_MATCH_CASE2", false);
			dialog.setControlEnabled("IDC_CHK_MATCH_CASE2", false);
			dialog.setChecked("IDC_CHK_FIND_WHOLE_WORDS_ONLY2", false);
			dialog.setControlEnabled("IDC_CHK_FIND_WHOLE_WORDS_ONLY2", false);
			dialog.setChecked("IDC_CHK_MATCH_HALF_FULL_WIDTH_FORMS2", false);
			dialog.setControlEnabled("IDC_CHK_MATCH_HALF_FULL_WIDTH_FORMS2", false);
		}

		// Wildcards are left out of this test, so the special button stays enabled with wildcards
		// on but is disabled by any of the three language-based options.
		if (!dialog.isChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH") && !dialog.isChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH2")
				&& !dialog.isChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH") && !dialog.isChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH2")
				&& !dialog.isChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE") && !dialog.isChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE2")) {
			dialog.setControlEnabled("IDC_BTN_SPECIAL", true);
			dialog.setControlEnabled("IDC_BTN_SPECIAL2", true);
		} else {
			dialog.setControlEnabled("IDC_BTN_SPECIAL", false);
			dialog.setControlEnabled("IDC_BTN_SPECIAL2", false);
		}

		// The options buttons are enabled only while sounds like Japanese is checked on either
		// page.
		if (!dialog.isChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE") && !dialog.isChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE2")) {
			dialog.setControlEnabled("IDC_BTN_OPTIONS", false);
			dialog.setControlEnabled("IDC_BTN_OPTIONS2", false);
		} else {
			dialog.setControlEnabled("IDC_BTN_OPTIONS", true);
			dialog.setControlEnabled("IDC_BTN_OPTIONS2", true);
		}
	}

	/**
	 * Sets with OR and clears with AND of the complement, touching no other bit; for example with
	 * flags 5 (1 | 4), setFlag(4, false) gives 5 & ~4 = 1. Setting a bit that is already set
	 * changes nothing.
	 */
	private void setFlag(int flag, boolean set) {
		if (set) {
			optionFlags |= flag;
		} else {
			optionFlags &= ~flag;
		}
	}

	/**
	 * A nonzero test rather than a test against 1, so it works for every single-bit value,
	 * including the high direction bits.
	 */
	private boolean hasFlag(int flag) {
		return (optionFlags & flag) != 0;
	}

	/**
	 * Rebuilds both summaries from optionFlags alone. The top label gets the first page's
	 * direction and the bottom label the second page's; shared options go to both, and Hangul
	 * endings only to the bottom. The if order fixes the order of entries, and the all direction
	 * adds no text.
	 */
	private void refreshOptionLabels() {
		topLabelText.delete(0, topLabelText.length());
		bottomLabelText.delete(0, bottomLabelText.length());

		if (isSearchDown()) {
			appendLabel(topLabelText, MessageResources.getString("IDMS_FRG_SEARCH_DOWN"));
		}

		if (isSearchUp()) {
			appendLabel(topLabelText, MessageResources.getString("IDMS_FRG_SEARCH_UP"));
		}

		if (isSearch2Down()) {
			appendLabel(bottomLabelText, MessageResources.getString("IDMS_FRG_SEARCH_DOWN"));
		}

		if (isSearch2Up()) {
			appendLabel(bottomLabelText, MessageResources.getString("IDMS_FRG_SEARCH_UP"));
		}

		if (isMatchCase()) {
			appendLabel(topLabelText, MessageResources.getString("IDMS_FRG_MATCH_CASE"));
			appendLabel(bottomLabelText, MessageResources.getString("IDMS_FRG_MATCH_CASE"));
		}

		if (isWholeWordsOnly()) {
			appendLabel(topLabelText, MessageResources.getString("IDMS_FRG_FIND_WHOLE_WORDS_ONLY"));
			appendLabel(bottomLabelText, MessageResources.getString("IDMS_FRG_FIND_WHOLE_WORDS_ONLY"));
		}

		if (isUseWildcards()) {
			appendLabel(topLabelText, MessageResources.getString("IDMS_FRG_USE_WILDCARDS"));
			appendLabel(bottomLabelText, MessageResources.getString("IDMS_FRG_USE_WILDCARDS"));
		}

		if (isSoundsLikeEnglish()) {
			appendLabel(topLabelText, MessageResources.getString("IDMS_FRG_SOUNDS_LIKE_ENGLISH"));
			appendLabel(bottomLabelText, MessageResources.getString("IDMS_FRG_SOUNDS_LIKE_ENGLISH"));
		}

		if (isAllWordFormsEnglish()) {
			appendLabel(topLabelText, MessageResources.getString("IDMS_FRG_FIND_ALL_WORD_FORMS_ENGLISH"));
			appendLabel(bottomLabelText, MessageResources.getString("IDMS_FRG_FIND_ALL_WORD_FORMS_ENGLISH"));
		}

		if (isMatchKashida()) {
			appendLabel(topLabelText, MessageResources.getString("IDMS_FRG_MATCH_KASHIDA"));
			appendLabel(bottomLabelText, MessageResources.getString("IDMS_FRG_MATCH_KASHIDA"));
		}

		if (isMatchDiacritics()) {
			appendLabel(topLabelText, MessageResources.getString("IDMS_FRG_MATCH_DIACRITICS"));
			appendLabel(bottomLabelText, MessageResources.getString("IDMS_FRG_MATCH_DIACRITICS"));
		}

		if (isMatchAlefHamza()) {
			appendLabel(topLabelText, MessageResources.getString("IDMS_FRG_MATCH_ALEF_HAMZA"));
			appendLabel(bottomLabelText, MessageResources.getString("IDMS_FRG_MATCH_ALEF_HAMZA"));
		}

		if (isMatchControlCharacters()) {
			appendLabel(topLabelText, MessageResources.getString("IDMS_FRG_MATCH_CONTROL_CHARACTERS"));
			appendLabel(bottomLabelText, MessageResources.getString("IDMS_FRG_MATCH_CONTROL_CHARACTERS"));
		}

		if (isMatchHalfFullWidth()) {
			appendLabel(topLabelText, MessageResources.getString("IDMS_FRG_MATCH_HALF_FULL_WIDTH_FORMS"));
			appendLabel(bottomLabelText, MessageResources.getString("IDMS_FRG_MATCH_HALF_FULL_WIDTH_FORMS"));
		}

		if  (isReviseHangulEndings()) {
			appendLabel(bottomLabelText, MessageResources.getString("IDMS_FRG_REVISE_HANGUL_ENDINGS"));
		}

		if (isSoundsLikeJapanese()) {
			appendLabel(topLabelText, MessageResources.getString("IDMS_FRG_SOUNDS_LIKE_JAPANESE"));
			appendLabel(bottomLabelText, MessageResources.getString("IDMS_FRG_SOUNDS_LIKE_JAPANESE"));
		}

		// An empty summary is shown as two spaces, so the label is never given empty text.
		if (topLabelText.length() > 0) {
			((JLabel)dialog.findComponent("IDC_LBL_OPTIONS")).setText(topLabelText.toString());
		} else {
			((JLabel)dialog.findComponent("IDC_LBL_OPTIONS")).setText("  ");
		}

		if (bottomLabelText.length() > 0) {
			((JLabel)dialog.findComponent("IDC_LBL_OPTIONS2")).setText(bottomLabelText.toString());
		} else {
			((JLabel)dialog.findComponent("IDC_LBL_OPTIONS2")).setText("  ");
		}

	}

	/**
	 * Puts ", " only before entries after the first, so an empty buffer plus A gives "A" and then
	 * plus B gives "A, B".
	 */
	private void appendLabel(StringBuffer target, String source) {
		if (target.length() > 0) {
			target.append(new StringBuffer().append(", ").append(source).toString());
		} else {
			target.append(source);
		}
	}

	private boolean isMatchCase() {
		return this.hasFlag(1);
	}

	/**
	 * Read only through isHighlightAllItemsOf and restoreFlags; it never appears in the label
	 * text.
	 */
	private boolean isHighlightAllItems() {
		return this.hasFlag(4096);
	}

	private boolean isWholeWordsOnly() {
		return this.hasFlag(2);
	}

	private boolean isUseWildcards() {
		return this.hasFlag(4);
	}

	private boolean isSoundsLikeEnglish() {
		return this.hasFlag(8);
	}

	private boolean isAllWordFormsEnglish() {
		return this.hasFlag(16);
	}

	private boolean isMatchKashida() {
		return this.hasFlag(32);
	}

	private boolean isMatchDiacritics() {
		return this.hasFlag(64);
	}

	private boolean isMatchAlefHamza() {
		return this.hasFlag(128);
	}

	private boolean isMatchControlCharacters() {
		return this.hasFlag(256);
	}

	private boolean isReviseHangulEndings() {
		return this.hasFlag(2048);
	}

	private boolean isMatchHalfFullWidth() {
		return this.hasFlag(512);
	}

	private boolean isSoundsLikeJapanese() {
		return this.hasFlag(1024);
	}

	private boolean isSearchDown() {
		return this.hasFlag(8192);
	}

	private boolean isSearchUp() {
		return this.hasFlag(16384);
	}

	private boolean isSearchAll() {
		return this.hasFlag(32768);
	}

	private boolean isSearch2Down() {
		return this.hasFlag(65536);
	}

	private boolean isSearch2Up() {
		return this.hasFlag(131072);
	}

	private boolean isSearch2All() {
		return this.hasFlag(262144);
	}

	/**
	 * Turns the first page's bits back into a combo index: 0 down, 1 up, 2 all, and -1 when no
	 * direction bit is set, as before that combo has ever changed. If several bits were set, down
	 * would win, then up.
	 */
	private int getSearchScope() {
		if (this.isSearchDown()) {
			return 0;
		} else if (this.isSearchUp()) {
			return 1;
		} else {
			return this.isSearchAll() ? 2 : -1;
		}
	}

	/**
	 * Same mapping for the second combo's triple of bits.
	 */
	private int getSearch2Scope() {
		if (this.isSearch2Down()) {
			return 0;
		} else if (this.isSearch2Up()) {
			return 1;
		} else {
			return this.isSearch2All() ? 2 : -1;
		}
	}

	/**
	 * Copies the int, so later setFlag calls do not alter the snapshot.
	 */
	private void saveFlags() {
		savedFlags = optionFlags;
	}

	/**
	 * Replaces the bits first, so every query below reads the restored mask. Only the unsuffixed
	 * check boxes and both combos are written, a combo receives -1 when its triple has no bit set,
	 * and the option labels are not rebuilt here.
	 */
	private void restoreFlags() {
		optionFlags = savedFlags;
		dialog.setChecked("IDC_CHK_MATCH_CASE", isMatchCase());
		dialog.setChecked("IDC_CHK_HIGHLIGHT_ALL_ITEMS", isHighlightAllItems());
		dialog.setChecked("IDC_CHK_FIND_WHOLE_WORDS_ONLY", isWholeWordsOnly());
		dialog.setChecked("IDC_CHK_USE_WILDCARDS", isUseWildcards());
		dialog.setChecked("IDC_CHK_SOUNDS_LIKE_ENGLISH", isSoundsLikeEnglish());
		dialog.setChecked("IDC_CHK_FIND_ALL_WORD_FORMS_ENGLISH", isAllWordFormsEnglish());
		dialog.setChecked("IDC_CHK_MATCH_KASHIDA", isMatchKashida());
		dialog.setChecked("IDC_CHK_MATCH_DIACRITICS", isMatchDiacritics());
		dialog.setChecked("IDC_CHK_MATCH_ALEF_HAMZA", isMatchAlefHamza());
		dialog.setChecked("IDC_CHK_MATCH_CONTROL_CHARACTERS", isMatchControlCharacters());
		dialog.setChecked("IDC_CHK_REVISE_HANGUL_ENDINGS", isReviseHangulEndings());
		dialog.setChecked("IDC_CHK_MATCH_HALF_FULL_WIDTH_FORMS", isMatchHalfFullWidth());
		dialog.setChecked("IDC_CHK_SOUNDS_LIKE_JAPANESE", isSoundsLikeJapanese());
		dialog.setSelectedIndex("IDC_CMB_SEARCH", getSearchScope());
		dialog.setSelectedIndex("IDC_CMB_SEARCH2", getSearch2Scope());
	}

	// Accessors the dialog and TextSearcher use for the private members above.
	static boolean isMatchCaseOf(FindOptionsController c) {
		return c.isMatchCase();
	}

	static boolean isHighlightAllItemsOf(FindOptionsController c) {
		return c.isHighlightAllItems();
	}

	static boolean isWholeWordsOnlyOf(FindOptionsController c) {
		return c.isWholeWordsOnly();
	}

	static boolean isUseWildcardsOf(FindOptionsController c) {
		return c.isUseWildcards();
	}

	static boolean isSoundsLikeEnglishOf(FindOptionsController c) {
		return c.isSoundsLikeEnglish();
	}

	static boolean isAllWordFormsEnglishOf(FindOptionsController c) {
		return c.isAllWordFormsEnglish();
	}

	static boolean isMatchHalfFullWidthOf(FindOptionsController c) {
		return c.isMatchHalfFullWidth();
	}

	static boolean isSoundsLikeJapaneseOf(FindOptionsController c) {
		return c.isSoundsLikeJapanese();
	}

	static boolean isSearchDownOf(FindOptionsController c) {
		return c.isSearchDown();
	}

	static boolean isSearchUpOf(FindOptionsController c) {
		return c.isSearchUp();
	}

	static boolean isSearchAllOf(FindOptionsController c) {
		return c.isSearchAll();
	}

	static boolean isSearch2DownOf(FindOptionsController c) {
		return c.isSearch2Down();
	}

	static boolean isSearch2UpOf(FindOptionsController c) {
		return c.isSearch2Up();
	}

	static boolean isSearch2AllOf(FindOptionsController c) {
		return c.isSearch2All();
	}

	/**
	 * Call before the dialog changes options that may need undoing; the snapshot is what
	 * restoreFlagsOf brings back.
	 */
	static void saveFlagsOf(FindOptionsController c) {
		c.saveFlags();
	}

	/**
	 * Without an earlier save this restores 0, which unchecks every option box it writes and
	 * passes -1 to both combos.
	 */
	static void restoreFlagsOf(FindOptionsController c) {
		c.restoreFlags();
	}

	/**
	 * Entry point for every control event; the dialog passes the control's name, which is matched
	 * ignoring case.
	 */
	static void notifyControlChanged(FindOptionsController c, String controlName) {
		c.onControlChanged(controlName);
	}

	/**
	 * Gives back the owner passed first to the constructor, not the dialog whose controls this
	 * class reads and writes.
	 */
	static FindReplaceDialog getDialogOf(FindOptionsController c) {
		return c.owner;
	}
}
