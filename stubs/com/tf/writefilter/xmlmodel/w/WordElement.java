// Stands in for the outside XML model's marker of the elements of a WordprocessingML document.
package com.tf.writefilter.xmlmodel.w;

public interface WordElement {
}
