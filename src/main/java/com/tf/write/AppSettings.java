package com.tf.write;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * The editor's settings: view switches and units (static), the picture tool bar's visibility
 * (per frame), and the last directory and recent files, kept between runs in the user's
 * preferences.
 */
public class AppSettings {
    /** Unit of the dialogs and the status bar, an index into UnitConverter.UNIT_NAMES (4 = inch). */
    public static int UNIT_TYPE = 4;
    /** Index into FontSizes.SIZES of the default font size. */
    public static int defaultFontSizeIndex = 2;
    public static String defaultFontName = "Times New Roman";

    public static boolean showAllMarks;
    public static boolean showParagraphMarks;
    public static boolean showSpaceMarks;
    public static boolean showBreakMarks = true;
    public static boolean showFormattingMarks;
    public static boolean showBookmarks;
    /** Leaves hidden bookmarks (names starting with '_') out of the bookmark lists. */
    public static boolean BOOKMARK_FILTER = true;
    public static boolean shadeFields = true;
    public static boolean fieldsDisabled;
    public static boolean spellingEnabled = true;
    public static boolean legacyBorders;
    public static boolean suppressFallback;
    /** The secondary (viewer) layout of the tool bars is in use. */
    public static boolean useSecondaryLayout;

    public static final int MAX_RECENT_FILES = 4;

    private static final Preferences prefs = Preferences.userNodeForPackage(AppSettings.class);

    /** Visibility of the picture tool bar in the main layout and in the secondary one. */
    public boolean showPictureToolBar = true;
    public boolean showPictureToolBarSecondary = true;

    public static String getDefaultDirectory() {
        return System.getProperty("user.home");
    }

    public static String getLastDirectory() {
        return prefs.get("lastDirectory", getDefaultDirectory());
    }

    public static void setLastDirectory(String directory) {
        if (directory != null) {
            prefs.put("lastDirectory", directory);
        }
    }

    /** The recent files, newest first. */
    public static List getRecentFiles() {
        List files = new ArrayList();
        for (int i = 0; i < MAX_RECENT_FILES; i++) {
            String path = prefs.get("recent" + i, null);
            if (path != null) {
                files.add(path);
            }
        }
        return files;
    }

    /** Puts the file first in the recent files; returns whether the list changed. */
    public static boolean addRecentFile(String path) {
        if (path == null) {
            return false;
        }
        path = new File(path).getAbsolutePath();
        List files = getRecentFiles();
        if (!files.isEmpty() && files.get(0).equals(path)) {
            return false;
        }
        files.remove(path);
        files.add(0, path);
        for (int i = 0; i < MAX_RECENT_FILES; i++) {
            if (i < files.size()) {
                prefs.put("recent" + i, (String) files.get(i));
            } else {
                prefs.remove("recent" + i);
            }
        }
        return true;
    }
}
