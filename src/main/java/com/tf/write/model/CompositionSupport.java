package com.tf.write.model;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Support of text composition by an input method and of caret moves between lines: the composed
 * text at a position, and the positions on the lines above and below.
 */
public final class CompositionSupport {
    private CompositionSupport() {
    }

    /** Whether the calling thread holds the document's edit lock at pos. */
    public static boolean isLocked(DocumentController doc, int pos) {
        return doc.isLockedAt(pos);
    }

    /** The start of the composed text that holds pos, or pos when there is none. */
    public static FieldResult findComposition(DocumentContext context, int pos) {
        XMLDocument doc = (XMLDocument) context.getDocument();
        int start = pos;
        Element run = doc.getCharacterElement(pos);
        while (run != null && run.getAttributes().isDefined(ModelProperties.composedTextKey) && run.getStartOffset() < start) {
            start = run.getStartOffset();
            run = start > 0 ? doc.getCharacterElement(start - 1) : null;
        }
        try {
            return doc.createPosition(start);
        } catch (ErrorCodeException e) {
            throw new DocException(e.getMessage(), pos);
        }
    }

    /** The position at x on the line above the one of offset, or -1 on the first line. */
    public static int getPositionAbove(DocumentContext context, int offset, int x) {
        return getPositionAtLine(context, offset, x, -1);
    }

    /** The position at x on the line below the one of offset, or -1 on the last line. */
    public static int getPositionBelow(DocumentContext context, int offset, int x) {
        return getPositionAtLine(context, offset, x, 1);
    }

    private static int getPositionAtLine(DocumentContext context, int offset, int x, int dir) {
        try {
            Rectangle r = context.modelToView(offset);
            if (r == null) {
                return -1;
            }
            int y = dir < 0 ? r.y - 1 : r.y + r.height;
            if (y < 0 || y >= context.getHeight()) {
                return -1;
            }
            int pos = context.viewToModel(new Point(x, y));
            Rectangle n = pos < 0 ? null : context.modelToView(pos);
            return n == null || n.y == r.y ? -1 : pos;
        } catch (ErrorCodeException e) {
            return -1;
        }
    }

    /**
     * The position after pos (its bias in biasRet[0]), or -1 at the end of the document; a
     * selection may extend over the final paragraph mark.
     */
    public static int getNextPosition(DocumentContext context, int pos, Direction bias, Direction[] biasRet, boolean extend) {
        biasRet[0] = Direction.FORWARD;
        return pos < context.getDocument().getLength() + (extend ? 1 : 0) ? pos + 1 : -1;
    }
}
