// Stands in for the outside XML model's border value tables (index = code): border styles by the
// codes of the Borders and Shading dialog's kinds (OutlineAndShadeDialog.KIND_VALUES: 0 none, 1
// single, 3 double, 4 dotted, 5 dashed, 20 dash-small-gap, ...), which the reader and the writer
// both use, and colour or shadow types.
package com.tf.writefilter.xmlmodel.border;

public interface BorderConstants {
	String[] STYLE_MAP = { "none", "single", "thick", "double", "dotted", "dashed", "dot-dash", "dot-dot-dash",
			"triple", "thin-thick-small-gap", "thick-thin-small-gap", "thin-thick-thin-small-gap",
			"thin-thick-medium-gap", "thick-thin-medium-gap", "thin-thick-thin-medium-gap",
			"thin-thick-large-gap", "thick-thin-large-gap", "thin-thick-thin-large-gap", "wave", "double-wave",
			"dash-small-gap", "dash-dot-stroked", "three-d-emboss", "three-d-engrave", "outset", "inset" };
	String[] TYPE_MAP = { "auto", "custom" };
}
