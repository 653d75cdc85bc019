/*
 * Holds the XML attribute names, namespace prefix included, that handlers and writers look up or
 * compare against, as string constants. The private constructor means the class is never
 * instantiated. Several constants hold the same string, so they work interchangeably as keys. For
 * the framePr attributes, the string a constant holds, not its name, decides which attribute is
 * meant, so each is noted below with its place in the framePr order.
 */
package com.tf.write.model;

/**
 * Further XML attribute names, under the names the handlers and writers use. ParagraphPropsHandler reads fifteen
 * of them (SUPPRESS_LINE_NUMBERS to ANCHOR_LOCK, in its order) into FrameProperties, whose order they follow: the
 * w:framePr attributes drop-cap, lines, w, h, vspace, hspace, wrap, hanchor, vanchor, x, x-align, y, y-align,
 * h-rule and anchor-lock.
 */
public final class AttrNames {
    public static final String ALIGN = "w:align";
    public static final String ANCHOR_LOCK = "w:anchor-lock";
    public static final String ASCII = "w:ascii";
    public static final String COLUMN_ATTRIBUTE = "w:col";
    public static final String COLUMN_COUNT = "w:num";
    public static final String COLUMN_SPACE = "w:space";
    public static final String CS = "w:cs";
    /**
     * The dgm names carry no namespace prefix and are looked up exactly as written.
     */
    public static final String DGM_LAYOUT = "dgmlayout";
    public static final String DGM_LAYOUT_MRU = "dgmlayoutmru";
    public static final String DGM_MODEL_HEIGHT = "dgmmodelheight";
    public static final String DGM_MODEL_WIDTH = "dgmmodelwidth";
    public static final String DGM_NODE_KIND = "dgmnodekind";
    public static final String DGM_SCALE_X = "dgmscalex";
    public static final String DGM_SCALE_Y = "dgmscaley";
    public static final String DGM_STYLE = "dgmstyle";
    public static final String DGM_USER_HEIGHT = "dgmuserheight";
    public static final String DGM_USER_WIDTH = "dgmuserwidth";
    public static final String DISPLAY = "w:display";
    /**
     * DROP_CAP and DROP_CAP_LINES are the third and fourth framePr names, w:w and w:h.
     */
    public static final String DROP_CAP = "w:w";
    public static final String DROP_CAP_LINES = "w:h";
    public static final String EAST_ASIA = "w:fareast";
    public static final String FIELD_INSTRUCTION = "w:instr";
    public static final String FILLED = "filled";
    public static final String FILL_COLOR = "fillcolor";
    public static final String FILL_COLOR2 = "color2";
    public static final String FILL_OPACITY = "opacity";
    /**
     * FILL_TYPE and SHAPE_TYPE hold the same unprefixed type attribute, so which one a handler
     * uses does not change the lookup.
     */
    public static final String FILL_TYPE = "type";
    /**
     * HEIGHT is the eighth framePr name, w:hanchor.
     */
    public static final String HEIGHT = "w:hanchor";
    public static final String H_ANSI = "w:h-ansi";
    /**
     * H_SPACE holds w:vspace, the fifth, and V_SPACE below holds w:hspace, the sixth.
     */
    public static final String H_SPACE = "w:vspace";
    public static final String LEADER = "w:leader";
    public static final String LINE_BETWEEN = "w:sep";
    public static final String LINK = "w:link";
    /**
     * LOCK is the ninth framePr name, w:vanchor.
     */
    public static final String LOCK = "w:vanchor";
    public static final String NAME = "w:name";
    public static final String NO_BORDER = "w:noBorder";
    public static final String OFFSET_FROM = "w:offset-from";
    public static final String PATH = "path";
    public static final String POINTS = "points";
    public static final String POS = "w:pos";
    public static final String SHAPE_TYPE = "type";
    public static final String STROKE_COLOR = "strokecolor";
    public static final String STYLE = "style";
    /**
     * SUPPRESS_LINE_NUMBERS and SUPPRESS_OVERLAP are the first two framePr names, w:drop-cap and
     * w:lines.
     */
    public static final String SUPPRESS_LINE_NUMBERS = "w:drop-cap";
    public static final String SUPPRESS_OVERLAP = "w:lines";
    public static final String TITLE = "o:title";
    /**
     * TYPE, conditionType and styleType all hold w:type, and VAL, VALUE and val all hold w:val, so
     * each group is one attribute.
     */
    public static final String TYPE = "w:type";
    public static final String VAL = "w:val";
    public static final String VALUE = "w:val";
    public static final String V_SPACE = "w:hspace";
    /**
     * WIDTH holds w:wrap, the seventh, and WRAP holds w:x, the tenth.
     */
    public static final String WIDTH = "w:wrap";
    public static final String WRAP = "w:x";
    public static final String WX_CTLC = "wx:cTlc";
    public static final String WX_TAB = "wx:tab";
    public static final String WX_TLC = "wx:tlc";
    /**
     * X holds w:y, the twelfth, and Y holds w:h-rule, the fourteenth; X_ALIGN and Y_ALIGN hold the
     * attributes of their own names.
     */
    public static final String X = "w:y";
    public static final String X_ALIGN = "w:x-align";
    public static final String Y = "w:h-rule";
    public static final String Y_ALIGN = "w:y-align";
    public static final String Z_ORDER = "w:z-order";
    public static final String background = "w:background";
    /**
     * behindId, curveId, fromId, toId, nodeId and wrapId are unprefixed, unlike objectId and
     * objectType, which are in w:.
     */
    public static final String behindId = "behindId";
    public static final String color = "w:color";
    public static final String conditionType = "w:type";
    public static final String curveId = "curveId";
    /**
     * foreground holds w:fill, and background holds w:background.
     */
    public static final String foreground = "w:fill";
    public static final String fromId = "fromId";
    public static final String listDefId = "w:listDefId";
    public static final String nodeId = "nodeId";
    public static final String objectId = "w:objectId";
    public static final String objectType = "w:objectType";
    public static final String size = "w:sz";
    public static final String styleType = "w:type";
    public static final String toId = "toId";
    public static final String val = "w:val";
    public static final String wrapId = "wrapId";

    private AttrNames() {
    }
}
