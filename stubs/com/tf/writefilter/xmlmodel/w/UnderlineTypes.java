// Stands in for the outside XML model's table of underline styles: the w:u values, index = code
// (the model's: 0 none, 1 words, 2 single, 3 double).
package com.tf.writefilter.xmlmodel.w;

public final class UnderlineTypes {
	public static final String[] NAMES = { "none", "words", "single", "double", "thick", "dotted", "dotted-heavy",
			"dash", "dashed-heavy", "dash-long", "dash-long-heavy", "dot-dash", "dash-dot-heavy",
			"dot-dot-dash", "dash-dot-dot-heavy", "wave", "wavy-heavy", "wavy-double" };

	private UnderlineTypes() {
	}
}
