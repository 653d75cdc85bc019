/*
 * Works out the screen area that a replaced page layout changes and merges it into a rectangle the
 * caller owns. One scratch rectangle is reused across calls, so inProgress marks a call under way.
 * A nested entry or an unbalanced exit prints an assertion message and a stack trace but does not
 * stop the call.
 */
package com.tf.write.model.view5;

import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.LayoutLine;

import java.awt.Rectangle;

final class DirtyRegionFinder {
    private Rectangle scratchRect;
    private boolean inProgress;

    DirtyRegionFinder() {
        scratchRect = new Rectangle(0, 0, 0, 0);
        inProgress = false;
    }

    void findDirtyRegion(ChangedRange changes, Rectangle result, Rectangle bounds,
                         LayoutLine original, LayoutLine replacement) {
        if (inProgress) {
            System.err.println("ASSERT ERROR - findDirtyRegion이 동시에 호출되었다.");
            Thread.dumpStack();
        } else {
            inProgress = true;
        }

        // Only width and height are zeroed here. The original layout's computeDirtyRect then fills
        // the rectangle, which is shifted by that layout's two offsets and merged into result.
        resetSize(scratchRect);
        original.computeDirtyRect(replacement, scratchRect, changes);

        int i = original.getOffset(0);
        int j = original.getOffset(1);

        scratchRect.translate(i, j);
        LayoutBox.accumulate(scratchRect.x, scratchRect.y,
            scratchRect.width, scratchRect.height, result);
        if (!inProgress) {
            System.err.println("ASSERT ERROR - findDirtyRegion이 동시에 호출되었다..");
            Thread.dumpStack();
        } else {
            inProgress = false;
        }
    }

    private static void resetSize(Rectangle rectangle) {
        rectangle.height = 0;
        rectangle.width = 0;
    }
}
