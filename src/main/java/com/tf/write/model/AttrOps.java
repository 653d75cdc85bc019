/*
 * Adds to ModelProperties alias constants that point at the same key objects, plus new keys for
 * document properties, East Asian layout flags, and cell and drawing settings. It also provides
 * static getters and setters over these keys. Getters read through the set's lookup, so a value
 * missing locally may come from a resolve parent; setters write into the set they are given. Most
 * methods forward to an inherited accessor under another name, so either name reads or writes the
 * same entry.
 */
package com.tf.write.model;

/**
 * The attribute keys and accessors under the names the second set of handlers uses. Keys and
 * accessors shared with {@link ModelProperties} are inherited, so both names denote one key.
 */
public class AttrOps extends ModelProperties {
    /**
     * Each alias holds the inherited key object itself, so an entry stored under underlineKey is
     * the same entry as one under UNDERLINE.
     */
    public static final Object underlineKey = UNDERLINE;
    public static final Object strikeKey = STRIKETHROUGH;
    public static final Object capsKey = CAPS;
    public static final Object smallCapsKey = SMALL_CAPS;
    public static final Object vanishKey = HIDDEN;
    public static final Object outlineKey = OUTLINE;
    public static final Object shadowKey = SHADOW;
    public static final Object embossKey = EMBOSS;
    public static final Object vertAlignKey = SCRIPT_POSITION;
    public static final Object spacingKey = SPACING;
    public static final Object positionKey = POSITION;
    public static final Object underlineColorKey = UNDERLINE_COLOR;
    public static final Object backgroundKey = BACKGROUND;
    /**
     * shadeKey and shadingKey below both name SHADING.
     */
    public static final Object shadeKey = SHADING;
    public static final Object emphasisKey = EMPHASIS;
    public static final Object alignmentKey = ALIGNMENT;
    public static final Object leftIndentKey = LEFT_INDENT;
    public static final Object rightIndentKey = RIGHT_INDENT;
    public static final Object firstLineIndentKey = FIRST_LINE_INDENT;
    public static final Object spaceBeforeKey = SPACE_BEFORE;
    public static final Object spaceAfterKey = SPACE_AFTER;
    public static final Object lineSpacingKey = LINE_SPACING;
    public static final Object bordersKey = BORDERS;
    public static final Object frameKey = FRAME;
    public static final Object listFormatKey = LIST_FORMAT;
    public static final Object langKey = LANGUAGE;
    /**
     * TABLE_ALIGN, TABLE_WIDTH and COMPLEX_FONT are upper case but are still aliases of inherited
     * keys.
     */
    public static final Object TABLE_ALIGN = TABLE_ALIGNMENT;
    public static final Object TABLE_WIDTH = PREFERRED_WIDTH;
    /**
     * attrListKey and attributesKey are one key, attributeListKey.
     */
    public static final Object attrListKey = attributeListKey;
    public static final Object attributesKey = attributeListKey;
    public static final Object boldKey = BOLD;
    public static final Object italicKey = ITALIC;
    public static final Object colorKey = COLOR;
    public static final Object fontSizeKey = FONT_SIZE;
    public static final Object fontNameKey = FONT_NAME;
    public static final Object shadingKey = SHADING;
    public static final Object asciiFontKey = ASCII_FONT;
    public static final Object eastAsiaFontKey = EAST_ASIAN_FONT;
    public static final Object csFontKey = COMPLEX_SCRIPT_FONT;
    public static final Object hAnsiFontKey = HIGH_ANSI_FONT;
    public static final Object COMPLEX_FONT = COMPLEX_SCRIPT_FONT;
    /**
     * New key objects made from a name through the inherited constructor, unlike the aliases
     * above.
     */
    public static final Object BORDER_0 = new AttrOps("border0");
    public static final Object BORDER_1 = new AttrOps("border1");
    public static final Object BORDER_2 = new AttrOps("border2");
    public static final Object BORDER_3 = new AttrOps("border3");
    public static final Object BORDER_4 = new AttrOps("border4");
    public static final Object BORDER_5 = new AttrOps("border5");
    public static final Object DEFAULT_COLOR = new AttrOps("defaultColor");
    public static final Object LAYOUT = new AttrOps("layout");
    /**
     * LIST_LEVEL_KEY is the list format key itself: the level is kept inside the stored
     * ListFormat, as getListLevel shows.
     */
    public static final Object LIST_LEVEL_KEY = LIST_FORMAT;
    public static final Object NO_WRAP = new AttrOps("noWrap");
    public static final Object OVAL = new AttrOps("oval");
    public static final Object autoSpaceKey = new AttrOps("autoSpace");
    public static final Object borderKey = new AttrOps("border");
    public static final Object compatKey = new AttrOps("compat");
    public static final Object customDocumentPropertiesKey = new AttrOps("customDocumentProperties");
    public static final Object docPrKey = new AttrOps("docPr");
    public static final Object documentPropertiesKey = new AttrOps("documentProperties");
    public static final Object doubleUnderlineKey = new AttrOps("doubleUnderline");
    public static final Object emptyKey = new AttrOps("empty");
    public static final Object groupBorderKey = new AttrOps("groupBorder");
    public static final Object kinsokuKey = new AttrOps("kinsoku");
    public static final Object listPropKey = new AttrOps("listProp");
    public static final Object numberingKey = new AttrOps("numbering");
    public static final Object overflowPunctKey = new AttrOps("overflowPunct");
    public static final Object tabSpecKey = new AttrOps("tabSpec");
    public static final Object tabsKey = new AttrOps("tabs");
    public static final Object topLinePunctKey = new AttrOps("topLinePunct");
    public static final Object wordWrapKey = new AttrOps("wordWrap");

