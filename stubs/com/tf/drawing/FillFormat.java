// Stands in for the drawing engine's fill format: fill on/off.
package com.tf.drawing;

public class FillFormat extends DrawingProperty {
}
