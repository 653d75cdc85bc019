package com.tf.write.model.view5.format;

/** A table seen as a chain of lines of cells (its rows, or its columns). */
abstract class LayoutFormat {
    FormatLine[] lines;

    int getLineCount() {
        return lines == null ? 0 : lines.length;
    }

    FormatLine getLine(int i) {
        return lines[i];
    }
}