    /**
     * Document property keys: EDIT_START holds milliseconds as a Long, and the date keys hold the
     * strings exactly as given.
     */
    public static final Object EDIT_START = new AttrOps("editStart");
    public static final Object EDITING_MINUTES = new AttrOps("editingMinutes");
    public static final Object REVISION = new AttrOps("revision");
    public static final Object LAST_AUTHOR = new AttrOps("lastAuthor");
    public static final Object CREATED = new AttrOps("created");
    public static final Object SAVED = new AttrOps("lastSaved");
    public static final Object MODIFIED = new AttrOps("modified");

    /**
     * Both keys are read back as ints through intValue, with 0 passed for a missing value.
     */
    public static final Object VERTICAL_MERGE = new AttrOps("verticalMerge");
    public static final Object FRAME_ANCHOR = new AttrOps("frameAnchor");

    protected AttrOps(String name) {
        super(name);
    }

    /**
     * This method and the one-line methods after it only forward to the inherited accessor named
     * in their body, so both names give the same result.
     */
    public static int getVertAlign(AttributeMap a) {
        return getScriptPosition(a);
    }

    public static boolean isStrike(AttributeMap a) {
        return isStrikethrough(a);
    }

    public static boolean isStrikeThrough(AttributeMap a) {
        return isStrikethrough(a);
    }

    public static boolean isDoubleStrikeThrough(AttributeMap a) {
        return isDoubleStrikethrough(a);
    }

    public static boolean isCaps(AttributeMap a) {
        return isAllCaps(a);
    }

    public static boolean isVanish(AttributeMap a) {
        return isHidden(a);
    }

    public static int getUnderline(AttributeMap a) {
        return getUnderlineType(a);
    }

    public static boolean hasUnderline(AttributeMap a) {
        return isUnderline(a);
    }

    public static ShadeSettings getShadeSettings(AttributeMap a) {
        return getShading(a);
    }

    public static int getLineSpacing(AttributeMap a) {
        return getLineSpacingValue(a);
    }

    public static void setLineSpacing(AttributeSet a, int v) {
        setLineSpacingValue(a, v);
    }

    public static PreferredWidth getTableWidth(AttributeMap a) {
        return getPreferredWidth(a);
    }

    public static PreferredWidth getMargin(AttributeMap a, int side) {
        return getCellMargin(a, side);
    }

    public static void setFontFamily(AttributeSet a, String name) {
        setFontName(a, name);
    }

    public static void setAsianFontFamily(AttributeSet a, String name) {
        setEastAsianFontName(a, name);
    }

    /** The list level 0 to 8 of a paragraph, or -1 outside a list. */
    public static int getListLevel(AttributeMap a) {
        // Example: a paragraph whose list format is at level 2 gives 2; one with no list format
        // gives -1.
        ListFormat f = getListFormat(a);
        return f == null ? -1 : f.getLevel();
    }

