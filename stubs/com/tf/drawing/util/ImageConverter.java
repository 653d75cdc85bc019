// Stands in for the drawing engine's image converter: re-encodes a picture the JDK can decode (such as BMP)
// as PNG; pictures it cannot decode (WMF, EMF) are returned unchanged.
package com.tf.drawing.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.tf.common.imageutil.ImageData;

public final class ImageConverter {

	private ImageConverter() {
	}

	public static ImageData convert(ImageData image) {
		BufferedImage decoded = image.getImage();
		if (decoded == null) {
			return image;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(decoded, "png", out);
		} catch (IOException e) {
			return image;
		}
		return new ImageData(out.toByteArray(), 4);
	}
}
