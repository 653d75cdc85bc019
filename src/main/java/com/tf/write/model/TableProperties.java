package com.tf.write.model;

/**
 * The numbering of a section's endnotes or sequence (table-of-contents) entries; same rules as its
 * footnotes, numbered i, ii, iii unless set otherwise.
 */
public class TableProperties extends NoteProperties {
    public TableProperties() {
        setNumberFormat("lower-roman");
    }
}