    /** Puts a copy of the given list format, at the given level, into a. */
    public static void setListLevel(AttributeSet a, ListFormat f, int level) {
        // Copies first so the caller's ListFormat keeps its own level; f must not be null, since
        // copy is called on it.
        ListFormat copy = f.copy();
        copy.setLevel(level);
        setListFormat(a, copy);
    }

    public static boolean isList(AttributeMap a) {
        return getListFormat(a) != null || getListLevel(a) >= 0;
    }

    public static boolean hasListFormat(AttributeMap a) {
        return getListFormat(a) != null;
    }

    /**
     * The styles argument is not used; the lookup is the same as getListFormat(a).
     */
    public static ListFormat getListFormat(AttributeMap a, Owner styles) {
        return getListFormat(a);
    }

    /** The keys of the styles the reader has defined so far. */
    public static String[] getStyleIds(ReaderStyleContext context) {
        return context.getStyleIds();
    }

    public static String getStyleId(String type, String name) {
        return makeStyleName(type, name);
    }

    /** The name of the paragraph's table of contents style ("toc 1" ...), or "" for other styles. */
    public static String isTocStyle(AttributeMap a) {
        // The style is taken to be the resolve parent, and the test ignores case. A parent named
        // "TOC 2" returns "TOC 2"; one named "Normal", or a null a, returns an empty string.
        AttributeMap style = a == null ? null : a.getResolveParent();
        Object name = style == null ? null : style.getAttribute(nameKey);
        return name != null && name.toString().toLowerCase().startsWith("toc") ? name.toString() : "";
    }

    public static void storeListFormat(AttributeSet a, ListFormat f) {
        setListFormat(a, f);
    }

    public static ListFormat findListFormat(AttributeMap a, StyleManager styles) {
        return getListFormat(a, styles);
    }

    /**
     * findListFormat and resolveListFormat are the same call under two names.
     */
    public static ListFormat resolveListFormat(AttributeMap a, StyleManager styles) {
        return getListFormat(a, styles);
    }

    /** When the editing of the document began, or now if unknown. */
    public static java.util.Date getEditStartDate(AttributeMap a) {
        // A stored Number is read as milliseconds since the epoch. Any other or missing value
        // gives the current time, so two calls with no stored value return different dates.
        Object v = value(a, EDIT_START);
        return new java.util.Date(v instanceof Number ? ((Number) v).longValue() : System.currentTimeMillis());
    }

    public static void setEditStartTime(AttributeSet a, long millis) {
        // Stored as a Long, which getEditStartDate reads back as milliseconds.
        a.addAttribute(EDIT_START, Long.valueOf(millis));
    }

