/*
 * Defines the model's fixed set of tag constants and maps qualified names to them. The Tag
 * constructor registers each constant in BY_NAME while the class loads, so getTag finds a constant
 * by its exact qualified name. tagOf falls back to a separate OTHER map and creates a tag the
 * first time it sees an unknown name. Each name yields one object in either map, so callers can
 * compare tags with == and use them as attribute keys. Names held only in OTHER are never returned
 * by getTag.
 */
package com.tf.write.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The tags of the document's XML format (WordprocessingML 2003 names). Each tag is one
 * {@link Tag} object, so tags are compared with ==; the upper- and lower-case spellings
 * of a tag are the same object. Tags also serve as attribute keys.
 */
public class XML {
    /** The tag of a qualified XML name such as "w:p", or null for a name the model does not know. */
    public static Tag getTag(String qualifiedName) {
        // The lookup is exact and case-sensitive: getTag("w:p") gives PARAGRAPH, while "W:P" or
        // "p" gives null. BY_NAME is written only while Tag is being initialised.
        return Tag.BY_NAME.get(qualifiedName);
    }

    /**
     * The tag of a qualified name; a name the model has no constant for gets a tag of its own on
     * first use, which getTag does not return.
     */
    public static synchronized Tag tagOf(String qualifiedName) {
        // A known name is returned first, so tagOf("w:p") is the same PARAGRAPH constant that
        // getTag returns.
        Tag t = getTag(qualifiedName);
        // The method is synchronized because OTHER is a plain HashMap. Without the lock, two
        // threads could both miss a new name and create two tags for it, which would break ==
        // comparison.
        if (t == null) {
            t = OTHER.get(qualifiedName);
            if (t == null) {
                // The one-argument constructor skips BY_NAME, which keeps getTag limited to the
                // constants. A second tagOf("w:foo") finds this object in OTHER and returns it
                // again.
                t = new Tag(qualifiedName);
                OTHER.put(qualifiedName, t);
            }
        }
        return t;
    }

    /**
     * Holds the unknown names seen by tagOf. Entries are never removed, so the map grows with each
     * distinct name.
     */
    private static final Map<String, Tag> OTHER = new HashMap<String, Tag>();

    public static final class Tag {
        /**
         * Declared before the constants so the map exists when their constructors run; placed
         * below them, the first constructor would put into a null map.
         */
        private static final Map<String, Tag> BY_NAME = new HashMap<String, Tag>();
        /**
         * The next id to hand out. It starts at zero, so DOCUMENT gets id 0 and BODY gets id 1.
         */
        private static int count;

