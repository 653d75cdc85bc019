// Stands in for the outside XML model's border value tables (index = code): border styles by the
// Word border type codes the dialogs use (0 none, 1 single, 3 double, 20 wave, ...) and colour or
// shadow types.
package com.tf.writefilter.xmlmodel.border;

public interface BorderConstants {
	String[] STYLE_MAP = { "none", "single", "thick", "double", "hairline", "thin", "dotted", "dashed",
			"dot-dash", "dot-dot-dash", "triple", "thin-thick-small-gap", "thick-thin-small-gap",
			"thin-thick-thin-small-gap", "thin-thick-medium-gap", "thick-thin-medium-gap",
			"thin-thick-thin-medium-gap", "thin-thick-large-gap", "thick-thin-large-gap",
			"thin-thick-thin-large-gap", "wave", "double-wave", "dash-small-gap", "dash-dot-stroked",
			"three-d-emboss", "three-d-engrave" };
	String[] TYPE_MAP = { "auto", "custom" };
}