    /** The minutes the document was edited before this session. */
    public static long getEditingMinutes(AttributeMap a) {
        Object v = value(a, EDITING_MINUTES);
        // A missing or non-numeric value counts as 0 minutes.
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    public static int getRevisionNumber(AttributeMap a) {
        // 1 is passed as the value for a document with no stored revision.
        return intValue(a, REVISION, 1);
    }

    public static void setRevisionNumber(AttributeSet a, int n) {
        a.addAttribute(REVISION, Integer.valueOf(n));
    }

    public static void setLastAuthor(AttributeSet a, String name) {
        // The author and date setters store strings unparsed; nothing here checks their format.
        a.addAttribute(LAST_AUTHOR, name);
    }

    public static void setCreatedDate(AttributeSet a, String date) {
        a.addAttribute(CREATED, date);
    }

    public static void setSavedDate(AttributeSet a, String date) {
        a.addAttribute(SAVED, date);
    }

    public static void setModifiedDate(AttributeSet a, String date) {
        a.addAttribute(MODIFIED, date);
    }

    public static SizeInfo getSizeInfo(AttributeMap a) {
        // The stored value is cast, so a value of another type under SIZE_INFO throws
        // ClassCastException.
        return (SizeInfo) value(a, SIZE_INFO);
    }

    public static boolean isFieldInstruction(AttributeMap a) {
        return isFieldCode(a);
    }

    public static boolean isFieldBoundary(AttributeMap a) {
        return isFieldChar(a);
    }

    /** The field a run belongs to, or null. */
    public static Object getInnerField(AttributeMap a) {
        return getFieldInfo(a);
    }

    /** 1 for a cell that continues a vertical merge, 2 for one that starts it, 0 otherwise. */
    public static int getVerticalMerge(AttributeMap a) {
        return intValue(a, VERTICAL_MERGE, 0);
    }

    /** Whether the marks between the cells of a row (with these attributes) are shown. */
    public static boolean showCellBoundaryMarks(AttributeMap row) {
        // The row attributes are only checked for null; otherwise the answer comes from the
        // application-wide formatting marks setting.
        return row != null && com.tf.write.AppSettings.showFormattingMarks;
    }

    /** The number of grid columns left empty after a row's last cell. */
    public static int getGridAfter(AttributeMap a) {
        return intValue(a, RowAttributeKey.ROW_GRID_AFTER, 0);
    }

    public static void setVerticalMerge(AttributeSet a, int v) {
        a.addAttribute(VERTICAL_MERGE, Integer.valueOf(v));
    }

    /** How a drawing run is anchored: 0 inline, otherwise floating. */
    public static int getFrameAnchor(AttributeMap a) {
        // A missing value reads as 0, so a run without the key counts as inline.
        return intValue(a, FRAME_ANCHOR, 0);
    }

    public static void setFrameAnchor(AttributeSet a, int v) {
        a.addAttribute(FRAME_ANCHOR, Integer.valueOf(v));
    }

    /** The registry name of the table style with the given name. */
    public static String formatTableName(String name) {
        // Passes "Table" as the style type to makeStyleName, the same builder getStyleId uses.
        return makeStyleName("Table", name);
    }

    /** Whether East Asian line breaking rules apply to the paragraph. */
    public static boolean getKinsoku(AttributeMap a) {
        // Read through flag, so an unset key gives whatever flag returns for a missing value. The
        // matching setters store Boolean objects.
        return flag(a, kinsokuKey);
    }

    public static void setKinsoku(AttributeSet a, boolean b) {
        // The five layout flags in this part share this pattern: a Boolean stored under a key
        // defined in this class.
        a.addAttribute(kinsokuKey, Boolean.valueOf(b));
    }

    /** Whether Latin words may break in the middle at a line end. */
    public static boolean getWordWrap(AttributeMap a) {
        return flag(a, wordWrapKey);
    }

    public static void setWordWrap(AttributeSet a, boolean b) {
        a.addAttribute(wordWrapKey, Boolean.valueOf(b));
    }

    /** Whether punctuation may hang past the line end. */
    public static boolean getOverflowPunct(AttributeMap a) {
        return flag(a, overflowPunctKey);
    }

    public static void setOverflowPunct(AttributeSet a, boolean b) {
        a.addAttribute(overflowPunctKey, Boolean.valueOf(b));
    }

    /** Whether punctuation at the line start is compressed. */
    public static boolean getTopLinePunct(AttributeMap a) {
        return flag(a, topLinePunctKey);
    }

    public static void setTopLinePunct(AttributeSet a, boolean b) {
        a.addAttribute(topLinePunctKey, Boolean.valueOf(b));
    }

    /** Whether space is added between East Asian and Latin text. */
    public static boolean getAutoSpace(AttributeMap a) {
        return flag(a, autoSpaceKey);
    }

    public static void setAutoSpace(AttributeSet a, boolean b) {
        a.addAttribute(autoSpaceKey, Boolean.valueOf(b));
    }

    /** The paragraph's tab stops; none when it has no tab stops of its own. */
    public static com.tf.write.viewer.ui.control.ruler.TabStops getTabs(AttributeMap a, StyleManager styles) {
        // Looks only at a, including its resolve parent through getAttribute; styles is not used.
        // When no TabStops is found, a new empty one is returned on each call, so changes made to
        // it are not kept in a.
        Object tabs = a.getAttribute(tabsKey);
        return tabs instanceof com.tf.write.viewer.ui.control.ruler.TabStops
            ? (com.tf.write.viewer.ui.control.ruler.TabStops) tabs : new com.tf.write.viewer.ui.control.ruler.TabStops();
    }

    /** The left indent and the hanging indent a (list) style gives its paragraphs, or null when it sets neither. */
    public static int[] getIndents(Style style) {
        // Both keys are read through the style's lookup, so values inherited from its parents
        // count. Example: a left indent of 720 and a first line indent of -360 give {720, 360},
        // with the hanging indent as a positive number.
        if (style == null || (style.getAttribute(LEFT_INDENT) == null && style.getAttribute(FIRST_LINE_INDENT) == null)) {
            return null;
        }
        return new int[] {getLeftIndent(style), -getFirstLineIndent(style)};
    }
}
