package com.tf.common.awt;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Stands in for the outside image loader: reads an image from the class path next to an anchor
 * class. A missing or unreadable image gives a blank transparent 32x32 image, because callers
 * build cursors from the result in static initialisers.
 */
public final class ImageLoader {

	private ImageLoader() {
	}

	public static Image loadImage(String path, Class<?> anchor) {
		URL url = anchor.getResource(path);
		if (url != null) {
			try {
				Image image = ImageIO.read(url);
				if (image != null) {
					return image;
				}
			} catch (IOException e) {
				// fall through to the blank image
			}
		}
		return new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
	}
}
