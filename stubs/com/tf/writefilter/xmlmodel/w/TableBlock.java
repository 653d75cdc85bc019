// Stands in for the outside XML model's table block the export writer starts per table.
package com.tf.writefilter.xmlmodel.w;

public class TableBlock extends Block {
}
