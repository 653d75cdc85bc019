// Stands in for the outside XML model's VML shape (v:shape) that the export writer's picture
// handler keeps; the project stores no data in it.
package com.tf.writefilter.xmlmodel.vml;

public class VmlShape {
}
