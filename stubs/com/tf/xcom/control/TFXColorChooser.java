package com.tf.xcom.control;

import com.tf.common.control.TFColorChooser;

/**
 * Stands in for the outside tool-bar colour button: a TFColorChooser with the given number of
 * palette columns. The colour types, the customise switch and the flag only steer the outside
 * palette's look; this stand-in shows the same grid for all of them.
 */
public class TFXColorChooser extends TFColorChooser {

	public TFXColorChooser(int columns, int allowedColorTypes, int customizeAccessible, boolean flag) {
		setPaletteColumns(columns);
		setPaletteRows(columns > 20 ? 2 : 5);
	}
}
