/*
 * Defines the attribute keys used in the text model's attribute sets, along with static typed
 * accessors that read and write them. Getters take an AttributeMap and go through value. They then
 * use intValue, flag or a cast to turn what is stored into the wanted type, and return a per-key
 * default when nothing usable is there. Setters take an AttributeSet and box the value under its
 * key with addAttribute. Several accessors are aliases that delegate to another key's accessor, so
 * two method names can read or write the same attribute. Composite values such as side borders and
 * cell margins are rebuilt and stored again as a whole, never patched through the getter's result.
 */
package com.tf.write.model;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import com.tf.drawing.DrawingShape;

/**
 * The keys of the model's attribute sets and the typed accessors over them. Each key is one
 * instance (keys compare by identity) and prints as its name.
 */
public class ModelProperties extends ModelKey {
    /**
     * Keys compare by identity, so every static field below is its own key even when two print the
     * same name. The class a key is built with (ModelProperties, CharacterAttributeKey or
     * EffectAttributeKey) is what sets the kinds apart.
     */
    public static final Object ALT_FONT_NAME_KEY = new ModelProperties("altFontName");
    /**
     * getFontName reads this key first. It falls back to FONT_NAME and then to FONT_NAME_KEY only
     * when this key gives no value, so setFontName, which writes here, wins over both.
     */
    public static final Object ASCII_FONT = new CharacterAttributeKey("ascii");
    public static final Object BOLD = new CharacterAttributeKey("bold");
    public static final Object BOTTOM_BORDER = new ModelProperties("bottomBorder");
    public static final Object BOTTOM_MARGIN = new ModelProperties("bottomMargin");
    public static final Object COLOR = new CharacterAttributeKey("color");
    /**
     * getComplexScriptFontName prefers this key and reads COMPLEX_SCRIPT_FONT_NAME only when it
     * holds nothing.
     */
    public static final Object COMPLEX_SCRIPT_FONT = new CharacterAttributeKey("cs");
    public static final Object COMPLEX_SCRIPT_FONT_NAME = new ModelProperties("csFontName");
    /**
     * The two diagonal borders live under keys of their own, outside the BorderSet2 under BORDERS.
     * getBorder and setBorder reach them as sides 6 and 7.
     */
    public static final Object DIAGONAL_DOWN_BORDER = new ModelProperties("tl2brBorder");
    public static final Object DIAGONAL_UP_BORDER = new ModelProperties("tr2blBorder");
    /**
     * getEastAsianFontName reads this key first and falls back to EAST_ASIAN_FONT_NAME.
     * getRunFontName consults it only when the font hint is "fareast".
     */
    public static final Object EAST_ASIAN_FONT = new CharacterAttributeKey("fareast");
    public static final Object EAST_ASIAN_FONT_NAME = new ModelProperties("fareastFontName");
    /**
     * Read and written through isDifferentOddEven and setDifferentOddEven, whose names differ from
     * the key's.
     */
    public static final Object EVEN_AND_ODD_HEADERS = new ModelProperties("evenAndOddHeaders");
    /**
     * getFontHint accepts either a String, returned as stored, or a Number, where 1 maps to
     * "fareast" and anything else to "default".
     */
    public static final Object FONT_HINT = new CharacterAttributeKey("hint");
    public static final Object FONT_NAME = new CharacterAttributeKey("fontName");
    public static final Object FONT_NAME_KEY = new ModelProperties("fontNameKey");
    public static final Object FONT_SIZE = new CharacterAttributeKey("fontSize");
    /**
     * Consulted first by getFallbackFontName. When it is empty, the whole getFontName chain
     * (ASCII, FONT_NAME, FONT_NAME_KEY) is used instead.
     */
    public static final Object HIGH_ANSI_FONT = new CharacterAttributeKey("h-ansi");
    public static final Object IGNORED_KEY = new ModelProperties("ignored");
    public static final Object IGNORED_OTHER_KEY = new ModelProperties("ignoredOther");
    public static final Object ITALIC = new CharacterAttributeKey("italic");
    public static final Object LEFT_BORDER = new ModelProperties("leftBorder");
    public static final Object LEFT_MARGIN = new ModelProperties("leftMargin");
    /**
     * With no usable value, getOutlineLevel returns 9, which isHeading and getHeadingLevel treat
     * as body text.
     */
    public static final Object OUTLINE_LEVEL = new ModelProperties("outlineLevel");
    public static final Object PAGE_COUNT = new ModelProperties("pageCount");
    /**
     * getPageNumber and getNumber both read this key with the default 1, and setPageNumber and
     * setNumber both write it.
     */
    public static final Object PAGE_NUMBER = new ModelProperties("pageNumber");
    public static final Object PAGE_TYPE = new ModelProperties("pageType");
    public static final Object PARAGRAPH_PROPERTIES = new ModelProperties("paragraphProperties");
    public static final Object PREFERRED_WIDTH = new ModelProperties("preferredWidth");
    public static final Object RIGHT_BORDER = new ModelProperties("rightBorder");
    public static final Object RIGHT_MARGIN = new ModelProperties("rightMargin");
    public static final Object SHADING = new ModelProperties("shading");
    public static final Object SKIPPED_KEY = new ModelProperties("skipped");
    public static final Object SKIPPED_OTHER_KEY = new ModelProperties("skippedOther");
    public static final Object STYLE_NAME = new ModelProperties("styleName");
    public static final Object TABLE_STYLE = new ModelProperties("tableStyle");
    public static final Object TOP_BORDER = new ModelProperties("topBorder");
    public static final Object TOP_MARGIN = new ModelProperties("topMargin");
    public static final Object UNHANDLED_KEY = new ModelProperties("unhandled");
    public static final Object attributeListKey = new ModelProperties("attributeList");
    /**
     * copyInto puts a whole attribute map under this key as a single value.
     */
    public static final Object charStylesKey = new ModelProperties("charStyles");
    public static final Object componentKey = new ModelProperties("component");
    public static final Object composedTextKey = new ModelProperties("composedText");
    public static final Object fieldMarkKey = new ModelProperties("fieldMark");
    public static final Object formFieldKey = new ModelProperties("formField");
    public static final Object iconKey = new ModelProperties("icon");
    public static final Object internalKey = new ModelProperties("internal");
    public static final Object lineDirectionKey = new ModelProperties("lineDirection");
    public static final Object listStylesKey = new ModelProperties("listStyles");
    public static final Object paragraphStylesKey = new ModelProperties("paragraphStyles");
    /**
     * Holds the DrawingShape anchored by a run. getShape, getDrawingShape and getDrawing all read
     * it.
     */
    public static final Object shapeKey = new ModelProperties("shape");
    /**
     * Prints as "style" like STYLE_KEY further down, yet the two are separate instances and
     * therefore separate keys. setStyle writes STYLE_KEY, not this one.
     */
    public static final Object styleKey = new ModelProperties("style");
    public static final Object tableStylesKey = new ModelProperties("tableStyles");

