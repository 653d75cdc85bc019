/*
 * Draws a gray bracket at a shown bookmark's start or end inside a text line, and draws nothing
 * when printing or while bookmarks are hidden. The static tests pick the elements: bookmark-tagged
 * ones whose "w:name" does not begin with an underscore, optionally only those starting within a
 * line.
 */
package com.tf.write.model.view5.view;

import com.tf.write.AppSettings;
import com.tf.write.model.Element;
import com.tf.write.model.view5.utils.TableNavigator;

import java.awt.Color;
import java.awt.Rectangle;

/** The bracket shown at a bookmark's start ("[") or end ("]") while bookmarks are shown. */
public class BookmarkBracketView extends EmptyView {
    public BookmarkBracketView(TextLineView line, Element element) {
        super(line, element);
    }

    private static String nameOf(Element e) {
        // Missing attributes or name give "", so such a bookmark still counts as shown.
        Object name = e.getAttributes() == null ? null : e.getAttributes().getAttribute("w:name");
        return name == null ? "" : name.toString();
    }

    /** A bookmark start or end element (not a hidden, underscore-named one). */
    public static boolean isShown(Element e) {
        return TableNavigator.hasTag(e, TableNavigator.bookmarkTag) && !nameOf(e).startsWith("_");
    }

    /** A bookmark element that falls on this line. */
    public static boolean isShownIn(Element e, TextLineView line) {
        // The range is half-open, so a bookmark at the line's end offset belongs to the next line.
        return isShown(e) && e.getStartOffset() >= line.getStartOffset() && e.getStartOffset() < line.getEndOffset();
    }

    private boolean isStart() {
        Object kind = getElement().getAttributes().getAttribute("w:type");
        // A missing "w:type" is taken as a start.
        return kind == null || TableNavigator.bookmarkStartName.equals(kind.toString());
    }

    public void paintContent(PaintContext pc, Rectangle alloc) {
        if (pc.isPrinting() || !AppSettings.showBookmarks) {
            return;
        }
        int x = alloc.x + (int) view.getWidthUntil(getStartOffset());
        int top = alloc.y + getBaselineOffset() - getAscent();
        int bottom = alloc.y + getBaselineOffset() + getDescent();
        // Arms point right for a start, left for an end: at x=100 a start's arms reach 140, an
        // end's 60.
        int arm = isStart() ? 40 : -40;
        pc.setColor(Color.GRAY);
        pc.drawLine(x, top, x, bottom);
        pc.drawLine(x, top, x + arm, top);
        pc.drawLine(x, bottom, x + arm, bottom);
    }
}
