// Stands in for the outside XML model's run shading (w:shd in w:rPr).
package com.tf.writefilter.xmlmodel.w;

public class ShadingPattern extends Shading {
}