    /**
     * Read by isStrikethrough. Both setStrikethrough and setToggled write it.
     */
    public static final Object STRIKETHROUGH = new CharacterAttributeKey("strikethrough");
    /**
     * One of the effect keys; isDoubleStrikethrough reads it as a flag, independently of
     * STRIKETHROUGH.
     */
    public static final Object DOUBLE_STRIKETHROUGH = new EffectAttributeKey("doubleStrikethrough");
    /**
     * The all-caps flag behind isAllCaps and setAllCaps. setCaps writes CAPS_KIND instead of this
     * key.
     */
    public static final Object CAPS = new CharacterAttributeKey("caps");
    public static final Object SMALL_CAPS = new CharacterAttributeKey("smallCaps");
    /**
     * isHidden reads this flag and isVisible returns its negation, so a run with no value is
     * visible.
     */
    public static final Object HIDDEN = new CharacterAttributeKey("hidden");
    public static final Object OUTLINE = new EffectAttributeKey("outline");
    public static final Object SHADOW = new EffectAttributeKey("shadow");
    public static final Object EMBOSS = new EffectAttributeKey("emboss");
    public static final Object ENGRAVE = new EffectAttributeKey("engrave");
    public static final Object KEEP_WITH_NEXT = new ModelProperties("keepWithNext");
    public static final Object KEEP_LINES_TOGETHER = new ModelProperties("keepLinesTogether");
    /**
     * setParaFlag writes this key through setPageBreakBefore, as does setPageBreakBefore itself.
     */
    public static final Object PAGE_BREAK_BEFORE = new ModelProperties("pageBreakBefore");
    /**
     * isPageSetup and setPageSetup are aliases that read and write this flag.
     */
    public static final Object SNAP_TO_GRID = new ModelProperties("snapToGrid");
    public static final Object SUPPRESS_LINE_NUMBERS = new ModelProperties("suppressLineNumbers");
    public static final Object DIFFERENT_FIRST_PAGE = new ModelProperties("differentFirstPage");
    public static final Object GUTTER_RIGHT = new ModelProperties("gutterRight");
    public static final Object LINK_HIDDEN = new ModelProperties("linkHidden");
    public static final Object COMBINED_RUN = new ModelProperties("combinedRun");
    /** The underline's style: a code of UnderlineTypes (1 words, 2 single, 3 double...). */
    public static final Object UNDERLINE = new CharacterAttributeKey("underline");
    /** Whether the text is underlined (with the style UNDERLINE holds); without it, any style but 0 is. */
    public static final Object UNDERLINE_ON = new CharacterAttributeKey("underlineOn");
    /**
     * setSpacing(AttributeSet, double) rounds to the nearest int before storing. For example 2.5
     * becomes 3 and -2.5 becomes -2, as Math.round rounds halves up.
     */
    public static final Object SPACING = new CharacterAttributeKey("spacing");
    public static final Object POSITION = new CharacterAttributeKey("position");
    public static final Object KERNING = new CharacterAttributeKey("kerning");
    /**
     * getScale defaults to 100 when the key holds nothing usable; every other numeric getter near
     * it defaults to 0.
     */
    public static final Object SCALE = new CharacterAttributeKey("scale");
    /** The vertical alignment of a section's pages or of a cell's text (SectionProperties.SECTION_VALUE, CellProperties.CELL_VALUE). */
    public static final Object VERTICAL_ALIGN = new ModelProperties("verticalAlign");
    /** A run's position: 0 on the baseline, 1 superscript, 2 subscript (CharConstants.VALUE_MAP). */
    public static final Object SCRIPT_POSITION = new CharacterAttributeKey("scriptPosition");
    /**
     * The alignment code read by getAlignment is 0 when unset.
     */
    public static final Object ALIGNMENT = new ModelProperties("alignment");
    public static final Object LEFT_INDENT = new ModelProperties("leftIndent");
    public static final Object RIGHT_INDENT = new ModelProperties("rightIndent");
    public static final Object FIRST_LINE_INDENT = new ModelProperties("firstLineIndent");
    public static final Object SPACE_BEFORE = new ModelProperties("spaceBefore");
    public static final Object SPACE_AFTER = new ModelProperties("spaceAfter");
    public static final Object LINE_SPACING_RULE = new ModelProperties("lineSpacingRule");
    public static final Object LINE_SPACING = new ModelProperties("lineSpacing");
    public static final Object LIST_KIND = new ModelProperties("listKind");
    public static final Object LIST_MARKER_TYPE = new ModelProperties("listMarkerType");
    /**
     * The run, field, break, header, footer, note and sub-document type keys below are plain int
     * codes that read 0 when absent.
     */
    public static final Object RUN_TYPE = new ModelProperties("runType");
    public static final Object FIELD_TYPE = new ModelProperties("fieldType");
    public static final Object BREAK_KIND = new ModelProperties("breakKind");
    public static final Object HEADER_TYPE = new ModelProperties("headerType");
    public static final Object FOOTER_TYPE = new ModelProperties("footerType");
    public static final Object NOTE_TYPE = new ModelProperties("noteType");
    /** The position (superscript) of the run holding a note's reference, kept on the note. */
    public static final Object NOTE_SCRIPT_POSITION = new ModelProperties("noteScriptPosition");
    /** Set on a note marked by its own text after it (w:suppressRef): the note has no number. */
    public static final Object NOTE_SUPPRESS_REF = new ModelProperties("noteSuppressRef");
    public static final Object SUB_DOC_TYPE = new ModelProperties("subDocType");
    public static final Object MODEL_TYPE = new ModelProperties("modelType");
    public static final Object CELL_KIND = new ModelProperties("cellKind");
    public static final Object CELL_END_KIND = new ModelProperties("cellEndKind");
    public static final Object CELL_BOUNDARY_TYPE = new ModelProperties("cellBoundaryType");
    public static final Object EDGE_TYPE = new ModelProperties("edgeType");
    /**
     * getGridSpan and getColumnSpan default to 1, so a cell with no span covers one grid column.
     */
    public static final Object GRID_SPAN = new ModelProperties("gridSpan");
    /**
     * Written by setGridBefore and also by setLevel, which delegates to it.
     */
    public static final Object GRID_BEFORE = new ModelProperties("gridBefore");
    public static final Object COLUMN_SPAN = new ModelProperties("columnSpan");
    public static final Object START_COLUMN = new ModelProperties("startColumn");
    /**
     * Read by getColumnCount with the default 1. setColumnCount and setColumns both write it.
     */
    public static final Object COLUMN_COUNT = new ModelProperties("columnCount");
    /**
     * Besides setColumnSpacing(int), setColumnSpacing(String) parses text into this key and
     * ignores text that does not parse.
     */
    public static final Object COLUMN_SPACING = new ModelProperties("columnSpacing");
    public static final Object TABLE_ALIGNMENT = new ModelProperties("tableAlignment");
    /**
     * Defaults to 2 (new page). setSectionStartType, setSectionType and setSectionBreakType write
     * it, the last one through BREAK_START_TYPES.
     */
    public static final Object SECTION_START_TYPE = new ModelProperties("sectionStartType");
    public static final Object GRID_TYPE = new ModelProperties("gridType");
    public static final Object GRID_PITCH = new ModelProperties("gridPitch");
    public static final Object LINE_PITCH = new ModelProperties("linePitch");
    public static final Object PAGE_PITCH = new ModelProperties("pagePitch");
    public static final Object DISPLAY_MODE = new ModelProperties("displayMode");
    /**
     * An effect key read as an int by getHighlightFlag. A non-numeric value reads as 0.
     */
    public static final Object HIGHLIGHT = new EffectAttributeKey("highlight");
    public static final Object GROUP_ID = new ModelProperties("groupId");
    /**
     * Both the language index accessors and the locale index accessors read and write this one
     * key, so they always agree.
     */
    public static final Object LANGUAGE = new CharacterAttributeKey("language");
    /**
     * Written only by setCaps; no getter in this class reads it.
     */
    public static final Object CAPS_KIND = new ModelProperties("capsKind");
    public static final Object CONDITIONAL_TYPE = new ModelProperties("conditionalType");
    public static final Object UNDERLINE_COLOR = new CharacterAttributeKey("underlineColor");
    public static final Object BACKGROUND = new CharacterAttributeKey("background");
    public static final Object CELL_SHADING = new ModelProperties("cellShading");
    public static final Object TABLE_SHADING = new ModelProperties("tableShading");
    /**
     * Holds a BorderSet2 whose borders array is indexed by side. getBorder returns null for a side
     * the array does not cover.
     */
    public static final Object BORDERS = new ModelProperties("borders");
    /**
     * PAGE_BORDERS_KEY further down prints the same name but is a different key. getPageBorderSet
     * and setPageBorderSet use this one.
     */
    public static final Object PAGE_BORDERS = new ModelProperties("pageBorders");
    public static final Object PAGE_SETUP = new ModelProperties("pageSetup");
    public static final Object FRAME = new ModelProperties("frame");
    public static final Object FIELD_INFO = new ModelProperties("fieldInfo");
    public static final Object FIELD_CHAR = new ModelProperties("fieldChar");
    public static final Object TABLE_INDENT = new ModelProperties("tableIndent");
    public static final Object TABLE_GRID = new ModelProperties("tableGrid");
    /**
     * Holds an int[]. getColumnWidths returns what getAttribute gives, with no copy made here.
     */
    public static final Object COLUMN_WIDTHS = new ModelProperties("columnWidths");
    /**
     * When the key holds no array, getLocales builds a new one-element array of the application
     * locale on each call.
     */
    public static final Object LOCALES = new ModelProperties("locales");
    public static final Object AUTHOR = new ModelProperties("author");
    public static final Object TITLE = new ModelProperties("title");
    public static final Object COMMENTS = new ModelProperties("comments");
    public static final Object DISPLAY_TEXT = new ModelProperties("displayText");
    public static final Object HYPERLINK = new ModelProperties("hyperlink");
    public static final Object TABLE_LINK = new ModelProperties("tableLink");
    public static final Object TABLE_POSITION = new ModelProperties("tablePosition");
    /**
     * WRAP_KEY further down also prints "wrap" but is a separate key. getWrapValue and
     * setWrapValue use this one, while setWrap stores a Boolean under WRAP_KEY.
     */
    public static final Object FLOAT = new ModelProperties("float");
    public static final Object WRAP = new ModelProperties("wrap");
    public static final Object DRAWING_PROPERTIES = new ModelProperties("drawingProperties");
    public static final Object HEADER_INFO = new ModelProperties("headerInfo");
    public static final Object FOOTER_INFO = new ModelProperties("footerInfo");
    public static final Object EMPHASIS = new EffectAttributeKey("emphasis");
    public static final Object LINE_SPACING_MULTIPLE = new ModelProperties("lineSpacingMultiple");
    public static final Object LIST_FORMAT = new ModelProperties("listFormat");
    /**
     * Holds a PreferredWidth[] in the order top, left, bottom, right. setCellMargin always stores
     * a full four-element array here.
     */
    public static final Object CELL_MARGINS = new ModelProperties("cellMargins");
    /**
     * 1 marks field instruction text and 2 marks field result text. Any other value, or none,
     * makes both isFieldCode and isFieldResult false.
     */
    public static final Object FIELD_PART = new ModelProperties("fieldPart");
    public static final Object CELL_BORDER = new ModelProperties("cellBorder");
    /**
     * getCellSpacing never returns null; an unset key yields a new empty PreferredWidth.
     */
    public static final Object CELL_SPACING = new ModelProperties("cellSpacing");
    /**
     * A plain int code that getCharCode reads as 0 when absent.
     */
    public static final Object CHAR_CODE = new ModelProperties("charCode");
    public static final Object SIZE_INFO = new ModelProperties("sizeInfo");
    /** The keys the style manager registers for serialization. */
    public static final Object[] REGISTERED_KEYS = {ALT_FONT_NAME_KEY, ASCII_FONT, BOLD, BOTTOM_BORDER, BOTTOM_MARGIN, COLOR, COMPLEX_SCRIPT_FONT, COMPLEX_SCRIPT_FONT_NAME, DIAGONAL_DOWN_BORDER, DIAGONAL_UP_BORDER, EAST_ASIAN_FONT, EAST_ASIAN_FONT_NAME, EVEN_AND_ODD_HEADERS, FONT_HINT, FONT_NAME, FONT_NAME_KEY, FONT_SIZE, HIGH_ANSI_FONT, IGNORED_KEY, IGNORED_OTHER_KEY, ITALIC, LEFT_BORDER, LEFT_MARGIN, OUTLINE_LEVEL, PAGE_COUNT, PAGE_NUMBER, PAGE_TYPE, PARAGRAPH_PROPERTIES, PREFERRED_WIDTH, RIGHT_BORDER, RIGHT_MARGIN, SHADING, SKIPPED_KEY, SKIPPED_OTHER_KEY, STYLE_NAME, TABLE_STYLE, TEXT_DIRECTION, TOP_BORDER, TOP_MARGIN, UNHANDLED_KEY, attributeListKey, charStylesKey, composedTextKey, fieldMarkKey, formFieldKey, internalKey, lineDirectionKey, listStylesKey, nameKey, paragraphStylesKey, resolverKey, shapeKey, styleKey, tableStylesKey};

    /**
     * Each call makes a key with its own identity. A key is therefore created once, in a static
     * field, and shared from there; a second key with the same name would not match the first.
     */
    protected ModelProperties(String name) {
        super(name);
    }

    /** The value of key in a, or null. */
    protected static Object value(AttributeMap a, Object key) {
        // A null map gives null, so every getter built on this method returns its default for a
        // null map instead of throwing.
        return a == null ? null : a.getAttribute(key);
    }

