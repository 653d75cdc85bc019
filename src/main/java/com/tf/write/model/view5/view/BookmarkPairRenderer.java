package com.tf.write.model.view5.view;

import com.tf.write.AppSettings;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * Frames the stretch between a bookmark's start and end brackets when they lie in different lines
 * of a view (the brackets themselves are drawn by the line items).
 */
final class BookmarkPairRenderer {
    private BookmarkPairRenderer() {
    }

    static void paintPairs(ChildView view, PaintContext pc, Rectangle alloc) {
        if (!AppSettings.showBookmarks || pc.isPrinting()) {
            return;
        }
        pc.setColor(Color.LIGHT_GRAY);
        for (int i = 0; i < view.getChildCount(); i++) {
            ChildView line = view.getChild(i);
            if (line.getChildCount() == 0 && line.getElement() != null
                    && BookmarkBracketView.isShown(line.getElement())) {
                pc.drawRect(alloc.x + line.getOffset(0), alloc.y + line.getOffset(1), line.getSpan(0), line.getSpan(1));
            }
        }
    }
}
