package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.ErrorCodeException;

/**
 * Searches a block of text for a string, taking the find options into
 * account. Wildcard and sounds-like searches are not implemented.
 */
class TextSearcher
{
	private static final boolean CASE_SENSITIVE = false;

	private static final boolean WHOLE_WORDS = true;

	/** Sign that the search failed. */
	private static final int NOT_FOUND = -1;
	
	/** Sign that a wrapped search passed its anchor position. */
	private static final int ABORTED = -2;

	/**
	 * This class should not be instantiated.
	 */
	private TextSearcher()
	{
		super();
	}

	/**
	 * Searches for the next occurrence of a string in a block of text.
	 * 
	 * @param buffer
	 *            The text to search in.
	 * @param bufferOffset
	 *            The offset in the given array where the text starts.
	 * @param hayStackLength
	 *            The number of characters of the text.
	 * @param search
	 *            The characters to search for.
	 * @param searchOffset
	 *            The offset in the given array of characters to search for.
	 * @param matchLength
	 *            The number of characters to search for.
	 * @param startIndex
	 *            The index in the text where the search should start.
	 * @param runIndex
	 *            The document position of the text, or a negative value.
	 * @param options
	 *            The dialog options that the user choose.
	 * @param searchBackward
	 *            False when the search should proceed forward, true when it
	 *            should proceed backward.
	 * @param ctx
	 *            The document used to check for whole words.
	 * @return An ItemRange object holding the match index, or null if the
	 *         options are not supported.
	 */
	private static ItemRange createMatch(char[] buffer, int bufferOffset,
	                                     int hayStackLength, char[] search, int searchOffset, int matchLength, int startIndex, int runIndex,
										 FindOptionsController options, boolean searchBackward, DocumentContext ctx)
	{


		// Wildcards, sounds-like and all-word-forms searches are not handled. They give null
		// instead of a range.
		if (FindOptionsController.isUseWildcardsOf(options) || FindOptionsController.isSoundsLikeEnglishOf(options) ||
			FindOptionsController.isAllWordFormsEnglishOf(options) || FindOptionsController.isSoundsLikeJapaneseOf(options))
		{
			return null;
		}
		else if (! searchBackward)
		{
			
			int matchIndex = findForward(buffer, bufferOffset, hayStackLength,
			   search, searchOffset, matchLength, startIndex, runIndex, options, ctx);

			FindReplaceDialog frd = FindOptionsController.getDialogOf(options);
			// matchIndex may be NOT_FOUND or ABORTED. It is passed to ItemRange together with the
			// direction.
			return new ItemRange(frd, matchIndex, matchIndex >= 0 && runIndex >= 0 ? spanOf(ctx, runIndex + matchIndex, matchLength) : matchLength, runIndex, true);
		}
		else
		{
			int matchIndex = findBackward(buffer, bufferOffset, hayStackLength,
				   			search, searchOffset, matchLength, startIndex, runIndex, options, ctx);

			FindReplaceDialog frd = FindOptionsController.getDialogOf(options);
			return new ItemRange(frd, matchIndex, matchIndex >= 0 && runIndex >= 0 ? spanOf(ctx, runIndex - matchIndex, matchLength) : matchLength, runIndex, false);
		}
    }

