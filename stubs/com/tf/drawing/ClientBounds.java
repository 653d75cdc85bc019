// Stands in for the drawing engine's client bounds: the bounds a host document gives a shape.
package com.tf.drawing;

import java.awt.Rectangle;

public interface ClientBounds {

	Rectangle getBounds();
}
