package com.tf.write.model;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import com.tf.write.model.field.FieldException;
import com.tf.write.model.util.NumberFormats;

/**
 * Numbered and bulleted lists. The list definitions of a document are kept by list id for its
 * style manager (not among its styles, so they are not written out as styles); a paragraph of a
 * list carries a ListFormat (list id, level, numbers). Numbering walks the document's paragraphs
 * in order and gives each list paragraph its numbers and its list text.
 */
public class ListUtil {

    public static final String LIST_DEFINITION = "listDefinition";
    private static final java.util.Map LISTS = java.util.Collections.synchronizedMap(new java.util.WeakHashMap());
    private static final int BULLET = 23, NONE = 255;
    private static final java.util.Random LSIDS = new java.util.Random();

    private ListUtil() {
    }

    // ---- list definitions

    private static HashMap listsOf(StyleManager styles) {
        HashMap lists = (HashMap) LISTS.get(styles);
        if (lists == null) {
            lists = new HashMap();
            LISTS.put(styles, lists);
        }
        return lists;
    }

    public static ListDefinition listDefinitionById(StyleManager styles, int id) {
        return styles == null ? null : (ListDefinition) listsOf(styles).get(Integer.valueOf(id));
    }

    public static ListDefinition listDefinitionOf(StyleManager styles, ListFormat format) {
        return format == null ? null : listDefinitionById(styles, format.getListId());
    }

    public static ListDefinition getListDefinition(DefaultStyleProvider styles, ListFormat format) {
        return listDefinitionOf(styles, format);
    }

    public static ListDefinition findListDefinition(Owner styles, ListFormat format) {
        return styles instanceof StyleManager ? listDefinitionOf((StyleManager) styles, format) : null;
    }

    /** The definition held by a list style of the reader's style context. */
    public static ListDefinition getListDefinition(ReaderStyleContext context, Style style) {
        return style == null ? null : (ListDefinition) style.getAttribute(LIST_DEFINITION);
    }

    public static FieldAttrSet findStyleByName(ReaderStyleContext context, String name) {
        Style s = context.findStyle(name);
        return s != null ? s : context.lookupStyle(name);
    }

    /** Stores the definition under the given list id. */
    public static void assignListAt(StyleManager styles, int id, ListDefinition list) {
        listsOf(styles).put(Integer.valueOf(id), list);
    }

    /** Stores the definition under a new list id and returns the id. */
    public static int registerList(StyleManager styles, ListDefinition list) {
        int id = 1;
        while (listDefinitionById(styles, id) != null) {
            id++;
        }
        assignListAt(styles, id, list);
        return id;
    }

    public static boolean matchesFormat(StyleManager styles, ListFormat format) {
        return listDefinitionOf(styles, format) != null;
    }

    public static boolean isBulleted(ListDefinition list) {
        ListLevel l = list == null ? null : list.getLevel(0);
        return l != null && l.getNumberFormat() == BULLET;
    }

    public static boolean isNumbered(ListDefinition list) {
        ListLevel l = list == null ? null : list.getLevel(0);
        return l != null && l.getNumberFormat() != BULLET && l.getNumberFormat() != NONE;
    }

    public static boolean isBulletList(ListDefinition list) {
        return isBulleted(list);
    }

    public static boolean isNumberedList(ListDefinition list) {
        return isNumbered(list);
    }

    public static boolean isBulleted(DefaultStyleProvider styles, ListFormat format) {
        return isBulleted(listDefinitionOf(styles, format));
    }

    public static boolean isBullet(DefaultStyleProvider styles, ListFormat format) {
        return isBulleted(styles, format);
    }

    public static boolean isNumbered(StyleManager styles, ListFormat format) {
        return isNumbered(listDefinitionOf(styles, format));
    }

    public static boolean isNumbering(DefaultStyleProvider styles, ListFormat format) {
        return isNumbered(styles, format);
    }

    /** A numbered list whose second level shows the first level's number too (1.1, 1.2 ...). */
    public static boolean isOutline(StyleManager styles, ListFormat format) {
        ListDefinition list = listDefinitionOf(styles, format);
        ListLevel l = list == null ? null : list.getLevel(1);
        return isNumbered(list) && l != null && l.getLevelText() != null && l.getLevelText().indexOf("%1") >= 0;
    }

    /** A new list's id (w:lsid), eight hex digits, as the definitions read from a file have it. */
    public static String newLsid() {
        return String.format("%08X", LSIDS.nextInt() & 0x7FFFFFFF);
    }

