package com.tf.write.viewer.ui;

import java.awt.Cursor;
import java.awt.dnd.DragSource;

/**
 * The mouse cursors of the document view by index. 0 to 13 are the java.awt.Cursor predefined
 * types (0 default, 2 text, 3 wait, 12 hand over a link ...). Above them: 14 line selection left
 * of the text, 15 cell selection, 16 column selection, 17 row border, 18 column border, 20 and 28
 * of the other hit zones, 29 read-only text, 30 field, 33 copy drop and 34 move drop; each is
 * shown as the nearest predefined cursor. Any other index gives the default cursor.
 */
public final class CursorFactory {

    private CursorFactory() {
    }

    public static Cursor getCursor(int index) {
        if (index >= 0 && index <= Cursor.MOVE_CURSOR) {
            return Cursor.getPredefinedCursor(index);
        }
        switch (index) {
        case 16:
            return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
        case 17:
            return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
        case 18:
            return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
        case 20:
            return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
        case 28:
            return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
        case 29:
            return Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
        case 33:
            return DragSource.DefaultCopyDrop;
        case 34:
            return DragSource.DefaultMoveDrop;
        default:
            return Cursor.getDefaultCursor();
        }
    }
}
