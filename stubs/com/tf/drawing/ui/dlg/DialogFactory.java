// Stands in for the drawing engine's dialog factory of a host (type name only).
package com.tf.drawing.ui.dlg;

public interface DialogFactory {
}
