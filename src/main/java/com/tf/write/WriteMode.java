package com.tf.write;

import com.tf.io.XFile;
import com.tf.write.util.FileUtils;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The open documents of this run: which window shows which file, opening a path in a new window
 * (or in the window of an untouched new document), remote documents fetched into a working copy
 * (~tf + name in the temporary directory) and the backup made before a file is overwritten.
 */
public final class WriteMode {
    private static final Map<String, WriteFrameApi> opened = new HashMap<String, WriteFrameApi>();
    private static final List<WriteFrame> frames = new ArrayList<WriteFrame>();

    private WriteMode() {
    }

    /** Downloaded documents are opened in a window. */
    public static boolean isOpenMode() {
        return true;
    }

    /** A closed document leaves its window open, empty, when it is the last window. */
    public static boolean isReuseWindow() {
        return frames.size() <= 1;
    }

    static void addFrame(WriteFrame frame) {
        frames.add(frame);
    }

    /** Forgets the frame; false when it was the last one. */
    static boolean removeFrame(WriteFrame frame) {
        frames.remove(frame);
        return !frames.isEmpty();
    }

    private static String key(String path) {
        return new File(path).getAbsolutePath();
    }

    public static void register(XFile file, WriteFrameApi frame) {
        opened.put(key(file.getPath()), frame);
    }

    public static void unregister(String path, DocumentController controller) {
        if (path != null && opened.get(key(path)) != null
                && opened.get(key(path)).getEditor() != null
                && opened.get(key(path)).getEditor().getController() == controller) {
            opened.remove(key(path));
        }
    }

    public static boolean isOpened(String path) {
        return path != null && opened.containsKey(key(path));
    }

    /**
     * Shows the document of the path: its window if it is open, else an empty window or (for a
     * file) the window of an untouched new document, else a new window. A remote path is fetched
     * first, in the background.
     */
    public static void open(final String path) {
        if (isDownloadPath(path)) {
            new Thread(new Runnable() {
                public void run() {
                    download(path);
                }
            }, "download").start();
            return;
        }
        if (path != null && isOpened(path)) {
            ((Frame) opened.get(key(path))).toFront();
            return;
        }
        for (WriteFrame frame : frames) {
            if (frame.isReusable() && (path != null || frame.getEditor() == null)) {
                frame.open(path);
                return;
            }
        }
        WriteFrame frame = new WriteFrame();
        frame.setVisible(true);
        frame.open(path);
    }

    public static boolean isDownloadPath(String path) {
        return FileUtils.isRemoteFile(path);
    }

    /** Fetches the remote document into its working copy and opens that. */
    public static void download(final String path) {
        try {
            String name = new File(new URL(path).getPath()).getName();
            File copy = new File(System.getProperty("java.io.tmpdir"), FileUtils.TEMP_PREFIX + name);
            InputStream in = new URL(path).openStream();
            try {
                Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } finally {
                in.close();
            }
            final String local = copy.getPath();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    open(local);
                }
            });
        } catch (final IOException e) {
            e.printStackTrace();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(null, e.toString(), path, JOptionPane.ERROR_MESSAGE);
                }
            });
        }
    }

    /** Keeps the file's last saved state as name.bak before it is overwritten. */
    public static void backup(String path) {
        File file = path == null ? null : new File(path);
        if (file != null && file.isFile()) {
            try {
                Files.copy(file.toPath(), new File(path + ".bak").toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isTemporaryName(String path) {
        return FileUtils.isTemporaryFile(path);
    }

    public static String getOriginalName(String path) {
        return FileUtils.getOriginalFileName(path);
    }
}
