// Stands in for the drawing engine's image metrics: the pixel size of a picture, at the origin.
package com.tf.drawing.util;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import com.tf.common.imageutil.ImageData;

public final class ImageMetrics {

	private ImageMetrics() {
	}

	/** The picture's pixel bounds; empty when the JDK cannot decode it. */
	public static Rectangle getBounds(ImageData image) {
		BufferedImage decoded = image.getImage();
		return decoded == null ? new Rectangle() : new Rectangle(0, 0, decoded.getWidth(), decoded.getHeight());
	}
}
