// Stands in for the drawing engine's VML image data element: the picture's source name.
package com.tf.drawing.vml;

public class ImageData extends VmlElement {

	public String getName() {
		String src = get("src");
		return src != null ? src : get("o:title");
	}
}