	/**
	 * Returns the buffer-relative start of the first match at or after startIndex, NOT_FOUND, or
	 * ABORTED once a wrapped search reaches the anchor. A startIndex past the end matches only an
	 * empty search, at hayStackLength. A negative startIndex starts at 0. An empty search matches
	 * at startIndex.
	 */
	private static int findForward(char[] buffer, int bufferOffset, 
			int hayStackLength, char[] search, int searchOffset, int matchLength, 
			int startIndex, int runIndex, 
			FindOptionsController options, DocumentContext ctx)
	{
		int matchIndex = NOT_FOUND;

		if (startIndex >= hayStackLength) {
			matchIndex = (matchLength == 0) ? hayStackLength : NOT_FOUND;
		} 
		else {
			if ((startIndex < 0))
				startIndex = 0;
			
			if (matchLength == 0)
			{
				matchIndex = startIndex;
			}
			else
			{
				// Search "every" character (up to the last matchable one).
				char searchChar = search[searchOffset];
				// Last position where a match can begin. For example, offset 0, length 10 and
				// match 3 give 7.
				int matchablePos = bufferOffset + (hayStackLength - matchLength);

				for (int j = bufferOffset+startIndex; j <= matchablePos;)
				{
					// Stop once a wrapped search reaches its anchor position.
					if (FindReplaceDialog.isWrapped(FindReplaceDialog.currentInstance()) && runIndex >= 0) {
						int wrapperMatchPos = FindReplaceDialog.sumOffsets(runIndex, j - bufferOffset);
						if (wrapperMatchPos >= FindReplaceDialog.getAnchorPosition(FindReplaceDialog.currentInstance()))
							return ABORTED;
					}
					
					// Do a quick test to see if the first characters match.
					if (charsMatch(buffer[j], searchChar, options))
					{
						// Then compare the rest of the characters.
						int startCheck = j + 1;
						// The loop checks the remaining matchLength - 1 characters. For example, j
						// 4 and length 3 check positions 5 and 6.
						int endMatchCheck = startCheck + matchLength - 1;
						int searchInset = searchOffset + 1;
						boolean realMatch = true;
						
						while (startCheck < endMatchCheck)
						{
							// a bookmark mark inside the text is passed over, as it does not show
							if (runIndex >= 0 && endMatchCheck < bufferOffset + hayStackLength && isMark(ctx, runIndex + startCheck - bufferOffset)) {
								startCheck++;
								endMatchCheck++;
								continue;
							}
							if (! charsMatch(buffer[startCheck++], search[searchInset++], options))
							{
								realMatch = false;
								break;
							}
						}

						if (realMatch)
						{
							// We found a possible match!
							
							if (FindOptionsController.isWholeWordsOnlyOf(options))
							{
								// Skip the match if a word character precedes or follows it.
								try {
									// The preceding character is read from the document, because
									// it may lie before this buffer. At the buffer start, or with
									// a negative runIndex, that check is skipped.
									if (j - bufferOffset > 0 && runIndex >= 0 && FindReplaceDialog.isWordCharacter(ctx.getText(FindReplaceDialog.sumOffsets(runIndex, (j - bufferOffset - 1)), 1).charAt(0))) {
										// A rejected candidate skips matchLength characters, so
										// candidates starting inside it are never tried.
										j += matchLength;
										continue;
									}
									else if (((endMatchCheck - bufferOffset) < hayStackLength) && FindReplaceDialog.isWordCharacter(buffer[endMatchCheck])) {
										j += matchLength; 
										continue;
									} else {
										matchIndex = j - bufferOffset;
										break;
									}
								} catch (ErrorCodeException e) {
									// If the document text cannot be read, the candidate is
									// accepted.
									e.printStackTrace();	
									matchIndex = j - bufferOffset;
									break;
								}
							}
							else
							{
								matchIndex = j - bufferOffset;
								break;
							}
						}
					}
					j++;
				}
			}
		}
        return matchIndex;
    }
	
	/**
	 * Scans from startIndex toward the start of the buffer and returns NOT_FOUND for a negative
	 * startIndex. It returns ABORTED once a wrapped search moves below the anchor. startIndex is
	 * clamped to hayStackLength - matchLength. When the text is shorter than the search, the scan
	 * never runs and NOT_FOUND is returned.
	 */
	private static int findBackward(char[] buffer, int bufferOffset, 
			int hayStackLength, char[] search, int searchOffset, int matchLength, 
			int startIndex, int runIndex, 
			FindOptionsController options, DocumentContext ctx)
	{
		int matchIndex = NOT_FOUND;
		int lastMatchablePos = hayStackLength - matchLength;
		
		if ((startIndex < 0)) {
			matchIndex = NOT_FOUND;
		}
		else {
			
			if (startIndex > lastMatchablePos)
				startIndex = lastMatchablePos;
		
			if (matchLength == 0)
			{
				matchIndex = startIndex;
			}
			else
			{
				// Search "every" character (up to the last matchable one).
				char searchChar = search[searchOffset+matchLength-1];
				// Lowest position the last matched character can occupy. j starts at the last
				// character of the candidate that begins at startIndex.
				int matchablePos = bufferOffset + (matchLength - 1);

				int j = bufferOffset + (matchLength - 1);
				j += startIndex;
				
				while (j >= matchablePos) {
					// Stop once a wrapped search passes its anchor position.
					if (FindReplaceDialog.isWrapped(FindReplaceDialog.currentInstance()) && runIndex >= 0) {
						if (runIndex - hayStackLength + (j - bufferOffset) < FindReplaceDialog.getAnchorPosition(FindReplaceDialog.currentInstance()))
							return ABORTED;
					}
					// Do a quick test to see if the last characters match.
					if (charsMatch(buffer[j], searchChar, options))
					{
						// Then compare the other characters.
						
						int startCheck = j - 1;
						// endMatchCheck is one before the candidate's first character. For
						// example, j 6 and length 3 give 3, so positions 5 and 4 are checked.
						int endMatchCheck = startCheck - (matchLength - 1);
						int searchInset = searchOffset + (matchLength - 2);
						boolean realMatch = true;
						
						while (startCheck > endMatchCheck)
						{
							if (runIndex >= 0 && endMatchCheck >= bufferOffset && isMark(ctx, runIndex - hayStackLength + startCheck - bufferOffset)) {
								startCheck--;
								endMatchCheck--;
								continue;
							}
							if (! charsMatch(buffer[startCheck--], search[searchInset--], options))
							{
								realMatch = false;
								break;
							}
						}
						
						if (realMatch)
						{
							// We found a possible match!
							
							if (FindOptionsController.isWholeWordsOnlyOf(options))
							{
								// Skip the match if a word character precedes or follows it.
								try {
									if (endMatchCheck - bufferOffset + 1 > 0 && runIndex >= 0 && FindReplaceDialog.isWordCharacter(ctx.getText(FindReplaceDialog.sumOffsets(runIndex - hayStackLength + (endMatchCheck - bufferOffset), 0), 1).charAt(0))) {
										// A rejected candidate moves back matchLength positions.
										j -= matchLength;
										continue;
									}
									else if ((endMatchCheck - bufferOffset + 1 + matchLength) < hayStackLength && FindReplaceDialog.isWordCharacter(buffer[endMatchCheck + 1 + matchLength])) {
										j -= matchLength; 
										continue;
									} else {
										// This is hayStackLength minus the match start, not the
										// start itself. For example, offset 0, length 10 and a
										// match at 4 to 6 give 10 - 1 - 3 = 6. An empty search
										// instead returns startIndex unchanged.
										matchIndex = (bufferOffset + hayStackLength) - 1 - startCheck;
										break;
									}
								} catch (ErrorCodeException e) {
									// If the document text cannot be read, the candidate is
									// accepted.
									e.printStackTrace();	
									matchIndex = (bufferOffset + hayStackLength) - 1 - startCheck;
									break;
								}
							}
							else
							{
								matchIndex = (bufferOffset + hayStackLength) - 1 - startCheck;
								break;
							}
						}
					}
					j--;
				}
			}
		}
        return matchIndex;
    }

