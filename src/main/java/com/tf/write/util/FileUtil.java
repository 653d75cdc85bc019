package com.tf.write.util;

import java.io.File;

/** File checks under the name the hyperlink handler uses. */
public final class FileUtil {
    private FileUtil() {
    }

    /** An existing local file that may be written. */
    public static boolean isEditable(String path) {
        File f = new File(path);
        return f.isFile() && f.canWrite();
    }
}
