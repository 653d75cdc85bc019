package com.tf.write.resource;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Map views of the message bundle for menu and dialog code: getResources() maps a key to its
 * text, getStringArrays() and getDialogResources() map a key to its '|'-separated values
 * (those of "key.array" or "key.dialog" where the bundle has one).
 */
public final class ResourceBundleUtil {
    private static Map<String, Object> texts, arrays;

    private ResourceBundleUtil() {
    }

    public static synchronized Map<String, Object> getResources() {
        if (texts == null) {
            texts = new HashMap<String, Object>();
            arrays = new HashMap<String, Object>();
            ResourceBundle rb = MessageResources.getBundle();
            for (Enumeration<String> e = rb.getKeys(); e.hasMoreElements();) {
                String key = e.nextElement(), value = rb.getString(key);
                texts.put(key, value);
                if (!arrays.containsKey(key)) {
                    arrays.put(key, value.split("\\|", -1));
                }
                // "X.array" and "X.dialog" hold the values of X where its text is a label.
                int dot = key.lastIndexOf('.');
                if (key.endsWith(".array") || key.endsWith(".dialog")) {
                    arrays.put(key.substring(0, dot), value.split("\\|", -1));
                }
            }
        }
        return texts;
    }

    public static synchronized Map<String, Object> getStringArrays() {
        getResources();
        return arrays;
    }

    public static Map<String, Object> getDialogResources() {
        return getStringArrays();
    }

    public static String getString(String key) {
        return MessageResources.getString(key);
    }
}
