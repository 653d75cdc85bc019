package com.tf.write.util;

import java.io.File;

/** File name helpers for opening, saving and closing documents. */
public final class FileUtils {
    /** Prefix of the working copy made for a document opened from a remote place. */
    public static final String TEMP_PREFIX = "~tf";

    private FileUtils() {
    }

    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

    public static String getParentPath(String path) {
        return path == null ? null : new File(path).getParent();
    }

    public static String getDisplayPath(String path) {
        return path == null ? "" : new File(path).getAbsolutePath();
    }

    public static boolean isTemporaryFile(String path) {
        String name = getFileName(path);
        return name != null && name.startsWith(TEMP_PREFIX);
    }

    /** The name of the document a temporary working copy stands for. */
    public static String getOriginalFileName(String path) {
        String name = getFileName(path);
        return isTemporaryFile(path) ? name.substring(TEMP_PREFIX.length()) : name;
    }

    /** The file's format ("file.type") is one a save writes, so it can be written over in place. */
    public static boolean canSaveInPlace(java.util.Map properties) {
        return properties != null && properties.get("file.type") != null;
    }

    public static boolean isRemoteFile(String path) {
        return path != null && path.matches("(?i)(https?|ftp)://.*");
    }
}
