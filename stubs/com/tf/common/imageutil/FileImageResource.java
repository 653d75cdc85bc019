package com.tf.common.imageutil;

/**
 * Stands in for the outside image resource loaded from a file's bytes: the bytes and the image
 * type taken from the file extension (DrawingUtil.getImageTypeByExtension). ImageCache keeps
 * them per picture.
 */
public class FileImageResource {

	private final byte[] data;
	private final int type;

	public FileImageResource(byte[] data, int type) {
		this.data = data;
		this.type = type;
	}
}
