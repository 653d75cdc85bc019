package com.tf.write.model;

import java.util.HashMap;
import java.util.Map;

import com.tf.common.imageutil.ImageData;

/**
 * The pictures a document's drawings share (its image pool), each under a number: the id that the
 * picture's name gives it, or the next free number.
 */
public class ImageRegistry {
    private final Map<Integer, ImageData> images = new HashMap<Integer, ImageData>();

    /** Keeps the picture under id, in place of any picture kept there before. */
    public synchronized void putImage(ImageData image, int id) {
        images.put(id, image);
    }

    /** Keeps the picture under the lowest free number and returns that number. */
    public synchronized int addImage(ImageData image) {
        int id = 0;
        while (images.containsKey(id)) {
            id++;
        }
        images.put(id, image);
        return id;
    }
}
