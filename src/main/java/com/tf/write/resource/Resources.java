package com.tf.write.resource;

import java.util.ResourceBundle;

/** The message bundle under the name the font dialog uses. */
public final class Resources {
    private Resources() {
    }

    public static ResourceBundle getBundle() {
        return MessageResources.getBundle();
    }
}