    /** A decimal list of nine levels, each indented 360 twips more than the last. */
    public static ListDefinition getDefaultTemplate() {
        ListDefinition list = new ListDefinition();
        list.setLsid(newLsid());
        list.setPlt("HybridMultilevel");
        for (int i = 0; i < ListDefinition.LEVEL_COUNT; i++) {
            ListLevel l = new ListLevel();
            l.setNumberFormat(i % 3 == 0 ? 0 : i % 3 == 1 ? 4 : 2);
            l.setLevelText("%" + (i + 1) + ".");
            l.setIndent(360 * (i + 1));
            l.setFirstIndent(-360);
            l.setTabPosition(360 * (i + 1));
            l.setAlignAt(360 * i);
            list.setLevel(i, l.copyForLevel(i));
        }
        return list;
    }

    public static AttributeMap getDefaultRunAttributes(DefaultStyleProvider styles) {
        Style s = styles == null ? null : styles.getDefaultParagraphFontStyle();
        return s != null ? new AttributeSetImpl(s) : new AttributeSetImpl();
    }

    /** Run attributes for a bullet: the symbol font. */
    public static AttributeMap bulletFont(StyleManager styles) {
        AttributeSetImpl a = new AttributeSetImpl();
        ModelProperties.setFontName(a, "Symbol");
        return a;
    }

    /** Run attributes for a number: those of the default paragraph font. */
    public static AttributeMap numberFont(StyleManager styles) {
        Style s = styles == null ? null : styles.getDefaultParagraphFontStyle();
        return s != null ? new AttributeSetImpl(s) : new AttributeSetImpl();
    }

