/*
 * Caches FileImageResource objects per ImageData in one static map until clear is called. On a
 * miss it reads the picture's bytes from the document property named "binData" plus the picture
 * name and takes the image type from that name's extension.
 */
package com.tf.write.model.view5.utils;

import com.tf.common.imageutil.FileImageResource;
import com.tf.drawing.vml.ImageData;
import com.tf.write.model.Element;
import com.tf.write.model.XMLDocument;

import java.util.HashMap;

public class ImageCache {

	private static final HashMap imageCache = new HashMap();
	
	private ImageCache() {
	}
	
	public static FileImageResource getImage(Element bodyElement, ImageData pict) {
		// The lookup relies on ImageData's equals and hashCode; a null pict makes loadImage return
		// null.
		FileImageResource result = (FileImageResource) imageCache.get(pict);
		if(result == null) {
			result = loadImage(bodyElement, pict);
			imageCache.put(pict, result);
		}
		
		return result;
	}
	
	private static FileImageResource loadImage(Element bodyElement, ImageData pict) {
		if(pict == null){
			return null;
		}

		XMLDocument doc = (XMLDocument)bodyElement.getDocument();
		
		byte[] data = (byte[]) doc.getProperty((Object) ("binData" + pict.getName()));

		String fileName = pict.getName();
		
		FileImageResource image = null;
		// Any Throwable from the constructor is printed, and the method returns null.
		try {
			image = new FileImageResource(data, DrawingUtil.getImageTypeByExtension(fileName));
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return image;
	}
	
	public static void clear() {
		imageCache.clear();
	}
}
