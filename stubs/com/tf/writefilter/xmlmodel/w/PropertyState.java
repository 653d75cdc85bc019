// Stands in for the outside XML model's paragraph being built by the export writer.
package com.tf.writefilter.xmlmodel.w;

public class PropertyState extends Paragraph {
}
