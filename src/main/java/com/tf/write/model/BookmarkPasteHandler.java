/*
 * Filters and renumbers bookmark start and end tags while content is pasted, then lets the base
 * content handler record each kept bookmark and add one placeholder character for it. In paste
 * mode a start tag whose name is already in the target document is dropped and its id remembered,
 * so the matching end tag is dropped too. A start tag whose id collides gets a free id, and the
 * stored mapping rewrites the end tag. The skipNextEnd flag links handleStart to the following
 * handleEnd: when a tag is dropped, handleEnd returns early and does not pop styles that were
 * never pushed.
 */
package com.tf.write.model;

import java.util.ArrayList;
import java.util.HashMap;

import com.tf.write.viewer.ui.dlg.BookmarkManager;

/**
 * Handles bookmark start and end tags while pasting: a bookmark whose name already exists is skipped,
 * one whose id is already taken gets a new id.
 */

public class BookmarkPasteHandler extends ContentTagHandler {

    private final XMLReader reader;
    /**
     * Keyed by the pasted id and valued by its replacement id; an entry lasts from the renumbered
     * start tag until the end tag with the same original id is rewritten and the entry removed.
     */
    private HashMap bookmarkRenames;
    private ArrayList skippedBookmarks; //for duplicate bookmarks
    /**
     * Set whenever handleStart returns early without pushing styles; handleEnd clears it and skips
     * its pops.
     */
    private boolean skipNextEnd;

    public BookmarkPasteHandler(XMLReader reader) {
        super(reader);

        this.reader = reader;
        bookmarkRenames = new HashMap();
        skippedBookmarks = new ArrayList();
        skipNextEnd = false;
    }

    public void handleStart(XML.Tag t, AttributeSet a) {
        // The in-bookmark flag stays set until handleEnd, which clears it on both the skipping
        // path and the normal path.
        XMLReader.setInBookmark(reader, true);

        AttributeSet attr = (AttributeSet) a.getAttribute(ModelProperties.attributeListKey);
        String id = (String) attr.getAttribute(AttributeKeys.bookmarkId);

        String type = (String) attr.getAttribute(AttributeKeys.bookmarkType);
        String name = (String) attr.getAttribute(AttributeKeys.bookmarkName);

        // for BOOKMARK_START:
        if (reader.isPasteMode() && type.equalsIgnoreCase("Word.Bookmark.Start")) {
            // Loaded again for every start tag, so the name and id checks use the document's
            // bookmarks as they are at that moment.
            HashMap bookmarks = BookmarkManager.load(reader.xmlDocument);
            // On a name clash nothing is emitted and no styles are pushed, so skipNextEnd tells
            // handleEnd to skip its pops, and the id is kept so the matching end tag can be
            // dropped as well.
            if (BookmarkManager.containsName(name, bookmarks)) {
                skipNextEnd = true;
                skippedBookmarks.add(id);
                return;
            } else {
                // Only a colliding id is replaced; the old-to-new pair is stored so the end tag
                // can be rewritten to match.
                if (BookmarkManager.containsId(id, bookmarks)) {
                    String newID = BookmarkManager.nextFreeId(bookmarks);
                    attr.putAttribute(AttributeKeys.bookmarkId, newID);
                    bookmarkRenames.put(id, newID);
                }
            }
        }

        if (reader.isPasteMode() && type.equalsIgnoreCase("Word.Bookmark.End")) {
            if (bookmarkRenames.containsKey(id)) {
                attr.putAttribute(AttributeKeys.bookmarkId, (String) bookmarkRenames.get(id));
                bookmarkRenames.remove(id);
            }

            // An end tag whose start was dropped is dropped too; its id is removed from the list
            // once matched.
            if (skippedBookmarks.contains(id)) {
                skipNextEnd = true;
                skippedBookmarks.remove(id);
                return;
            }
        }

        // The base handler receives the inner attribute list, including any id rewritten above.
        super.handleStart(t, attr);

        // add to stack ...
        reader.pushCharacterStyle();
        // Each push here is matched by a pop in handleEnd; a dropped tag skips both.
        reader.pushParagraphStyle();
        reader._charAttr = new CharAttributes();

        // add a single placeholder character for the bookmark
        reader.addContent(XMLDocument.FULLWIDTH_BACKSLASH_CHARS, 0, 1, false);
    }

    public void handleEnd(XML.Tag t) {
        // Uses up the flag set by handleStart, so only the next end tag is skipped.
        if (skipNextEnd) {
            skipNextEnd = false;
            XMLReader.setInBookmark(reader, false);
            return;
        }
        super.handleEnd(t);
        reader.popCharacterStyle();
        reader.popParagraphStyle();
        XMLReader.setInBookmark(reader, false);
    }

}
