// Stands in for the outside XML model's list of border kinds offered for paragraphs: positions in
// the border dialog's style table, each distinct style once (position 20 repeats 19's style).
package com.tf.writefilter.xmlmodel.w;

public interface BorderStyleConstants {
	int[] LIST_KINDS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 21, 22, 23, 24 };
}
