// Stands in for the outside XML model's paragraph node the export writer starts per paragraph.
package com.tf.writefilter.xmlmodel.w;

public class ParagraphNode extends PropertyState {
}
