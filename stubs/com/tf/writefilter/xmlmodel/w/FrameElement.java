// Stands in for the outside XML model's text frame element of a paragraph's properties.
package com.tf.writefilter.xmlmodel.w;

public abstract class FrameElement extends XmlNode {
}