	/** Whether the document character at the offset is a bookmark's mark. */
	private static boolean isMark(DocumentContext ctx, int offset)
	{
		return com.tf.write.model.EditKeyHandler.isBookmarkMark((com.tf.write.model.XMLDocument) ctx.getDocument(), offset);
	}

	/** The number of document characters a match of matchLength characters from start takes, its bookmark marks included. */
	private static int spanOf(DocumentContext ctx, int start, int matchLength)
	{
		int end = start;
		for (int n = 0; n < matchLength; end++)
			if (!isMark(ctx, end)) n++;
		return end - start;
	}

	/**
	 * Compares two characters, for the find process.
	 * 
	 * @param char1
	 *            The first character to compare.
	 * @param char2
	 *            The second character to compare.
	 * @param options
	 *            The dialog options that the user choose.
	 * @return A boolean that is true if the two characters are equal, taking
	 *         the options into account.
	 */
	private static boolean charsMatch(char char1, char char2, FindOptionsController options)
	{
		// Case folding happens before width folding. With both options off, 'a' and U+FF41 both
		// become U+FF21.
		if (! FindOptionsController.isMatchCaseOf(options))
		{
			char1 = Character.toUpperCase(char1);
			char2 = Character.toUpperCase(char2);
		}

		if (! FindOptionsController.isMatchHalfFullWidthOf(options))
		{
			char1 = toFullWidth(char1);
			char2 = toFullWidth(char2);
		}
		
		if (char1 == char2)
		{
			return true;
		}

		return false;
    }

	/**
	 * Converts a printable ASCII character into its full-width Unicode form.
	 * 
	 * @param achar
	 *            The codepoint that may or may not be a printable ASCII
	 *            character. Characters from 0020-007E are converted.
	 * @return The full-width form of the given character. Other characters
	 *         are returned unchanged.
	 */
	private static char toFullWidth(char achar)
	{
		if (0x0020 <= achar && achar <= 0x007E)
		{
			if (achar == 0x0020)
			{
				return (char) 0x3000;
			}

			// The offset 0xFEE0 maps '!' 0x21 to 0xFF01 and '~' 0x7E to 0xFF5E. Space has no slot
			// in that block and maps to 0x3000 instead.
			return (char) (achar + (0xff01 - 0x0021));
		}

		return achar;
    }

	/**
	 * Entry point with the same contract as createMatch.
	 */
	static ItemRange search(char[] buffer, int bufferOffset, int hayStackLength, 
			char[] search, int searchOffset, int matchLength, int startIndex, int runIndex, 
			FindOptionsController options, boolean searchBackward, DocumentContext ctx)
	{
		return createMatch(buffer, bufferOffset, hayStackLength, search, searchOffset, matchLength, startIndex, runIndex, options, searchBackward, ctx);
	}
}
