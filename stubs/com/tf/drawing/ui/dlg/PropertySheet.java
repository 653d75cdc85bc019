// Stands in for the drawing engine's property sheet contract: a page adds the properties it sets for a shape.
package com.tf.drawing.ui.dlg;

import java.util.Hashtable;

import com.tf.drawing.DrawingShape;

public interface PropertySheet {

	void applyProperties(DrawingShape shape, Hashtable props);
}
