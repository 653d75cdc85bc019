/*
 * Turns SAX events into element specs for an XMLDocument. startElement drops skipped subtrees,
 * copies the attributes, then calls startTag, the registered handler's handleStart and
 * afterStartTag in that order; endElement mirrors this with beforeEndTag, handleEnd and endTag.
 * Structure tags append START_TAG, CONTENT and END_TAG specs to parseBuffer, and flush hands the
 * whole buffer to the document at endDocument, or earlier once the parser callback reports it
 * stopped. Nested paragraphs, runs, notes, tables and shape text save and restore the current
 * attribute targets on stacks, and the handlers read and change the same fields through the public
 * members and the static accessors. In a new document the read sections replace its empty one;
 * otherwise the specs go in at the target offset and split the paragraph there.
 */
package com.tf.write.model;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Locator;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.vml.VmlUtil;
import com.tf.write.model.drawing.action.DrawingActionRegistry;
import com.tf.write.model.field.FieldInfo;
import com.tf.write.model.parser.ParserCallback;
import com.tf.write.viewer.ui.control.ruler.TabStops;
import com.tf.writefilter.drawing.ShapeRect;
import com.tf.writefilter.xmlmodel.border.BorderConstants;
import com.tf.writefilter.xmlmodel.w.CellProperties;
import com.tf.writefilter.xmlmodel.w.ParagraphAlignment;
import com.tf.writefilter.xmlmodel.w.ParagraphProperties;
import com.tf.writefilter.xmlmodel.w.SectionProperties;
import com.tf.writefilter.xmlmodel.w.UnderlineTypes;

/**
 * Reads the document's XML (WordprocessingML 2003) into an XMLDocument. Each tag goes to the
 * handler registered for it (registerTagHandlers); the reader itself opens and closes the elements
 * of the document's structure (paragraphs, runs, tables, rows, notes), collects text, and keeps the
 * state the handlers test and the attribute sets they write into. The elements are inserted into
 * the document when the document ends, so that properties read after a start tag still reach the
 * element it opened.
 */
public class XMLReader implements ModelReader {

    /** Key of a picture's binary data (the bytes of the w:binData that its v:imagedata names). */
    public static final Object BIN_DATA_KEY = new ModelProperties("binData");
    /** Keys in the document's list styles: a list definition by id, a list's definition id by list. */
    static final String LIST_DEF = "listDef", LIST = "list";
    /** Key of the document's font table (font name to the attributes read for the font). */
    public static final Object FONT_TABLE_KEY = new ModelProperties("fontTable");

    // ---- attribute targets of the handlers

    public AttributeSet _styleAttr;
    public AttributeSet _charAttr;
    public AttributeSet _paraAttr;
    public AttributeSet _paraBreakAttr;
    public AttributeSet _tableAttr;
    public AttributeSet _sectAttr;
    public AttributeSet _rowAttr;
    public AttributeSet _cellAttr;
    public AttributeSet _fontAttr;
    /**
     * Starts as a detached set. From an o:DocumentProperties start tag to its end tag it is the
     * document's own attribute set, and after that it is a fresh detached set again.
     */
    public AttributeSet _topAttr = new AttributeSetImpl();
    public AttributeSet _styleSet = new AttributeSetImpl();

    /** The reader's view of the sets that the current tag writes to (see Div). */
    public final Div _state = new Div(this);
    /**
     * _docAttr and docBuilder are the same object as _state, so a handler writing through any of
     * the three names changes one Div.
     */
    public final Div _docAttr = _state;
    public final Div docBuilder = _state;

    /**
     * Built over the document's style provider in the constructor. w:styles unlocks it, each
     * w:style end defines a style in it, and w:pStyle and w:tblStyle then look their styles up in
     * it.
     */
    public ReaderStyleContext _context;
    public final XMLDocument xmlDocument;
    /**
     * Maps an id as read to the id used in the document. remapId and getStyleAttribute fall back
     * to the id itself when it has no entry.
     */
    public final Hashtable styIDMap = new Hashtable();
    public final Hashtable imageIds = new Hashtable();
    public final Hashtable _objectTable = new Hashtable();
    /**
     * Receives every character event while inBinData is set, instead of text or charBuffer.
     */
    public StringBuffer binBuffer = new StringBuffer();
    /**
     * Cleared at every start tag, so at an end tag it holds only the characters read since the
     * latest start tag; beforeEndTag reads it as the value of an o: property.
     */
    public final StringBuffer charBuffer = new StringBuffer();
    /**
     * The same buffer as charBuffer, under a second name.
     */
    public final StringBuffer _strBuf = charBuffer;
    public Vector _tblGridVec;
    /**
     * The shape of the w:pict being read. It is reset at each w:pict start, gets its title from
     * v:imagedata and its arrow style from v:stroke, and is put on the picture marker, or dropped
     * for a text box, at the w:pict end.
     */
    public DrawingShape currentShape;
    public Object currentProperty;
    /**
     * Page size and margins of the section being read. w:pgMar rebuilds it and keeps the width,
     * height and orientation; the end of a w:sectPr or of an implied section stores it on
     * _sectAttr.
     */
    public PageSetup _pageSize;

    // ---- state flags

    public boolean inStyle;
    public boolean inParagraph;
    /**
     * True inside w:pPr. A w:hdr or w:ftr in it clears the flag for the part's own content, and
     * the part's end tag sets it again.
     */
    public boolean inParaProperty;
    public boolean inRun;
    public boolean inCharFormatting;
    public boolean inTable;
    public boolean inRow;
    public boolean inRowProperty;
    public boolean inCell;
    public boolean inSectionProperty;
    public boolean inBody;
    /**
     * Set through setCollectingBinData; characters() sends text to binBuffer while it holds.
     */
    public boolean inBinData;
    public boolean inNumbering;
    public boolean inParaFormatting;
    public boolean inParaFmtSetChange;
    public boolean debugEnabled;
    public boolean SHOW_ERROR_TRACE;

    private boolean inFonts;
    private boolean inLists;
    private boolean inList;
    private boolean inListLevel;
    private boolean inText;
    private boolean inInstrText;
    private boolean inTabs;
    private boolean inTableProperties;
    /**
     * Set by blockOpen(SECTION) and cleared by blockClose(SECTION). openImpliedSection opens a
     * section only while it is false.
     */
    private boolean sectionOpen;
    /**
     * True from openImpliedSection until closeImpliedSection, so closing only closes a section
     * this reader opened itself.
     */
    private boolean impliedSection;
    /** The paragraph depth of the paragraph whose properties hold a w:sectPr, -1 for none. */
    private int sectionEndDepth = -1;
    /** The depth inside a note separator or a comment being skipped. */
    private int separatorDepth;
    private boolean inCellProperties;
    private boolean inSection;
    private boolean sectionOpened;
    private boolean sectionPending;
    private boolean sectionClosing;
    private boolean flagTag;
    private boolean scopeFlag;
    private boolean flagScope;
    private boolean inCharStyleTag;
    private boolean inListTag;
    private boolean inObjectInfos;
    private boolean inListDef;
    private boolean inField;
    private boolean inBookmark;
    private boolean inPageBorders;
    private boolean inDrawing;
    private boolean shapeStart;
    private boolean supported = true;
    private boolean fixupActive;
    private boolean fixupDone;
    private boolean paraPrActive;
    private boolean readerFlag;
    /**
     * True when reading at a text position above 0 or into a container tag. Implied sections are
     * not opened then, and flush inserts at offset instead of replacing the document's content.
     */
    private final boolean pasteMode;
    /** Only the body's paragraphs and tables are read: sections and their properties are skipped. */
    private final boolean bodyOnly;
    /** The depth inside a skipped w:sectPr. */
    private int skipDepth;

    // ---- objects read through the accessors

    private AttributeSet defaultFonts;
    /**
     * The list format of the current paragraph's w:listPr. It is filled by w:ilvl and w:ilfo and
     * checked at the w:listPr end; endParagraph sets it to null.
     */
    private ListFormat listFormat;
    /** The footnote or endnote numbering of the section being read (w:footnotePr, w:endnotePr). */
    private NoteProperties noteProperties;
    /** The document's footnote and endnote numbering (in w:docPr), each section's unless its own w:sectPr changes it. */
    private final AttributeSetImpl docNotes = new AttributeSetImpl();
    /**
     * The last non-null list format a paragraph had, kept by endParagraph after listFormat is
     * cleared.
     */
    private ListFormat baseListFormat;
    /**
     * Replaced by a new set at each paragraph start (stored on the paragraph) and at each w:tabs
     * inside a style (stored on the style), so tab stops never carry from one paragraph or style
     * to the next.
     */
    private TabStops tabs = new TabStops();
    private AttributeSet listLevelAttr;
    private Hashtable objectInfos;
    private AttributeSet objectInfosAttr;
    private final Stack sectionAttrs = new Stack();
    private ContextNode listDefNode;
    private String listDefId;
    private Object fieldInstance;
    private Object currentObject;
    private ArrayList childShapes;
    /**
     * Every shape passed to addShape, in reading order.
     */
    private final ArrayList drawings = new ArrayList();
    /** The text path settings of the v:path elements read (apart from the shapes a w:pict collects). */
    private final ArrayList textPaths = new ArrayList();
    private BorderSet pageBorders;
    private final Hashtable imageMap = new Hashtable();
    /**
     * Font name to the attributes read for that font. At each w:font end this same table is put on
     * the document's attributes under FONT_TABLE_KEY, and a later font with the same name replaces
     * the earlier entry.
     */
    private final Hashtable fontTable = new Hashtable();

    // ---- reading state

    private final Hashtable tagHandlers = new Hashtable();
    /**
     * The specs read so far, in document order: a START_TAG per element opened, CONTENT per text
     * or marker, END_TAG per close. flush empties it.
     */
    private final Vector parseBuffer = new Vector();
    /** Where the header or footer being read from a paragraph's w:sectPr starts in parseBuffer, or -1. */
    private int partStart = -1;
    /** The headers and footers of a paragraph's w:sectPr, put after the paragraph when it ends. */
    private final Vector paragraphParts = new Vector();
    /**
     * Saved _charAttr values: pushed at each run start, note start and shape content start, and
     * popped at the matching end.
     */
    private final Stack charStyles = new Stack();
    /**
     * Holds pairs, _paraAttr then _paraBreakAttr, so its size is twice the paragraph nesting
     * depth. sectionEndDepth is compared against this size.
     */
    private final Stack paraStyles = new Stack();
    /**
     * The currentShape values saved by pushDrawing.
     */
    private final Stack drawingStack = new Stack();
    /**
     * One Object[] per open table: the enclosing table's attributes, its row's attributes and its
     * inRow flag, so a table nested in a cell gives them back at its end.
     */
    private final Stack tables = new Stack();
    /**
     * Characters of the open w:t or w:instrText; emptied at each start and end of either.
     */
    private final StringBuffer text = new StringBuffer();
    /**
     * The target text position. 0 together with a near-empty document and no paste mode makes
     * flush replace the document's content.
     */
    private final int offset;
    /**
     * May be null. When set, isStopped is checked after every end tag.
     */
    private final ParserCallback callback;
    /**
     * Binary data by name; addPicture looks it up under "binData" followed by the image's src.
     */
    private final HashMap binaries = new HashMap();
    /**
     * The src of the latest v:imagedata; cleared at each w:pict start so a picture never takes the
     * previous one's image.
     */
    private String imageSource;
    /**
     * Set at a w:hlink start (its w:dest, or "#" and its w:bookmark) and cleared at its end; every
     * run started in between is given it.
     */
    private String hyperlink;
    /**
     * "" after a begin w:fldChar, then extended by each w:instrText. The first separate or end
     * char emits it in the begin field char and sets it back to null.
     */
    private String fieldInstruction;
    private String propertyName;
    /**
     * Id and type of the open w:style, kept for defineStyle at its end.
     */
    private String styleId;
    private String styleType;
    /**
     * The w:ilfo of the open w:list. w:ilst, w:lvlOverride and w:startOverride record anything
     * only while it is set.
     */
    private String listIlfo;
    private String listLevel;
    /** Where the sides of the open w:tblBorders or w:tcBorders go, or null. */
    private AttributeSet borderTarget;
    /** Where the sides of the open w:tblCellMar or w:tcMar go, or null. */
    private AttributeSet marginTarget;
    /** The sides of a cell's margins, in the order of the model's cell margins. */
    private static final java.util.List MARGIN_SIDES = java.util.Arrays.asList("w:top", "w:left", "w:bottom", "w:right");
    /** The border sides of w:tblBorders and w:tcBorders, in the order of their BorderSet2 indexes. */
    /** Tags whose handlers keep the value in the list level being read: elsewhere they have none. */
    private static final java.util.List LIST_LEVEL_TAGS = java.util.Arrays.asList("w:textAlignment", "w:effect", "w:sz-cs");
    /**
     * Parallel to RUN_EFFECT_KEYS: the tag at index i is stored under key i, so both lists must
     * keep the same order and length.
     */
    private static final java.util.List RUN_EFFECTS = java.util.Arrays.asList("w:caps", "w:smallCaps", "w:vanish", "w:outline", "w:shadow",
            "w:emboss", "w:imprint");
    private static final Object[] RUN_EFFECT_KEYS = {ModelProperties.CAPS, ModelProperties.SMALL_CAPS, ModelProperties.HIDDEN,
            ModelProperties.OUTLINE, ModelProperties.SHADOW, ModelProperties.EMBOSS, ModelProperties.ENGRAVE};
    /**
     * Parallel to RUN_VALUE_KEYS by index, like RUN_EFFECTS.
     */
    private static final java.util.List RUN_VALUES = java.util.Arrays.asList("w:spacing", "w:position", "w:kern", "w:w");
    private static final Object[] RUN_VALUE_KEYS = {ModelProperties.SPACING, ModelProperties.POSITION, ModelProperties.KERNING,
            ModelProperties.SCALE};
    /**
     * The index of a side is the slot passed to ModelProperties.setBorder: w:top 0, w:left 1,
     * w:bottom 2, w:right 3, w:insideH 4, w:insideV 5.
     */
    private static final java.util.List BORDER_SIDES = java.util.Arrays.asList("w:top", "w:left", "w:bottom", "w:right",
            "w:insideH", "w:insideV");

