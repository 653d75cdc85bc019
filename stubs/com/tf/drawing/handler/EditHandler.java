// Stands in for the drawing engine's active edit handler of a layer: takes the mouse while it is active.
package com.tf.drawing.handler;

import javax.swing.event.MouseInputListener;

public interface EditHandler extends MouseInputListener {

	boolean isActive();
}
