// Stands in for the outside XML model's paper sizes: names, paper type codes (Windows DMPAPER; 32767
// = custom, the last entry) and portrait width/height in twips.
package com.tf.writefilter.xmlmodel.w;

public interface PaperSizes {
	String[] NAMES = { "Letter", "Legal", "Executive", "A4", "A5", "B5 (JIS)", "A3", "B4 (JIS)", "Custom" };
	int[] PAPER_TYPES = { 1, 5, 7, 9, 11, 13, 8, 12, 32767 };
	int[][] PAPER_DIMENSIONS = { { 12240, 15840 }, { 12240, 20160 }, { 10440, 15120 }, { 11906, 16838 },
			{ 8391, 11906 }, { 10319, 14571 }, { 16838, 23811 }, { 14571, 20636 }, { 0, 0 } };
	int[][] SIZES = PAPER_DIMENSIONS;
}