    /**
     * Reads a whole file with no container tag, so paste mode depends only on the target position:
     * 0 reads into a new document, anything above 0 inserts there.
     */
    public XMLReader(int targetTextPosition, XMLDocument doc) {
        this(targetTextPosition, 0, -1, null, false, doc, null, null, false, false, false, null);
    }

    /**
     * Paste mode comes from the target position and container tag together; a container tag of
     * XML.Tag.BODY also turns on body-only reading. For example, position 0 and a null container
     * give a new-document read with sections.
     */
    public XMLReader(int targetTextPosition, int startCharOffset, int endCharOffset, XML.Tag containerTag,
            boolean offsetStartAtStartTag, XMLDocument doc, Element[] outerElemRef, FieldInfo fieldInfo,
            boolean allowStartBeforeStartTag, boolean allowEndAfterEndTag, boolean allowEmptyReader,
            ParserCallback streamParser) {
        offset = targetTextPosition;
        xmlDocument = doc;
        callback = streamParser;
        pasteMode = targetTextPosition > 0 || containerTag != null;
        bodyOnly = containerTag == XML.Tag.BODY;
        // The style context is set up before the handlers are created, since they are constructed
        // with this reader.
        _context = new ReaderStyleContext(doc.getStyleProvider());
        registerTagHandlers();
    }

    /**
     * Creates the handlers and registers each for the tags it serves. Structure tags without a
     * handler (w:p, w:r, w:t, w:tbl, w:tr...) are read by the reader itself.
     */
    private void registerTagHandlers() {
        // sections, headers and footers
        register(new SectionHandler(this), "wx:sect");
        register(new PassThroughHandler(this), "wx:sub-section");
        register(new ConditionalStyleHandler(this), "w:hdr");
        register(new RowConditionHandler(this), "w:ftr");
        register(new SectionPropertyHandler(this), "w:sectPr");
        register(new SectionPropsHandler(this), "w:pgBorders");
        register(new SectionPropsHandler2(this), "w:cols");
        register(new SectionFlagHandler(this), "w:vAlign");
        register(new PageSizeHandler(this), "w:pgSz");
        register(new SectionTypeHandler(this), "w:type");
        register(new MeasureHandler(this), "w:pgMar");
        register(new SectionColumnsHandler(this), "w:col");
        register(new ReaderFlagHandler(this), "w:titlePg");
        register(new ColumnSpacingHandler(this), "w:docGrid");
        register(new ObjectInfosHandler(this), "wx:objectInfos");
        // paragraphs
        register(new ParaPropsHandler(this), "w:pPr");
        // Besides this handler, afterStartTag sets the paragraph alignment from w:jc when it is
        // inside w:pPr and not inside w:rPr.
        register(new IntAttrHandler(this), "w:jc");
        register(new ParagraphPropsHandler(this), "w:framePr");
        register(new SpacingHandler2(this), "w:spacing");
        register(new ValueHandler(this), "w:ind");
        register(new ParaKeepTogetherHandler(this), "w:keepLines");
        register(new ParaFlagHandler(this), "w:keepNext");
        register(new ToggleAttrHandler2(this), "w:pageBreakBefore");
        register(new ParaToggleHandler(this), "w:widowControl");
        register(new FlagToggleHandler2(this), "w:suppressAutoHyphens");
        register(new OffToggleStyleHandler(this), "w:snapToGrid");
        register(new ToggleStyleHandler2(this), "w:bidi");
        register(new IntegerAttributeHandler(this), "w:outlineLvl");
        register(new BorderHandler(this), "w:pBdr");
        // Listed in LIST_LEVEL_TAGS, so startElement calls this handler only inside a w:lvl; the
        // same holds for w:sz-cs and w:effect.
        register(new TagValueHandler(this), "w:textAlignment");
        // runs
        register(new RunPropsHandler(this), "w:vertAlign");
        register(new CharSizeHandler(this), "w:sz-cs");
        // afterStartTag also sets the font size from w:sz inside w:rPr, after this handler has
        // run.
        register(new FontSizeHandler(this), "w:sz");
        register(new FontHandler(this), "w:rFonts");
        register(new ColorAttributeHandler(this), "w:color");
        register(new ColorHandler(this), "w:shd");
        register(new BoolToggleHandler(this), "w:b");
        register(new ToggleAttrHandler(this), "w:i");
        register(new ToggleAttrHandler5(this), "w:strike");
        register(new ToggleAttrTagHandler(this), "w:dstrike");
        register(new ToggleOnOffHandler(this), "w:smallCaps");
        register(new ToggleAttrHandler7(this), "w:outline");
        register(new ToggleAttrHandler23(this), "w:shadow");
        register(new ToggleAttrHandler32(this), "w:emboss");
        register(new BoolFlagHandler(this), "w:imprint");
        register(new VisibilityTagHandler(this), "w:vanish");
        register(new CharOverrideHandler(this), "w:b-cs");
        register(new BooleanToggleHandler2(this), "w:i-cs");
        register(new IntAttrTagHandler(this), "w:kern");
        register(new IntAttributeHandler(this), "w:position");
        register(new ValueSetHandler(this), "w:w");
        register(new FormatBoolHandler(this), "w:noProof");
        register(new CharStyleHandler(this), "w:rStyle");
        register(new CharStyleHandler2(this), "w:bdr");
        register(new StyleAttrCopyHandler(this), "w:highlight");
        register(new ElementAttributePeekHandler(this), "w:lang");
        register(new ToggleAttributeHandler(this), "w:caps");
        register(new BaseTagHandler(this), "wx:font");
        register(new AttributeSetHandler(this), "w:effect");
        register(new ToggleOnOffListHandler(this), "w:webHidden");
        register(new OnOffHandler(this), "w:specVanish");
        register(new CharacterStyleHandler(this), "w:footnoteRef");
        register(new CharacterStyleHandler(this), "w:endnoteRef");
        register(new BreakTagHandler(this), "w:separator");
        register(new ContentBreakHandler(this), "w:continuationSeparator");
        register(new BreakHandler(this), "w:softHyphen");
        register(new CharacterStyleTagHandler(this), "w:macrobutton");
        register(new TabStopHandler(this), "w:tab");
        register(new TabHandler(this), "w:tabs");
        // startTag emits the begin and separate field chars of a w:fldSimple and endTag its end
        // char, in addition to this handler.
        register(new FieldHandler2(this), "w:fldSimple");
        register(new FieldRangeHandler(this), "w:fldData");
        register(new FieldHandler(this), "w:fldChar");
        register(new TextFlushHandler(this), "o:Keywords");
        // beforeEndTag clears the text of a w:delText without adding it, so deleted text never
        // reaches the document.
        register(new IgnoredTextHandler(this), "w:delText");
        register(new IgnoredBreakHandler(this), "w:lastRenderedPageBreak");
        // beforeEndTag also appends the instruction text to fieldInstruction while a field's
        // instruction is being collected.
        register(new IgnoredFieldHandler(this), "w:instrText");
        register(new IgnoredSpanHandler(this), "w:proofErr");
        register(new IgnoredElementHandler(this), "w:permStart");
        register(new IgnoreStartHandler2(this), "w:permEnd");
        register(new PassThroughTagHandler(this), "w:hlink");
        register(new ObjectRefHandler(this), "w:object");
        register(new ImageHandler(this), "w:objectEmbed");
        // tables
        register(new CellTagHandler(this), "w:tc");
        register(new TableAttrHandler(this), "w:tblPr");
        register(new TableAttrHandler2(this), "w:tblW");
        register(new TableGridHandler(this), "w:tblGrid");
        register(new IntegerListHandler(this), "w:gridCol");
        register(new ToggleAttrHandler3(this), "w:tblHeader");
        register(new ToggleAttrHandler22(this), "w:cantSplit");
        register(new RowAttrHandler(this), "w:trPr");
        register(new FlagAttrHandler(this), "w:tblCellSpacing");
        register(new RowStyleHandler(this), "w:trHeight");
        register(new TagValueHandler3(this), "w:gridBefore");
        register(new CellAttrHandler(this), "w:tcPr");
        register(new AttributeValueHandler(this), "w:vmerge");
        register(new StyleCellHandler(this), "w:hmerge");
        register(new StyleTableAttrHandler(this), "w:tblLook");
        register(new StyleTableHandler(this), "w:tblLayout");
        register(new StyleTableValueHandler(this), "w:tblInd");
        register(new StyleScopeHandler(this), "w:tblStylePr");
        // styles
        register(new StyleDefHandler(this), "w:style");
        register(new StyleFixupHandler(this), "w:styles");
        register(new StyleCheckHandler(this), "w:latentStyles");
        register(new StyleNameHandler(this), "w:name");
        register(new StyleNameHandler2(this), "wx:uiName");
        register(new CharStyleNameHandler(this), "w:aliases");
        register(new BasedOnStyleHandler(this), "w:basedOn");
        register(new NextStyleHandler(this), "w:next");
        register(new StyleLinkHandler(this), "w:link");
        register(new ParaStyleRefHandler(this), "w:pStyle");
        register(new StyleAttrHandler(this), "w:tblStyle");
        register(new ProtectionToggleHandler(this), "w:locked");
        register(new ToggleFlagHandler(this), "w:semiHidden");
        register(new ToggleHandler2(this), "w:unhideWhenUsed");
        register(new ListFlagToggleHandler(this), "w:qFormat");
        register(new StyleTextHandler(this), "w:rsid");
        // fonts
        register(new FontTagHandler(this), "w:font");
        register(new FontAttrHandler(this), "w:altName");
        register(new DefaultFontsHandler(this), "w:defaultFonts");
        register(new ElementHandler2(this), "w:panose-1");
        register(new EmptyElementHandler(this), "w:charset");
        register(new EmptyEndHandler(this), "w:pitch");
        register(new EmptyStartHandler(this), "w:sig");
        register(new NoopStartHandler(this), "w:notTrueType");
        // lists
        register(new ListDefHandler(this), "w:listDef");
        register(new ListToggleHandler(this), "w:lsid");
        register(new ListSwitchHandler(this), "w:plt");
        register(new ToggleListOptionHandler(this), "w:tmpl");
        register(new ToggleListStateHandler(this), "w:start");
        register(new ToggleListSwitchHandler(this), "w:nfc");
        register(new AlignmentHandler(this), "w:lvlJc");
        register(new ToggleTrackedFlagHandler(this), "w:legacyIndent");
        register(new LayoutToggleHandler(this), "w:lvlRestart");
        register(new WrapTagHandler(this), "w:isLgl");
        register(new ToggleTagHandler(this), "w:legacy");
        register(new CharTextHandler(this), "w:lvlText");
        register(new ToggleFlagTagHandler(this), "w:lvlPicBulletId");
        register(new NamedPropertyTagHandler(this), "w:suff");
        register(new TextRunTagHandler(this), "w:listStyleLink");
        register(new ScopeFlagHandler(this), "w:lvl");
        register(new FlagScopeHandler(this), "w:list");
        register(new SupportedToggleHandler(this), "w:lists");
        register(new PairPropHandler(this), "w:ilfo");
        register(new TagValueHandler2(this), "w:ilvl");
        // document settings and properties
        register(new HyphenationHandler(this), "w:autoHyphenation");
        register(new ToggleHandler(this), "w:evenAndOddHeaders");
        register(new ReferenceHandler(this), "w:view");
        register(new ShowHandler(this), "w:displayBackgroundShape");
        register(new OnOffHandler2(this), "w:doNotTrackMoves");
        register(new OnOffAttrHandler(this), "w:punctuationKerning");
        register(new BoolFlagHandler2(this), "w:doNotHyphenateCaps");
        register(new BooleanToggleHandler(this), "w:mirrorMargins");
        register(new BooleanAttrHandler2(this), "w:gutterAtTop");
        register(new StringAttrHandler(this), "w:zoom");
        register(new StringAttrHandler2(this), "w:characterSpacingControl");
        register(new IntTextHandler(this), "o:Pages");
        register(new IntegerTextHandler(this), "o:Words");
        register(new TextIntHandler(this), "o:Characters");
        register(new TextBufferIntHandler(this), "o:Lines");
        register(new TextContentHandler(this), "o:Title");
        register(new TextValueHandler(this), "o:Subject");
        register(new TextContentHandler2(this), "o:Author");
        register(new TextContentHandler3(this), "o:LastAuthor");
        register(new TextTagHandler(this), "o:Company");
        register(new ContentAttrHandler(this), "o:Version");
        register(new FlagTagHandler(this), "w:docPr");
        register(new OfficeTagHandler(this), "o:CustomDocumentProperties");
        register(new ReaderHandler(this), "w:docSuppData");
        register(new DiscardTagHandler(this), "w:ignoreSubtree");
        register(new IgnoreStartHandler(this), "w:compat");
        register(new IgnoreTagHandler(this), "w:attachedTemplate");
        register(new IgnoreTagHandler2(this), "w:documentProtection");
        register(new IgnoredTagHandler(this), "w:proofState");
        register(new IgnoredTagHandler2(this), "w:defaultTabStop");
        register(new IgnoredTagHandler3(this), "w:footnotePr");
        register(new NoOpHandler(this), "w:endnotePr");
        register(new NoOpHandler3(this), "w:rsids");
        register(new NoOpHandler4(this), "w:shapeDefaults");
        register(new NoOpStartHandler(this), "w:bgPict");
        register(new NoOpTagHandler(this), "w:background");
        register(new NoopHandler2(this), "w:divs");
        register(new NoopTagHandler(this), "w:div");
        register(new SkipTagHandler(this), "w:smartTag");
        register(new SkipTagHandler2(this), "w:customXml");
        register(new EmptyStartHandlerA(this), "w:sdt");
        register(new EmptyStartHandlerB(this), "w:sdtPr");
        register(new EmptyStartHandlerC(this), "w:sdtContent");
        register(new EmptyStartHandlerD(this), "w:permissions");
        register(new EmptyTagHandler(this), "w:noLineBreaksAfter");
        register(new EmptyTagHandler2(this), "w:noLineBreaksBefore");
        // drawings
        VmlShapeTagHandler vml = new VmlShapeTagHandler(this);
        register(vml, "v:group");
        register(vml, "v:oval");
        register(vml, "v:roundrect");
        register(vml, "w10:wrap");
        // When a v:textbox follows, startTextBox searches back for the latest start spec named
        // v:shape and turns it into the text box element.
        register(new DrawingElementHandler(this), "v:shape");
        register(new ShapeTagHandler(this), "v:line");
        register(new ArcShapeTagHandler(this), "v:arc");
        register(new PolylineHandler(this), "v:polyline");
        register(new CurveHandler(this), "v:curve");
        // a path's text settings (its v and textpathok), not a shape type's formula
        register(new VmlShapeHandler(this), "v:path");
        register(vml, "v:rect");
        register(new VmlFillHandler(this), "v:fill");
        // startTag clears the image source and shape at a w:pict start, and endTag adds the
        // picture marker at its end, around this handler.
        register(new ShapeChildrenHandler(this), "w:pict");
        register(new BinDataHandler(this), "w:binData");
    }

