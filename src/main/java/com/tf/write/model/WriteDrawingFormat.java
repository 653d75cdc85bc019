package com.tf.write.model;

import com.tf.drawing.DrawingFormat;

/** The default format of the document's drawings (no rotation). */
class WriteDrawingFormat extends DrawingFormat {
}
