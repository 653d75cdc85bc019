/*
 * Keeps an in-memory index of the document's bookmarks by scanning its annotation elements and
 * pairing each bookmark start marker with the end marker that has the same id. Each pair becomes a
 * BookmarkEntry in a map keyed by id. reload rebuilds that map from the document, and lookups scan
 * the map's values linearly, matching names without regard to case and ids exactly. insertBookmark
 * inserts a start fragment and an end fragment that share a fresh id, inside a beginEdit/endEdit
 * pair, and then reloads the map. The static load, containsName, containsId and nextFreeId do the
 * same work on a map the caller supplies, without touching instance state.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.write.debug.DebugLog;
import com.tf.write.model.AttributeKeys;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.ElementState;
import com.tf.write.model.FieldResult;
import com.tf.write.model.XmlInsertAction;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.XML;
import com.tf.write.model.ModelBase;
import com.tf.write.model.AttributeMap;

import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.regex.Matcher;

import javax.swing.Action;

import java.util.Arrays;

public class BookmarkManager
{
    public static final int SORT_BY_NAME = 0;
    public static final int SORT_BY_POSITION = 1;
    public static final String HIDDEN_PREFIX = "_";
    /**
     * Shared by every instance; getBookmarks uses them to sort by name (order 0) or by position
     * (order 1).
     */
    private static final BookmarkNameComparator nameComparator = new BookmarkNameComparator();
    private static final BookmarkPositionComparator positionComparator = new BookmarkPositionComparator();
    /**
     * Maps an id string to its BookmarkEntry. reload replaces the whole map, and the constructor
     * calls reload, so the map is non-null once construction finishes.
     */
    private HashMap bookmarks = null;
    private DocumentContext document;

    public BookmarkManager(DocumentContext document)
    {
        this.document = document;
        // Builds the map before any lookup can run.
        reload();
    }

    public void reload()
    {
        // A fresh map on each reload means bookmarks deleted from the document disappear rather
        // than lingering from an earlier scan.
        this.bookmarks = new HashMap();
        XMLDocument xdoc = (XMLDocument)this.document.getDocument();
        ElementState eState = xdoc.createTagCursor(XML.Tag.ANNOTATION);
        while (eState.isValid())
        {
            AttributeMap attrs = eState.getAttributes();
            String id = (String)attrs.getAttribute(AttributeKeys.ID);
            String name = (String)attrs.getAttribute(AttributeKeys.NAME);
            String type = (String)attrs.getAttribute(AttributeKeys.TYPE);
            // The type is compared without regard to case; annotations of any other type, or with
            // no type at all, are skipped.
            if ("Word.Bookmark.Start".equalsIgnoreCase(type))
            {
                // If a second start marker has the same id, the first one wins; the later one only
                // triggers a debug check, and only when logging is enabled.
                if (this.bookmarks.containsKey(id))
                {
                    if (DebugLog.ENABLED)
                    {
                        DebugLog.check(false, true);
                    }
                }
                else
                {
                    BookmarkEntry mark = new BookmarkEntry();
                    mark.init(name, eState.getStartOffset(), id);
                    this.bookmarks.put(id, mark);
                }
            }
            else if ("Word.Bookmark.End".equalsIgnoreCase(type))
            {
                // An end marker with no earlier start marker for its id is ignored, so entries are
                // created only from start markers.
                if (!this.bookmarks.containsKey(id))
                {
                    if (DebugLog.ENABLED)
                    {
                        DebugLog.check(false, true);
                    }
                }
                else
                {
                    BookmarkEntry mark2 = (BookmarkEntry)this.bookmarks.get(id);
                    // The bookmark's end is the end offset of its end marker, while its start is
                    // the start offset of its start marker.
                    mark2.setEnd(eState.getEndOffset());
                }
            }
            eState.next();
        }
    }

    /**
     * Same scan as reload, but it fills and returns a new map and leaves every BookmarkManager's
     * own map untouched.
     */
    public static HashMap load(XMLDocument xdoc)
    {
        HashMap map = new HashMap();
        ElementState eState = xdoc.createTagCursor(XML.Tag.ANNOTATION);
        while (eState.isValid())
        {
            AttributeMap attrs = eState.getAttributes();
            String id = (String)attrs.getAttribute(AttributeKeys.ID);
            String name = (String)attrs.getAttribute(AttributeKeys.NAME);
            String type = (String)attrs.getAttribute(AttributeKeys.TYPE);
            if ("Word.Bookmark.Start".equalsIgnoreCase(type))
            {
                if (map.containsKey(id))
                {
                    if (DebugLog.ENABLED)
                    {
                        DebugLog.check(false, true);
                    }
                }
                else
                {
                    BookmarkEntry mark = new BookmarkEntry();
                    mark.init(name, eState.getStartOffset(), id);
                    map.put(id, mark);
                }
            }
            else if ("Word.Bookmark.End".equalsIgnoreCase(type))
            {
                if (!map.containsKey(id))
                {
                    if (DebugLog.ENABLED)
                    {
                        DebugLog.check(false, true);
                    }
                }
                else
                {
                    BookmarkEntry mark2 = (BookmarkEntry)map.get(id);
                    mark2.setEnd(eState.getEndOffset());
                }
            }
            eState.next();
        }
        return map;
    }

    /**
     * Names match without regard to case, so "Intro" is found when "intro" is stored.
     */
    public static boolean containsName(String name, HashMap bookmarks)
    {
        Object[] xs = bookmarks.values().toArray();
        for (int i = 0; i < xs.length; i++)
        {
            BookmarkEntry mark = (BookmarkEntry)xs[i];
            if (mark.getName().compareToIgnoreCase(name) == 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares against each entry's stored id exactly and with case, by scanning values instead of
     * using the key lookup.
     */
    public static boolean containsId(String id, HashMap bookmarks)
    {
        Object[] xs = bookmarks.values().toArray();
        for (int i = 0; i < xs.length; i++)
        {
            BookmarkEntry mark = (BookmarkEntry)xs[i];
            if (mark.getId().compareTo(id) == 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the smallest non-negative decimal string that is not already a key; with keys "0",
     * "1" and "3" it returns "2". Only exact keys count, so a key "01" does not block "1".
     */
    public static String nextFreeId(HashMap bookmarks)
    {
        int i;
        for (i = 0; bookmarks.containsKey(Integer.toString(i)); i++)
        {
        }
        return Integer.toString(i);
    }

    /**
     * The returned array is a new one made by toArray, so sorting it never reorders the map. An
     * order other than 0 or 1 leaves the HashMap's unspecified iteration order.
     */
    public Object[] getBookmarks(int order, boolean showHiddens)
    {
        Object[] xs = null;
        Object[] xs2 = this.bookmarks.values().toArray();
        // Hidden bookmarks are those whose name starts with HIDDEN_PREFIX. With entries "A",
        // "_Toc1" and "B", the array returned has length 2.
        if (!showHiddens)
        {
            int j = 0;
            // The scratch array is sized for the worst case, where nothing is hidden; only the
            // first j slots are then copied out.
            Object[] ytmp = new Object[xs2.length];
            for (int i = 0; i < xs2.length; i++)
            {
                if (!((BookmarkEntry)xs2[i]).getName().startsWith(HIDDEN_PREFIX))
                {
                    ytmp[j] = xs2[i];
                    j++;
                }
            }
            xs = new Object[j];
            System.arraycopy(ytmp, 0, xs, 0, j);
        }
        else
        {
            xs = xs2;
        }
        if (order == 0)
        {
            Arrays.sort(xs, nameComparator);
        }
        else if (order == 1)
        {
            Arrays.sort(xs, positionComparator);
        }
        return xs;
    }

    public boolean exists(String name)
    {
        BookmarkEntry mark;
        Object[] xs = this.bookmarks.values().toArray();
        for (int i = 0; i < xs.length; i++)
        {
            mark = (BookmarkEntry)xs[i];
            if (mark.getName().compareToIgnoreCase(name) == 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first match without regard to case; if two stored names differ only in case,
     * which one comes back depends on the map's iteration order.
     */
    public BookmarkEntry findByName(String name)
    {
        BookmarkEntry mark;
        Object[] xs = this.bookmarks.values().toArray();
        for (int i = 0; i < xs.length; i++)
        {
            mark = (BookmarkEntry)xs[i];
            if (mark.getName().compareToIgnoreCase(name) == 0)
            {
                return mark;
            }
        }
        return null;
    }

    public String findNameById(String id)
    {
        BookmarkEntry mark;
        Object[] xs = this.bookmarks.values().toArray();
        for (int i = 0; i < xs.length; i++)
        {
            mark = (BookmarkEntry)xs[i];
            if (mark.getId().compareTo(id) == 0)
            {
                return mark.getName();
            }
        }
        return null;
    }

    /**
     * Both ends are inclusive: an entry spanning 5 to 9 matches pos 5 and pos 9. When bookmarks
     * overlap, any one of the matching entries may be returned.
     */
    public BookmarkEntry findAt(int pos)
    {
        BookmarkEntry mark;
        Object[] xs = this.bookmarks.values().toArray();
        for (int i = 0; i < xs.length; i++)
        {
            mark = (BookmarkEntry)xs[i];
            if (mark.getStart() <= pos && mark.getEnd() >= pos)
            {
                return mark;
            }
        }
        return null;
    }

    /**
     * Covers the current selection, with both boundaries non-exclusive.
     */
    public void insertBookmark(String name)
    {
        insertBookmark(name, this.document.getSelectionStart(), false, this.document.getSelectionEnd(), false);
    }

    public void insertBookmark(String name, int start, int end)
    {
        insertBookmark(name, start, false, end, false);
    }

    /**
     * Inserts a start marker at sPos and an end marker at ePos as one edit, replacing any bookmark
     * whose name matches without regard to case. It then reloads the map, except when creating a
     * position fails, in which case it returns early and skips the reload.
     */
    public void insertBookmark(String name, int sPos, boolean exclusiveStart,
            int ePos, boolean exclusiveEnd)
    {
        if (name == null || name.length() == 0)
        {
            DebugLog.check(false, true);
        }
        try
        {
            XMLDocument model = (XMLDocument)this.document.getDocument();
            // The finally block below always calls endEdit, so the edit is closed even on the
            // early return when creating a position fails.
            model.beginEdit(this.document.getSelectionStart());
            FieldResult start = null;
            FieldResult start2 = null;
            try
            {
                // Positions are created before anything is inserted, and their offsets are read
                // just before each insert. Note that start2 holds sPos and start holds ePos.
                start2 = this.document.getDocument().createPosition(sPos);
                // This is false only when sPos and ePos are both 0. In that case no end position
                // is made, and the end marker goes one past the start marker's offset.
                if (sPos != 0 || sPos != ePos)
                {
                    start = this.document.getDocument().createPosition(ePos);
                }
            }
            catch (ErrorCodeException e)
            {
                e.printStackTrace();
                return;
            }
            // The old bookmark's markers are removed, but the map is not refreshed yet, so its id
            // still counts as taken when newBookmarkId runs next.
            if (exists(name))
            {
                removeBookmarkMarkers(findByName(name));
            }
            ModelBase aProvider = (ModelBase)this.document.getModel();
            String id1 = newBookmarkId();
            Action action1 = aProvider.getAction("BookMark");
            XmlInsertAction insertBookmarkStart = (XmlInsertAction)action1;
            if (exclusiveStart)
            {
                // Insert mode 2 is set only for an exclusive boundary; otherwise the action's
                // current mode is left unchanged.
                insertBookmarkStart.setInsertMode(2);
            }
            try
            {
                String fragment = "<?StartFragment?><aml:annotation aml:id=\"%id%\" w:type=\"Word.Bookmark.Start\" w:name=\"%name%\" /><?EndFragment?>"
                        .replaceAll("%id%", id1);
                // The name is XML-escaped first and then passed through quoteReplacement, so a '$'
                // or '\' is inserted literally. For example, "a$1&b" becomes "a$1&amp;b".
                String fragment2 = fragment.replaceAll("%name%", Matcher.quoteReplacement(escapeAttribute(name)));
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run.
                insertBookmarkStart.setContent(fragment2.getBytes("UTF-8"));
            }
            catch (UnsupportedEncodingException e2)
            {
                e2.printStackTrace();
            }
            if (start2 != null)
            {
                insertBookmarkStart.setOffset(start2.getOffset());
            }
            // 1001 is ActionEvent.ACTION_PERFORMED.
            ActionEvent aEvent = new ActionEvent(this.document, 1001, "Bookmark");
            action1.actionPerformed(aEvent);
            Action action2 = aProvider.getAction("BookMark");
            XmlInsertAction insertBookmarkEnd = (XmlInsertAction)action2;
            if (exclusiveEnd)
            {
                insertBookmarkEnd.setInsertMode(2);
            }
            try
            {
                String fragment3 = "<?StartFragment?><aml:annotation aml:id=\"%id%\" w:type=\"Word.Bookmark.End\" /><?EndFragment?>"
                        .replaceAll("%id%", id1);
                insertBookmarkEnd.setContent(fragment3.getBytes("UTF-8"));
            }
            catch (UnsupportedEncodingException e22)
            {
                e22.printStackTrace();
            }
            if (start != null)
            {
                insertBookmarkEnd.setOffset(start.getOffset());
            }
            else
            {
                // Used only when sPos and ePos were both 0, placing the end marker just after the
                // start marker.
                insertBookmarkEnd.setOffset(start2.getOffset() + 1);
            }
            ActionEvent aEvent2 = new ActionEvent(this.document, 1001, "Bookmark");
            action2.actionPerformed(aEvent2);
        }
        finally
        {
            XMLDocument model2 = (XMLDocument)this.document.getDocument();
            model2.endEdit();
        }
        // Rebuilds the map so it includes the new entry and drops the one that was replaced.
        reload();
    }

    // Escapes characters that would break the XML attribute the name is placed in.
    private static String escapeAttribute(String value)
    {
        // The ampersand is replaced first so that the entities produced by the later replacements
        // are not escaped a second time.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * An unknown name leaves the document unchanged whether or not logging is enabled. The map is
     * not reloaded here, so a removed entry is still returned by lookups until reload is called.
     */
    public void removeBookmark(String name)
    {
        if (!exists(name))
        {
            if (DebugLog.ENABLED)
            {
                DebugLog.check(false, true);
                return;
            }
            return;
        }
        XMLDocument model = (XMLDocument)this.document.getDocument();
        model.beginEdit(this.document.getSelectionStart());
        BookmarkEntry mark = findByName(name);
        removeBookmarkMarkers(mark);
        model.endEdit();
    }

    /**
     * Deletes the first end marker and then the first start marker whose type and id match the
     * entry, removing one position for each. If neither marker is found, the document is
     * unchanged.
     */
    public void removeBookmarkMarkers(BookmarkEntry mark)
    {
        XMLDocument model = (XMLDocument)this.document.getDocument();
        ElementState eState = model.createTagCursor(XML.Tag.ANNOTATION);
        while (true)
        {
            if (!eState.isValid())
            {
                break;
            }
            AttributeMap format = eState.getAttributes();
            String type = (String)format.getAttribute(AttributeKeys.TYPE);
            String id = (String)format.getAttribute(AttributeKeys.ID);
            if ((!type.equals("Word.Bookmark.End")) || (!mark.getId().equals(id)))
            {
                eState.next();
            }
            else
            {
                try
                {
                    this.document.getDocument().remove(eState.getStartOffset(), 1);
                }
                catch (ErrorCodeException e)
                {
                    e.printStackTrace();
                }
                break;
            }
        }
        // A new cursor is created because the document changed when the end marker was removed; it
        // scans from the beginning for the start marker.
        ElementState eState2 = model.createTagCursor(XML.Tag.ANNOTATION);
        while (true)
        {
            if (!eState2.isValid())
            {
                break;
            }
            AttributeMap format2 = eState2.getAttributes();
            String type2 = (String)format2.getAttribute(AttributeKeys.TYPE);
            String id2 = (String)format2.getAttribute(AttributeKeys.ID);
            if ((!type2.equals("Word.Bookmark.Start")) || (!mark.getId().equals(id2)))
            {
                eState2.next();
            }
            else
            {
                try
                {
                    this.document.getDocument().remove(eState2.getStartOffset(), 1);
                    return;
                }
                catch (ErrorCodeException e2)
                {
                    e2.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Same rule as nextFreeId, applied to this manager's own map.
     */
    private String newBookmarkId()
    {
        int i;
        for (i = 0; this.bookmarks.containsKey(Integer.toString(i)); i++)
        {
        }
        return Integer.toString(i);
    }
}