        /**
         * Every extra name after the first on a line is an alias for the same object, not a new
         * tag, so it takes no id and adds nothing to BY_NAME.
         */
        public static final Tag DOCUMENT = new Tag("w:wordDocument", true), document = DOCUMENT;
        public static final Tag BODY = new Tag("w:body", true);
        public static final Tag SECTION = new Tag("wx:sect", true), SECT = SECTION, section = SECTION;
        public static final Tag SECTION_PROPERTIES = new Tag("w:sectPr", false);
        public static final Tag SUB_DOCUMENT = new Tag("wx:sub-section", true);
        public static final Tag BLOCK = new Tag("block", true);
        public static final Tag BDR_GROUP = new Tag("w:pBdrGroup", true);
        public static final Tag BDR_GROUP_TARGET = new Tag("bdrGroupTarget", false);
        public static final Tag PARAGRAPH = new Tag("w:p", true), P = PARAGRAPH, paragraph = PARAGRAPH;
        /** The blocks whose borders the Borders and Shading dialog reads for its Paragraph target. */
        public static final Tag CELL_TAG = PARAGRAPH;
        public static final Tag PARAGRAPH_PROPERTIES = new Tag("w:pPr", false);
        public static final Tag PSTYLE = new Tag("w:pStyle", false), pStyle = PSTYLE, PARAGRAPH_STYLE = PSTYLE;
        /**
         * All six names here compare == to one another, because each refers to the single w:r tag.
         */
        public static final Tag RUN = new Tag("w:r", false), R = RUN, run = RUN, Cc = RUN, CONTENT = RUN, CHARACTER = RUN;
        public static final Tag RUN_PROPS = new Tag("w:rPr", false);
        public static final Tag RUN_STYLE = new Tag("w:rStyle", false), rStyle = RUN_STYLE, CHAR_STYLE = RUN_STYLE;
        public static final Tag TEXT = new Tag("w:t", false);
        public static final Tag BREAK = new Tag("w:br", false);
        public static final Tag PAGE_BREAK = new Tag("pageBreak", false);
        public static final Tag HIDDEN = new Tag("hidden", false);
        public static final Tag TABLE = new Tag("w:tbl", true), table = TABLE;
        public static final Tag inlineTable = new Tag("inlineTable", true);
        public static final Tag TABLE_END = new Tag("tableEnd", false);
        public static final Tag ROW = new Tag("w:tr", true), row = ROW, ROW_TAG = ROW, TABLE_ROW = ROW;
        public static final Tag ROW_END = new Tag("rowEnd", false);
        public static final Tag CELL = new Tag("w:tc", true), cell = CELL, TABLE_CELL = CELL;
        public static final Tag CELL_END = new Tag("cellEnd", false);
        public static final Tag CELL_BOUNDARY = new Tag("cellBoundary", false);
        public static final Tag HEADER = new Tag("w:hdr", true), header = HEADER;
        public static final Tag FOOTER = new Tag("w:ftr", true), footer = FOOTER;
        public static final Tag FOOTNOTE = new Tag("w:footnote", true), footnote = FOOTNOTE;
        public static final Tag ENDNOTE = new Tag("w:endnote", true), endnote = ENDNOTE;
        public static final Tag NOTE = new Tag("note", false);
        public static final Tag COMMENT = new Tag("w:comment", true), comment = COMMENT;
        /**
         * BOOKMARK is an alias of aml:annotation, so a test for BOOKMARK also matches every
         * annotation.
         */
        public static final Tag ANNOTATION = new Tag("aml:annotation", false), BOOKMARK = ANNOTATION;
        public static final Tag HYPERLINK = new Tag("w:hlink", false);
        public static final Tag LINK = new Tag("w:link", false), STYLE_LINK = LINK;
        public static final Tag FIELD = new Tag("w:fldSimple", false);
        public static final Tag FIELD_CHAR = new Tag("w:fldChar", false);
        public static final Tag FIELD_RUN = new Tag("fieldRun", false);
        public static final Tag FIELD_MARK = new Tag("fieldMark", false);
        public static final Tag fieldBegin = new Tag("fieldBegin", false);
        public static final Tag fieldEnd = new Tag("fieldEnd", false);
        public static final Tag fieldNameKey = new Tag("fieldName", false);
        public static final Tag FORM_FIELD = new Tag("w:ffData", false);
        public static final Tag MACRO_BUTTON = new Tag("macroButton", false);
        public static final Tag PAGE_NUMBER = new Tag("pageNumber", false);
        public static final Tag PAGE_NUMBER_CONTAINER = new Tag("pageNumberContainer", false);
        public static final Tag PAGE_NUMBER_STYLE = new Tag("pageNumberStyle", false);
        public static final Tag page = new Tag("page", false);
        public static final Tag span = new Tag("span", false);
        public static final Tag TEXTBOX = new Tag("v:textbox", true), textBox = TEXTBOX;
        public static final Tag TEXTBOX_CONTENT = new Tag("w:txbxContent", true);
        public static final Tag DRAWABLE_TEXT = new Tag("drawableText", false);
        public static final Tag PICT = new Tag("w:pict", false), PICTURE = PICT, GRAPHIC = PICT;
        public static final Tag IMAGE = new Tag("v:imagedata", false);
        public static final Tag SHAPE = new Tag("v:shape", false);
        public static final Tag SHAPE_ANCHOR = new Tag("shapeAnchor", false);
        public static final Tag GROUP = new Tag("v:group", false);
        public static final Tag OBJECT = new Tag("w:object", false);
        public static final Tag OBJECT_INFOS = new Tag("ObjectInfos", false);
        public static final Tag FRAME = new Tag("frame", true);
        public static final Tag LAYER_CONTAINER = new Tag("layerContainer", true);
        public static final Tag EDITOR = new Tag("editor", false);
        public static final Tag SELECTION = new Tag("selection", false);
        public static final Tag LIST = new Tag("w:listPr", false);
        public static final Tag listId = new Tag("listId", false);
        public static final Tag PROPERTIES = new Tag("w:docPr", false);
        public static final Tag XML_PROPERTY = new Tag("o:DocumentProperties", false);
        public static final Tag ATTRIBUTE_BUFFER = new Tag("attributeBuffer", false);
        public static final Tag IGNORED_PARENT = new Tag("ignoredParent", false);
        public static final Tag FONT = new Tag("w:font", false);
        public static final Tag FONT_NAME = new Tag("fontName", false);
        public static final Tag FAMILY = new Tag("w:family", false);
        public static final Tag NAME = new Tag("name", false);
        public static final Tag STYLE_NAME = new Tag("w:name", false);
        public static final Tag STYLE_ID = new Tag("w:styleId", false);
        public static final Tag STYLE_TYPE = new Tag("w:type", false);
        public static final Tag STYLE_REF = new Tag("styleRef", false);
        public static final Tag DEFAULT_STYLE = new Tag("defaultStyle", false);
        public static final Tag BASED_ON = new Tag("w:basedOn", false);
        public static final Tag NEXT = new Tag("w:next", false), NEXT_STYLE = NEXT;
        public static final Tag NUMBERING_STYLE = new Tag("numberingStyle", false);
        public static final Tag INT_VALUE = new Tag("intValue", false);

        private final String name;
        private final boolean block;
        /**
         * Unique per Tag object, in creation order: the constants take the low ids and tags made
         * by tagOf follow them.
         */
        private final int id;

        private Tag(String name, boolean block) {
            this.name = name;
            this.block = block;
            // count++ is not locked here. Constants are built during class initialisation, and
            // other tags are built only inside the synchronized tagOf.
            this.id = count++;
            // Each constructed constant registers itself; if two constants shared a name, the
            // later one would replace the earlier one here.
            BY_NAME.put(name, this);
        }

        private Tag(String name) {
            this.name = name;
            // A tag made for an unknown name is never a block.
            this.block = false;
            this.id = count++;
        }

        public String getName() {
            return name;
        }

        /**
         * True for tags declared with block set, such as w:body, w:p, w:tbl and w:tc; false for
         * all others.
         */
        public boolean isBlock() {
            return block;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the qualified name, which is what callers compare against strings, for example
         * "w10:wrap" in the VML shape handler.
         */
        public String toString() {
            return name;
        }
    }
}