    /** An int value; a string is parsed, anything else gives def. */
    protected static int intValue(AttributeMap a, Object key, int def) {
        // A stored Number is cut to an int with intValue, so a Double 3.9 gives 3.
        Object v = value(a, key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        // A String is trimmed and then parsed, so " 12 " gives 12, while "abc" or "1.5" gives def.
        // A Boolean or any other type also gives def.
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /** A flag; the strings "off", "false", "0" and "none" are false, like no value. */
    protected static boolean flag(AttributeMap a, Object key) {
        // Only a Boolean or a String is interpreted. A missing key reads false.
        Object v = value(a, key);
        if (v instanceof Boolean) {
            return ((Boolean) v).booleanValue();
        }
        if (v instanceof String) {
            String s = ((String) v).trim();
            // Matching ignores case except for "0". "OFF", "False" and "NONE" are false; "1", "on"
            // and "yes" are true.
            return !(s.equalsIgnoreCase("off") || s.equalsIgnoreCase("false") || s.equals("0") || s.equalsIgnoreCase("none"));
        }
        // Any other stored object counts as set. An Integer 0 stored directly under a flag key
        // therefore reads true, unlike the String "0".
        return v != null;
    }

    private static String string(AttributeMap a, Object key) {
        Object v = value(a, key);
        // Any stored object is turned into text with toString, so a non-String font value still
        // yields a name.
        return v == null ? null : v.toString();
    }

    // ---- fonts

    /** The font of ASCII text. */
    public static String getFontName(AttributeMap a) {
        // The lookup order is ASCII_FONT, then FONT_NAME, then FONT_NAME_KEY; the first non-null
        // value wins. If none holds a value the result is null.
        String n = string(a, ASCII_FONT);
        if (n == null) {
            n = string(a, FONT_NAME);
        }
        return n != null ? n : string(a, FONT_NAME_KEY);
    }

    public static String getFirstFontName(AttributeMap a) {
        return getFontName(a);
    }

    /** The ASCII font set on a itself, not inherited. */
    public static String getFirstFontNameAttribute(AttributeMap a) {
        // isDefined is checked first, so a value that only a resolve parent supplies is not
        // returned here. A null map gives null.
        return a != null && a.isDefined(ASCII_FONT) ? string(a, ASCII_FONT) : null;
    }

    public static String getEastAsianFontName(AttributeMap a) {
        String n = string(a, EAST_ASIAN_FONT);
        return n != null ? n : string(a, EAST_ASIAN_FONT_NAME);
    }

    public static String getSecondFontName(AttributeMap a) {
        return getEastAsianFontName(a);
    }

    /** The East Asian font set on a itself, not inherited. */
    public static String getSecondFontNameAttribute(AttributeMap a) {
        return a != null && a.isDefined(EAST_ASIAN_FONT) ? string(a, EAST_ASIAN_FONT) : null;
    }

    public static String getComplexScriptFontName(AttributeMap a) {
        String n = string(a, COMPLEX_SCRIPT_FONT);
        return n != null ? n : string(a, COMPLEX_SCRIPT_FONT_NAME);
    }

    public static String getComplexFontName(AttributeMap a) {
        return getComplexScriptFontName(a);
    }

    /** The font of other text: the high-ANSI font, else the ASCII one. */
    public static String getFallbackFontName(AttributeMap a) {
        // When HIGH_ANSI_FONT is empty, the result is the full getFontName chain. That chain can
        // still be null if no font key holds anything.
        String n = string(a, HIGH_ANSI_FONT);
        return n != null ? n : getFontName(a);
    }

    /** The font hint: "fareast" when East Asian fonts are preferred for ambiguous characters, else "default". */
    public static String getFontHint(AttributeMap a) {
        // A String hint is returned as stored, with no check that it is "fareast" or "default".
        Object v = value(a, FONT_HINT);
        if (v instanceof String) {
            return (String) v;
        }
        // For example, Integer 1 gives "fareast", Integer 0 gives "default", and a missing hint
        // gives "default".
        return v instanceof Number && ((Number) v).intValue() == 1 ? "fareast" : "default";
    }

    /** The font a run is drawn in, after its font hint. */
    public static String getRunFontName(AttributeMap a) {
        // The hint is compared ignoring case. If it asks for East Asian fonts but none is set, the
        // run falls back to the ASCII font chain rather than returning null.
        String n = "fareast".equalsIgnoreCase(getFontHint(a)) ? getEastAsianFontName(a) : null;
        return n != null ? n : getFontName(a);
    }

    public static void setFontName(AttributeSet a, String name) {
        // Only ASCII_FONT is written. Because getFontName reads it first, the name set here hides
        // any FONT_NAME or FONT_NAME_KEY value.
        a.addAttribute(ASCII_FONT, name);
    }

    public static void setEastAsianFontName(AttributeSet a, String name) {
        a.addAttribute(EAST_ASIAN_FONT, name);
    }

    // ---- colors

    /** The text color as set, or null. */
    public static Color getColor(AttributeMap a) {
        // The value under COLOR must be a Color or null, or the cast throws ClassCastException.
        // getForeground builds on this method.
        return (Color) value(a, COLOR);
    }

    /** The text color; black when none is set. */
    public static Color getForeground(AttributeMap a) {
        Color c = getColor(a);
        // Black stands in for an unset color, so callers that paint text never get null.
        return c != null ? c : Color.black;
    }

    public static void setForeground(AttributeSet a, Color c) {
        // setForeground and setColor write the same key and are interchangeable.
        a.addAttribute(COLOR, c);
    }

    public static void setColor(AttributeSet a, Color c) {
        a.addAttribute(COLOR, c);
    }

    // ---- derived flags

    public static boolean isUnderline(AttributeMap a) {
        // An explicit UNDERLINE_ON decides on its own, even against a style. For example,
        // UNDERLINE_ON "off" with UNDERLINE 3 is not underlined. With no UNDERLINE_ON, UNDERLINE 3
        // is underlined and UNDERLINE 0 or absent is not.
        return value(a, UNDERLINE_ON) != null ? flag(a, UNDERLINE_ON) : intValue(a, UNDERLINE, 0) != 0;
    }

    public static void setUnderline(AttributeSet a, boolean b) {
        // Writes only the on/off key, leaving the style under UNDERLINE as it is.
        a.addAttribute(UNDERLINE_ON, Boolean.valueOf(b));
    }

    public static void setSpacing(AttributeSet a, double v) {
        a.addAttribute(SPACING, Integer.valueOf((int) Math.round(v)));
    }

    public static boolean isVisible(AttributeMap a) {
        return !isHidden(a);
    }

    /** A paragraph with an outline level 0 to 8 is a heading. */
    public static boolean isHeading(AttributeMap a) {
        // No OUTLINE_LEVEL reads as 9, which is body text. Any level below 9, including a negative
        // one, counts as a heading.
        return getOutlineLevel(a) < 9;
    }

    /** The heading level 1 to 9, or 0 for body text. */
    public static int getHeadingLevel(AttributeMap a) {
        int level = getOutlineLevel(a);
        // Level 0 gives 1 and 8 gives 9, while 9, 12 or an unset level gives 0.
        return level < 9 ? level + 1 : 0;
    }

    public static boolean isHeadingStyle(AttributeMap style) {
        // The style's attributes decide, so a style with outline level 0 to 8 is a heading style.
        return getHeadingLevel(style) > 0;
    }

    public static String getDisplayName(Style style) {
        return style == null ? null : style.getDisplayName();
    }

    public static boolean isFieldRun(AttributeMap a) {
        // A run with a FieldInfo2 under FIELD_INFO is a field run; isFieldChar instead looks for a
        // FieldCharacter under FIELD_CHAR.
        return getFieldInfo(a) != null;
    }

    public static boolean isFieldChar(AttributeMap a) {
        return getFieldCharacter(a) != null;
    }

    public static boolean isField(AttributeMap a) {
        return isFieldRun(a) || isFieldChar(a);
    }

    /** A run of a field's instruction text. */
    public static boolean isFieldCode(AttributeMap a) {
        // FIELD_PART is read with intValue, so a String "1" marks instruction text as well as an
        // Integer 1 does.
        return intValue(a, FIELD_PART, 0) == 1;
    }

    /** A run of a field's result text. */
    public static boolean isFieldResult(AttributeMap a) {
        return intValue(a, FIELD_PART, 0) == 2;
    }

    public static boolean isFieldText(AttributeMap a) {
        return isFieldCode(a) || isFieldResult(a);
    }

    /** Marks a run as field instruction (1) or result (2) text. */
    public static void setFieldPart(AttributeSet a, int part) {
        // The code is stored as given; only 1 and 2 are recognised by isFieldCode and
        // isFieldResult.
        a.addAttribute(FIELD_PART, Integer.valueOf(part));
    }

    public static boolean hasLink(AttributeMap a) {
        // A hyperlink counts as present whenever HYPERLINK holds a String, whatever its content.
        return getHyperlink(a) != null;
    }

    public static boolean isLinkedRun(AttributeMap a) {
        return hasLink(a);
    }

    public static boolean hasText(AttributeMap a) {
        return getDisplayText(a) != null;
    }

    /** The font dialog's "snap to the grid of the page setup" flag of a run. */
    public static boolean isPageSetup(AttributeMap a) {
        return isSnapToGrid(a);
    }

    public static void setPageSetup(AttributeSet a, boolean snap) {
        setSnapToGrid(a, snap);
    }

    // ---- borders, margins, lists

    /** The border of the given side (see BorderSet2; 6 and 7 are a cell's diagonals down and up), or null. */
    public static BorderInfo getBorder(AttributeMap a, int side) {
        // Sides 6 and 7 bypass the BorderSet2 and read the diagonal keys. Other sides come from
        // the BorderSet2 array; a missing set, a missing array or a side outside the array gives
        // null. For example, side 2 with a six-entry array returns borders[2].
        if (side == 6 || side == 7) {
            return (BorderInfo) value(a, side == 6 ? DIAGONAL_DOWN_BORDER : DIAGONAL_UP_BORDER);
        }
        BorderSet2 b = getBorders(a);
        return b == null || b.borders == null || side < 0 || side >= b.borders.length ? null : b.borders[side];
    }

    public static BorderInfo getBorderAt(AttributeMap a, int side, int fallbackSide) {
        // Used to take a border from a second side when the first has none. Both sides go through
        // getBorder, so either may be a diagonal.
        BorderInfo b = getBorder(a, side);
        return b != null ? b : getBorder(a, fallbackSide);
    }

    public static BorderInfo getAdjacentBorder(AttributeMap a, int side) {
        return getBorder(a, side);
    }

    public static BorderSet2 getBorderSet2(AttributeMap a) {
        return getBorders(a);
    }

    /** The cell margin of the given side, or null. */
    public static PreferredWidth getCellMargin(AttributeMap a, int side) {
        // The stored value must be a PreferredWidth[], or the cast throws. A side outside the
        // array, or a missing array, gives null.
        PreferredWidth[] m = (PreferredWidth[]) value(a, CELL_MARGINS);
        return m == null || side < 0 || side >= m.length ? null : m[side];
    }

    public static ListFormat getListFormat(AttributeMap a) {
        return (ListFormat) value(a, LIST_FORMAT);
    }

    public static ListFormat getListFormat(AttributeMap a, StyleManager styles) {
        // The style manager is not consulted; the result is the list format stored on the map.
        return getListFormat(a);
    }

    public static void setListFormat(AttributeSet a, ListFormat f) {
        a.addAttribute(LIST_FORMAT, f);
    }

    // ---- styles

    /** The registry name of a style of a type other than paragraph: \type\name. */
    public static String makeStyleName(String type, String name) {
        // For example, type "character" with name "Strong" gives \character\Strong. A null type or
        // "paragraph" (any case) returns the name unchanged.
        return type == null || type.equalsIgnoreCase("paragraph") ? name : "\\" + type + "\\" + name;
    }

    /** All styles of a style manager. */
    public static Vector getStyleList(StyleManager styles) {
        // Style keys are cast to String, and keys for which getStyle returns null are skipped. The
        // vector follows the order of the enumeration.
        Vector v = new Vector();
        for (Enumeration e = styles.getStyleKeys(); e.hasMoreElements();) {
            Object s = styles.getStyle((String) e.nextElement());
            if (s != null) {
                v.addElement(s);
            }
        }
        return v;
    }

    public static Vector getStyles(Owner owner) {
        // Any owner that is not a StyleManager gets an empty vector rather than null.
        return owner instanceof StyleManager ? getStyleList((StyleManager) owner) : new Vector();
    }

    /** Puts src into dst as the document's char styles (which Page Setup and the header and footer views read). */
    public static void copyInto(AttributeSet dst, AttributeMap src) {
        // src goes into dst as one value under charStylesKey; its entries are not merged into dst
        // key by key.
        dst.addAttribute(charStylesKey, src);
    }

    /**
     * The flag getters from here on all go through flag, so a missing key or a null map reads
     * false. The setters always store a Boolean, which flag reads back unchanged.
     */
    public static boolean isBold(AttributeMap a) {
        return flag(a, BOLD);
    }

    public static void setBold(AttributeSet a, boolean b) {
        a.addAttribute(BOLD, Boolean.valueOf(b));
    }

    public static boolean isItalic(AttributeMap a) {
        return flag(a, ITALIC);
    }

    public static void setItalic(AttributeSet a, boolean b) {
        a.addAttribute(ITALIC, Boolean.valueOf(b));
    }

    public static boolean isStrikethrough(AttributeMap a) {
        return flag(a, STRIKETHROUGH);
    }

    public static void setStrikethrough(AttributeSet a, boolean b) {
        a.addAttribute(STRIKETHROUGH, Boolean.valueOf(b));
    }

    public static boolean isDoubleStrikethrough(AttributeMap a) {
        return flag(a, DOUBLE_STRIKETHROUGH);
    }

    public static void setDoubleStrikethrough(AttributeSet a, boolean b) {
        a.addAttribute(DOUBLE_STRIKETHROUGH, Boolean.valueOf(b));
    }

    public static boolean isAllCaps(AttributeMap a) {
        return flag(a, CAPS);
    }

    public static void setAllCaps(AttributeSet a, boolean b) {
        a.addAttribute(CAPS, Boolean.valueOf(b));
    }

    public static boolean isSmallCaps(AttributeMap a) {
        return flag(a, SMALL_CAPS);
    }

    public static void setSmallCaps(AttributeSet a, boolean b) {
        a.addAttribute(SMALL_CAPS, Boolean.valueOf(b));
    }

    /**
     * The only test behind isVisible. Setting HIDDEN to false makes text visible again just as
     * removing it would.
     */
    public static boolean isHidden(AttributeMap a) {
        return flag(a, HIDDEN);
    }

    public static void setHidden(AttributeSet a, boolean b) {
        a.addAttribute(HIDDEN, Boolean.valueOf(b));
    }

    public static boolean isOutline(AttributeMap a) {
        return flag(a, OUTLINE);
    }

    public static void setOutline(AttributeSet a, boolean b) {
        a.addAttribute(OUTLINE, Boolean.valueOf(b));
    }

    public static boolean isShadow(AttributeMap a) {
        return flag(a, SHADOW);
    }

    public static void setShadow(AttributeSet a, boolean b) {
        a.addAttribute(SHADOW, Boolean.valueOf(b));
    }

    public static boolean isEmboss(AttributeMap a) {
        return flag(a, EMBOSS);
    }

    public static void setEmboss(AttributeSet a, boolean b) {
        a.addAttribute(EMBOSS, Boolean.valueOf(b));
    }

    public static boolean isEngrave(AttributeMap a) {
        return flag(a, ENGRAVE);
    }

    public static void setEngrave(AttributeSet a, boolean b) {
        a.addAttribute(ENGRAVE, Boolean.valueOf(b));
    }

    public static boolean isKeepWithNext(AttributeMap a) {
        return flag(a, KEEP_WITH_NEXT);
    }

    public static void setKeepWithNext(AttributeSet a, boolean b) {
        a.addAttribute(KEEP_WITH_NEXT, Boolean.valueOf(b));
    }

    public static boolean isKeepLinesTogether(AttributeMap a) {
        return flag(a, KEEP_LINES_TOGETHER);
    }

    public static void setKeepLinesTogether(AttributeSet a, boolean b) {
        a.addAttribute(KEEP_LINES_TOGETHER, Boolean.valueOf(b));
    }

    /**
     * setParaFlag also writes this flag, so both setters show up here.
     */
    public static boolean isPageBreakBefore(AttributeMap a) {
        return flag(a, PAGE_BREAK_BEFORE);
    }

    public static void setPageBreakBefore(AttributeSet a, boolean b) {
        a.addAttribute(PAGE_BREAK_BEFORE, Boolean.valueOf(b));
    }

    /**
     * isPageSetup reads this same flag.
     */
    public static boolean isSnapToGrid(AttributeMap a) {
        return flag(a, SNAP_TO_GRID);
    }

    public static void setSnapToGrid(AttributeSet a, boolean b) {
        a.addAttribute(SNAP_TO_GRID, Boolean.valueOf(b));
    }

    public static boolean isSuppressLineNumbers(AttributeMap a) {
        return flag(a, SUPPRESS_LINE_NUMBERS);
    }

    public static void setSuppressLineNumbers(AttributeSet a, boolean b) {
        a.addAttribute(SUPPRESS_LINE_NUMBERS, Boolean.valueOf(b));
    }

    public static boolean isDifferentFirstPage(AttributeMap a) {
        return flag(a, DIFFERENT_FIRST_PAGE);
    }

    public static void setDifferentFirstPage(AttributeSet a, boolean b) {
        a.addAttribute(DIFFERENT_FIRST_PAGE, Boolean.valueOf(b));
    }

    /**
     * The odd/even header flag is stored under EVEN_AND_ODD_HEADERS, a key in REGISTERED_KEYS.
     */
    public static boolean isDifferentOddEven(AttributeMap a) {
        return flag(a, EVEN_AND_ODD_HEADERS);
    }

    public static void setDifferentOddEven(AttributeSet a, boolean b) {
        a.addAttribute(EVEN_AND_ODD_HEADERS, Boolean.valueOf(b));
    }

    public static boolean isGutterRight(AttributeMap a) {
        return flag(a, GUTTER_RIGHT);
    }

    public static void setGutterRight(AttributeSet a, boolean b) {
        a.addAttribute(GUTTER_RIGHT, Boolean.valueOf(b));
    }

    public static boolean isLinkHidden(AttributeMap a) {
        return flag(a, LINK_HIDDEN);
    }

    public static void setLinkHidden(AttributeSet a, boolean b) {
        a.addAttribute(LINK_HIDDEN, Boolean.valueOf(b));
    }

    public static boolean isCombinedRun(AttributeMap a) {
        return flag(a, COMBINED_RUN);
    }

    public static void setCombinedRun(AttributeSet a, boolean b) {
        a.addAttribute(COMBINED_RUN, Boolean.valueOf(b));
    }

    public static int getFontSize(AttributeMap a) {
        // With no usable value the size is 20. A String such as "24" is parsed, while "12.5" falls
        // back to 20.
        return intValue(a, FONT_SIZE, 20);
    }

    public static void setFontSize(AttributeSet a, int v) {
        a.addAttribute(FONT_SIZE, Integer.valueOf(v));
    }

    /** The style of the underline, 0 for none; an underline without a style is single (2). */
    public static int getUnderlineType(AttributeMap a) {
        // Takes the style from UNDERLINE when text is underlined and that code is not 0, otherwise
        // 2. For example, UNDERLINE_ON true with no UNDERLINE gives 2, UNDERLINE 3 alone gives 3,
        // and UNDERLINE_ON false gives 0 whatever the style.
        return !isUnderline(a) ? 0 : intValue(a, UNDERLINE, 0) != 0 ? intValue(a, UNDERLINE, 0) : 2;
    }

    public static void setUnderlineType(AttributeSet a, int v) {
        // Writes the style only. With no UNDERLINE_ON present, any code but 0 also turns the
        // underline on through isUnderline.
        a.addAttribute(UNDERLINE, Integer.valueOf(v));
    }

    public static int getUnderlineStyle(AttributeMap a) {
        // Alias of getUnderlineType; setUnderlineStyle writes the same key as setUnderlineType.
        return getUnderlineType(a);
    }

    public static void setUnderlineStyle(AttributeSet a, int v) {
        a.addAttribute(UNDERLINE, Integer.valueOf(v));
    }

    public static int getSpacing(AttributeMap a) {
        return intValue(a, SPACING, 0);
    }

    public static void setSpacing(AttributeSet a, int v) {
        a.addAttribute(SPACING, Integer.valueOf(v));
    }

    public static int getPosition(AttributeMap a) {
        return intValue(a, POSITION, 0);
    }

    public static void setPosition(AttributeSet a, int v) {
        a.addAttribute(POSITION, Integer.valueOf(v));
    }

    public static int getKerning(AttributeMap a) {
        return intValue(a, KERNING, 0);
    }

    public static void setKerning(AttributeSet a, int v) {
        a.addAttribute(KERNING, Integer.valueOf(v));
    }

    public static int getScale(AttributeMap a) {
        // A missing or unparsable scale reads as 100, so text is drawn unscaled.
        return intValue(a, SCALE, 100);
    }

    public static void setScale(AttributeSet a, int v) {
        a.addAttribute(SCALE, Integer.valueOf(v));
    }

    public static int getScriptPosition(AttributeMap a) {
        // setRunProperty and getCaps both go through this key as well.
        return intValue(a, SCRIPT_POSITION, 0);
    }

    public static void setScriptPosition(AttributeSet a, int v) {
        a.addAttribute(SCRIPT_POSITION, Integer.valueOf(v));
    }

    public static int getVerticalAlign(AttributeMap a) {
        // setSectionFlag also writes this key, so a section's page alignment and a cell's text
        // alignment share it.
        return intValue(a, VERTICAL_ALIGN, 0);
    }

    public static void setVerticalAlign(AttributeSet a, int v) {
        a.addAttribute(VERTICAL_ALIGN, Integer.valueOf(v));
    }

    public static int getAlignment(AttributeMap a) {
        return intValue(a, ALIGNMENT, 0);
    }

    public static void setAlignment(AttributeSet a, int v) {
        a.addAttribute(ALIGNMENT, Integer.valueOf(v));
    }

    public static int getLeftIndent(AttributeMap a) {
        return intValue(a, LEFT_INDENT, 0);
    }

    public static void setLeftIndent(AttributeSet a, int v) {
        a.addAttribute(LEFT_INDENT, Integer.valueOf(v));
    }

    public static int getRightIndent(AttributeMap a) {
        return intValue(a, RIGHT_INDENT, 0);
    }

    public static void setRightIndent(AttributeSet a, int v) {
        a.addAttribute(RIGHT_INDENT, Integer.valueOf(v));
    }

    public static int getFirstLineIndent(AttributeMap a) {
        return intValue(a, FIRST_LINE_INDENT, 0);
    }

    public static void setFirstLineIndent(AttributeSet a, int v) {
        a.addAttribute(FIRST_LINE_INDENT, Integer.valueOf(v));
    }

    public static int getSpaceBefore(AttributeMap a) {
        return intValue(a, SPACE_BEFORE, 0);
    }

    public static void setSpaceBefore(AttributeSet a, int v) {
        a.addAttribute(SPACE_BEFORE, Integer.valueOf(v));
    }

    public static int getSpaceAfter(AttributeMap a) {
        return intValue(a, SPACE_AFTER, 0);
    }

    public static void setSpaceAfter(AttributeSet a, int v) {
        a.addAttribute(SPACE_AFTER, Integer.valueOf(v));
    }

    public static int getLineSpacingRule(AttributeMap a) {
        return intValue(a, LINE_SPACING_RULE, 0);
    }

    public static void setLineSpacingRule(AttributeSet a, int v) {
        a.addAttribute(LINE_SPACING_RULE, Integer.valueOf(v));
    }

    public static int getLineSpacingValue(AttributeMap a) {
        return intValue(a, LINE_SPACING, 0);
    }

    public static void setLineSpacingValue(AttributeSet a, int v) {
        a.addAttribute(LINE_SPACING, Integer.valueOf(v));
    }

    public static int getOutlineLevel(AttributeMap a) {
        // Defaults to 9, the value that isHeading and getHeadingLevel treat as body text.
        return intValue(a, OUTLINE_LEVEL, 9);
    }

    public static void setOutlineLevel(AttributeSet a, int v) {
        a.addAttribute(OUTLINE_LEVEL, Integer.valueOf(v));
    }

    public static int getListKind(AttributeMap a) {
        return intValue(a, LIST_KIND, 0);
    }

    public static void setListKind(AttributeSet a, int v) {
        a.addAttribute(LIST_KIND, Integer.valueOf(v));
    }

    public static int getListMarkerType(AttributeMap a) {
        return intValue(a, LIST_MARKER_TYPE, 0);
    }

    public static void setListMarkerType(AttributeSet a, int v) {
        a.addAttribute(LIST_MARKER_TYPE, Integer.valueOf(v));
    }

    public static int getRunType(AttributeMap a) {
        return intValue(a, RUN_TYPE, 0);
    }

    public static void setRunType(AttributeSet a, int v) {
        a.addAttribute(RUN_TYPE, Integer.valueOf(v));
    }

    public static int getFieldType(AttributeMap a) {
        return intValue(a, FIELD_TYPE, 0);
    }

    public static void setFieldType(AttributeSet a, int v) {
        a.addAttribute(FIELD_TYPE, Integer.valueOf(v));
    }

    public static int getBreakKind(AttributeMap a) {
        return intValue(a, BREAK_KIND, 0);
    }

    public static void setBreakKind(AttributeSet a, int v) {
        a.addAttribute(BREAK_KIND, Integer.valueOf(v));
    }

    public static int getHeaderType(AttributeMap a) {
        return intValue(a, HEADER_TYPE, 0);
    }

    public static void setHeaderType(AttributeSet a, int v) {
        a.addAttribute(HEADER_TYPE, Integer.valueOf(v));
    }

    public static int getFooterType(AttributeMap a) {
        return intValue(a, FOOTER_TYPE, 0);
    }

    public static void setFooterType(AttributeSet a, int v) {
        a.addAttribute(FOOTER_TYPE, Integer.valueOf(v));
    }

    public static int getNoteType(AttributeMap a) {
        return intValue(a, NOTE_TYPE, 0);
    }

    public static void setNoteType(AttributeSet a, int v) {
        a.addAttribute(NOTE_TYPE, Integer.valueOf(v));
    }

    public static int getSubDocType(AttributeMap a) {
        return intValue(a, SUB_DOC_TYPE, 0);
    }

    public static void setSubDocType(AttributeSet a, int v) {
        a.addAttribute(SUB_DOC_TYPE, Integer.valueOf(v));
    }

    public static int getModelType(AttributeMap a) {
        return intValue(a, MODEL_TYPE, 0);
    }

    public static void setModelType(AttributeSet a, int v) {
        a.addAttribute(MODEL_TYPE, Integer.valueOf(v));
    }

    public static int getCellKind(AttributeMap a) {
        return intValue(a, CELL_KIND, 0);
    }

    public static void setCellKind(AttributeSet a, int v) {
        a.addAttribute(CELL_KIND, Integer.valueOf(v));
    }

    public static int getCellEndKind(AttributeMap a) {
        return intValue(a, CELL_END_KIND, 0);
    }

    public static void setCellEndKind(AttributeSet a, int v) {
        a.addAttribute(CELL_END_KIND, Integer.valueOf(v));
    }

    public static int getCellBoundaryType(AttributeMap a) {
        return intValue(a, CELL_BOUNDARY_TYPE, 0);
    }

    public static void setCellBoundaryType(AttributeSet a, int v) {
        a.addAttribute(CELL_BOUNDARY_TYPE, Integer.valueOf(v));
    }

    public static int getEdgeType(AttributeMap a) {
        return intValue(a, EDGE_TYPE, 0);
    }

    public static void setEdgeType(AttributeSet a, int v) {
        a.addAttribute(EDGE_TYPE, Integer.valueOf(v));
    }

    public static int getGridSpan(AttributeMap a) {
        // A cell without a span covers one grid column.
        return intValue(a, GRID_SPAN, 1);
    }

    public static void setGridSpan(AttributeSet a, int v) {
        a.addAttribute(GRID_SPAN, Integer.valueOf(v));
    }

    public static int getGridBefore(AttributeMap a) {
        return intValue(a, GRID_BEFORE, 0);
    }

    public static void setGridBefore(AttributeSet a, int v) {
        a.addAttribute(GRID_BEFORE, Integer.valueOf(v));
    }

    public static int getColumnSpan(AttributeMap a) {
        return intValue(a, COLUMN_SPAN, 1);
    }

    public static void setColumnSpan(AttributeSet a, int v) {
        a.addAttribute(COLUMN_SPAN, Integer.valueOf(v));
    }

    public static int getStartColumn(AttributeMap a) {
        return intValue(a, START_COLUMN, 0);
    }

    public static void setStartColumn(AttributeSet a, int v) {
        a.addAttribute(START_COLUMN, Integer.valueOf(v));
    }

    public static int getColumnCount(AttributeMap a) {
        // A section without a column count has one column.
        return intValue(a, COLUMN_COUNT, 1);
    }

    public static void setColumnCount(AttributeSet a, int v) {
        a.addAttribute(COLUMN_COUNT, Integer.valueOf(v));
    }

    public static int getColumnSpacing(AttributeMap a) {
        return intValue(a, COLUMN_SPACING, 0);
    }

    public static void setColumnSpacing(AttributeSet a, int v) {
        a.addAttribute(COLUMN_SPACING, Integer.valueOf(v));
    }

    public static int getTableAlignment(AttributeMap a) {
        return intValue(a, TABLE_ALIGNMENT, 0);
    }

    public static void setTableAlignment(AttributeSet a, int v) {
        a.addAttribute(TABLE_ALIGNMENT, Integer.valueOf(v));
    }

    /** How a section starts: 0 continuous, 1 new column, 2 new page (without a w:type), 3 even, 4 odd page. */
    public static int getSectionStartType(AttributeMap a) {
        // A section with no start type starts on a new page.
        return intValue(a, SECTION_START_TYPE, 2);
    }

    public static void setSectionStartType(AttributeSet a, int v) {
        a.addAttribute(SECTION_START_TYPE, Integer.valueOf(v));
    }

    public static int getGridType(AttributeMap a) {
        return intValue(a, GRID_TYPE, 0);
    }

    public static void setGridType(AttributeSet a, int v) {
        a.addAttribute(GRID_TYPE, Integer.valueOf(v));
    }

    public static int getGridPitch(AttributeMap a) {
        return intValue(a, GRID_PITCH, 0);
    }

    public static void setGridPitch(AttributeSet a, int v) {
        a.addAttribute(GRID_PITCH, Integer.valueOf(v));
    }

    public static int getLinePitch(AttributeMap a) {
        return intValue(a, LINE_PITCH, 0);
    }

    public static void setLinePitch(AttributeSet a, int v) {
        a.addAttribute(LINE_PITCH, Integer.valueOf(v));
    }

    public static int getPagePitch(AttributeMap a) {
        return intValue(a, PAGE_PITCH, 0);
    }

    public static void setPagePitch(AttributeSet a, int v) {
        a.addAttribute(PAGE_PITCH, Integer.valueOf(v));
    }

    public static int getPageNumber(AttributeMap a) {
        // Page numbering starts at 1 when no number is stored; getNumber reads the same key with
        // the same default.
        return intValue(a, PAGE_NUMBER, 1);
    }

    public static void setPageNumber(AttributeSet a, int v) {
        a.addAttribute(PAGE_NUMBER, Integer.valueOf(v));
    }

    public static int getPageCount(AttributeMap a) {
        return intValue(a, PAGE_COUNT, 0);
    }

    public static void setPageCount(AttributeSet a, int v) {
        a.addAttribute(PAGE_COUNT, Integer.valueOf(v));
    }

    public static int getPageType(AttributeMap a) {
        return intValue(a, PAGE_TYPE, 0);
    }

    public static void setPageType(AttributeSet a, int v) {
        a.addAttribute(PAGE_TYPE, Integer.valueOf(v));
    }

    public static int getDisplayMode(AttributeMap a) {
        return intValue(a, DISPLAY_MODE, 0);
    }

    public static void setDisplayMode(AttributeSet a, int v) {
        a.addAttribute(DISPLAY_MODE, Integer.valueOf(v));
    }

    public static int getHighlightFlag(AttributeMap a) {
        return intValue(a, HIGHLIGHT, 0);
    }

    public static void setHighlightFlag(AttributeSet a, int v) {
        a.addAttribute(HIGHLIGHT, Integer.valueOf(v));
    }

    public static int getGroupId(AttributeMap a) {
        return intValue(a, GROUP_ID, 0);
    }

    public static void setGroupId(AttributeSet a, int v) {
        a.addAttribute(GROUP_ID, Integer.valueOf(v));
    }

    public static int getLanguageIndex(AttributeMap a) {
        // getLocaleIndex reads this same key, so the two indexes cannot differ.
        return intValue(a, LANGUAGE, 0);
    }

    public static void setLanguageIndex(AttributeSet a, int v) {
        a.addAttribute(LANGUAGE, Integer.valueOf(v));
    }

    public static int getLocaleIndex(AttributeMap a) {
        return intValue(a, LANGUAGE, 0);
    }

    public static void setLocaleIndex(AttributeSet a, int v) {
        a.addAttribute(LANGUAGE, Integer.valueOf(v));
    }

    /** The script position (1 superscript, 2 subscript), whose text the layout measures in the smaller font it is painted in. */
    public static int getCaps(AttributeMap a) {
        return getScriptPosition(a);
    }

    public static void setCaps(AttributeSet a, int v) {
        a.addAttribute(CAPS_KIND, Integer.valueOf(v));
    }

    /** The section start types of the break kinds: 0 next page, 1 continuous, 2 even page, 3 odd page. */
    private static final int[] BREAK_START_TYPES = {2, 0, 3, 4};

    /** The kind of the section break before a section (0 next page, 1 continuous, 2 even, 3 odd page). */
    public static int getSectionBreakType(AttributeMap a) {
        // Maps the stored start type back to a break kind by searching BREAK_START_TYPES. For
        // example, start type 3 (even page) gives kind 2, and start type 1 (new column), which no
        // kind maps to, gives 0.
        int type = getSectionStartType(a);
        for (int kind = 0; kind < BREAK_START_TYPES.length; kind++) {
            if (BREAK_START_TYPES[kind] == type) {
                return kind;
            }
        }
        return 0;
    }

    /** Sets the section's start type from the kind of the break before it. */
    public static void setSectionBreakType(AttributeSet a, int v) {
        // v must be 0 to 3, or the array index throws ArrayIndexOutOfBoundsException. Kind 1
        // (continuous) stores start type 0.
        setSectionStartType(a, BREAK_START_TYPES[v]);
    }

    public static int getConditionalType(AttributeMap a) {
        return intValue(a, CONDITIONAL_TYPE, 0);
    }

    public static void setConditionalType(AttributeSet a, int v) {
        a.addAttribute(CONDITIONAL_TYPE, Integer.valueOf(v));
    }

    public static int getNumber(AttributeMap a) {
        // Same key and default as getPageNumber.
        return intValue(a, PAGE_NUMBER, 1);
    }

    public static void setNumber(AttributeSet a, int v) {
        a.addAttribute(PAGE_NUMBER, Integer.valueOf(v));
    }

    public static Color getUnderlineColor(AttributeMap a) {
        return (Color) value(a, UNDERLINE_COLOR);
    }

    public static void setUnderlineColor(AttributeSet a, Color v) {
        a.addAttribute(UNDERLINE_COLOR, v);
    }

    public static Color getBackground(AttributeMap a) {
        return (Color) value(a, BACKGROUND);
    }

    public static void setBackground(AttributeSet a, Color v) {
        a.addAttribute(BACKGROUND, v);
    }

    public static ShadeSettings getShading(AttributeMap a) {
        // getShading and getShade read the same key, which writeShade and writeShadeRange also
        // write.
        return (ShadeSettings) value(a, SHADING);
    }

    public static void setShading(AttributeSet a, ShadeSettings v) {
        a.addAttribute(SHADING, v);
    }

    public static ShadeSettings getShade(AttributeMap a) {
        return (ShadeSettings) value(a, SHADING);
    }

    public static void setShade(AttributeSet a, ShadeSettings v) {
        a.addAttribute(SHADING, v);
    }

    public static ShadeSettings getCellShade(AttributeMap a) {
        // Cell shading has a key of its own, so it does not collide with text or paragraph shading
        // under SHADING.
        return (ShadeSettings) value(a, CELL_SHADING);
    }

    public static void setCellShade(AttributeSet a, ShadeSettings v) {
        a.addAttribute(CELL_SHADING, v);
    }

    /** A copy of the footnote numbering stored on a (a section), or the default numbering. */
    public static NoteProperties getNoteProperties(AttributeMap a) {
        return NoteProperties.get(a, false).copy();
    }

    /** A copy of the endnote (sequence) numbering stored on a, or the default numbering. */
    public static TableProperties getTableProperties(AttributeMap a) {
        NoteProperties p = NoteProperties.get(a, true);
        // The stored numbering is copied only when it is a TableProperties; otherwise a fresh
        // default TableProperties is returned, so the result is never null.
        return p instanceof TableProperties ? (TableProperties) p.copy() : new TableProperties();
    }

    public static ShadeSettings getTableShade(AttributeMap a) {
        return (ShadeSettings) value(a, TABLE_SHADING);
    }

    public static void setTableShade(AttributeSet a, ShadeSettings v) {
        a.addAttribute(TABLE_SHADING, v);
    }

    public static BorderSet2 getBorders(AttributeMap a) {
        // The value must be a BorderSet2 or null. getBorder, getBorderSet2 and setBorder all build
        // on this method.
        return (BorderSet2) value(a, BORDERS);
    }

    public static void setBorders(AttributeSet a, BorderSet2 v) {
        a.addAttribute(BORDERS, v);
    }

    public static BorderSet getPageBorderSet(AttributeMap a) {
        return (BorderSet) value(a, PAGE_BORDERS);
    }

    public static void setPageBorderSet(AttributeSet a, BorderSet v) {
        a.addAttribute(PAGE_BORDERS, v);
    }

    public static PageSetup getPageSetup(AttributeMap a) {
        return (PageSetup) value(a, PAGE_SETUP);
    }

    public static void setPageSetup(AttributeSet a, PageSetup v) {
        a.addAttribute(PAGE_SETUP, v);
    }

    public static FrameProperties getFrameProperties(AttributeMap a) {
        return (FrameProperties) value(a, FRAME);
    }

    public static void setFrameProperties(AttributeSet a, FrameProperties v) {
        a.addAttribute(FRAME, v);
    }

    public static FieldInfo2 getFieldInfo(AttributeMap a) {
        return (FieldInfo2) value(a, FIELD_INFO);
    }

    public static void setFieldInfo(AttributeSet a, FieldInfo2 v) {
        a.addAttribute(FIELD_INFO, v);
    }

    public static FieldCharacter getFieldCharacter(AttributeMap a) {
        return (FieldCharacter) value(a, FIELD_CHAR);
    }

    public static void setFieldCharacter(AttributeSet a, FieldCharacter v) {
        a.addAttribute(FIELD_CHAR, v);
    }

    public static PreferredWidth getPreferredWidth(AttributeMap a) {
        return (PreferredWidth) value(a, PREFERRED_WIDTH);
    }

    public static void setPreferredWidth(AttributeSet a, PreferredWidth v) {
        a.addAttribute(PREFERRED_WIDTH, v);
    }

    public static PreferredWidth getCellWidth(AttributeMap a) {
        return (PreferredWidth) value(a, PREFERRED_WIDTH);
    }

    public static void setCellWidth(AttributeSet a, PreferredWidth v) {
        a.addAttribute(PREFERRED_WIDTH, v);
    }

    public static PreferredWidth getTableIndent(AttributeMap a) {
        return (PreferredWidth) value(a, TABLE_INDENT);
    }

    public static void setTableIndent(AttributeSet a, PreferredWidth v) {
        a.addAttribute(TABLE_INDENT, v);
    }

    public static TableGrid getTableGrid(AttributeMap a) {
        return (TableGrid) value(a, TABLE_GRID);
    }

    public static void setTableGrid(AttributeSet a, TableGrid v) {
        a.addAttribute(TABLE_GRID, v);
    }

    public static int[] getColumnWidths(AttributeMap a) {
        // The array is handed out as getAttribute returns it; changes to it are not stored again
        // through setColumnWidths.
        return (int[]) value(a, COLUMN_WIDTHS);
    }

    public static void setColumnWidths(AttributeSet a, int[] v) {
        a.addAttribute(COLUMN_WIDTHS, v);
    }

    /** The run's locales; a run that names none is in the application's locale. */
    public static Locale[] getLocales(AttributeMap a) {
        Locale[] v = (Locale[]) value(a, LOCALES);
        // The fallback array is new on each call, so changing it leaves the map untouched.
        return v != null ? v : new Locale[] { com.tf.common.i18n.LocaleInfo.getLocale() };
    }

    public static void setLocales(AttributeSet a, Locale[] v) {
        a.addAttribute(LOCALES, v);
    }

    public static String getAuthor(AttributeMap a) {
        return (String) value(a, AUTHOR);
    }

    public static void setAuthor(AttributeSet a, String v) {
        a.addAttribute(AUTHOR, v);
    }

    public static String getTitle(AttributeMap a) {
        return (String) value(a, TITLE);
    }

    public static void setTitle(AttributeSet a, String v) {
        a.addAttribute(TITLE, v);
    }

    public static String getComments(AttributeMap a) {
        return (String) value(a, COMMENTS);
    }

    public static void setComments(AttributeSet a, String v) {
        a.addAttribute(COMMENTS, v);
    }

    public static String getDisplayText(AttributeMap a) {
        return (String) value(a, DISPLAY_TEXT);
    }

    public static void setDisplayText(AttributeSet a, String v) {
        a.addAttribute(DISPLAY_TEXT, v);
    }

    public static String getHyperlink(AttributeMap a) {
        return (String) value(a, HYPERLINK);
    }

    public static void setHyperlink(AttributeSet a, String v) {
        a.addAttribute(HYPERLINK, v);
    }

    public static Object getTableLink(AttributeMap a) {
        return (Object) value(a, TABLE_LINK);
    }

    public static void setTableLink(AttributeSet a, Object v) {
        a.addAttribute(TABLE_LINK, v);
    }

    /** Where a wrapped table floats, or null for a table in the text flow. */
    public static TablePosition getTablePosition(AttributeMap a) {
        return (TablePosition) value(a, TABLE_POSITION);
    }

    public static void setTablePosition(AttributeSet a, TablePosition v) {
        a.addAttribute(TABLE_POSITION, v);
    }

    /** Puts the table back into the text flow. */
    public static void removeTablePosition(AttributeSet a) {
        // Removing the key, rather than storing null, makes getTablePosition return null.
        a.removeAttribute(TABLE_POSITION);
    }

    public static Object getFloatAttr(AttributeMap a) {
        return (Object) value(a, FLOAT);
    }

    public static void setFloatAttr(AttributeSet a, Object v) {
        a.addAttribute(FLOAT, v);
    }

    public static Object getWrapValue(AttributeMap a) {
        return (Object) value(a, WRAP);
    }

    public static void setWrapValue(AttributeSet a, Object v) {
        a.addAttribute(WRAP, v);
    }

    public static Object getParagraphProperties(AttributeMap a) {
        return (Object) value(a, PARAGRAPH_PROPERTIES);
    }

    public static void setParagraphProperties(AttributeSet a, Object v) {
        a.addAttribute(PARAGRAPH_PROPERTIES, v);
    }

    public static Object getDrawingProperties(AttributeMap a) {
        return (Object) value(a, DRAWING_PROPERTIES);
    }

    public static void setDrawingProperties(AttributeSet a, Object v) {
        a.addAttribute(DRAWING_PROPERTIES, v);
    }

    public static Object getHeaderInfo(AttributeMap a) {
        return (Object) value(a, HEADER_INFO);
    }

    public static void setHeaderInfo(AttributeSet a, Object v) {
        a.addAttribute(HEADER_INFO, v);
    }

    public static Object getFooterInfo(AttributeMap a) {
        return (Object) value(a, FOOTER_INFO);
    }

    public static void setFooterInfo(AttributeSet a, Object v) {
        a.addAttribute(FOOTER_INFO, v);
    }

    public static Object getEmphasisMark(AttributeMap a) {
        return (Object) value(a, EMPHASIS);
    }

    public static void setEmphasisMark(AttributeSet a, Object v) {
        a.addAttribute(EMPHASIS, v);
    }

    public static Object getLineSpacingMultiple(AttributeMap a) {
        return (Object) value(a, LINE_SPACING_MULTIPLE);
    }

    public static void setLineSpacingMultiple(AttributeSet a, Object v) {
        a.addAttribute(LINE_SPACING_MULTIPLE, v);
    }


    public static BorderInfo getCellBorder(AttributeMap a) {
        // Reads BORDER_KEY, the key that writeBorder and setBorder(AttributeSet, BorderInfo)
        // write, not the BorderSet2 under BORDERS.
        return (BorderInfo) value(a, BORDER_KEY);
    }

    public static void writeBorder(AttributeSet a, BorderInfo b) {
        a.addAttribute(BORDER_KEY, b);
    }

    public static void writeBorderSet2(AttributeSet a, BorderSet2 b) {
        // Stores the whole set under BORDERS, replacing any per-side borders set earlier; the
        // diagonals under their own keys are kept.
        a.addAttribute(BORDERS, b);
    }

    public static void writeBorderSet(AttributeSet a, BorderSet b) {
        a.addAttribute(PAGE_BORDERS, b);
    }

    /** The shading of text (the Borders and Shading dialog writes it on the characters). */
    public static void writeShade(AttributeSet a, ShadeSettings s) {
        // Text and paragraph shading share SHADING, so the two writes replace each other on one
        // set.
        a.addAttribute(SHADING, s);
    }

    /** The shading of paragraphs (the dialog writes it on the paragraphs); the key text shading has too. */
    public static void writeShadeRange(AttributeSet a, ShadeSettings s) {
        writeShade(a, s);
    }

    /** The drawing shape anchored by a run, or null. */
    public static DrawingShape getShape(AttributeMap a) {
        // The value must be a DrawingShape or null, or the cast throws.
        return (DrawingShape) value(a, shapeKey);
    }

    public static DrawingShape getDrawingShape(AttributeMap a) {
        return getShape(a);
    }

    public static DrawingShape getDrawing(AttributeMap a) {
        return getShape(a);
    }

    public static void setShape(AttributeSet a, DrawingShape shape) {
        a.addAttribute(shapeKey, shape);
    }

    /** The left indent; a list paragraph without one of its own has its list level's. */
    public static int getLeftIndent(AttributeMap a, StyleManager styles) {
        // a must not be null, since isDefined is called on it directly. An indent a defines itself
        // leaves f null, so its own value is used.
        ListFormat f = a.isDefined(LEFT_INDENT) ? null : getListFormat(a);
        ListDefinition list = ListUtil.listDefinitionOf(styles, f);
        // The list level is used only when a definition is found and the format's level is from 0
        // to LEVEL_COUNT - 1.
        ListLevel level = list == null || f.getLevel() < 0 || f.getLevel() >= ListDefinition.LEVEL_COUNT ? null
                : list.getLevel(f.getLevel());
        // For example, with no own indent and list level 1 indented 720, the result is 720. With
        // an own indent of 360, the result is 360.
        return level != null ? level.getIndent() : getLeftIndent(a);
    }

    public static int getRightIndent(AttributeMap a, StyleManager styles) {
        // The style manager is not consulted for the right indent.
        return getRightIndent(a);
    }

    public static int getFirstLineIndent(AttributeMap a, StyleManager styles) {
        return getFirstLineIndent(a);
    }

    /**
     * Where the ruler's hanging marker stands: the start of the lines after the first, the left
     * indent (the first line starts the first line indent from it).
     */
    public static int getHangingIndent(AttributeMap a, StyleManager styles) {
        // The same value as getLeftIndent(a, styles), so the hanging marker follows a list level's
        // indent too.
        return getLeftIndent(a, styles);
    }

    /** The spacing between the table's cells; none (0) when not set. */
    public static PreferredWidth getCellSpacing(AttributeMap a) {
        PreferredWidth w = (PreferredWidth) value(a, CELL_SPACING);
        // A missing spacing gives a new empty PreferredWidth on each call, never null.
        return w == null ? new PreferredWidth() : w;
    }

    public static void setCellSpacing(AttributeSet a, PreferredWidth w) {
        a.addAttribute(CELL_SPACING, w);
    }

    /** The code of the special character a run stands for (13 for a section break mark), or 0. */
    public static int getCharCode(AttributeMap a) {
        // Non-numeric values read as 0, the same as no special character.
        return intValue(a, CHAR_CODE, 0);
    }

    public static void setCharCode(AttributeSet a, int code) {
        a.addAttribute(CHAR_CODE, Integer.valueOf(code));
    }

    // ---- properties read by the reader's tag handlers, each under its own key

    /** Values of w:sectPr's column settings, w:view, w:vAlign and w:tabs' w:val, in code order. */
    public static final String[] COLUMN_VALUES = {"1", "2", "3", "left", "right"};
    /**
     * A position in each of these arrays stands for a code, so reordering entries changes which
     * code a name maps to.
     */
    public static final String[] REFERENCE_TYPE_NAMES = {"none", "print", "outline", "master-pages", "normal", "web"};
    public static final String[] SECTION_FLAG_MAP = {"top", "center", "both", "bottom"};
    public static final String[] TAB_VALUES = {"clear", "left", "center", "right", "decimal", "bar", "list"};
    /**
     * Keys for the reader's page size, page margin, tab value, reference type and style alias
     * values.
     */
    public static final Object PAGE_SIZE_KEY = new ModelProperties("pageSize");
    public static final Object PAGE_MARGIN_KEY = new ModelProperties("pageMargin");
    public static final Object TAB_VALUE_KEY = new ModelProperties("tabValue");
    public static final Object REFERENCE_TYPE_KEY = new ModelProperties("referenceType");
    public static final Object STYLE_ALIASES_KEY = new ModelProperties("styleAliases");

    /**
     * In this group only BORDER_KEY, read by getCellBorder, and ROW_STYLE_KEY, read by getHeight,
     * have getters in this class. The other keys are only written, each by its setter below.
     */
    public static final Object FLUSH_TEXT_KEY = new ModelProperties("flushText");
    public static final Object ASIAN_FONT_SIZE_KEY = new ModelProperties("asianFontSize");
    public static final Object AUTO_HYPHENATION_KEY = new ModelProperties("autoHyphenation");
    public static final Object BORDER_KEY = new ModelProperties("border");
    public static final Object BREAK_KEY = new ModelProperties("break");
    public static final Object CELL_FLAG_KEY = new ModelProperties("cellFlag");
    public static final Object CELL_VALUE_KEY = new ModelProperties("cellValue");
    public static final Object CHAR_BACKGROUND_KEY = new ModelProperties("charBackground");
    public static final Object CHAR_FOREGROUND_KEY = new ModelProperties("charForeground");
    public static final Object CHAR_LIST_ON_OFF_KEY = new ModelProperties("charListOnOff");
    public static final Object CHAR_ON_OFF_KEY = new ModelProperties("charOnOff");
    public static final Object CHAR_OVERRIDE_KEY = new ModelProperties("charOverride");
    public static final Object CHAR_TOGGLE_KEY = new ModelProperties("charToggle");
    public static final Object CHAR_VALUE_KEY = new ModelProperties("charValue");
    public static final Object COLUMN_ATTRIBUTE_KEY = new ModelProperties("columnAttribute");
    public static final Object ENABLED_KEY = new ModelProperties("enabled");
    public static final Object FLAG_KEY = new ModelProperties("flag");
    public static final Object FLAG_VALUE_KEY = new ModelProperties("flagValue");
    public static final Object FOOTER_DISTANCE_KEY = new ModelProperties("footerDistance");
    public static final Object FORMAT_FLAG_KEY = new ModelProperties("formatFlag");
    public static final Object HEADER_DISTANCE_KEY = new ModelProperties("headerDistance");
    public static final Object INT_VALUE_KEY = new ModelProperties("intValue");
    public static final Object LAYOUT_TOGGLE_KEY = new ModelProperties("layoutToggle");
    public static final Object LEVEL_KEY = new ModelProperties("level");
    public static final Object LINE_BETWEEN_KEY = new ModelProperties("lineBetween");
    public static final Object LIST_ENABLED_KEY = new ModelProperties("listEnabled");
    public static final Object LIST_FLAG_KEY = new ModelProperties("listFlag");
    public static final Object LIST_OPTION_KEY = new ModelProperties("listOption");
    public static final Object LIST_STATE_KEY = new ModelProperties("listState");
    public static final Object LIST_SWITCH_KEY = new ModelProperties("listSwitch");
    public static final Object LIST_TRACKED_KEY = new ModelProperties("listTracked");
    public static final Object LIST_VISIBLE_KEY = new ModelProperties("listVisible");
    public static final Object MARK_KEY = new ModelProperties("mark");
    public static final Object NO_BORDER_KEY = new ModelProperties("noBorder");
    public static final Object NUMBER_VALUE_KEY = new ModelProperties("numberValue");
    public static final Object OBJECT_INFOS_KEY = new ModelProperties("objectInfos");
    public static final Object OFF_TOGGLE_STYLE_KEY = new ModelProperties("offToggleStyle");
    public static final Object ON_OFF_KEY = new ModelProperties("onOff");
    public static final Object ORIENTATION_KEY = new ModelProperties("orientation");
    /**
     * A different key from PAGE_BORDERS even though both print "pageBorders". setPageBorders
     * writes this key, while setPageBorderSet writes PAGE_BORDERS.
     */
    public static final Object PAGE_BORDERS_KEY = new ModelProperties("pageBorders");
    public static final Object PARA_FLAG_KEY = new ModelProperties("paraFlag");
    public static final Object PARA_TOGGLE_KEY = new ModelProperties("paraToggle");
    public static final Object PARAGRAPH_FLAG_KEY = new ModelProperties("paragraphFlag");
    public static final Object PARAGRAPH_ON_OFF_KEY = new ModelProperties("paragraphOnOff");
    public static final Object PARAGRAPH_TOGGLE_KEY = new ModelProperties("paragraphToggle");
    public static final Object PARAGRAPH_VALUE_KEY = new ModelProperties("paragraphValue");
    public static final Object PROTECTION_KEY = new ModelProperties("protection");
    public static final Object ROW_ALIGN_KEY = new ModelProperties("rowAlign");
    public static final Object ROW_CONDITION_KEY = new ModelProperties("rowCondition");
    public static final Object ROW_FLAG_KEY = new ModelProperties("rowFlag");
    public static final Object ROW_STYLE_KEY = new ModelProperties("rowStyle");
    public static final Object RUN_ON_OFF_KEY = new ModelProperties("runOnOff");
    public static final Object RUN_OPTION_KEY = new ModelProperties("runOption");
    public static final Object RUN_SWITCH_KEY = new ModelProperties("runSwitch");
    public static final Object RUN_TOGGLE_KEY = new ModelProperties("runToggle");
    public static final Object SECTION_VALUE_KEY = new ModelProperties("sectionValue");
    public static final Object SHOW_KEY = new ModelProperties("show");
    public static final Object SPECIAL_CHAR_TYPE_KEY = new ModelProperties("specialCharType");
    public static final Object STRING_PROPERTY_KEY = new ModelProperties("stringProperty");
    public static final Object STRING_PROPERTY_ALT_KEY = new ModelProperties("stringPropertyAlt");
    /**
     * A different key from styleKey even though both print "style".
     */
    public static final Object STYLE_KEY = new ModelProperties("style");
    public static final Object STYLE_FLAG_KEY = new ModelProperties("styleFlag");
    public static final Object STYLE_VALUE_KEY = new ModelProperties("styleValue");
    public static final Object TAB_SPEC_KEY = new ModelProperties("tabSpec");
    public static final Object TABLE_FLAG_KEY = new ModelProperties("tableFlag");
    public static final Object TABLE_PROPERTIES_KEY = new ModelProperties("tableProperties");
    public static final Object TEXT_KEY = new ModelProperties("text");
    public static final Object TEXT_CONTENT_KEY = new ModelProperties("textContent");
    public static final Object TEXT_VALUE_KEY = new ModelProperties("textValue");
    public static final Object TOGGLE_KEY = new ModelProperties("toggle");
    public static final Object TOGGLE_STYLE_KEY = new ModelProperties("toggleStyle");
    public static final Object TOGGLE_VALUE_KEY = new ModelProperties("toggleValue");
    public static final Object VISIBILITY_KEY = new ModelProperties("visibility");
    /**
     * A different key from WRAP even though both print "wrap". setWrap stores a Boolean here.
     */
    public static final Object WRAP_KEY = new ModelProperties("wrap");

    public static void flushText(AttributeSet a, String v) {
        a.addAttribute(FLUSH_TEXT_KEY, v);
    }

    public static void setAsianFontSize(AttributeSet a, int v) {
        a.addAttribute(ASIAN_FONT_SIZE_KEY, Integer.valueOf(v));
    }

    public static void setAutoHyphenation(AttributeSet a, boolean v) {
        a.addAttribute(AUTO_HYPHENATION_KEY, Boolean.valueOf(v));
    }

    /** The on-off table attribute of w:tblHeader: the row repeats as a header row. */
    public static void setBooleanFlag(AttributeSet a, boolean v) {
        // Delegates to setHeaderRow, so isHeaderRow reads the value back.
        setHeaderRow(a, v);
    }

    /** The on-off row attribute of w:cantSplit: the row is kept on one page. */
    public static void setBooleanFlag2(AttributeSet a, boolean v) {
        // Delegates to setCantSplit, so isCantSplit reads the value back.
        setCantSplit(a, v);
    }

    public static void setBorder(AttributeSet a, BorderInfo v) {
        // Writes the same key as writeBorder, and getCellBorder reads it back.
        a.addAttribute(BORDER_KEY, v);
    }

    public static void setBreak(AttributeSet a, boolean v) {
        a.addAttribute(BREAK_KEY, Boolean.valueOf(v));
    }

    public static void setCellFlag(AttributeSet a, boolean v) {
        a.addAttribute(CELL_FLAG_KEY, Boolean.valueOf(v));
    }

    public static void setCellValue(AttributeSet a, int v) {
        a.addAttribute(CELL_VALUE_KEY, Integer.valueOf(v));
    }

    public static void setCharBackground(AttributeSet a, Color v) {
        a.addAttribute(CHAR_BACKGROUND_KEY, v);
    }

    public static void setCharForeground(AttributeSet a, Color v) {
        a.addAttribute(CHAR_FOREGROUND_KEY, v);
    }

    public static void setCharListOnOff(AttributeSet a, boolean v) {
        a.addAttribute(CHAR_LIST_ON_OFF_KEY, Boolean.valueOf(v));
    }

    public static void setCharOnOff(AttributeSet a, boolean v) {
        a.addAttribute(CHAR_ON_OFF_KEY, Boolean.valueOf(v));
    }

    public static void setCharOverride(AttributeSet a, boolean v) {
        a.addAttribute(CHAR_OVERRIDE_KEY, Boolean.valueOf(v));
    }

    public static void setCharToggle(AttributeSet a, boolean v) {
        a.addAttribute(CHAR_TOGGLE_KEY, Boolean.valueOf(v));
    }

    public static void setCharValue(AttributeSet a, int v) {
        a.addAttribute(CHAR_VALUE_KEY, Integer.valueOf(v));
    }

    public static void setColumnAttribute(AttributeSet a, String v) {
        a.addAttribute(COLUMN_ATTRIBUTE_KEY, v);
    }

    public static void setEnabled(AttributeSet a, boolean v) {
        a.addAttribute(ENABLED_KEY, Boolean.valueOf(v));
    }

    public static void setFlag(AttributeSet a, boolean v) {
        a.addAttribute(FLAG_KEY, Boolean.valueOf(v));
    }

    public static void setFlagValue(AttributeSet a, boolean v) {
        a.addAttribute(FLAG_VALUE_KEY, Boolean.valueOf(v));
    }

    public static void setFooterDistance(AttributeSet a, int v) {
        a.addAttribute(FOOTER_DISTANCE_KEY, Integer.valueOf(v));
    }

    public static void setFormatFlag(AttributeSet a, boolean v) {
        a.addAttribute(FORMAT_FLAG_KEY, Boolean.valueOf(v));
    }

    public static void setHeaderDistance(AttributeSet a, int v) {
        a.addAttribute(HEADER_DISTANCE_KEY, Integer.valueOf(v));
    }

    public static void setIntValue(AttributeSet a, int v) {
        a.addAttribute(INT_VALUE_KEY, Integer.valueOf(v));
    }

    public static void setLayoutToggle(AttributeSet a, boolean v) {
        a.addAttribute(LAYOUT_TOGGLE_KEY, Boolean.valueOf(v));
    }

    /** The number of grid columns before a row's first cell (w:gridBefore), the tag its handler reads. */
    public static void setLevel(AttributeSet a, int v) {
        // Delegates to setGridBefore, so getGridBefore reads the value back.
        setGridBefore(a, v);
    }

    public static void setLineBetween(AttributeSet a, String v) {
        a.addAttribute(LINE_BETWEEN_KEY, v);
    }

    public static void setListEnabled(AttributeSet a, boolean v) {
        a.addAttribute(LIST_ENABLED_KEY, Boolean.valueOf(v));
    }

    public static void setListFlag(AttributeSet a, boolean v) {
        a.addAttribute(LIST_FLAG_KEY, Boolean.valueOf(v));
    }

    public static void setListOption(AttributeSet a, boolean v) {
        a.addAttribute(LIST_OPTION_KEY, Boolean.valueOf(v));
    }

    public static void setListState(AttributeSet a, boolean v) {
        a.addAttribute(LIST_STATE_KEY, Boolean.valueOf(v));
    }

    public static void setListSwitch(AttributeSet a, boolean v) {
        a.addAttribute(LIST_SWITCH_KEY, Boolean.valueOf(v));
    }

    public static void setListTracked(AttributeSet a, boolean v) {
        a.addAttribute(LIST_TRACKED_KEY, Boolean.valueOf(v));
    }

    public static void setListVisible(AttributeSet a, boolean v) {
        a.addAttribute(LIST_VISIBLE_KEY, Boolean.valueOf(v));
    }

    public static void setMark(AttributeSet a, int v) {
        a.addAttribute(MARK_KEY, Integer.valueOf(v));
    }

    public static void setNamedProperty(AttributeSet a, String name, String value) {
        // The key is the String name itself, not one of the key objects here, so no getter in this
        // class reads it back.
        a.addAttribute(name, value);
    }

    public static void setNoBorder(AttributeSet a, boolean v) {
        a.addAttribute(NO_BORDER_KEY, Boolean.valueOf(v));
    }

    public static void setNumberValue(AttributeSet a, int v) {
        a.addAttribute(NUMBER_VALUE_KEY, Integer.valueOf(v));
    }

    public static void setObjectInfos(AttributeSet a, int v) {
        a.addAttribute(OBJECT_INFOS_KEY, Integer.valueOf(v));
    }

    public static void setOffToggleStyle(AttributeSet a, boolean v) {
        a.addAttribute(OFF_TOGGLE_STYLE_KEY, Boolean.valueOf(v));
    }

    public static void setOnOff(AttributeSet a, boolean v) {
        a.addAttribute(ON_OFF_KEY, Boolean.valueOf(v));
    }

    public static void setOrientation(AttributeSet a, int v) {
        a.addAttribute(ORIENTATION_KEY, Integer.valueOf(v));
    }

    public static void setPageBorders(AttributeSet a, BorderSet v) {
        a.addAttribute(PAGE_BORDERS_KEY, v);
    }

    public static void setPairProperty(AttributeSet a, String name, String value) {
        // Like setNamedProperty, this stores under the plain String name.
        a.addAttribute(name, value);
    }

    /** The flag of w:pageBreakBefore, the tag its handler reads. */
    public static void setParaFlag(AttributeSet a, boolean v) {
        // Delegates to setPageBreakBefore, so isPageBreakBefore reads the value back.
        setPageBreakBefore(a, v);
    }

    public static void setParaToggle(AttributeSet a, boolean v) {
        a.addAttribute(PARA_TOGGLE_KEY, Boolean.valueOf(v));
    }

    public static void setParagraphFlag(AttributeSet a, boolean v) {
        a.addAttribute(PARAGRAPH_FLAG_KEY, Boolean.valueOf(v));
    }

    public static void setParagraphOnOff(AttributeSet a, boolean v) {
        a.addAttribute(PARAGRAPH_ON_OFF_KEY, Boolean.valueOf(v));
    }

    public static void setParagraphToggle(AttributeSet a, boolean v) {
        a.addAttribute(PARAGRAPH_TOGGLE_KEY, Boolean.valueOf(v));
    }

    public static void setParagraphValue(AttributeSet a, int v) {
        a.addAttribute(PARAGRAPH_VALUE_KEY, Integer.valueOf(v));
    }

    public static void setProtection(AttributeSet a, boolean v) {
        a.addAttribute(PROTECTION_KEY, Boolean.valueOf(v));
    }

    public static void setRowAlign(AttributeSet a, int v) {
        a.addAttribute(ROW_ALIGN_KEY, Integer.valueOf(v));
    }

    public static void setRowCondition(AttributeSet a, int v) {
        a.addAttribute(ROW_CONDITION_KEY, Integer.valueOf(v));
    }

    public static void setRowFlag(AttributeSet a, int v) {
        a.addAttribute(ROW_FLAG_KEY, Integer.valueOf(v));
    }

    public static void setRowFlag(AttributeSet a, boolean v) {
        // Shares ROW_FLAG_KEY with the int overload; whichever is called last decides the stored
        // type.
        a.addAttribute(ROW_FLAG_KEY, Boolean.valueOf(v));
    }

    public static void setRowStyle(AttributeSet a, int v) {
        a.addAttribute(ROW_STYLE_KEY, Integer.valueOf(v));
    }

    /** Sets the row height in twips (the value the reader keeps from w:trHeight). */
    public static void setHeight(AttributeSet a, int twips) {
        // Writes ROW_STYLE_KEY, the key getHeight reads back in twips.
        setRowStyle(a, twips);
    }

    /** Drops the row height, so the row takes the height of its content again. */
    public static void resetHeight(AttributeSet a) {
        // The height rule is removed along with the height, so getHeightRule also falls back to 0.
        a.removeAttribute(ROW_STYLE_KEY);
        a.removeAttribute(RowAttributeKey.ROW_HEIGHT_RULE);
    }

    public static void setRunOnOff(AttributeSet a, boolean v) {
        a.addAttribute(RUN_ON_OFF_KEY, Boolean.valueOf(v));
    }

    public static void setRunOption(AttributeSet a, boolean v) {
        a.addAttribute(RUN_OPTION_KEY, Boolean.valueOf(v));
    }

    /** A run's w:vertAlign: its position (superscript, subscript). */
    public static void setRunProperty(AttributeSet a, int v) {
        // Delegates to setScriptPosition, so getScriptPosition and getCaps read the value back.
        setScriptPosition(a, v);
    }

    public static void setRunSwitch(AttributeSet a, boolean v) {
        a.addAttribute(RUN_SWITCH_KEY, Boolean.valueOf(v));
    }

    public static void setRunToggle(AttributeSet a, boolean v) {
        a.addAttribute(RUN_TOGGLE_KEY, Boolean.valueOf(v));
    }

    public static void setSectionValue(AttributeSet a, int v) {
        a.addAttribute(SECTION_VALUE_KEY, Integer.valueOf(v));
    }

    public static void setShow(AttributeSet a, boolean v) {
        a.addAttribute(SHOW_KEY, Boolean.valueOf(v));
    }

    public static void setSpecialCharType(AttributeSet a, int v) {
        a.addAttribute(SPECIAL_CHAR_TYPE_KEY, Integer.valueOf(v));
    }

    public static void setStringProperty(AttributeSet a, int v) {
        a.addAttribute(STRING_PROPERTY_KEY, Integer.valueOf(v));
    }

    public static void setStringPropertyAlt(AttributeSet a, int v) {
        a.addAttribute(STRING_PROPERTY_ALT_KEY, Integer.valueOf(v));
    }

    public static void setStyle(AttributeSet a, Object v) {
        a.addAttribute(STYLE_KEY, v);
    }

    public static void setStyleFlag(AttributeSet a, boolean v) {
        a.addAttribute(STYLE_FLAG_KEY, Boolean.valueOf(v));
    }

    public static void setStyleValue(AttributeSet a, Object v) {
        a.addAttribute(STYLE_VALUE_KEY, v);
    }

    public static void setTabSpec(AttributeSet a, TabSpec v) {
        a.addAttribute(TAB_SPEC_KEY, v);
    }

    public static void setTableFlag(AttributeSet a, boolean v) {
        a.addAttribute(TABLE_FLAG_KEY, Boolean.valueOf(v));
    }

    public static void setTableProperties(AttributeSet a, Object v) {
        a.addAttribute(TABLE_PROPERTIES_KEY, v);
    }

    public static void setText(AttributeSet a, String v) {
        a.addAttribute(TEXT_KEY, v);
    }

    public static void setTextContent(AttributeSet a, String v) {
        a.addAttribute(TEXT_CONTENT_KEY, v);
    }

    public static void setTextValue(AttributeSet a, String v) {
        a.addAttribute(TEXT_VALUE_KEY, v);
    }

    public static void setToggle(AttributeSet a, boolean v) {
        a.addAttribute(TOGGLE_KEY, Boolean.valueOf(v));
    }

    public static void setToggleStyle(AttributeSet a, boolean v) {
        a.addAttribute(TOGGLE_STYLE_KEY, Boolean.valueOf(v));
    }

    public static void setToggleValue(AttributeSet a, boolean v) {
        a.addAttribute(TOGGLE_VALUE_KEY, Boolean.valueOf(v));
    }

    /** The strikethrough (w:strike) as ToggleAttrHandler5 reads it. */
    public static void setToggled(AttributeSet a, boolean v) {
        // Delegates to setStrikethrough, so isStrikethrough reads the value back.
        setStrikethrough(a, v);
    }

    public static void setVisibility(AttributeSet a, boolean v) {
        a.addAttribute(VISIBILITY_KEY, Boolean.valueOf(v));
    }

    public static void setWrap(AttributeSet a, boolean v) {
        a.addAttribute(WRAP_KEY, Boolean.valueOf(v));
    }

    public static void setColumns(AttributeSet a, int v) {
        // Writes COLUMN_COUNT, the key getColumnCount reads back.
        a.addAttribute(COLUMN_COUNT, Integer.valueOf(v));
    }

    /** A section's w:vAlign: the vertical alignment of its pages. */
    public static void setSectionFlag(AttributeSet a, int v) {
        // Delegates to setVerticalAlign, so getVerticalAlign reads the value back.
        setVerticalAlign(a, v);
    }

    public static void setTabValue(AttributeSet a, int v) {
        a.addAttribute(TAB_VALUE_KEY, Integer.valueOf(v));
    }

    public static void setReferenceType(AttributeSet a, int v) {
        a.addAttribute(REFERENCE_TYPE_KEY, Integer.valueOf(v));
    }

    /** Adds a name (w:aliases) to the style's comma-separated alias list. */
    public static void addCharStyleName(AttributeSet a, String name) {
        // Any previous value is turned into text by concatenation. For example, "Heading,H1" plus
        // "Title" gives "Heading,H1,Title". Names are not checked for duplicates, so adding
        // "Title" again appends it a second time.
        Object old = a.getAttribute(STYLE_ALIASES_KEY);
        a.addAttribute(STYLE_ALIASES_KEY, old == null ? name : old + "," + name);
    }

    /** Column spacing given as text (twips); a value that is not a number is ignored. */
    public static void setColumnSpacing(AttributeSet a, String v) {
        // v must not be null, since trim is called on it before the catch applies. For example, "
        // 360 " stores 360, while "abc" stores nothing and leaves any earlier spacing in place.
        try {
            a.addAttribute(COLUMN_SPACING, Integer.valueOf(v.trim()));
        } catch (NumberFormatException e) {
            // not a number: no spacing
        }
    }

    public static void setSectionType(AttributeSet a, int v) {
        // The same key that getSectionStartType and setSectionBreakType use.
        a.addAttribute(SECTION_START_TYPE, Integer.valueOf(v));
    }

    public static void setPageSize(AttributeSet a, int v) {
        a.addAttribute(PAGE_SIZE_KEY, Integer.valueOf(v));
    }

    public static void setPageMargin(AttributeSet a, int v) {
        a.addAttribute(PAGE_MARGIN_KEY, Integer.valueOf(v));
    }

    // ---- tables, rows and cells as the table dialog edits them

    public static final Object ALLOW_ROW_BREAK = new ModelProperties("allowRowBreak");
    public static final Object SUPPRESS_OVERLAP = new ModelProperties("suppressOverlap");
    public static final Object FIT_TEXT = new ModelProperties("fitText");

    /** The borders of the sides 0 to 5 (see BorderSet2); a missing side is an empty border. */
    public static BorderInfo[] getBorderArray(AttributeMap a) {
        // Always returns six entries, none of them null. Diagonals are not included, since only
        // sides 0 to 5 are read.
        BorderInfo[] r = new BorderInfo[6];
        for (int i = 0; i < r.length; i++) {
            BorderInfo b = getBorder(a, i);
            // A missing side is filled with BorderOptions.createInfo(0), so callers can read every
            // side without a null check.
            r[i] = b != null ? b : BorderOptions.createInfo(0);
        }
        return r;
    }

    /** Sets the border of one side, keeping the others. */
    public static void setBorder(AttributeSet a, int side, BorderInfo b) {
        // The diagonals go straight under their own keys and leave the BorderSet2 untouched.
        if (side == 6 || side == 7) {
            a.addAttribute(side == 6 ? DIAGONAL_DOWN_BORDER : DIAGONAL_UP_BORDER, b);
            return;
        }
        BorderSet2 old = getBorders(a);
        // The old set, if any, is edited through copy(); without one, a new BorderSet2 is made.
        // Either way the result is stored again with setBorders.
        BorderSet2 set = old == null ? new BorderSet2() : old.copy();
        // A side past the end grows the array to side + 1 entries, leaving the new slots between
        // null. For example, side 8 on six entries gives nine. A negative side throws.
        if (side >= set.borders.length) {
            set.borders = java.util.Arrays.copyOf(set.borders, side + 1);
        }
        set.borders[side] = b;
        setBorders(a, set);
    }

    /** The cell margins top, left, bottom, right; a missing side is an empty width. */
    public static PreferredWidth[] getCellMargins(AttributeMap a) {
        // Always four entries, in the order top, left, bottom, right. A side with no margin gets a
        // new empty PreferredWidth.
        PreferredWidth[] r = new PreferredWidth[4];
        for (int i = 0; i < r.length; i++) {
            PreferredWidth w = getCellMargin(a, i);
            r[i] = w != null ? w : new PreferredWidth();
        }
        return r;
    }

    public static void setCellMargin(AttributeSet a, int side, PreferredWidth w) {
        // Reads all four margins (filling gaps), replaces one and stores a new array, so the
        // others are kept. side must be 0 to 3 or the index throws; side 1 sets the left margin.
        PreferredWidth[] m = getCellMargins(a);
        m[side] = w;
        a.addAttribute(CELL_MARGINS, m);
    }

    public static boolean isAllowRowBreak(AttributeMap a) {
        // Unlike the other flags, an unset key or a null map reads true, so rows may break across
        // pages by default. Only an explicit false value, such as "off", forbids it.
        return a == null || !a.isDefined(ALLOW_ROW_BREAK) || flag(a, ALLOW_ROW_BREAK);
    }

    public static void setAllowRowBreak(AttributeSet a, boolean b) {
        a.addAttribute(ALLOW_ROW_BREAK, Boolean.valueOf(b));
    }

    /** Whether a wrapped table may not overlap other wrapped tables. */
    public static boolean isSuppressOverlap(AttributeMap a) {
        // Reads false when unset, so wrapped tables may overlap by default.
        return flag(a, SUPPRESS_OVERLAP);
    }

    public static void setSuppressOverlap(AttributeSet a, boolean b) {
        a.addAttribute(SUPPRESS_OVERLAP, Boolean.valueOf(b));
    }

    /** Whether the row is kept on one page. */
    public static boolean isCantSplit(AttributeMap a) {
        // The key belongs to RowAttributeKey. setBooleanFlag2 writes it as well.
        return flag(a, RowAttributeKey.ROW_CANT_SPLIT);
    }

    public static void setCantSplit(AttributeSet a, boolean b) {
        a.addAttribute(RowAttributeKey.ROW_CANT_SPLIT, Boolean.valueOf(b));
    }

    /** The row height in twips, 0 for the height of the content. */
    public static int getHeight(AttributeMap a) {
        // Reads ROW_STYLE_KEY, which setHeight writes and resetHeight removes. 0 stands for the
        // height of the content.
        return intValue(a, ROW_STYLE_KEY, 0);
    }

    /** How the row height applies: the index of the row dialog's unit (at least, exactly). */
    public static int getHeightRule(AttributeMap a) {
        // A rule that is unset, or removed by resetHeight, reads 0.
        return intValue(a, RowAttributeKey.ROW_HEIGHT_RULE, 0);
    }

    public static void setHeightRule(AttributeSet a, int rule) {
        a.addAttribute(RowAttributeKey.ROW_HEIGHT_RULE, Integer.valueOf(rule));
    }

    /** Whether the row repeats at the top of each page as a header row. */
    public static boolean isHeaderRow(AttributeMap a) {
        // setBooleanFlag writes this key too, through setHeaderRow.
        return flag(a, RowAttributeKey.ROW_TBL_HEADER);
    }

    public static void setHeaderRow(AttributeSet a, boolean b) {
        a.addAttribute(RowAttributeKey.ROW_TBL_HEADER, Boolean.valueOf(b));
    }

    /** Whether the text of the cell is kept on one line. */
    public static boolean isNoWrap(AttributeMap a) {
        // The key comes from AttrOps; an unset key reads false, so cell text wraps by default.
        return flag(a, AttrOps.NO_WRAP);
    }

    public static void setNoWrap(AttributeSet a, boolean b) {
        a.addAttribute(AttrOps.NO_WRAP, Boolean.valueOf(b));
    }

    /** How the text of the cell is fitted to its width, 0 for not at all. */
    public static int getFitText(AttributeMap a) {
        // A missing or non-numeric value reads 0, meaning no fitting.
        return intValue(a, FIT_TEXT, 0);
    }

    public static void setFitText(AttributeSet a, int v) {
        a.addAttribute(FIT_TEXT, Integer.valueOf(v));
    }
}
