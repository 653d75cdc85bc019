package com.tf.common.imageutil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stands in for the outside image holder: the bytes of a picture and its type code (0 BMP,
 * 1 JPEG, 3 WMF, 4 EMF or PNG as the project passes them). The decoded raster is made on demand;
 * release() drops it, the bytes stay.
 */
public class ImageData {

	private final byte[] data;
	private final int type;
	private BufferedImage image;

	public ImageData(byte[] data, int type) {
		this.data = data;
		this.type = type;
	}

	public byte[] getData() {
		return data;
	}

	public int getType() {
		return type;
	}

	/** The decoded picture, or null when ImageIO cannot read the bytes (WMF, EMF). */
	public synchronized BufferedImage getImage() {
		if (image == null && data != null) {
			try {
				image = ImageIO.read(new ByteArrayInputStream(data));
			} catch (IOException e) {
				image = null;
			}
		}
		return image;
	}

	public synchronized void release() {
		if (image != null) {
			image.flush();
			image = null;
		}
	}
}
