package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.BorderInfo;
import com.tf.write.model.PreferredWidth;
import com.tf.write.model.ShadeSettings;

/**
 * The table dialog's working copy of one cell's properties: a the preferred width, b the
 * borders (top, left, bottom, right, inside horizontal and vertical, and the two diagonals, in the
 * slots of the border dialog), c the shading, d the fitting of the
 * text, e the margins (top, left, bottom, right), f whether the margins follow the table,
 * g whether the text does not wrap, h the vertical alignment.
 */
class CellEntry {

	PreferredWidth a = new PreferredWidth();
	BorderInfo[] b = new BorderInfo[8];
	ShadeSettings c;
	int d;
	PreferredWidth[] e = { new PreferredWidth(), new PreferredWidth(), new PreferredWidth(), new PreferredWidth() };
	boolean f = true;
	boolean g;
	int h;
}
