package com.tf.write.model;

/**
 * Adds only a fixed toString name to BaseStory.
 */
class FirstPageFooterStory extends HeaderStory {

	public String toString() {
		return "FirstPageFooterStory";
	}
}
