/*
 * Fixed set of keys for document-wide settings, each a DocSettingKey created with a name string
 * passed to its AttrOps base. The constructor is private, so the 90 constants are the only
 * instances, all created when the class is first initialized. They are typed as Object, so callers
 * hold them as plain objects.
 */
package com.tf.write.model;

public class DocSettingKey extends AttrOps {
    /**
     * Each name is the constant's name in camel case, as DOC_PR gives "docPr"; VML, PNG, CSS, XML
     * and XSLT stay in capitals, while PR, STI, VAL and SZ do not.
     */
    public static final Object DOC_PR = new DocSettingKey("docPr");
    /**
     * Each constant is a separate object made by new, so two constants given the same name would
     * still be different objects; all 90 names here differ.
     */
    public static final Object VIEW = new DocSettingKey("view");
    /**
     * Zoom has two keys of its own, one named zoomVal and one named zoomPercent.
     */
    public static final Object ZOOM_VAL = new DocSettingKey("zoomVal");
    public static final Object ZOOM_PERCENT = new DocSettingKey("zoomPercent");
    public static final Object REMOVE_PERSONAL_INFORMATION = new DocSettingKey("removePersonalInformation");
    /**
     * This key is spelled "dontDisplayPageBoundaries", while later keys such as
     * DO_NOT_EMBED_SYSTEM_FONTS use "doNot"; any lookup by name must match each spelling as
     * written.
     */
    public static final Object DONT_DISPLAY_PAGE_BOUNDARIES = new DocSettingKey("dontDisplayPageBoundaries");
    public static final Object DISPLAY_BACKGROUND_SHAPE = new DocSettingKey("displayBackgroundShape");
    /**
     * The print keys are not kept together: PRINT_TWO_ON_ONE and the book-fold printing keys
     * appear further down.
     */
    public static final Object PRINT_DISPLAY_SCRIPT_OVER_TEXT = new DocSettingKey("printDisplayScriptOverText");
    public static final Object PRINT_FRACTIONAL_CHARACTER_WIDTH = new DocSettingKey("printFractionalCharacterWidth");
    public static final Object PRINT_FORMS_DATA = new DocSettingKey("printFormsData");
    public static final Object EMBED_TRUE_FONTS = new DocSettingKey("embedTrueFonts");
    public static final Object DO_NOT_EMBED_SYSTEM_FONTS = new DocSettingKey("doNotEmbedSystemFonts");
    public static final Object SAVE_SUBSET_FONTS = new DocSettingKey("saveSubsetFonts");
    public static final Object SAVE_FORMS_DATA = new DocSettingKey("saveFormsData");
    public static final Object MIRROR_MARGINS = new DocSettingKey("mirrorMargins");
    public static final Object ALIGN_BORDERS_AND_EDGES = new DocSettingKey("alignBordersAndEdges");
    public static final Object BORDERS_DONT_SURROUND_HEADER = new DocSettingKey("bordersDontSurroundHeader");
    public static final Object BORDERS_DONT_SURROUND_FOOTER = new DocSettingKey("bordersDontSurroundFooter");
    public static final Object GUTTER_AT_TOP = new DocSettingKey("gutterAtTop");
    public static final Object HIDE_SPELLING_ERRORS = new DocSettingKey("hideSpellingErrors");
    public static final Object HIDE_GRAMMATICAL_ERRORS = new DocSettingKey("hideGrammaticalErrors");
    public static final Object ACTIVE_WRITING_STYLE = new DocSettingKey("activeWritingStyle");
    /**
     * Spelling and grammar each have a hide key just above and a proof-state key here.
     */
    public static final Object PROOF_STATE_SPELLING = new DocSettingKey("proofStateSpelling");
    public static final Object PROOF_STATE_GRAMMAR = new DocSettingKey("proofStateGrammar");
    public static final Object FORMS_DESIGN = new DocSettingKey("formsDesign");
    public static final Object ATTACHED_TEMPLATE = new DocSettingKey("attachedTemplate");
    public static final Object LINK_STYLES = new DocSettingKey("linkStyles");
    public static final Object STYLE_PANE_FORMAT_FILTER = new DocSettingKey("stylePaneFormatFilter");
    public static final Object DOCUMENT_TYPE = new DocSettingKey("documentType");
    public static final Object MAIL_MERGE = new DocSettingKey("mailMerge");
    public static final Object REVISION_VIEW = new DocSettingKey("revisionView");
    public static final Object TRACK_REVISIONS = new DocSettingKey("trackRevisions");
    public static final Object DOCUMENT_PROTECTION = new DocSettingKey("documentProtection");
    public static final Object AUTO_FORMAT_OVERRIDE = new DocSettingKey("autoFormatOverride");
    public static final Object DEFAULT_TAB_STOP = new DocSettingKey("defaultTabStop");
    public static final Object AUTO_HYPHENATION = new DocSettingKey("autoHyphenation");
    public static final Object CONSECUTIVE_HYPHEN_LIMIT = new DocSettingKey("consecutiveHyphenLimit");
    public static final Object HYPHENATION_ZONE = new DocSettingKey("hyphenationZone");
    public static final Object DO_NOT_HYPHENATE_CAPS = new DocSettingKey("doNotHyphenateCaps");
    public static final Object SHOW_ENVELOPE = new DocSettingKey("showEnvelope");
    public static final Object SUMMARY_LENGTH = new DocSettingKey("summaryLength");
    public static final Object CLICK_AND_TYPE_STYLE_STI = new DocSettingKey("clickAndTypeStyleSti");
    public static final Object CLICK_AND_TYPE_STYLE_VAL = new DocSettingKey("clickAndTypeStyleVal");
    /**
     * The click-and-type style and the default table style each use a pair of keys, one STI and
     * one VAL, and each half is a separate key.
     */
    public static final Object DEFAULT_TABLE_STYLE_STI = new DocSettingKey("defaultTableStyleSti");
    public static final Object DEFAULT_TABLE_STYLE_VAL = new DocSettingKey("defaultTableStyleVal");
    public static final Object EVEN_AND_ODD_HEADERS = new DocSettingKey("evenAndOddHeaders");
    public static final Object BOOK_FOLD_REV_PRINTING = new DocSettingKey("bookFoldRevPrinting");
    public static final Object BOOK_FOLD_PRINTING = new DocSettingKey("bookFoldPrinting");
    public static final Object BOOK_FOLD_PRINTING_SHEETS = new DocSettingKey("bookFoldPrintingSheets");
    /**
     * The drawing-grid keys come in horizontal and vertical pairs for spacing, display and origin,
     * plus USE_MARGINS_FOR_DRAWING_GRID_ORIGIN and DO_NOT_GRID_VERTICAL_ORIGIN.
     */
    public static final Object DRAWING_GRID_HORIZONTAL_SPACING = new DocSettingKey("drawingGridHorizontalSpacing");
    public static final Object DRAWING_GRID_VERTICAL_SPACING = new DocSettingKey("drawingGridVerticalSpacing");
    public static final Object DISPLAY_HORIZONTAL_DRAWING_GRID_EVERY = new DocSettingKey("displayHorizontalDrawingGridEvery");
    public static final Object DISPLAY_VERTICAL_DRAWING_GRID_EVERY = new DocSettingKey("displayVerticalDrawingGridEvery");
    public static final Object USE_MARGINS_FOR_DRAWING_GRID_ORIGIN = new DocSettingKey("useMarginsForDrawingGridOrigin");
    public static final Object DRAWING_GRID_HORIZONTAL_ORIGIN = new DocSettingKey("drawingGridHorizontalOrigin");
    public static final Object DRAWING_GRID_VERTICAL_ORIGIN = new DocSettingKey("drawingGridVerticalOrigin");
    public static final Object DO_NOT_GRID_VERTICAL_ORIGIN = new DocSettingKey("doNotGridVerticalOrigin");
    public static final Object DO_NOT_SHADE_FORM_DATA = new DocSettingKey("doNotShadeFormData");
    public static final Object PUNCTUATION_KERNING = new DocSettingKey("punctuationKerning");
    public static final Object CHARACTER_SPACING_CONTROL = new DocSettingKey("characterSpacingControl");
    public static final Object PRINT_TWO_ON_ONE = new DocSettingKey("printTwoOnOne");
    public static final Object STRICT_FIRST_AND_LAST_CHARS = new DocSettingKey("strictFirstAndLastChars");
    public static final Object NO_LINE_BREAK_AFTER = new DocSettingKey("noLineBreakAfter");
    public static final Object NO_LINE_BREAK_BEFORE = new DocSettingKey("noLineBreakBefore");
    /**
     * Of the keys from WEB_PAGE_ENCODING to TARGET_SCREEN_SZ, four use the doNot prefix.
     */
    public static final Object WEB_PAGE_ENCODING = new DocSettingKey("webPageEncoding");
    public static final Object OPTIMIZE_FOR_BROWSER = new DocSettingKey("optimizeForBrowser");
    public static final Object RELY_ON_VML = new DocSettingKey("relyOnVML");
    public static final Object ALLOW_PNG = new DocSettingKey("allowPNG");
    public static final Object DO_NOT_RELY_ON_CSS = new DocSettingKey("doNotRelyOnCSS");
    public static final Object DO_NOT_SAVE_WEB_PAGES_AS_SINGLE_FILE = new DocSettingKey("doNotSaveWebPagesAsSingleFile");
    public static final Object DO_NOT_ORGANIZE_IN_FOLDER = new DocSettingKey("doNotOrganizeInFolder");
    public static final Object DO_NOT_USE_LONG_FILE_NAMES = new DocSettingKey("doNotUseLongFileNames");
    public static final Object PIXELS_PER_INCH = new DocSettingKey("pixelsPerInch");
    public static final Object TARGET_SCREEN_SZ = new DocSettingKey("targetScreenSz");
    public static final Object SAVE_PREVIEW_PICTURE = new DocSettingKey("savePreviewPicture");
    public static final Object VALIDATE_AGAINST_SCHEMA = new DocSettingKey("validateAgainstSchema");
    public static final Object SAVE_INVALID_XML = new DocSettingKey("saveInvalidXML");
    public static final Object IGNORE_MIXED_CONTENT = new DocSettingKey("ignoreMixedContent");
    public static final Object ALWAYS_SHOW_PLACEHOLDER_TEXT = new DocSettingKey("alwaysShowPlaceholderText");
    public static final Object DO_NOT_UNDERLINE_INVALID_XML = new DocSettingKey("doNotUnderlineInvalidXML");
    public static final Object REMOVE_WORD_SCHEMA_ON_SAVE = new DocSettingKey("removeWordSchemaOnSave");
    public static final Object USE_XSLT_WHEN_SAVING = new DocSettingKey("useXSLTWhenSaving");
    public static final Object SAVE_THROUGH_XSLT = new DocSettingKey("saveThroughXSLT");
    public static final Object SHOW_XML_TAGS = new DocSettingKey("showXMLTags");
    public static final Object ALWAYS_MERGE_EMPTY_NAMESPACE = new DocSettingKey("alwaysMergeEmptyNamespace");
    public static final Object HDR_SHAPE_DEFAULTS = new DocSettingKey("hdrShapeDefaults");
    public static final Object FOOTNOTE_PR = new DocSettingKey("footnotePr");
    public static final Object ENDNOTE_PR = new DocSettingKey("endnotePr");
    public static final Object COMPAT = new DocSettingKey("compat");
    public static final Object DOC_VARS = new DocSettingKey("docVars");

    /**
     * Private, so no key can be created outside this class.
     */
    private DocSettingKey(String name) {
        super(name);
    }
}
