// Stands in for the outside XML model's cell shading (w:shd in w:tcPr).
package com.tf.writefilter.xmlmodel.w;

public class ShadingElement extends Shading {
}
