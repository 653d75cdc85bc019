// Stands in for the drawing engine's format dialog as a host hands it out (type name only).
package com.tf.drawing.ui.dlg;

public interface FormatDialog {
}
