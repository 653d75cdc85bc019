/*
 * A Story subclass that only overrides toString to return "FootnoteStory".
 */
package com.tf.write.model;

class FootnoteStory extends Story {
	public String toString(){
		return "FootnoteStory";
	}
}
