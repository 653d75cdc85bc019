package com.tf.write.model.view5.utils;

import com.tf.write.model.Element;
import com.tf.write.model.XMLReader;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/** The image of a picture run (its binary data as the document read it), decoded once. */
public final class PictureImages {
    private static final Map<Object, BufferedImage> CACHE = new WeakHashMap<Object, BufferedImage>();

    private PictureImages() {
    }

    /** The decoded image of the run, null when it has none or its data is not an image. */
    public static synchronized BufferedImage get(Element run) {
        Object data = run.getAttributes().getAttribute(XMLReader.BIN_DATA_KEY);
        if (!(data instanceof byte[])) {
            return null;
        }
        BufferedImage image = CACHE.get(data);
        if (image == null && !CACHE.containsKey(data)) {
            try {
                image = ImageIO.read(new ByteArrayInputStream((byte[]) data));
            } catch (IOException e) {
                image = null;
            }
            CACHE.put(data, image);
        }
        return image;
    }

    /** The natural size of the picture in model units (one pixel at 72 dpi is 20 units); 0 x 0 without an image. */
    public static Dimension getSize(Element run) {
        BufferedImage image = get(run);
        return image == null ? new Dimension(0, 0) : new Dimension(image.getWidth() * 20, image.getHeight() * 20);
    }
}
