/*
 * Gathers the attribute name strings, with namespace prefixes, that handlers use to look up the
 * values of a tag's attributes. The class holds only constants and has a private constructor. Many
 * names share one string, so a lookup with any of them reaches the same attribute.
 */
package com.tf.write.model;

/** Names of the XML attributes the reader keeps in a tag's attribute list. */
public final class AttributeKeys {
    /**
     * wx: is a separate namespace prefix from w:, so ALT_HINT and HINT name different attributes.
     */
    public static final String ALT_HINT = "wx:hint";
    public static final String ASCII = "w:ascii";
    public static final String ASIAN_VAL = "wx:eastAsianVal";
    public static final String BOTTOM = "w:bottom";
    public static final String COLOR_TYPE = "w:color";
    public static final String COLUMNS = "w:num";
    public static final String CS = "w:cs";
    public static final String DEFAULT = "w:default";
    public static final String FAREAST = "w:fareast";
    public static final String FOOTER_DISTANCE = "w:footer";
    public static final String FRAME_SPACE = "w:frame";
    public static final String GS_TYPE = "w:gsType";
    public static final String HEADER_DISTANCE = "w:header";
    public static final String HEIGHT = "w:h";
    public static final String HINT = "w:hint";
    public static final String H_ANSI = "w:h-ansi";
    public static final String ID = "w:id";
    /**
     * INNER_STYLE holds wx:bdrwidth; the string, not the constant's name, decides which attribute
     * is read.
     */
    public static final String INNER_STYLE = "wx:bdrwidth";
    /** The start point of a line (v:line), the corner ShapeTagHandler reads first. */
    public static final String LEFT = "from";
    public static final String LOCALE = "w:lang";
    public static final String NAME = "w:name";
    public static final String ORIENTATION = "w:orient";
    public static final String PAGE_MARGIN = "w:pgMar";
    public static final String PAGE_SIZE = "w:pgSz";
    public static final String RIGHT = "w:right";
    /** The section's type: the value of its w:type. */
    public static final String SECT_TYPE = "w:val";
    public static final String SHADOW_TYPE = "w:shadow";
    public static final String SPACE = "w:space";
    public static final String STYLE = "style";
    public static final String STYLE_ID = "w:styleId";
    /**
     * STYLE_TYPE, TYPE, type and bookmarkType all hold w:type.
     */
    public static final String STYLE_TYPE = "w:type";
    /** The end point of a line (v:line), the opposite corner. */
    public static final String TOP = "to";
    public static final String TYPE = "w:type";
    public static final String VAL = "w:val";
    public static final String VALUE = "w:val";
    /**
     * WIDTH and listValue both hold w:w, while HEIGHT holds w:h.
     */
    public static final String WIDTH = "w:w";
    public static final String WIDTH_BOTTOM = "w:bottom-w";
    public static final String WIDTH_LEFT = "w:left-w";
    public static final String WIDTH_RIGHT = "w:right-w";
    public static final String WIDTH_TOP = "w:top-w";
    public static final String adj = "adj";
    public static final String adj2 = "adj2";
    public static final String altName = "w:altName";
    /**
     * The only name here in the aml: namespace; bookmarkName and bookmarkType use w:name and
     * w:type, which they share with NAME and TYPE.
     */
    public static final String bookmarkId = "aml:id";
    public static final String bookmarkName = "w:name";
    public static final String bookmarkType = "w:type";
    /**
     * codePageDefault holds w:charset, and codePageNo holds w:codePage.
     */
    public static final String codePageDefault = "w:charset";
    public static final String codePageNo = "w:codePage";
    /**
     * Names without a prefix, such as coordorigin, path, adj and id, are looked up exactly as
     * written, so id and ID are different attributes.
     */
    public static final String coordOrigin = "coordorigin";
    public static final String cssStyle = "w:style";
    public static final String dirty = "w:dirty";
    public static final String fieldValue = "w:fldData";
    public static final String fitPath = "fitpath";
    public static final String fontFamilyFont = "w:family";
    public static final String fontFamilyName = "w:name";
    public static final String id = "id";
    public static final String ign = "w:ignore";
    public static final String kind = "w:kind";
    public static final String listValue = "w:w";
    public static final String nonWord = "wx:nonWord";
    public static final String offset = "w:offset";
    public static final String panose = "w:panose-1";
    public static final String para = "wx:para";
    public static final String path = "path";
    /**
     * pathData is the single letter v, an unprefixed attribute distinct from path.
     */
    public static final String pathData = "v";
    public static final String sbLock = "w:sbLock";
    public static final String seBegin = "w:seBegin";
    public static final String seEnd = "w:seEnd";
    public static final String statusBar = "w:statusText";
    public static final String subKind = "w:subKind";
    public static final String textPath = "textpathok";
    public static final String type = "w:type";
    public static final String val = "w:val";
    public static final String value = "w:val";
    public static final String verticalText = "w:verticalText";

    /**
     * Private so the class is never instantiated; all its members are static constants.
     */
    private AttributeKeys() {
    }
}
