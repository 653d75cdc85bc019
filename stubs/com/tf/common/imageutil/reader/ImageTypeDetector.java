package com.tf.common.imageutil.reader;

/**
 * Stands in for the outside image-format detector: recognises BMP, EMF, JPEG and WMF data by the
 * signature bytes at the start of the data.
 */
public final class ImageTypeDetector {

	private ImageTypeDetector() {
	}

	private static int u8(byte[] d, int i) {
		return d[i] & 0xff;
	}

	private static long u32le(byte[] d, int i) {
		return u8(d, i) | (u8(d, i + 1) << 8) | (u8(d, i + 2) << 16) | ((long) u8(d, i + 3) << 24);
	}

	/** "BM" file header. */
	public static boolean isBmp(byte[] d) {
		return d != null && d.length >= 14 && d[0] == 'B' && d[1] == 'M';
	}

	/** EMR_HEADER record (type 1) with the " EMF" signature at offset 40. */
	public static boolean isEmf(byte[] d) {
		return d != null && d.length >= 44 && u32le(d, 0) == 1
				&& d[40] == ' ' && d[41] == 'E' && d[42] == 'M' && d[43] == 'F';
	}

	/** JPEG start-of-image marker FF D8 FF. */
	public static boolean isJpeg(byte[] d) {
		return d != null && d.length >= 3 && u8(d, 0) == 0xFF && u8(d, 1) == 0xD8 && u8(d, 2) == 0xFF;
	}

	/** Placeable WMF (key 9AC6CDD7) or a plain WMF header (type 1 or 2, header size 9, version 0x100 or 0x300). */
	public static boolean isWmf(byte[] d) {
		if (d == null || d.length < 18) {
			return false;
		}
		if (u32le(d, 0) == 0x9AC6CDD7L) {
			return true;
		}
		int type = u8(d, 0) | (u8(d, 1) << 8);
		int headerSize = u8(d, 2) | (u8(d, 3) << 8);
		int version = u8(d, 4) | (u8(d, 5) << 8);
		return (type == 1 || type == 2) && headerSize == 9 && (version == 0x100 || version == 0x300);
	}
}
