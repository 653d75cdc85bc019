// Stands in for the outside XML model's run element that the export writer creates for each run
// and each table cell.
package com.tf.writefilter.xmlmodel.w;

public class RunElement extends Run {
}
