package com.tf.write.model;

/** The text flow of a header or footer. */
class HeaderStory extends Story {
}
