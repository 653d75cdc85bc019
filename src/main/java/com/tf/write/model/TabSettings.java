package com.tf.write.model;

/** Tab settings of the document: the default tab stop interval in twips. */
public class TabSettings {
    public static int defaultTabWidth = 720;
}
