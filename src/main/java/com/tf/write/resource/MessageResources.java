package com.tf.write.resource;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.tf.common.util.ResourceTable;

/**
 * The editor's message texts, read from the bundle com/tf/write/resource/messages.
 * A key without text comes back as the key itself; string arrays are stored as
 * values separated by '|'.
 */
public final class MessageResources {
    private static final String BUNDLE = "com.tf.write.resource.messages";
    private static ResourceBundle bundle;

    private MessageResources() {
    }

    public static synchronized ResourceBundle getBundle() {
        if (bundle == null) {
            bundle = ResourceBundle.getBundle(BUNDLE);
        }
        return bundle;
    }

    public static ResourceBundle getInstance() {
        return getBundle();
    }

    public static ResourceBundle getResources() {
        return getBundle();
    }

    public static ResourceTable getResourceTable() {
        return new ResourceTable(getBundle());
    }

    public static ResourceBundle b() {
        return getBundle();
    }

    public static String c(String key) {
        return getString(key);
    }

    public static String getString(String key) {
        try {
            return getBundle().getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public static String[] getStringArray(String key) {
        return getString(key).split("\\|", -1);
    }
}
