package com.tf.write.editor.ui.dlg;

import com.tf.write.WriteFrameApi;
import com.tf.write.resource.MessageResources;

/**
 * Gives the import filters the display text of their string keys: the application's message of
 * that key.
 */
public final class FilterStringHelper {

    private FilterStringHelper() {
    }

    public static String resolve(WriteFrameApi frame, String key) {
        return MessageResources.getString(key);
    }
}
