package com.tf.write.model.view5.utils;

import com.tf.write.model.Element;
import com.tf.write.model.VmlShapeTagHandler;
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

    /**
     * The size of the picture in model units (twips): the width and height of its v:shape style,
     * else its natural size (one pixel at 72 dpi is 20 units); 0 x 0 without an image.
     */
    public static Dimension getSize(Element run) {
        BufferedImage image = get(run);
        if (image == null) {
            return new Dimension(0, 0);
        }
        com.tf.drawing.DrawingShape shape = com.tf.write.model.ModelProperties.getShape(run.getAttributes());
        Map<String, String> style = VmlShapeTagHandler.parseStyle(
                shape == null ? null : (String) shape.getProperty(com.tf.write.model.AttrNames.STYLE));
        int w = VmlShapeTagHandler.twips(style.get("width")), h = VmlShapeTagHandler.twips(style.get("height"));
        return w > 0 && h > 0 ? new Dimension(w, h) : new Dimension(image.getWidth() * 20, image.getHeight() * 20);
    }
}