    /** The list text of a level: its level text with %1..%9 replaced by the levels' numbers. */
    public static String buildText(ListDefinition list, int level, int[] numbers) {
        ListLevel l = list.getLevel(level);
        if (l == null) {
            return "";
        }
        String text = l.getLevelText();
        if (text == null) {
            text = l.getNumberFormat() == BULLET ? "\u2022" : "%" + (level + 1) + ".";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int k = i + 1 < text.length() ? text.charAt(i + 1) - '1' : -1;
            if (c == '%' && k >= 0 && k < ListDefinition.LEVEL_COUNT) {
                ListLevel ref = list.getLevel(k);
                sb.append(ref == null ? "" : formatNumber(ref.getNumberFormat(), numbers[k]));
                i++;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static final String[] STYLES = {"decimal", "upper-roman", "lower-roman", "upper-letter", "lower-letter",
        "Ordinal", "cardinal-text", "ordinal-text"};

    static String formatNumber(int numberFormat, int n) {
        if (numberFormat == BULLET || numberFormat == NONE) {
            return "";
        }
        String style = numberFormat >= 0 && numberFormat < STYLES.length ? STYLES[numberFormat]
            : numberFormat == 22 ? "decimal-zero" : "decimal";
        try {
            return NumberFormats.formatInt(style, n);
        } catch (FieldException e) {
            return String.valueOf(n);
        } catch (RuntimeException e) {
            return String.valueOf(n);
        }
    }

    // ---- paragraphs

    private static Set paragraphsIn(XMLDocument doc, int start, int end) {
        Set set = new LinkedHashSet();
        // the headers and footers a section keeps before its last paragraph count only for a range that starts in one
        boolean text = doc.getHeaderElement(Math.max(0, start)) == null && doc.getFooterElement(Math.max(0, start)) == null;
        for (int pos = Math.max(0, start); pos <= Math.min(end, doc.getLength());) {
            Element p = doc.getParagraphElement(pos);
            if (p == null || text && (doc.getHeaderElement(pos) != null || doc.getFooterElement(pos) != null)) {
                pos = Math.max(pos + 1, ModelBase.MoveAction.pastHeaderFooter(doc, pos));
                continue;
            }
            set.add(p);
            pos = Math.max(pos + 1, p.getEndOffset());
        }
        return set;
    }

    private static Set paragraphsIn(XMLDocument doc, TextRange[] ranges, int start, int end) {
        if (ranges == null || ranges.length == 0) {
            return paragraphsIn(doc, start, end);
        }
        Set set = new LinkedHashSet();
        for (int i = 0; i < ranges.length; i++) {
            set.addAll(paragraphsIn(doc, ranges[i].getStart(), ranges[i].getEnd()));
        }
        return set;
    }

    private static Set listIds(Set paragraphs) {
        Set ids = new LinkedHashSet();
        for (java.util.Iterator i = paragraphs.iterator(); i.hasNext();) {
            ListFormat f = ModelProperties.getListFormat(((Element) i.next()).getAttributes());
            if (f != null) {
                ids.add(Integer.valueOf(f.getListId()));
            }
        }
        return ids;
    }

    public static Set collectParagraphs(XMLDocument doc, TextRange[] ranges, int start, int end) {
        return paragraphsIn(doc, ranges, start, end);
    }

    /** The ids of the lists that have paragraphs in the ranges (or at pos). */
    public static Set collectListParagraphs(TextRange[] ranges, int pos, XMLDocument doc) {
        return listIds(paragraphsIn(doc, ranges, pos, pos));
    }

    public static Set collectListsAt(TextRange[] ranges, int pos, XMLDocument doc) {
        return collectListParagraphs(ranges, pos, doc);
    }

    public static Set collectAffected(TextRange[] ranges, int pos, XMLDocument doc) {
        return collectListParagraphs(ranges, pos, doc);
    }

    public static Set collectLists(XMLDocument doc, TextRange[] ranges, int start, int end) {
        return listIds(paragraphsIn(doc, ranges, start, end));
    }

    public static Element findFirstElement(DocumentContext context) {
        return ((XMLDocument) context.getDocument()).getParagraphElement(context.getSelectionStart());
    }

    /** The list paragraph just before the selection's paragraph, or null. */
    public static Element findListParagraph(DocumentContext context) {
        XMLDocument doc = (XMLDocument) context.getDocument();
        Element p = doc.getParagraphElement(context.getSelectionStart());
        if (p == null || p.getStartOffset() == 0) {
            return null;
        }
        Element prev = doc.getParagraphElement(p.getStartOffset() - 1);
        return prev != null && ModelProperties.getListFormat(prev.getAttributes()) != null ? prev : null;
    }

    /** The list format of the paragraph at the caret, else the given one. */
    public static ListFormat findListFormat(DocumentContext context, ListFormat format) {
        ListFormat f = resolveFormat(context, null);
        return f != null ? f : format;
    }

    public static ListFormat resolveFormat(DocumentContext context, StyleManager styles) {
        Element p = findFirstElement(context);
        return p == null ? null : ModelProperties.getListFormat(p.getAttributes());
    }

    /** A copy of the list format of the paragraph at pos, or null. */
    public static ListFormat getAppliedFormat(XMLDocument doc, int pos, int length) {
        Element p = doc.getParagraphElement(pos);
        ListFormat f = p == null ? null : ModelProperties.getListFormat(p.getAttributes());
        return f == null ? null : f.copy();
    }

    public static ListFormat captureListFormat(XMLDocument doc, int pos, int length) {
        return getAppliedFormat(doc, pos, length);
    }

    /**
     * Gives the paragraph at pos the list format (none for null) and renumbers, while it is in a
     * list: one that the list action run since the format was captured took out of it stays out.
     */
    public static void applyFormat(XMLDocument doc, int pos, ListFormat format) {
        Element p = doc.getParagraphElement(pos);
        if (p != null && ModelProperties.getListFormat(p.getAttributes()) != null) {
            setListFormat(doc, p, format == null ? null : format.copy());
            renumber(doc);
        }
    }

    public static void restoreListFormat(XMLDocument doc, int pos, ListFormat format) {
        applyFormat(doc, pos, format);
    }

    private static void setListFormat(XMLDocument doc, Element p, ListFormat format) {
        AttributeSetImpl a = new AttributeSetImpl(p.getAttributes());
        a.removeAttribute(ModelProperties.LIST_FORMAT);
        a.removeAttribute(ModelProperties.LIST_KIND);
        if (format != null) {
            ModelProperties.setListFormat(a, format);
            ListDefinition list = listDefinitionOf(doc.getStyleProvider(), format);
            ModelProperties.setListKind(a, isBulleted(list) ? 2 : 1);
        }
        doc.setParagraphAttributes(p.getStartOffset(), Math.max(0, p.getEndOffset() - p.getStartOffset() - 1), a, true);
    }

    /** Takes the paragraphs of start..end out of their lists. */
    public static void removeList(int start, int end, XMLDocument doc) {
        for (java.util.Iterator i = paragraphsIn(doc, start, end).iterator(); i.hasNext();) {
            Element p = (Element) i.next();
            if (ModelProperties.getListFormat(p.getAttributes()) != null) {
                setListFormat(doc, p, null);
            }
        }
        renumber(doc);
    }

    /**
     * Puts the selected paragraphs in a list at the given level (one already in a list keeps its own):
     * a definition with no id (list negative) is registered, one with an id is stored under it. With
     * retain the numbers given start the first paragraph.
     */
    public static void applyList(DocumentContext context, ListDefinition list, boolean retain, int id, int level,
            int[] numbers, TextRange[] ranges) {
        XMLDocument doc = (XMLDocument) context.getDocument();
        StyleManager styles = doc.getStyleProvider();
        if (list != null && id < 0) {
            id = registerList(styles, list);
        } else if (list != null && listDefinitionById(styles, id) == null) {
            assignListAt(styles, id, list);
        }
        if (id < 0) {
            return;
        }
        int[] n = new int[ListDefinition.LEVEL_COUNT];
        if (retain && numbers != null) {
            System.arraycopy(numbers, 0, n, 0, Math.min(n.length, numbers.length));
        }
        for (java.util.Iterator i = paragraphsIn(doc, ranges, context.getSelectionStart(), context.getSelectionEnd())
                .iterator(); i.hasNext();) {
            Element p = (Element) i.next();
            ListFormat f = ModelProperties.getListFormat(p.getAttributes());
            setListFormat(doc, p, new ListFormat(f != null ? f.getLevel() : Math.max(0, Math.min(level, 8)), id, n));
        }
        renumber(doc);
    }

    public static void applyListFormat(DocumentContext context, ListDefinition list, boolean retain, int id, int level,
            int[] numbers, TextRange[] ranges) {
        applyList(context, list, retain, id, level, numbers, ranges);
    }

    /**
     * As applyList; no definition (the dialog's "None") takes the paragraphs out of their lists. With a
     * list id, or with retain (Continue previous list) after a numbered list, the definition is registered
     * and that list's paragraphs move to it, and so do those of the numbered list of the last list
     * paragraph before the selection, which the selection continues.
     */
    public static void applyListView(DocumentContext context, ListDefinition list, boolean retain, int id, int level,
            int[] numbers, TextRange[] ranges) {
        if (list == null) {
            XMLDocument doc = (XMLDocument) context.getDocument();
            for (java.util.Iterator i = paragraphsIn(doc, ranges, context.getSelectionStart(), context.getSelectionEnd())
                    .iterator(); i.hasNext();) {
                Element p = (Element) i.next();
                removeList(p.getStartOffset(), p.getEndOffset() - 1, doc);
            }
            return;
        }
        XMLDocument doc = (XMLDocument) context.getDocument();
        int prev = -1;
        for (java.util.Iterator i = paragraphsIn(doc, 0, retain ? findFirstElement(context).getStartOffset() - 1 : -1)
                .iterator(); i.hasNext();) {
            ListFormat f = ModelProperties.getListFormat(((Element) i.next()).getAttributes());
            prev = f == null ? prev : isNumbered(doc.getStyleProvider(), f) ? f.getListId() : -1;
        }
        if (id >= 0 || prev >= 0) {
            int old = id;
            id = registerList(doc.getStyleProvider(), list);
            for (java.util.Iterator i = paragraphsIn(doc, 0, doc.getLength()).iterator(); i.hasNext();) {
                Element p = (Element) i.next();
                ListFormat f = ModelProperties.getListFormat(p.getAttributes());
                if (f != null && (f.getListId() == old || f.getListId() == prev)) {
                    f = f.copy();
                    f.setListId(id);
                    setListFormat(doc, p, f);
                }
            }
        }
        applyList(context, list, retain, id, level, numbers, ranges);
    }

    /** Puts the paragraph of the style (or the selection) in the list id with the definition. */
    public static void applyListStyle(DocumentContext context, ListDefinition list, int id, FieldAttrSet paragraph) {
        applyList(context, list, false, id > 0 ? id : -1, 0, null, null);
    }

    // ---- numbering

    /**
     * Numbers every list paragraph of the document: counters run per list id, a level's counter
     * starts at the level's start value and deeper levels restart below it. Each paragraph's list
     * format gets its numbers and its list text.
     */
    public static void renumber(XMLDocument doc) {
        StyleManager styles = doc.getStyleProvider();
        HashMap counters = new HashMap();
        for (int pos = 0; pos < doc.getLength();) {
            Element p = doc.getParagraphElement(pos);
            if (p == null) {
                pos++;
                continue;
            }
            pos = Math.max(pos + 1, p.getEndOffset());
            ListFormat f = ModelProperties.getListFormat(p.getAttributes());
            ListDefinition list = listDefinitionOf(styles, f);
            if (list == null || f.getLevel() < 0 || f.getLevel() >= ListDefinition.LEVEL_COUNT
                    || list.getLevel(f.getLevel()) == null) {
                continue;
            }
            Integer key = Integer.valueOf(f.getListId());
            int[] c = (int[]) counters.get(key);
            if (c == null) {
                c = new int[ListDefinition.LEVEL_COUNT];
                java.util.Arrays.fill(c, Integer.MIN_VALUE);
                counters.put(key, c);
            }
            int level = f.getLevel();
            c[level] = c[level] == Integer.MIN_VALUE ? list.getLevel(level).getStartAt() : c[level] + 1;
            for (int k = level + 1; k < c.length; k++) {
                c[k] = Integer.MIN_VALUE;
            }
            int[] shown = new int[c.length];
            for (int k = 0; k < c.length; k++) {
                ListLevel l = list.getLevel(k);
                shown[k] = k > level || l == null ? 0 : c[k] == Integer.MIN_VALUE ? l.getStartAt() : c[k];
            }
            f.setNumbers(shown);
            list.layoutLevel(f, -1, shown[level], -1);
        }
    }

    public static void updateNumbering(XMLDocument doc, int pos, Object listInfo) {
        renumber(doc);
    }

    public static void updateParagraphs(XMLDocument doc, int pos, Object paragraphs) {
        renumber(doc);
    }

    public static void updateAffected(XMLDocument doc, int pos, Object lists) {
        renumber(doc);
    }

    public static void restoreLists(XMLDocument doc, int pos, Object lists) {
        renumber(doc);
    }

    public static void updateListRange(XMLDocument doc, int pos, int[] ids) {
        renumber(doc);
    }

    public static void updateMarkers(XMLDocument doc, int pos, int[] markers) {
        renumber(doc);
    }

    // ---- reading

    /**
     * Makes list definitions of the lists the reader kept as raw level values (the document's list
     * styles: "list<id>" names a definition, "listDef<def>" holds "w:tag@level" values), registers
     * each under its list id, and numbers the document.
     */
    public static void importLists(XMLDocument doc) {
        AttributeSet raw = doc.getListStyles();
        for (Enumeration e = raw.getAttributeNames(); e.hasMoreElements();) {
            Object k = e.nextElement();
            if (!(k instanceof String) || !((String) k).startsWith(XMLReader.LIST)
                    || ((String) k).startsWith(XMLReader.LIST_DEF)) {
                continue;
            }
            int id;
            try {
                id = Integer.parseInt(((String) k).substring(XMLReader.LIST.length()));
            } catch (NumberFormatException x) {
                continue;
            }
            Object def = raw.getAttribute(XMLReader.LIST_DEF + raw.getAttribute(k));
            if (def instanceof AttributeMap && listDefinitionById(doc.getStyleProvider(), id) == null) {
                ListDefinition list = definitionOf((AttributeMap) def);
                // a level's start the list overrides (w:lvlOverride/w:startOverride), kept as "list<id>@<level>"
                for (int i = 0; i < ListDefinition.LEVEL_COUNT; i++) {
                    if (raw.isDefined(k + "@" + i)) {
                        list.getLevel(i).setStartAt(intOf(raw.getAttribute(k + "@" + i), 1));
                    }
                }
                assignListAt(doc.getStyleProvider(), id, list);
            }
        }
        renumber(doc);
    }

    private static ListDefinition definitionOf(AttributeMap raw) {
        ListDefinition list = new ListDefinition();
        list.setLsid(raw.getAttribute("w:lsid") != null ? raw.getAttribute("w:lsid").toString() : newLsid());
        for (int i = 0; i < ListDefinition.LEVEL_COUNT; i++) {
            ListLevel l = new ListLevel();
            l.setNumberFormat(intOf(raw.getAttribute("w:nfc@" + i), 0));
            l.setStartAt(intOf(raw.getAttribute("w:start@" + i), 1));
            Object text = raw.getAttribute("w:lvlText@" + i);
            boolean symbol = text != null && text.toString().length() == 1 && text.toString().charAt(0) >= '\uF000';
            l.setLevelText(text != null && !symbol ? text.toString()
                : l.getNumberFormat() == BULLET || symbol ? "\u2022" : "%" + (i + 1) + ".");
            int left = intOf(raw.getAttribute("w:left@" + i), 360 * (i + 1));
            int hanging = intOf(raw.getAttribute("w:hanging@" + i), 360);
            l.setIndent(left);
            l.setFirstIndent(-hanging);
            l.setTabPosition(left);
            l.setAlignAt(left - hanging);
            l.setRunAttributes(new AttributeSetImpl());
            list.setLevel(i, l.copyForLevel(i));
        }
        return list;
    }

    private static int intOf(Object v, int otherwise) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? otherwise : Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
