// Stands in for the drawing engine's blip store: the pictures of a drawing document by index.
package com.tf.drawing.util;

import java.util.ArrayList;
import java.util.List;

import com.tf.common.imageutil.ImageData;

public class BlipStore {

	private final List<ImageData> images = new ArrayList<>();

	/** Adds the picture and returns its index. */
	public synchronized int add(ImageData image) {
		images.add(image);
		return images.size() - 1;
	}

	public synchronized ImageData get(int index) {
		return images.get(index);
	}
}
