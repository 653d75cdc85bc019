package com.tf.write;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The files opened in this run, by absolute path.
 */
public final class DocumentRegistry {

    private static final Set openFiles = Collections.synchronizedSet(new HashSet());

    private DocumentRegistry() {
    }

    /**
     * A null name (nothing was opened) is ignored.
     */
    public static void register(String fileName) {
        if (fileName != null) {
            openFiles.add(new File(fileName).getAbsolutePath());
        }
    }
}
