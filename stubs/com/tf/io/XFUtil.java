package com.tf.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the outside file utilities: output streams for XFile and the lock an editor window
 * holds on the file it has open (an operating-system file lock, so other programs see the file in
 * use). Save releases the lock before it writes the file and takes it again afterwards; a path is
 * locked once, whichever editor window (owner) asks, and unlocking frees it for any of them.
 */
public final class XFUtil {

	private static final Map<String, Held> locks = new HashMap<String, Held>();

	private XFUtil() {
	}

	private static final class Held {
		final RandomAccessFile file;
		final FileLock lock;

		Held(RandomAccessFile file, FileLock lock) {
			this.file = file;
			this.lock = lock;
		}
	}

	public static OutputStream getOutputStream(XFile file) throws IOException {
		return new FileOutputStream(file.getFile());
	}

	public static synchronized void lock(Object owner, String path) {
		String key = key(path);
		if (key == null || locks.containsKey(key) || !new File(path).isFile()) {
			return;
		}
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(path, "rw");
			FileChannel channel = raf.getChannel();
			FileLock lock = channel.tryLock();
			if (lock != null) {
				locks.put(key, new Held(raf, lock));
				return;
			}
		} catch (IOException | OverlappingFileLockException e) {
			// read-only or locked elsewhere: the document stays open without a lock
		}
		close(raf);
	}

	public static synchronized void unlock(Object owner, String path) {
		String key = key(path);
		Held held = key == null ? null : locks.get(key);
		if (held == null) {
			return;
		}
		locks.remove(key);
		try {
			held.lock.release();
		} catch (IOException e) {
			// closing the file below releases it too
		}
		close(held.file);
	}

	private static String key(String path) {
		if (path == null) {
			return null;
		}
		try {
			return new File(path).getCanonicalPath();
		} catch (IOException e) {
			return new File(path).getAbsolutePath();
		}
	}

	private static void close(RandomAccessFile raf) {
		if (raf != null) {
			try {
				raf.close();
			} catch (IOException e) {
				// nothing left to release
			}
		}
	}
}
