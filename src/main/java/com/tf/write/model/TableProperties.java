package com.tf.write.model;

/** The numbering of a section's endnotes or sequence (table-of-contents) entries; same rules as its footnotes. */
public class TableProperties extends NoteProperties {
}
