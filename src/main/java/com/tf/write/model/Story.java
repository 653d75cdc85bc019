package com.tf.write.model;

/** A text flow of a document apart from the main text: a header, footer, note or comment. */
abstract class Story {
}
