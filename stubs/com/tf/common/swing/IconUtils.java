package com.tf.common.swing;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Stands in for the outside icon-strip helper: cuts an image into icons of width x height, left
 * to right. A missing image gives one blank icon of that size.
 */
public final class IconUtils {

	private IconUtils() {
	}

	public static Icon[] loadIcons(String path, Class<?> anchor, int width, int height) {
		BufferedImage strip = null;
		URL url = IconLoader.find(path, anchor);
		if (url != null) {
			try {
				strip = ImageIO.read(url);
			} catch (IOException e) {
				strip = null;
			}
		}
		if (strip == null) {
			return new Icon[] { new ImageIcon(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)) };
		}
		int h = Math.min(height, strip.getHeight());
		int count = Math.max(1, strip.getWidth() / width);
		Icon[] icons = new Icon[count];
		for (int i = 0; i < count; i++) {
			icons[i] = new ImageIcon(strip.getSubimage(i * width, 0, Math.min(width, strip.getWidth() - i * width), h));
		}
		return icons;
	}
}