    /**
     * Hashtable put: registering a second handler for the same tag replaces the first.
     */
    private void register(XmlTagHandler handler, String tagName) {
        tagHandlers.put(XML.tagOf(tagName), handler);
    }

    // ---- ContentHandler

    public void setDocumentLocator(Locator locator) {
    }

    /**
     * No setup here: all reading state starts from the field initialisers and the constructor.
     */
    public void startDocument() {
    }

    public void startPrefixMapping(String prefix, String uri) {
    }

    public void endPrefixMapping(String prefix) {
    }

    public void ignorableWhitespace(char[] ch, int start, int length) {
    }

    public void processingInstruction(String target, String data) {
    }

    public void skippedEntity(String name) {
    }

    public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes atts) {
        // In body-only mode skipDepth counts the nesting inside each w:sectPr, so the whole
        // subtree is dropped; wx:sect itself adds nothing, so its wrapper is dropped while its
        // paragraphs are read. For example, wx:sect(w:p, w:sectPr(w:pgSz)) reads only the w:p,
        // with skipDepth going 1, 2, 1, 0.
        if (bodyOnly && (skipDepth > 0 || qName.equals("w:sectPr") || qName.equals("wx:sect"))) {
            skipDepth += qName.equals("wx:sect") ? 0 : 1;
            return;
        }
        // the separators a document keeps for its notes (notes with a w:type, in w:docPr) are no text of it, nor
        // are its comments, which the pages do not show
        if (separatorDepth > 0 || atts.getValue("w:type") != null && (qName.equals("w:footnote") || qName.equals("w:endnote"))
                || qName.equals("aml:annotation") && "Word.Comment".equals(atts.getValue("w:type"))) {
            separatorDepth++;
            return;
        }
        XML.Tag tag = XML.tagOf(qName);
        // The attributes keyed by qualified name. startTag and afterStartTag read this list
        // directly; the handlers get it wrapped under attributeListKey.
        AttributeSetImpl list = new AttributeSetImpl();
        for (int i = 0; i < atts.getLength(); i++) {
            list.addAttribute(atts.getQName(i), atts.getValue(i));
        }
        AttributeSetImpl a = new AttributeSetImpl();
        a.addAttribute(ModelProperties.attributeListKey, list);
        // Clearing here is what limits charBuffer to the text of the innermost element for
        // beforeEndTag; for example, o:Title holding "Report" leaves "Report" there at its end.
        charBuffer.setLength(0);
        // startTag runs before the handler so that targets such as a new _paraAttr or _charAttr
        // already exist when the handler writes to them.
        startTag(qName, list);
        XmlTagHandler h = (XmlTagHandler) tagHandlers.get(tag);
        // Tags in LIST_LEVEL_TAGS reach their handler only inside a w:lvl; any other registered
        // tag always does.
        if (h != null && (inListLevel || !LIST_LEVEL_TAGS.contains(qName))) {
            h.handleStart(tag, a);
        }
        // Runs after the handler, so values the reader sets here override what the handler wrote
        // for the same keys.
        afterStartTag(qName, list);
    }

    public void endElement(String uri, String localName, String qName) {
        // The counterpart of the skip in startElement: it undoes exactly the increments made
        // there, again counting wx:sect as 0.
        if (bodyOnly && (skipDepth > 0 || qName.equals("wx:sect"))) {
            skipDepth -= qName.equals("wx:sect") ? 0 : 1;
            return;
        }
        if (separatorDepth > 0) {
            separatorDepth--;
            return;
        }
        XML.Tag tag = XML.tagOf(qName);
        // beforeEndTag reads buffered text and stores values before the handler ends the tag;
        // endTag then resets the reader's targets and flags.
        beforeEndTag(qName);
        XmlTagHandler h = (XmlTagHandler) tagHandlers.get(tag);
        if (h != null) {
            h.handleEnd(tag);
        }
        endTag(qName);
        // After a stop, every later end tag flushes again, and each flush inserts only the specs
        // read since the previous one.
        if (callback != null && callback.isStopped()) {
            flush();
        }
    }

    public void characters(char[] ch, int start, int length) {
        // Binary data takes priority; text of w:t and w:instrText goes to text, and everything
        // else to charBuffer for property values.
        if (inBinData) {
            binBuffer.append(ch, start, length);
        } else if (inText || inInstrText) {
            text.append(ch, start, length);
        } else {
            charBuffer.append(ch, start, length);
        }
    }

    public void endDocument() {
        // Everything still buffered is inserted first, then the document's lists are imported.
        flush();
        ListUtil.importLists(xmlDocument);
    }

    // ---- the reader's own reading of the format's structure

    private void startTag(String q, AttributeMap list) {
        if (q.equals("w:body")) {
            inBody = true;
        } else if (q.equals("wx:sect")) {
            // A fresh set for the section. blockOpen(SECTION) uses _sectAttr in place of the set
            // it is given, and w:sectPr writes into the same set.
            _sectAttr = new MutableAttributes();
        } else if (q.equals("w:fonts")) {
            inFonts = true;
        } else if (q.equals("w:font")) {
            // A new entry per font, named by its w:name; endTag puts it in the font table under
            // that name.
            _fontAttr = new AttributeSetImpl();
            _fontAttr.addAttribute(XML.Tag.FONT_NAME, list.getAttribute(AttrNames.NAME));
        } else if (q.equals("w:lists")) {
            inLists = true;
        } else if (q.equals("w:listDef")) {
            listLevelAttr = new AttributeSetImpl();
        } else if (q.equals("w:list")) {
            inList = true;
            // For example, w:list with w:ilfo 3 followed by w:ilst with w:val 7 stores "list3" as
            // 7, which beforeEndTag of w:listPr follows to "listDef7".
            listIlfo = (String) list.getAttribute("w:ilfo");
        } else if (q.equals("w:ilst") && listIlfo != null) {
            xmlDocument.getListStyles().addAttribute(LIST + listIlfo, list.getAttribute(AttrNames.VAL));
        } else if (q.equals("w:lvlOverride") && listIlfo != null) {
            listLevel = (String) list.getAttribute("w:ilvl");
        } else if (q.equals("w:startOverride") && listIlfo != null) {
            // Key "list", the ilfo, "@" and the level, such as "list3@0" for a start override of
            // level 0.
            xmlDocument.getListStyles().addAttribute(LIST + listIlfo + "@" + listLevel, list.getAttribute(AttrNames.VAL));
        } else if (q.equals("w:lvl")) {
            inListLevel = true;
            listLevel = (String) list.getAttribute("w:ilvl");
        } else if (q.equals("w:styles")) {
            // The w:styles element unlocks the context so that the styles read in it can be
            // defined.
            _context.setLocked(false);
        } else if (q.equals("w:style")) {
            inStyle = true;
            styleId = (String) list.getAttribute(AttributeKeys.STYLE_ID);
            styleType = (String) list.getAttribute(AttributeKeys.TYPE);
        } else if (q.equals("w:p")) {
            startParagraph();
        } else if (q.equals("w:pPr")) {
            inParaProperty = true;
        } else if (q.equals("w:r")) {
            startRun();
        } else if (q.equals("w:rPr")) {
            inCharFormatting = true;
        } else if (q.equals("w:t")) {
            inText = true;
            text.setLength(0);
        } else if (q.equals("w:instrText")) {
            inInstrText = true;
            text.setLength(0);
        } else if (q.equals("w:tbl") && !inStyle) {
            // Table tags inside a style are ignored. A body table can open an implied section,
            // just like a paragraph.
            openImpliedSection();
            // The enclosing table's state is saved before it is replaced, and endTag restores it
            // when this table ends.
            tables.push(new Object[] {_tableAttr, _rowAttr, Boolean.valueOf(inRow)});
            inTable = true;
            _tableAttr = new Attributes();
            blockOpen(XML.Tag.TABLE, _tableAttr);
        } else if (q.equals("w:tr") && !inStyle) {
            inRow = true;
            _rowAttr = new Attributes();
            blockOpen(XML.Tag.ROW, _rowAttr);
        } else if (q.equals("w:trPr")) {
            inRowProperty = true;
        } else if (q.equals("w:tblPr")) {
            inTableProperties = true;
        } else if (q.equals("w:tcPr")) {
            inCellProperties = true;
        } else if (q.equals("w:tblBorders") || q.equals("w:tcBorders") || q.equals("w:pBdr")) {
            // The target of the border sides: a style while inside one, otherwise the cell for
            // w:tcBorders, the paragraph for w:pBdr and the table for w:tblBorders.
            borderTarget = inStyle ? _styleAttr : q.equals("w:tcBorders") ? _cellAttr : q.equals("w:pBdr") ? _paraAttr : _tableAttr;
        } else if (q.equals("w:tblCellMar") || q.equals("w:tcMar")) {
            // The same choice for cell margins: a style, otherwise the cell for w:tcMar and the
            // table for w:tblCellMar.
            marginTarget = inStyle ? _styleAttr : q.equals("w:tcMar") ? _cellAttr : _tableAttr;
        } else if (q.equals("w:sectPr")) {
            inSectionProperty = true;
            // Inside w:pPr this records the paragraph's depth in paraStyles, so the paragraph's
            // end can close the section. For example, a top-level paragraph has pushed 2 entries,
            // so sectionEndDepth becomes 2, and endTag sees size 2 when that w:p ends. A w:sectPr
            // outside w:pPr keeps the old value.
            sectionEndDepth = inParaProperty ? paraStyles.size() : sectionEndDepth;
            // An open wx:sect or implied section already has a set, and w:sectPr writes into that
            // set instead of replacing it.
            if (_sectAttr == null) {
                _sectAttr = new MutableAttributes();
            }
        } else if ((q.equals("w:hdr") || q.equals("w:ftr")) && inParaProperty && !inStyle) {
            // the section's w:sectPr stands in its last paragraph's w:pPr: the header or footer is
            // read as text of its own, not of the paragraph, and goes after the paragraph
            partStart = parseBuffer.size();
            // Cleared so that the part's content is not read as properties of the enclosing
            // paragraph; the part's end tag sets it again.
            inParaProperty = false;
        } else if (q.equals("w:footnote") || q.equals("w:endnote")) {
            // Note type 0 is a footnote and 1 an endnote. If the current run has a non-zero script
            // position, the note keeps it.
            AttributeSet note = new Attributes();
            ModelProperties.setNoteType(note, q.equals("w:footnote") ? 0 : 1);
            if (_charAttr != null && ModelProperties.getScriptPosition(_charAttr) != 0) {
                note.addAttribute(ModelProperties.NOTE_SCRIPT_POSITION, Integer.valueOf(ModelProperties.getScriptPosition(_charAttr)));
            }
            // lookupString gives 1 for "on", "true" or "1", so w:suppressRef with "off" sets
            // nothing.
            if (list.getAttribute("w:suppressRef") != null && lookupString((String) list.getAttribute("w:suppressRef")) == 1) {
                note.addAttribute(ModelProperties.NOTE_SUPPRESS_REF, Boolean.TRUE);
            }
            // The enclosing run's and paragraph's state is saved, so the note's own paragraphs and
            // runs cannot overwrite them; endTag restores both.
            pushCharacterStyle();
            pushParagraphStyle();
            blockOpen(q.equals("w:footnote") ? XML.Tag.FOOTNOTE : XML.Tag.ENDNOTE, note);
        } else if (q.equals("w:hlink")) {
            hyperlink = (String) list.getAttribute("w:dest");
            // Without a w:dest the link points at the bookmark: for example, w:bookmark "top"
            // gives "#top".
            if (hyperlink == null && list.getAttribute("w:bookmark") != null) {
                hyperlink = "#" + list.getAttribute("w:bookmark");
            }
        } else if (q.equals("w:fldSimple")) {
            // The begin and separate chars go in at the start, so the w:fldSimple's runs become
            // the field result; endTag adds the end char.
            addFieldChar(FieldInfo2.TYPE_BEGIN, (String) list.getAttribute(AttrNames.FIELD_INSTRUCTION));
            addFieldChar(FieldInfo2.TYPE_SEPARATE, null);
        } else if (q.equals("w:fldChar")) {
            String type = (String) list.getAttribute("w:fldCharType");
            // A begin char emits nothing yet; its instruction is gathered from the w:instrText
            // elements that follow.
            if ("begin".equals(type)) {
                fieldInstruction = "";
            } else if ("separate".equals(type)) {
                addFieldChar(FieldInfo2.TYPE_BEGIN, fieldInstruction);
                addFieldChar(FieldInfo2.TYPE_SEPARATE, null);
                fieldInstruction = null;
            } else if ("end".equals(type)) {
                // With no separate char, the begin char is emitted here. For example, begin,
                // instrText " PAGE ", end gives a begin char with "PAGE" and an end char.
                if (fieldInstruction != null) {
                    addFieldChar(FieldInfo2.TYPE_BEGIN, fieldInstruction);
                    fieldInstruction = null;
                }
                addFieldChar(FieldInfo2.TYPE_END, null);
            }
        } else if (q.equals("aml:annotation")) {
            // Comment annotations were skipped in startElement; addBookmark adds a marker only for
            // Word.Bookmark types.
            addBookmark(list);
        } else if (q.equals("v:imagedata")) {
            imageSource = (String) list.getAttribute("src");
            // The title goes to the shape only if a shape handler has already set currentShape
            // inside this w:pict.
            if (currentShape != null) {
                currentShape.setProperty(AttrNames.TITLE, list.getAttribute(AttrNames.TITLE));
            }
        } else if (q.equals("w:pict")) {
            imageSource = null;
            currentShape = null;
        } else if (q.equals("v:textbox")) {
            startTextBox();
        } else if (q.equals("v:stroke") && currentShape != null) {
            // the arrow heads of a line: start, end or both
            boolean start = list.getAttribute("startarrow") != null && !"none".equals(list.getAttribute("startarrow"));
            boolean end = list.getAttribute("endarrow") != null && !"none".equals(list.getAttribute("endarrow"));
            // For example, startarrow "block" with endarrow "none" gives "start". When neither end
            // has an arrow, the shape is left unchanged.
            if (start || end) {
                currentShape.setProperty(DrawingActionRegistry.ARROW_STYLE, start && end ? "both" : start ? "start" : "end");
            }
        } else if (q.equals("o:DocumentProperties")) {
            // The document's own attributes receive the o: properties until the container ends.
            _topAttr = xmlDocument.getDocumentAttributes();
        } else if (q.startsWith("o:")) {
            // Any other o: tag names a property by its local part: o:Title gives "Title".
            // beforeEndTag uses and clears the name.
            propertyName = q.substring(2);
        } else if (q.equals("w:tabs")) {
            inTabs = true;
            // Inside a style, the style gets its own tab stops; in a paragraph, the set created by
            // startParagraph is used.
            if (inStyle) {
                tabs = new TabStops();
                _styleAttr.addAttribute(AttrOps.tabsKey, tabs);
            }
        } else if (q.equals("w:br") && inRun) {
            // One character per w:br in a run: the form feed characters for a page break, the
            // shift out characters for a column break, and the break characters otherwise.
            Object type = list.getAttribute(AttrNames.TYPE);
            addContent("page".equals(type) ? XMLDocument.FORM_FEED_CHARS : "column".equals(type) ? XMLDocument.SHIFT_OUT_CHARS : Model.BREAK_CHARS, 0, 1);
        }
    }

    /** Properties read into the reader's own targets, after the tag's handler. */
    private void afterStartTag(String q, AttributeMap list) {
        String val = (String) list.getAttribute(AttrNames.VAL);
        // Run properties go to the style, else to the list level, else to the paragraph mark when
        // w:rPr is inside w:pPr, else to the current run. For example, w:pPr containing w:rPr with
        // w:b bolds the mark that endParagraph adds.
        AttributeSet run = inStyle ? _styleAttr : inListLevel ? listLevelAttr : inParaProperty ? _paraBreakAttr : _charAttr;
        // Paragraph properties go to the style, else to the list level, else to the current
        // paragraph.
        AttributeSet para = inStyle ? _styleAttr : inListLevel ? listLevelAttr : _paraAttr;
        if (inCharFormatting && run != null) {
            if (q.equals("w:b")) {
                // Only "off" turns the effect off, so an empty w:b with no w:val sets bold.
                ModelProperties.setBold(run, !"off".equals(val));
            } else if (q.equals("w:i")) {
                ModelProperties.setItalic(run, !"off".equals(val));
            } else if (q.equals("w:u")) {
                ModelProperties.setUnderline(run, !"none".equals(val));
                // The underline type is the index in UnderlineTypes.NAMES; lookupIndex gives 0
                // when the value is missing or not listed.
                ModelProperties.setUnderlineType(run, lookupIndex(val, UnderlineTypes.NAMES));
                String color = (String) list.getAttribute("w:color");
                if (color != null && !"auto".equals(color)) {
                    ModelProperties.setUnderlineColor(run, getColor(color, Color.BLACK));
                }
            } else if (q.equals("w:sz") && val != null) {
                // parseDimension takes the leading digits, so "24" gives 24 and a value with a
                // unit suffix keeps only its number.
                ModelProperties.setFontSize(run, parseDimension(this, val));
            } else if (q.equals("w:rFonts")) {
                String font = (String) list.getAttribute(AttrNames.ASCII);
                if (font != null) {
                    ModelProperties.setFontName(run, font);
                }
            } else if (q.equals("w:color") && val != null && !"auto".equals(val)) {
                ModelProperties.setColor(run, getColor(val, Color.BLACK));
            } else if (q.equals("w:rStyle") && val != null) {
                run.addAttribute(XML.Tag.RUN_STYLE, val);
            } else if (RUN_EFFECTS.contains(q)) {
                // the Font dialog's effects, under the keys it sets
                run.addAttribute(RUN_EFFECT_KEYS[RUN_EFFECTS.indexOf(q)], Boolean.valueOf(!"off".equals(val)));
            } else if (RUN_VALUES.contains(q) && val != null) {
                // spacing in twips, position and kerning in half points, scale in percent
                run.addAttribute(RUN_VALUE_KEYS[RUN_VALUES.indexOf(q)], Integer.valueOf(parseDimension(this, val)));
            }
        }
        // Paragraph properties are read only outside w:rPr, so a w:jc or w:pStyle in a paragraph
        // mark's run properties is not taken as the paragraph's.
        if (inParaProperty && !inCharFormatting && para != null) {
            if (q.equals("w:jc") && val != null) {
                ModelProperties.setAlignment(para, lookupIndex(val, ParagraphAlignment.DEFAULT));
            } else if (q.equals("w:pStyle") && val != null) {
                // The found style replaces the default paragraph style that startParagraph set as
                // the resolve parent. A style definition keeps only the name.
                para.addAttribute(ModelProperties.STYLE_NAME, val);
                Style s = _context.findStyle(val);
                if (s != null && para != _styleAttr) {
                    para.setResolveParent(s);
                }
            } else if (q.equals("w:ilvl") && val != null && listFormat != null) {
                // The w:listPr start created listFormat, so w:ilvl and w:ilfo inside it fill the
                // paragraph's own format.
                listFormat.setLevel(parseDimension(this, val));
            } else if (q.equals("w:ilfo") && val != null && listFormat != null) {
                listFormat.setListId(parseDimension(this, val));
            }
        }
        // _styleAttr is non-null here only if the w:style handler, which runs before this, has set
        // it.
        if (q.equals("w:style") && _styleAttr != null && list.getAttribute(AttributeKeys.DEFAULT) != null) {
            _styleAttr.addAttribute(AttributeKeys.DEFAULT, list.getAttribute(AttributeKeys.DEFAULT));
        }
        // The target was chosen by the enclosing border element's start tag and is cleared at its
        // end, so a w:top outside such an element sets no border.
        if (borderTarget != null && (BORDER_SIDES.contains(q) || q.equals("w:between"))) {
            // a paragraph's border between paragraphs takes the first inner slot
            ModelProperties.setBorder(borderTarget, q.equals("w:between") ? 4 : BORDER_SIDES.indexOf(q), setBorderProperty(list));
        }
        // the shading of a run, a paragraph or a cell (a table's is not read here)
        AttributeSet shaded = inCharFormatting ? run : inParaProperty ? para : null;
        // Table-level shading is not read here; cell shading is read only outside style
        // definitions.
        if (q.equals("w:shd") && !inTableProperties && !inCellProperties && shaded != null) {
            ModelProperties.setShade(shaded, readShade(list));
        } else if (q.equals("w:shd") && inCellProperties && !inStyle && _cellAttr != null) {
            ModelProperties.setCellShade(_cellAttr, readShade(list));
        }
        if (marginTarget != null && MARGIN_SIDES.contains(q)) {
            // Slots follow MARGIN_SIDES: w:top 0, w:left 1, w:bottom 2, w:right 3.
            ModelProperties.setCellMargin(marginTarget, MARGIN_SIDES.indexOf(q), preferredWidth(list));
        }
        if (q.equals("w:titlePg") && inSectionProperty) {
            // A missing w:val counts as on, so an empty w:titlePg gives the section a different
            // first page.
            ModelProperties.setDifferentFirstPage(_sectAttr, !"off".equals(val));
        } else if (q.equals("w:pgNumType") && inSectionProperty) {
            // the section's page numbering, kept for Save
            for (Object[] k : new Object[][] {{"w:start", SectionPropertyKeys.PAGE_NUM_START}, {"w:fmt", SectionPropertyKeys.PAGE_NUM_FORMAT}}) {
                if (list.getAttribute(k[0]) != null) {
                    _sectAttr.addAttribute(k[1], list.getAttribute(k[0]));
                }
            }
        } else if (q.equals("w:listPr") && !inStyle && _paraAttr != null) {
            // The format is on the paragraph from now on; beforeEndTag of w:listPr removes it
            // again if no list definition is found.
            listFormat = new ListFormat();
            ModelProperties.setListFormat(_paraAttr, listFormat);
        } else if (q.equals("w:pgMar")) {
            // Each margin comes from its attribute; a missing one reads as 0.
            Insets m = new Insets(parseDimension(this, (String) list.getAttribute("w:top")),
                    parseDimension(this, (String) list.getAttribute("w:left")),
                    parseDimension(this, (String) list.getAttribute("w:bottom")),
                    parseDimension(this, (String) list.getAttribute("w:right")));
            // The width, height and orientation come from the _pageSize read so far, or from A4 if
            // there is none yet; only the margins, header, footer and gutter are new.
            PageSetup p = _pageSize == null ? PageSetup.A4 : _pageSize;
            _pageSize = new PageSetup(p.getWidth(), p.getHeight(), p.getOrientation(), m,
                    parseDimension(this, (String) list.getAttribute("w:header")),
                    parseDimension(this, (String) list.getAttribute("w:footer")),
                    parseDimension(this, (String) list.getAttribute("w:gutter")));
        } else if (q.equals("w:gridSpan") && _cellAttr != null && val != null) {
            ModelProperties.setGridSpan(_cellAttr, parseDimension(this, val));
        } else if (q.equals("w:tcW") && _cellAttr != null || q.equals("w:tblW") && inTableProperties && !inStyle) {
            ModelProperties.setPreferredWidth(q.equals("w:tcW") ? _cellAttr : _tableAttr, preferredWidth(list));
        } else if (q.equals("w:tblStyle") && inTableProperties && !inStyle && val != null && getStyleAttribute(val) instanceof Style) {
            // the table takes its borders and margins from its style
            _tableAttr.setResolveParent((Style) getStyleAttribute(val));
        } else if (q.equals("w:tblInd") && inTableProperties && !inStyle) {
            ModelProperties.setTableIndent(_tableAttr, preferredWidth(list));
        } else if (q.equals("w:trHeight") && inRowProperty && !inStyle) {
            // "exact" gives rule 1; any other w:h-rule, or none, gives 0.
            ModelProperties.setHeightRule(_rowAttr, "exact".equals(list.getAttribute("w:h-rule")) ? 1 : 0);
        } else if (q.equals("w:vAlign") && inCellProperties && _cellAttr != null) {
            // The index in CellProperties.CELL_VALUE, 0 when the value is missing or not listed.
            ModelProperties.setVerticalAlign(_cellAttr, lookupIndex(val, CellProperties.CELL_VALUE));
        } else if (q.equals("w:titlePg") && inSectionProperty) {
            ModelProperties.setDifferentFirstPage(_sectAttr, !"off".equals(val));
        } else if ((q.equals(NoteProperties.FOOTNOTE_KEY) || q.equals(NoteProperties.ENDNOTE_KEY)) && (inSectionProperty || flagTag)) {
            noteProperties = docNotes.isDefined(q) ? ((NoteProperties) docNotes.getAttribute(q)).copy()
                    : q.equals(NoteProperties.FOOTNOTE_KEY) ? new NoteProperties() : new TableProperties();
            (inSectionProperty ? _sectAttr : docNotes).addAttribute(q, noteProperties);
        } else if (q.equals("w:pos") && noteProperties != null) {
            // The position index is taken modulo 2, so an index of 3 becomes 1.
            noteProperties.setPositionIndex(lookupIndex(val, NoteProperties.POSITIONS) % 2);
        } else if (q.equals("w:numFmt") && noteProperties != null && val != null) {
            noteProperties.setNumberFormat(val);
        } else if (q.equals("w:numStart") && noteProperties != null && val != null) {
            noteProperties.setStartNumber(parseDimension(this, val));
        } else if (q.equals("w:numRestart") && noteProperties != null) {
            noteProperties.setRestartIndex(lookupIndex(val, NoteProperties.RESTARTS));
        } else if (q.equals("w:vmerge") && _cellAttr != null) {
            // "restart" starts a vertical merge (1); any other value, or none, continues it (2).
            AttrOps.setVerticalMerge(_cellAttr, "restart".equals(val) ? 1 : 2);
        } else if ((q.equals("w:hdr") || q.equals("w:ftr")) && !parseBuffer.isEmpty()
                && ((ElementSpec) parseBuffer.lastElement()).getType() == ElementSpec.START_TAG) {
            // the header or footer element its handler has just opened: odd (1), even (2), first (4)
            String type = (String) list.getAttribute("w:type");
            int t = "even".equals(type) ? 2 : "first".equals(type) ? 4 : 1;
            AttributeSet hf = (AttributeSet) ((ElementSpec) parseBuffer.lastElement()).getStory();
            if (q.equals("w:hdr")) {
                ModelProperties.setHeaderType(hf, t);
            } else {
                ModelProperties.setFooterType(hf, t);
            }
        } else if (q.equals("w:lsid") && val != null && listLevelAttr != null) {
            listLevelAttr.addAttribute(q, val);
        } else if (inListLevel && val != null && listLevelAttr != null) {
            listLevelAttr.addAttribute(q + "@" + listLevel, val);
        }
    }

    private void beforeEndTag(String q) {
        // Author, title and description go through their setters even when empty; other properties
        // are stored under their local name only if their text is not empty.
        if (q.startsWith("o:") && propertyName != null) {
            String v = charBuffer.toString();
            if (q.equals("o:Author")) {
                ModelProperties.setAuthor(xmlDocument.getDocumentAttributes(), v);
            } else if (q.equals("o:Title")) {
                ModelProperties.setTitle(xmlDocument.getDocumentAttributes(), v);
            } else if (q.equals("o:Description")) {
                ModelProperties.setComments(xmlDocument.getDocumentAttributes(), v);
            } else if (v.length() > 0) {
                xmlDocument.getDocumentAttributes().addAttribute(propertyName, v);
            }
            propertyName = null;
        } else if (q.equals("w:listDef") && listDefId != null) {
            // Runs before endTag sets listLevelAttr to null, so the definition stores the filled
            // set; the id comes from a handler through setListDefId.
            xmlDocument.getListStyles().addAttribute(LIST_DEF + listDefId, listLevelAttr);
        } else if (q.equals("w:listPr") && listFormat != null && _paraAttr != null) {
            // numbered (1) or bulleted (2), from the number format (w:nfc) of the list's level
            Object listDefId = xmlDocument.getListStyles().getAttribute(LIST + listFormat.getListId());
            AttributeMap def = (AttributeMap) xmlDocument.getListStyles().getAttribute(LIST_DEF + listDefId);
            Object nfc = def == null ? null : def.getAttribute("w:nfc@" + listFormat.getLevel());
            if (nfc != null) {
                ModelProperties.setListKind(_paraAttr, "23".equals(nfc) ? 2 : 1);
            } else if (def == null) {
                // w:ilfo 0 (or a list the file does not define): the paragraph is in no list
                _paraAttr.removeAttribute(ModelProperties.LIST_FORMAT);
            }
        } else if (q.equals("w:style") && _styleAttr != null) {
            // The style is defined first, then looked up again by id and type, so that it can
            // carry its id and its display name, or the id when it has no w:name.
            _context.defineStyle(_styleAttr, styleId, styleType);
            Style defined = styleId == null ? null : _context.getStyle(styleId, styleType);
            if (defined != null) {
                // the id and the display name (w:name) under the keys the style manager searches
                Object name = _styleAttr.getAttribute(ModelProperties.STYLE_NAME);
                defined.addAttribute(XML.Tag.STYLE_ID, styleId);
                defined.addAttribute(XML.Tag.STYLE_NAME, name != null ? name : styleId);
            }
        } else if (q.equals("w:t") || q.equals("w:delText")) {
            inText = false;
            // The text of a w:t goes in as one content spec with the current run's attributes; a
            // w:delText's text is only cleared.
            if (q.equals("w:t") && text.length() > 0) {
                char[] c = text.toString().toCharArray();
                addContent(c, 0, c.length);
            }
            text.setLength(0);
        } else if (q.equals("w:instrText")) {
            inInstrText = false;
            // Instruction text counts only between a begin char and the next separate or end char,
            // while fieldInstruction is not null.
            if (fieldInstruction != null) {
                fieldInstruction += text.toString();
            }
            text.setLength(0);
        }
    }

    private void endTag(String q) {
        if (q.equals("w:tblBorders") || q.equals("w:tcBorders") || q.equals("w:pBdr")) {
            borderTarget = null;
        } else if (q.equals("w:tblCellMar") || q.equals("w:tcMar")) {
            marginTarget = null;
        } else if (q.equals("w:body")) {
            closeImpliedSection();
            inBody = false;
        } else if (q.equals("w:fonts")) {
            inFonts = false;
        } else if (q.equals("w:font") && _fontAttr != null) {
            // The same table object is stored on the document each time, so a font added after
            // this call still shows in the document's table.
            xmlDocument.getDocumentAttributes().addAttribute(FONT_TABLE_KEY, fontTable);
            fontTable.put(_fontAttr.getAttribute(XML.Tag.FONT_NAME), _fontAttr);
            _fontAttr = null;
        } else if (q.equals("w:lists")) {
            inLists = false;
        } else if (q.equals("w:list")) {
            inList = false;
            listIlfo = null;
        } else if (q.equals("w:lvl")) {
            inListLevel = false;
        } else if (q.equals("w:listDef")) {
            // Cleared only after beforeEndTag has stored the definition under its id.
            listLevelAttr = null;
        } else if (q.equals("w:style")) {
            // The style was defined in beforeEndTag; from here on, paragraphs and runs produce
            // specs again.
            inStyle = false;
            _styleAttr = null;
        } else if (q.equals("w:p")) {
            // Compared before endParagraph pops this paragraph's pair, so the size is still the
            // one recorded when its w:sectPr started.
            boolean sectionEnds = paraStyles.size() == sectionEndDepth;
            endParagraph();
            if (sectionEnds) {
                // a paragraph holding a w:sectPr ends the section no wx:sect encloses
                closeImpliedSection();
                sectionEndDepth = -1;
            }
        } else if (q.equals("w:pPr")) {
            inParaProperty = false;
        } else if (q.equals("w:tabs")) {
            inTabs = false;
        } else if (q.equals("w:r")) {
            inRun = false;
            popCharacterStyle();
        } else if (q.equals("w:rPr")) {
            inCharFormatting = false;
        } else if (q.equals("w:tbl") && !inStyle) {
            blockClose(XML.Tag.TABLE);
            // The enclosing table's attributes and row state come back; inTable stays true while
            // any enclosing table is still open.
            Object[] outer = (Object[]) tables.pop();
            _tableAttr = (AttributeSet) outer[0];
            _rowAttr = (AttributeSet) outer[1];
            inRow = ((Boolean) outer[2]).booleanValue();
            inTable = !tables.isEmpty();
        } else if (q.equals("w:tr") && !inStyle) {
            // Only the row's attributes are dropped; the enclosing table's row state is restored
            // when its table ends.
            blockClose(XML.Tag.ROW);
            inRow = false;
            _rowAttr = null;
        } else if (q.equals("w:trPr")) {
            inRowProperty = false;
        } else if (q.equals("w:tblPr")) {
            inTableProperties = false;
        } else if (q.equals("w:tcPr")) {
            inCellProperties = false;
        } else if (q.equals("w:sectPr")) {
            inSectionProperty = false;
            // A section that defines no note settings of its own gets a copy of the document's, so
            // later changes to one section's settings do not reach another's.
            for (String key : new String[] {NoteProperties.FOOTNOTE_KEY, NoteProperties.ENDNOTE_KEY}) {
                if (docNotes.isDefined(key) && !_sectAttr.isDefined(key)) {
                    _sectAttr.addAttribute(key, ((NoteProperties) docNotes.getAttribute(key)).copy());
                }
            }
            if (_pageSize != null) {
                ModelProperties.setPageSetup(_sectAttr, _pageSize);
            }
        } else if ((q.equals("w:hdr") || q.equals("w:ftr")) && partStart >= 0) {
            // subList's clear removes the part's specs from parseBuffer. They wait in
            // paragraphParts until endParagraph writes them after the paragraph's end tag.
            java.util.List part = parseBuffer.subList(partStart, parseBuffer.size());
            paragraphParts.addAll(part);
            part.clear();
            partStart = -1;
            // Both flags are set back, since the part's own paragraphs changed them while the part
            // was read.
            inParaProperty = inParagraph = true;
        } else if (q.equals(NoteProperties.FOOTNOTE_KEY) || q.equals(NoteProperties.ENDNOTE_KEY)) {
            // Later w:pos or w:numFmt tags outside note settings then write nowhere.
            noteProperties = null;
        } else if (q.equals("w:footnote") || q.equals("w:endnote")) {
            blockClose(q.equals("w:footnote") ? XML.Tag.FOOTNOTE : XML.Tag.ENDNOTE);
            popCharacterStyle();
            popParagraphStyle();
            // Restored to true only if the note stood inside a run, that is, if the restored run
            // attributes exist.
            inRun = _charAttr != null;
        } else if (q.equals("w:hlink")) {
            hyperlink = null;
        } else if (q.equals("w:fldSimple")) {
            addFieldChar(FieldInfo2.TYPE_END, null);
        } else if (q.equals("w:pict")) {
            addPicture();
        } else if (q.equals("o:DocumentProperties")) {
            _topAttr = new AttributeSetImpl();
        }
    }

    /** Opens a section for body content that no wx:sect encloses (closed at the end of w:body). */
    private void openImpliedSection() {
        // Called at each body w:p and w:tbl start. It opens a section only when none is open and
        // the reader is outside styles and not pasting, with a fresh page setup that later w:pgSz
        // or w:pgMar may replace.
        if (inBody && !sectionOpen && !inStyle && !pasteMode) {
            _sectAttr = new MutableAttributes();
            _pageSize = new PageSetup();
            blockOpen(XML.Tag.SECTION, _sectAttr);
            impliedSection = true;
        }
    }

    private void closeImpliedSection() {
        // Called at the end of w:body and at the end of a paragraph whose properties held a
        // w:sectPr. The next body paragraph then opens a new implied section.
        if (impliedSection) {
            if (_pageSize != null) {
                ModelProperties.setPageSetup(_sectAttr, _pageSize);
            }
            blockClose(XML.Tag.SECTION);
            impliedSection = false;
        }
    }

    private void startParagraph() {
        // A paragraph in a body that no section encloses gets an implied section first.
        openImpliedSection();
        inParagraph = true;
        // The enclosing paragraph's pair is saved, so a paragraph inside a note or text box leaves
        // the outer paragraph's attributes as they were.
        pushParagraphStyle();
        _paraAttr = new Attributes();
        // The paragraph mark's own run attributes; run properties inside w:pPr go here, and
        // endParagraph adds the mark's character with them.
        _paraBreakAttr = new CharAttributes();
        _paraBreakAttr.addAttribute(ModelProperties.nameKey, XML.Tag.RUN);
        tabs = new TabStops();
        _paraAttr.addAttribute(AttrOps.tabsKey, tabs);
        // a w:pStyle read next replaces the document's default paragraph style
        Style normal = xmlDocument.getStyleProvider().getDefaultParagraphStyle();
        // Without a default paragraph style the paragraph has no resolve parent until a w:pStyle
        // sets one.
        if (normal != null) {
            _paraAttr.setResolveParent(normal);
        }
        if (!inStyle) {
            blockOpen(XML.Tag.PARAGRAPH, _paraAttr);
        }
    }

    private void endParagraph() {
        if (!inStyle) {
            AttributeSet save = _charAttr;
            // The mark is added with the mark's attributes, and the run attributes that were
            // current are put back afterwards.
            _charAttr = _paraBreakAttr;
            addContent(new char[] {'\n'}, 0, 1);
            _charAttr = save;
            blockClose(XML.Tag.PARAGRAPH);
            // While a header or footer of a paragraph's w:sectPr is still being read, its own
            // paragraphs end here; the pending parts wait for the paragraph that holds them.
            if (partStart < 0) {
                parseBuffer.addAll(paragraphParts);
                paragraphParts.clear();
            }
        }
        if (listFormat != null) {
            baseListFormat = listFormat;
        }
        listFormat = null;
        popParagraphStyle();
        inParagraph = !paraStyles.isEmpty() && paraStyles.peek() != null;
    }

    private void startRun() {
        inRun = true;
        // The run attributes that were current are saved and restored when this run ends, so a run
        // inside a note or shape text gives the outer run back.
        pushCharacterStyle();
        _charAttr = new CharAttributes();
        _charAttr.addAttribute(ModelProperties.nameKey, XML.Tag.RUN);
        // Every run started inside a w:hlink gets the link.
        if (hyperlink != null) {
            ModelProperties.setHyperlink(_charAttr, hyperlink);
        }
    }

    private void addFieldChar(int type, String instruction) {
        // Each field char is a single special character whose attributes carry the type, the
        // trimmed instruction (null for separate and end) and a FieldCharacter of the same type.
        FieldInfo2 fi = new FieldInfo2();
        fi.setType(type);
        fi.setText(instruction == null ? null : instruction.trim());
        AttributeSet a = new CharAttributes();
        a.addAttribute(ModelProperties.nameKey, XML.Tag.FIELD_CHAR);
        ModelProperties.setFieldInfo(a, fi);
        ModelProperties.setFieldCharacter(a, new FieldCharacter(type));
        addMarker(a, Model.SPECIAL_CHARS);
    }

    private void addBookmark(AttributeMap list) {
        String type = (String) list.getAttribute("w:type");
        // Only annotations whose type starts with Word.Bookmark add a marker; any other type adds
        // nothing.
        if (type == null || !type.startsWith("Word.Bookmark")) {
            return;
        }
        AttributeSet a = new CharAttributes();
        a.addAttribute(ModelProperties.nameKey, XML.Tag.BOOKMARK);
        a.addAttribute(AttributeKeys.TYPE, type);
        a.addAttribute(AttributeKeys.ID, list.getAttribute(AttributeKeys.bookmarkId));
        if (list.getAttribute(AttributeKeys.bookmarkName) != null) {
            a.addAttribute(AttributeKeys.NAME, list.getAttribute(AttributeKeys.bookmarkName));
        }
        addMarker(a, XMLDocument.FULLWIDTH_BACKSLASH_CHARS);
    }

    /**
     * The v:shape being read holds a text box: its element becomes the text box (v:textbox) that
     * holds the box's paragraphs, with a text box shape placed by the v:shape's style.
     */
    private void startTextBox() {
        // Searches parseBuffer backwards for the most recent start spec named v:shape; the loop
        // ends at once when there is no current shape.
        for (int i = parseBuffer.size() - 1; i >= 0 && currentShape != null; i--) {
            ElementSpec spec = (ElementSpec) parseBuffer.get(i);
            AttributeSet a = spec.getType() == ElementSpec.START_TAG ? (AttributeSet) spec.getStory() : null;
            if (a != null && a.getAttribute(ModelProperties.nameKey) == XML.tagOf("v:shape")) {
                java.util.Map<String, String> style = VmlShapeTagHandler.parseStyle((String) currentShape.getProperty(AttrNames.STYLE));
                com.tf.drawing.ShapeData box = new com.tf.drawing.ShapeData(202);
                box.setTextBox(new com.tf.drawing.TextFrame());
                // The box takes its id, fill, stroke, fill format and line colour from the
                // v:shape. It takes the line width only if the shape's line is enabled; otherwise
                // its line is disabled.
                box.setProperty(AttributeKeys.ID, currentShape.getProperty(AttributeKeys.ID));
                box.setProperty(VmlShapeTagHandler.FILL, currentShape.getProperty(VmlShapeTagHandler.FILL));
                box.setProperty(VmlShapeTagHandler.STROKE, currentShape.getProperty(VmlShapeTagHandler.STROKE));
                box.setFillFormat(currentShape.getFillFormat());
                box.getLineFormat().setColor(currentShape.getLineFormat().getColor());
                if (currentShape.getLineFormat().isEnabled()) {
                    box.getLineFormat().setWidth(currentShape.getLineFormat().getWidth());
                } else {
                    box.getLineFormat().setEnabled(false);
                }
                // Position and size come from the style's margin-left, margin-top, width and
                // height, each converted by VmlShapeTagHandler.twips.
                VmlShapeTagHandler.place(this, box, style, new Rectangle(VmlShapeTagHandler.twips(style.get("margin-left")),
                        VmlShapeTagHandler.twips(style.get("margin-top")), VmlShapeTagHandler.twips(style.get("width")),
                        VmlShapeTagHandler.twips(style.get("height"))));
                // The spec is changed in place, so its element becomes the text box and the
                // paragraphs read inside v:textbox become its content.
                a.addAttribute(ModelProperties.nameKey, XML.Tag.TEXTBOX);
                a.addAttribute(ModelProperties.shapeKey, box);
                return;
            }
        }
    }

    private void addPicture() {
        if (currentShape != null && currentShape.getTextBox() != null) {
            // a text box is its element (startTextBox), not a picture
            currentShape = null;
            return;
        }
        AttributeSet a = new CharAttributes();
        a.addAttribute(ModelProperties.nameKey, XML.Tag.PICT);
        // The binary data is attached only if a w:binData was stored under "binData" followed by
        // this src.
        if (imageSource != null) {
            a.addAttribute(XML.Tag.IMAGE, imageSource);
            Object data = binaries.get("binData" + imageSource);
            if (data != null) {
                a.addAttribute(BIN_DATA_KEY, data);
            }
        }
        if (currentShape != null) {
            a.addAttribute(ModelProperties.shapeKey, currentShape);
            // A picture with a shape gets run type 2; a plain image keeps the default.
            ModelProperties.setRunType(a, 2);
        }
        addMarker(a, Model.PLACEHOLDER_CHARS);
        currentShape = null;
    }

    private void addMarker(AttributeSet a, char[] c) {
        // addContent copies _charAttr, so swapping it for the marker's attributes makes the single
        // character carry them; the current run's attributes come back afterwards.
        AttributeSet save = _charAttr;
        _charAttr = a;
        addContent(c, 0, 1);
        _charAttr = save;
    }

    // ---- element building

    /** Opens an element for tag with the attributes a (kept, not copied: later properties reach it). */
    void blockOpen(XML.Tag tag, AttributeSet a) {
        if (inStyle) {
            return;
        }
        // A section always uses _sectAttr when one exists, so the properties read later in
        // w:sectPr reach the section element.
        if (tag == XML.Tag.SECTION && _sectAttr != null) {
            a = _sectAttr;
        }
        // The raw attribute list that startElement wraps for the handlers is removed before the
        // set becomes an element's attributes.
        a.removeAttribute(ModelProperties.attributeListKey);
        a.addAttribute(ModelProperties.nameKey, tag);
        parseBuffer.addElement(new ElementSpec(a, ElementSpec.START_TAG));
        // Every section start is followed by a page start, and blockClose(SECTION) writes two end
        // tags, the page's and then the section's.
        if (tag == XML.Tag.SECTION) {
            sectionOpen = true;
            // the document keeps a section's paragraphs in a page element
            AttributeSet page = new AttributeSetImpl();
            page.addAttribute(ModelProperties.nameKey, XML.Tag.page);
            parseBuffer.addElement(new ElementSpec(page, ElementSpec.START_TAG));
        }
    }

    void blockClose(XML.Tag tag) {
        if (inStyle) {
            return;
        }
        if (tag == XML.Tag.SECTION) {
            sectionOpen = false;
            parseBuffer.addElement(new ElementSpec(null, ElementSpec.END_TAG));
        }
        parseBuffer.addElement(new ElementSpec(null, ElementSpec.END_TAG));
    }

    public void addContent(char[] data, int offs, int length) {
        addContent(data, offs, length, true);
    }

    /** Adds text with the current run attributes (a copy: the run may go on with other text). */
    public void addContent(char[] data, int offs, int length, boolean generateImpliedP) {
        if (inStyle || length == 0) {
            return;
        }
        // Each content spec gets its own copy, so properties added to the run later do not reach
        // text already added. Without a run, an empty set named RUN is used.
        AttributeSet a = _charAttr == null ? new CharAttributes() : new CharAttributes(_charAttr);
        if (!a.isDefined(ModelProperties.nameKey)) {
            a.addAttribute(ModelProperties.nameKey, XML.Tag.RUN);
        }
        parseBuffer.addElement(new ElementSpec(a, ElementSpec.CONTENT, data, offs, length));
    }

    /** Inserts what was read into the document. */
    private void flush() {
        // An empty buffer inserts nothing, so a flush at endDocument after a stop-triggered flush
        // adds only what was read in between.
        if (parseBuffer.isEmpty()) {
            return;
        }
        ElementSpec[] specs = new ElementSpec[parseBuffer.size()];
        parseBuffer.copyInto(specs);
        parseBuffer.removeAllElements();
        // A new document has no text beyond its single paragraph mark, and the read starts at
        // offset 0 outside paste mode.
        if (offset == 0 && xmlDocument.getLength() <= 1 && !pasteMode) {
            // a new document: the read sections replace its empty section, page and paragraph.
            // Its final paragraph mark ends the last paragraph read, before which the headers and
            // footers of the last section go; after a table, or in a section with no paragraph
            // (where the page's start tag comes before its headers), it gets a paragraph of its own.
            int page = specs.length - 2, hf = page;
            // specs.length - 2 is taken as the page's end tag, which blockClose(SECTION) writes
            // just before the section's. hf walks back over the headers and footers that end just
            // before it, and stops at the first one.
            while (hf > 0 && specs[hf - 1].getType() == ElementSpec.END_TAG && isHeaderFooter(specs[startOf(specs, hf - 1)])) {
                hf = startOf(specs, hf - 1);
            }
            // last is the start of the element just before those parts, usually the last paragraph
            // or table, or -1 if there is none.
            int last = hf > 0 && specs[hf - 1].getType() == ElementSpec.END_TAG ? startOf(specs, hf - 1) : -1;
            java.util.List read = java.util.Arrays.asList(specs);
            ArrayList all = new ArrayList();
            // These close the empty document's paragraph, page and section, so that the read
            // sections follow in their place.
            for (int i = 0; i < 3; i++) {
                all.add(new ElementSpec(null, ElementSpec.END_TAG));
            }
            // For example, specs [section, page, p, "Hi", mark, end p, end page, end section] give
            // page 6, hf 6 and last 2, so the result is the three end tags, the section and page
            // starts, then p and "Hi": the read mark and end tags are dropped.
            if (last >= 0 && specs[last].getStory().getAttribute(ModelProperties.nameKey) == XML.Tag.PARAGRAPH) {
                // the last paragraph without its mark and end tag: the document's mark and end tags follow
                all.addAll(read.subList(0, last));
                all.addAll(read.subList(hf, page));
                all.addAll(read.subList(last, hf - 2));
            } else {
                // Everything but the page and section end tags goes in, followed by a start tag
                // that opens a paragraph for the document's final mark.
                all.addAll(read.subList(0, page));
                all.add(new ElementSpec(null, ElementSpec.START_TAG));
            }
            xmlDocument.applyChanges((ElementSpec[]) all.toArray(new ElementSpec[all.size()]));
            // A read document holding only an empty paragraph inserts no text, so its section's
            // and last paragraph's attributes are copied onto the existing elements instead.
            if (xmlDocument.getLength() <= 1) {
                // one empty paragraph inserts no text: the document's section and paragraph take the read ones'
                // properties (and the paragraph the default style the reader gives it)
                ((AttributeSet) xmlDocument.getTagElement(0).getAttributes()).addAttributes(specs[0].getStory());
                if (last >= 0 && specs[last].getStory().getAttribute(ModelProperties.nameKey) == XML.Tag.PARAGRAPH) {
                    ((AttributeSet) xmlDocument.getParagraphElement(0).getAttributes()).addAttributes(specs[last].getStory());
                }
            }
        } else {
            // pasted paragraphs: the paragraph at offset ends (with a paragraph mark) before them,
            // and what follows offset goes on in a paragraph like it after them; at the start of
            // a paragraph they go in before it
            int lead = xmlDocument.getParagraphElement(offset).getStartOffset() == offset ? 1 : 2;
            ElementSpec[] all = new ElementSpec[specs.length + lead + 1];
            AttributeMap mark = xmlDocument.getCharacterElement(offset).getAttributes();
            // The mark takes a copy of the character attributes at offset. With lead 1 the end tag
            // on the next line overwrites this slot.
            all[0] = new ElementSpec(mark == null ? null : mark.copyAttributes(), ElementSpec.CONTENT, new char[] {'\n'}, 0, 1);
            all[lead - 1] = new ElementSpec(null, ElementSpec.END_TAG);
            System.arraycopy(specs, 0, all, lead, specs.length);
            // The closing start tag joins the next paragraph, so the text after offset continues
            // in a paragraph after the pasted content.
            all[all.length - 1] = new ElementSpec(null, ElementSpec.START_TAG);
            all[all.length - 1].setFlags(ElementSpec.JOIN_NEXT);
            specs = all;
            try {
                xmlDocument.insert(offset, specs);
            } catch (ErrorCodeException e) {
                // The document's error code is kept on the unchecked exception thrown in its
                // place.
                throw new DocException(e.getMessage(), e.getErrorCode());
            }
        }
    }

    /** The index of the start tag that the end tag at end closes (-1 if none). */
    private static int startOf(ElementSpec[] specs, int end) {
        // Walks back from end: each end tag adds 1 and each start tag subtracts 1 until the depth
        // is 0 again. For a content spec it returns end itself, since the depth is already 0.
        int depth = 0;
        for (int i = end; i >= 0; i--) {
            depth += specs[i].getType() == ElementSpec.END_TAG ? 1 : specs[i].getType() == ElementSpec.START_TAG ? -1 : 0;
            if (depth == 0) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isHeaderFooter(ElementSpec start) {
        Object tag = start.getType() == ElementSpec.START_TAG ? start.getStory().getAttribute(ModelProperties.nameKey) : null;
        return tag == XML.Tag.HEADER || tag == XML.Tag.FOOTER;
    }

    // ---- members used by the handlers

    /** In paste mode, the id a pasted list or style id was given in the document; else id. */
    public String remapId(String id) {
        // An id with no entry is returned unchanged.
        Object mapped = styIDMap.get(id);
        return mapped != null ? (String) mapped : id;
    }

    /** Text read as a value, as the document keeps it (no conversion is needed for the XML format). */
    public String convert(String s) {
        return s;
    }

    /** Lays the list format out with the definition and returns its list text. */
    public String layoutList(ListFormat format, ListDefinition list, String listStyleName) {
        // Passes -1 for the layout's three numeric arguments; a null layout gives a null result.
        ListFormat laid = list.layoutLevel(format, -1, -1, -1);
        return laid == null ? null : laid.getFontName();
    }

    /** The left indent and the hanging indent (twips) of the list paragraph being read. */
    public void setIndents(int left, int hanging) {
        if (_paraAttr != null) {
            // The hanging indent is stored as a negative first-line indent: left 720 with hanging
            // 360 gives first line -360.
            ModelProperties.setLeftIndent(_paraAttr, left);
            ModelProperties.setFirstLineIndent(_paraAttr, -hanging);
        }
    }

    public XMLDocument getDocument() {
        return xmlDocument;
    }

    /**
     * This and the next three Div accessors all return the same _state object.
     */
    public Div getCurrentParagraph() {
        return _state;
    }

    public Div getCurrentAttributes() {
        return _state;
    }

    public Div getDocumentSettings() {
        return _state;
    }

    public Div do_prep() {
        return _state;
    }

    /**
     * Returns the attributes of the list definition being read, which exist only between a
     * w:listDef start and its end.
     */
    public AttributeSet getParagraphPropertyAttr() {
        return listLevelAttr;
    }

    public AttributeSet getTagValueSink() {
        return _state.getParagraphStyles();
    }

    public Hashtable getImageMap() {
        return imageMap;
    }

    public boolean isInStyle() {
        return inStyle;
    }

    public boolean isInParagraph() {
        return inParagraph;
    }

    public boolean isInParagraphMark() {
        return inParaProperty;
    }

    /**
     * Returns whether a w:lvl is open.
     */
    public boolean isInParagraphProperties() {
        return inListLevel;
    }

    public boolean isInProperties() {
        return inCharFormatting;
    }

    public boolean isInRun() {
        return inRun;
    }

    public boolean isInTableRow() {
        return inRow;
    }

    public boolean isInW_list() {
        return inList;
    }

    /**
     * Returns whether a style definition is open.
     */
    public boolean isCurrentRunState() {
        return inStyle;
    }

    public boolean isCurrentTableState() {
        return inTable;
    }

    public boolean isPasteMode() {
        return pasteMode;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean b, XML.Tag tag) {
        supported = b;
    }

    public boolean isFixupDone() {
        return fixupDone;
    }

    public void setFixupActive(boolean b) {
        fixupActive = b;
    }

    /**
     * Marks the pending style fixup as run; StyleFixupHandler resolves the based-on and next
     * references left open when the styles end.
     */
    public void runFixup() {
        // Only records that the fixup has run; nothing else happens here.
        fixupDone = true;
    }

    public void setInStyledef(boolean b) {
        inStyle = b;
    }

    public void setCollectingBinData(boolean b) {
        inBinData = b;
    }

    /** Keeps the binary data read for a w:binData tag, under "binData" and its name (the src of the image using it). */
    public void addBinary(String name, byte[] data) {
        // addPicture looks data up under "binData" followed by the image's src, so data stored
        // under any other name never reaches a picture.
        binaries.put(name, data);
    }

    public void pushCharacterStyle() {
        charStyles.push(_charAttr);
    }

    public void popCharacterStyle() {
        // An empty stack gives null rather than throwing.
        _charAttr = charStyles.isEmpty() ? null : (AttributeSet) charStyles.pop();
    }

    public void pushParagraphStyle() {
        paraStyles.push(_paraAttr);
        paraStyles.push(_paraBreakAttr);
    }

    public void popParagraphStyle() {
        // Pops a pair only when a whole pair is there, in the reverse order of pushParagraphStyle;
        // otherwise both fields keep their values.
        if (paraStyles.size() >= 2) {
            _paraBreakAttr = (AttributeSet) paraStyles.pop();
            _paraAttr = (AttributeSet) paraStyles.pop();
        }
    }

    public void pushDrawing() {
        drawingStack.push(currentShape);
    }

    public void popDrawing() {
        if (!drawingStack.isEmpty()) {
            drawingStack.pop();
        }
    }

    public void startShape() {
        inDrawing = true;
    }

    public void endShape() {
        inDrawing = false;
    }

    public void __setShapeStart(boolean b) {
        shapeStart = b;
    }

    /**
     * Saves the run and paragraph targets so the text of a shape cannot change the enclosing
     * paragraph's. Each call must pair with endShapeContent.
     */
    public void beginShapeContent() {
        pushCharacterStyle();
        pushParagraphStyle();
    }

    public void endShapeContent() {
        popCharacterStyle();
        popParagraphStyle();
    }

    public void addShape(DrawingShape shape) {
        // The shape also becomes the current object that getCurrentObject returns.
        drawings.add(shape);
        currentObject = shape;
    }

    /** Places a shape read with its own bounds (a v:line) by the style kept on it, as VmlShapeTagHandler places a shape. */
    public void addStroke(DrawingShape shape) {
        // Bounds that are not a ShapeRect give an empty frame at the origin.
        Rectangle frame = shape.getBounds() instanceof ShapeRect ? ((ShapeRect) shape.getBounds()).getBounds() : new Rectangle();
        GroupShape group = ((VmlShapeTagHandler) tagHandlers.get(XML.tagOf("v:group"))).getOpenGroup();
        // Inside an open v:group the line becomes a child of the group and is not placed on the
        // page itself.
        if (group != null) {
            // a line of a group, its ends in the group's coordinates
            VmlShapeTagHandler.addChild(group, shape, frame);
            return;
        }
        addShape(shape);
        VmlShapeTagHandler.place(this, shape, VmlShapeTagHandler.parseStyle((String) shape.getProperty(AttrNames.STYLE)), frame);
    }

    /** Reads the shape's id and type from its attributes into the shape. */
    public void readShapeAttributes(DrawingShape shape, AttributeMap attrs) {
        shape.setProperty(AttributeKeys.ID, attrs.getAttribute(AttributeKeys.id));
        shape.setProperty(AttrNames.SHAPE_TYPE, attrs.getAttribute(AttrNames.SHAPE_TYPE));
    }

    /** Keeps the shape's CSS-like style (size, position) on the shape. */
    public void readShapeStyle(DrawingShape shape, AttributeMap attrs) {
        shape.setProperty(AttrNames.STYLE, attrs.getAttribute(AttrNames.STYLE));
    }

    /** The shape's id, its outline and, for a line, its direction (from a start point to an end point). */
    public void addBasicAttr(DrawingShape shape, AttributeMap attrs) {
        readShapeAttributes(shape, attrs);
        VmlShapeTagHandler.format(shape, attrs);
        // The LEFT and TOP attributes are read as the two end points of a line. For example, from
        // "100,0" to "0,50" flips horizontally (100 > 0) but not vertically (0 < 50).
        if (attrs.getAttribute(AttributeKeys.LEFT) != null && attrs.getAttribute(AttributeKeys.TOP) != null) {
            java.awt.Point from = VmlUtil.parsePoint((String) attrs.getAttribute(AttributeKeys.LEFT));
            java.awt.Point to = VmlUtil.parsePoint((String) attrs.getAttribute(AttributeKeys.TOP));
            shape.setFlip(from.x > to.x, from.y > to.y);
        }
    }

    public void addShapeRunStyle(DrawingShape shape, AttributeMap attrs) {
        readShapeStyle(shape, attrs);
    }

    /** The colour of a hex value such as "FF0000", or def for "auto" or a value that is not hex. */
    public Color getColor(String value, Object def) {
        // def is used only when it is a Color; otherwise these cases give null.
        if (value == null || "auto".equals(value)) {
            return (Color) (def instanceof Color ? def : null);
        }
        try {
            // One leading "#" is stripped, and the rest is parsed as a hexadecimal RGB value:
            // "FF0000" gives red, as does "#FF0000".
            return new Color(Integer.parseInt(value.startsWith("#") ? value.substring(1) : value, 16));
        } catch (NumberFormatException e) {
            return (Color) (def instanceof Color ? def : null);
        }
    }

    public long hexToLong(String s) {
        try {
            // A null or unparsable string gives 0; "1A" gives 26.
            return s == null ? 0 : Long.parseLong(s, 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long originalObjId(String s) {
        return hexToLong(s);
    }

    /** Index of value in the table (a String[]), or 0 when it is not there. */
    public int lookupIndex(String value, Object table) {
        // The first entry also gives 0, so a value in the first slot cannot be told apart from a
        // missing or unknown one.
        if (value != null && table instanceof String[]) {
            String[] t = (String[]) table;
            for (int i = 0; i < t.length; i++) {
                if (value.equals(t[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    public int lookupAlign(String value, Object table) {
        return lookupIndex(value, table);
    }

    /** "on"/"true"/"1" (or no value) reads as 1, anything else as 0. */
    public int lookupString(String value) {
        return value == null || "on".equals(value) || "true".equals(value) || "1".equals(value) ? 1 : 0;
    }

    public int level(String value) {
        return convertToNumber(value);
    }

    public int convertToNumber(String value) {
        return parseDimension(this, value);
    }

    /** The index of value in table (a String[] such as the orientations), or its number. */
    public int convertMeasureToNumber(String value, Object table) {
        int i = lookupIndex(value, table);
        // A name found at index 1 or later gives its index. A null value, a name at index 0, or a
        // word not in the table gives 0. Anything else is read as a number: "720" gives 720.
        return i > 0 || value == null || Character.isLetter(value.charAt(0)) ? i : convertToNumber(value);
    }

    public int resolveImportType(String value, Object def) {
        // The index among string, number, date and boolean, so "date" gives 2 and an unknown type
        // 0.
        return lookupIndex(value, new String[] {"string", "number", "date", "boolean"});
    }

    public Object getStyleAttribute(String styleId) {
        // The mapped id is looked up first; an id with no mapping is looked up as it stands.
        Object mapped = styIDMap.get(styleId);
        return _context.findStyle(mapped != null ? (String) mapped : styleId);
    }

    /** A width (w:w) in twips (dxa, also when no type is given), fiftieths of a percent (pct), auto or nil (w:type). */
    private PreferredWidth preferredWidth(AttributeMap list) {
        // indexOf gives -1 for a missing or unknown w:type, which is read as twips (TYPE_DXA).
        int type = java.util.Arrays.asList(PreferredWidth.TYPE_NAMES).indexOf(list.getAttribute("w:type"));
        return new PreferredWidth(parseDimension(this, (String) list.getAttribute("w:w")), type < 0 ? PreferredWidth.TYPE_DXA : type);
    }

    /** Reads a border (w:val style, w:sz width in eighths of a point, w:space, w:color) into a BorderInfo. */
    public BorderInfo setBorderProperty(AttributeMap attrs) {
        BorderInfo b = new BorderInfo();
        // An unknown style gives -1 from indexOf, which Math.max turns into 0.
        b.setStyle(Math.max(0, java.util.Arrays.asList(BorderConstants.STYLE_MAP).indexOf(attrs.getAttribute(AttrNames.VAL))));
        b.setSize(convertToNumber((String) attrs.getAttribute(AttrNames.size)));
        // w:sz is in eighths of a point and the width in twips, using integer division: sz 4 gives
        // 10, sz 12 gives 30, sz 3 gives 7.
        b.setBorderWidth(b.size * 20 / 8);
        b.setSpacing(convertToNumber((String) attrs.getAttribute("w:space")));
        String color = (String) attrs.getAttribute("w:color");
        if (color != null && !"auto".equals(color)) {
            b.setColor(getColor(color, Color.BLACK));
        }
        return b;
    }

    /** The shading of w:shd: its pattern (a percentage, or a hatch past 100), pattern colour and fill. */
    ShadeSettings readShade(AttributeMap attrs) {
        String val = (String) attrs.getAttribute(AttrNames.VAL);
        int hatch = java.util.Arrays.asList(com.tf.writefilter.xmlmodel.w.Shading.HATCHES).indexOf(val);
        // "solid" gives 100 and "pct-25" gives 25. A hatch name gives 101 plus its index in
        // HATCHES, and any other value 0. A missing, "auto" or unparsable colour is null.
        int pattern = "solid".equals(val) ? 100 : val != null && val.startsWith("pct-") ? convertToNumber(val.substring(4))
                : hatch < 0 ? 0 : 101 + hatch;
        return new ShadeSettings(pattern, getColor((String) attrs.getAttribute("w:color"), null),
                getColor((String) attrs.getAttribute("w:fill"), null));
    }

    /**
     * A column of unequal widths (w:col) into target's column widths: its width (w:w) and the
     * space after it (w:space, which the last column has not).
     */
    public void setColumnProperty(AttributeSet target, AttributeSet attrs) {
        AttributeMap list = (AttributeMap) attrs.getAttribute(ModelProperties.attributeListKey);
        if (target != null && list != null) {
            int[] old = ModelProperties.getColumnWidths(target);
            Object space = list.getAttribute(AttrNames.COLUMN_SPACE);
            // The widths alternate column width and space after it. For example, old [2000, 720]
            // and a column with w:w 3000 and a space of 360 give [2000, 720, 3000, 360]; a last
            // column with no space adds just 3000.
            int[] widths = java.util.Arrays.copyOf(old == null ? new int[0] : old, (old == null ? 0 : old.length) + (space != null ? 2 : 1));
            widths[old == null ? 0 : old.length] = convertToNumber((String) list.getAttribute("w:w"));
            if (space != null) {
                widths[widths.length - 1] = convertToNumber((String) space);
            }
            ModelProperties.setColumnWidths(target, widths);
        }
    }

    /** Stores the measures of attrs (their numeric values) on the current target under their names. */
    public void setCommonAttributes(AttributeMap attrs, int first, int count) {
        // Kind 2 means a w:ind and goes to readIndents; any other kind goes to setMeasure.
        if (first == 2 && attrs != null) {
            readIndents(attrs);
            return;
        }
        setMeasure(attrs, first);
    }

    /** w:ind: a list level keeps w:left@level and w:hanging@level; a paragraph or style its indents. */
    private void readIndents(AttributeMap attrs) {
        if (inListLevel && listLevelAttr != null) {
            // Inside a w:lvl every attribute is stored with the level suffix: w:left 720 in level
            // 1 is stored as "w:left@1".
            for (java.util.Enumeration e = attrs.getAttributeNames(); e.hasMoreElements();) {
                Object k = e.nextElement();
                listLevelAttr.addAttribute(k + "@" + listLevel, attrs.getAttribute(k));
            }
            return;
        }
        AttributeSet target = inStyle ? _styleAttr : _paraAttr;
        if (target == null) {
            return;
        }
        Object v;
        if ((v = attrs.getAttribute("w:left")) != null) {
            ModelProperties.setLeftIndent(target, convertToNumber((String) v));
        }
        if ((v = attrs.getAttribute("w:right")) != null) {
            ModelProperties.setRightIndent(target, convertToNumber((String) v));
        }
        if ((v = attrs.getAttribute("w:first-line")) != null) {
            ModelProperties.setFirstLineIndent(target, convertToNumber((String) v));
        }
        // w:hanging is read after w:first-line, so when both are present the hanging indent wins.
        if ((v = attrs.getAttribute("w:hanging")) != null) {
            ModelProperties.setFirstLineIndent(target, -convertToNumber((String) v));
        }
    }

    /** Keeps the field instruction (w:instr) of a tag's attribute list on the run being read. */
    public void absorbFieldAttr(AttributeMap attrs, int first, int count) {
        Object instruction = attrs == null ? null : attrs.getAttribute(AttrNames.FIELD_INSTRUCTION);
        if (instruction != null && _charAttr != null) {
            _charAttr.addAttribute(AttrNames.FIELD_INSTRUCTION, instruction);
        }
    }

    /**
     * The measures of a w:spacing (kind 4: the line spacing, its rule and the space before and after
     * a paragraph) or of a w:docGrid (kind 3: the grid's type, line pitch and character pitch) into
     * the current target (style, paragraph or section); the page margins (kind 7) are read with
     * the page size.
     */
    public void setMeasure(AttributeMap attrs, int kind) {
        // The target is the style while inside one, else the section's attributes inside w:sectPr,
        // else the current paragraph.
        AttributeSet target = inStyle ? _styleAttr : inSectionProperty ? _sectAttr : _paraAttr;
        if (target == null || attrs == null) {
            return;
        }
        if (kind == 3) {
            ModelProperties.setGridType(target, lookupIndex((String) attrs.getAttribute("w:type"), SectionProperties.GRID_TYPES));
            if (attrs.getAttribute("w:line-pitch") != null) {
                ModelProperties.setPagePitch(target, convertToNumber((String) attrs.getAttribute("w:line-pitch")));
            }
            if (attrs.getAttribute("w:char-space") != null) {
                ModelProperties.setLinePitch(target, convertToNumber((String) attrs.getAttribute("w:char-space")));
            }
        } else if (kind == 4) {
            if (attrs.getAttribute("w:line") != null) {
                ModelProperties.setLineSpacingValue(target, convertToNumber((String) attrs.getAttribute("w:line")));
                // The rule is read only together with w:line; its index comes from
                // ParagraphProperties.LINE_RULES, and 0 when it is absent or not listed.
                ModelProperties.setLineSpacingRule(target, lookupIndex((String) attrs.getAttribute("w:line-rule"), ParagraphProperties.LINE_RULES));
            }
            if (attrs.getAttribute("w:before") != null) {
                ModelProperties.setSpaceBefore(target, convertToNumber((String) attrs.getAttribute("w:before")));
            }
            if (attrs.getAttribute("w:after") != null) {
                ModelProperties.setSpaceAfter(target, convertToNumber((String) attrs.getAttribute("w:after")));
            }
        }
    }

    public boolean docRead_0() {
        // The flag set by handlers through setReaderFlag.
        return readerFlag;
    }

    public boolean isInBodyText() {
        return inBody && !inStyle;
    }

    // ---- static helpers used by the handlers (the reader passed first)

    static Div getAttributeState(XMLReader r) {
        return r._state;
    }

    static StringBuffer getTextBuffer(XMLReader r) {
        return r.charBuffer;
    }

    static boolean getParaPrState(XMLReader r) {
        return r.paraPrActive;
    }

    static void setParaPrActive(XMLReader r, boolean b) {
        r.paraPrActive = b;
    }

    static void setReaderFlag(XMLReader r, boolean b) {
        r.readerFlag = b;
    }

    static boolean isStyleOpen(XMLReader r) {
        return r.inStyle;
    }

    static boolean isTableOpen(XMLReader r) {
        return r.inTable;
    }

    static boolean isTraceEnabled(XMLReader r) {
        return r.debugEnabled;
    }

    /** A measure or number ("1440", "12pt" read as its number); 0 for none. */
    static int parseDimension(XMLReader r, String s) {
        // Reads an optional leading minus and the digits after it: "12pt" gives 12, "-360" gives
        // -360 and "1.5" gives 1. A string with no leading digits, a lone "-", or digits too large
        // for an int give 0.
        if (s == null) {
            return 0;
        }
        int end = 0;
        while (end < s.length() && (Character.isDigit(s.charAt(end)) || (end == 0 && s.charAt(0) == '-'))) {
            end++;
        }
        try {
            return end == 0 ? 0 : Integer.parseInt(s.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int parseEnum(XMLReader r, String s, Object table) {
        return r.lookupIndex(s, table);
    }

    static void enterDrawing(XMLReader r) {
        r.startShape();
    }

    static void exitDrawing(XMLReader r) {
        r.endShape();
    }

    static void applyShapeStyle(XMLReader r, DrawingShape shape, AttributeMap attrs) {
        r.readShapeStyle(shape, attrs);
    }

    static void applyShapeGeometry(XMLReader r, DrawingShape shape, AttributeMap attrs) {
        r.readShapeAttributes(shape, attrs);
    }

    static void registerShape(XMLReader r, DrawingShape shape) {
        r.currentShape = shape;
    }

    static void attachShape(XMLReader r, DrawingShape shape) {
        r.addShape(shape);
    }

    // ---- accessors of the reader state the handlers read and set

    static void setFlagTag(XMLReader r, boolean b) { r.flagTag = b; }
    static void setDefaultFonts(XMLReader r, AttributeSet a) { r.defaultFonts = a; }
    static boolean isInFonts(XMLReader r) { return r.inFonts; }
    static boolean isInLists(XMLReader r) { return r.inLists; }
    static boolean isInCharFormatting(XMLReader r) { return r.inCharFormatting; }
    static void setInSection(XMLReader r, boolean b) { r.inSection = b; }
    static PageSetup getPageSize(XMLReader r) { return r._pageSize; }
    static void setPageSize(XMLReader r, PageSetup p) { r._pageSize = p; }
    static boolean isInParaProperty(XMLReader r) { return r.inParaProperty; }
    static void setSectionOpened(XMLReader r, boolean b) { r.sectionOpened = b; }
    static void setSectionPending(XMLReader r, boolean b) { r.sectionPending = b; }
    static boolean isSectionClosing(XMLReader r) { return r.sectionClosing; }
    static boolean isInSectionProperty(XMLReader r) { return r.inSectionProperty; }
    static boolean isInParagraph(XMLReader r) { return r.inParagraph; }
    static void setInCharStyleTag(XMLReader r, boolean b) { r.inCharStyleTag = b; }
    static boolean isInSection(XMLReader r) { return r.inSection; }
    static boolean isSectionPending(XMLReader r) { return r.sectionPending; }
    static boolean isInBody(XMLReader r) { return r.inBody; }
    static TabStops getTabs(XMLReader r) { return r.tabs; }
    static boolean isInRun(XMLReader r) { return r.inRun; }
    static AttributeSet getListLevelAttr(XMLReader r) { return r.listLevelAttr; }
    static void setInListTag(XMLReader r, boolean b) { r.inListTag = b; }
    static ListFormat getListFormat(XMLReader r) { return r.listFormat; }
    static void setListFormat(XMLReader r, ListFormat f) { r.listFormat = f; }
    static boolean isInList(XMLReader r) { return r.inList; }
    static ListFormat getBaseListFormat(XMLReader r) { return r.baseListFormat; }
    static boolean isInTableProperties(XMLReader r) { return r.inTableProperties; }
    static void setCommonAttributes(XMLReader r, AttributeMap a, int first, int count) { r.setCommonAttributes(a, first, count); }
    static boolean isInListLevel(XMLReader r) { return r.inListLevel; }
    static boolean isInCellProperties(XMLReader r) { return r.inCellProperties; }
    static boolean isInTabs(XMLReader r) { return r.inTabs; }
    static void setInObjectInfos(XMLReader r, boolean b) { r.inObjectInfos = b; }
    static Hashtable getObjectInfos(XMLReader r) { return r.objectInfos; }
    static void setObjectInfos(XMLReader r, Hashtable h) { r.objectInfos = h; }
    static AttributeSet getObjectInfosAttr(XMLReader r) { return r.objectInfosAttr; }
    static void setObjectInfosAttr(XMLReader r, AttributeSet a) { r.objectInfosAttr = a; }
    /**
     * The live stack, so handlers push and pop section attributes directly on the reader's own
     * stack.
     */
    static Stack getSectionAttrs(XMLReader r) { return r.sectionAttrs; }
    /**
     * A null map gives null instead of a copy.
     */
    static Object copyAttributes(XMLReader r, AttributeMap a) { return a == null ? null : a.copyAttributes(); }
    static Vector getTableGridWidths(XMLReader r) { return r._tblGridVec; }
    static boolean isInRow(XMLReader r) { return r.inRow; }
    static void setFlagScope(XMLReader r, boolean b) { r.flagScope = b; }
    static void setMeasure(XMLReader r, AttributeMap a, int kind) { r.setMeasure(a, kind); }
    static void setInCell(XMLReader r, boolean b) { r.inCell = b; }
    static void setScopeFlag(XMLReader r, boolean b) { r.scopeFlag = b; }
    static void setInListDef(XMLReader r, boolean b) { r.inListDef = b; }
    static ContextNode getListDefNode(XMLReader r) { return r.listDefNode; }
    static void setListDefNode(XMLReader r, ContextNode n) { r.listDefNode = n; }
    static void setListDefId(XMLReader r, String id) { r.listDefId = id; }
    static void setFieldInstance(XMLReader r, Object field) { r.fieldInstance = field; }
    static void setInField(XMLReader r, boolean b) { r.inField = b; }
    static Object getCurrentObject(XMLReader r) { return r.currentObject; }
    static ArrayList getChildShapes(XMLReader r) { return r.childShapes; }
    static void setChildShapes(XMLReader r, ArrayList l) { r.childShapes = l; }
    static ArrayList getTextPaths(XMLReader r) { return r.textPaths; }
    static void setInBookmark(XMLReader r, boolean b) { r.inBookmark = b; }
    static void setInPageBorders(XMLReader r, boolean b) { r.inPageBorders = b; }
    static BorderSet getPageBorders(XMLReader r) { return r.pageBorders; }
    static void setPageBorders(XMLReader r, BorderSet b) { r.pageBorders = b; }
}
