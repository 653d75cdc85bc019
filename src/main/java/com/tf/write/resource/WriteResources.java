package com.tf.write.resource;

/** Message texts under the name the hyperlink handler uses. */
public final class WriteResources {
    private WriteResources() {
    }

    public static String getString(String key) {
        return MessageResources.getString(key);
    }
}
