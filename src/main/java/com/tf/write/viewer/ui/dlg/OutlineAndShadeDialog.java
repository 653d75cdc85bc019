/*
 * Edits the paragraph, cell and table borders, page borders and shading of a write document
 * through a dialog. initControls reads snapshots of the current values, from a WriteDialogHost
 * parent when there is one and otherwise from the elements at the selection. It fills the lists
 * and combos and loads working copies into borderValues, pageBorderSet and fillShade, while the
 * updating flag mutes the handlers. itemStateChanged, actionPerformed and keyReleased then rebuild
 * those working copies through borderChanged, pageBorderChanged, saveSelectedWidth and
 * refreshWidths, keeping the side check boxes, the previews and the Setting combo in step.
 * applyChanges hands the working copies back to the host, or writes them to the document between
 * beginEdit and endEdit, in several branches only when they differ from the snapshots.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.common.control.TFCheckBox;
import com.tf.common.control.TFColorChooser;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.AttributeSetImpl;
import com.tf.write.model.BorderInfo;
import com.tf.write.model.BorderOptions;
import com.tf.write.model.BorderSet;
import com.tf.write.model.BorderSet2;
import com.tf.write.model.Element;
import com.tf.write.model.ElementState;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.RangeItem;
import com.tf.write.model.RowUtil;
import com.tf.write.model.ShadeSettings;
import com.tf.write.model.TextRange;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.format.ParagraphLayoutBuilder;
import com.tf.write.model.view5.utils.stroke.DashedStroke;
import com.tf.write.model.view5.utils.stroke.DoubleStroke;
import com.tf.write.resource.MessageResources;
import com.tf.writefilter.xmlmodel.w.BorderStyleConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A dialog class which manage all operations that related with edit outline, border and shading for write document.
 */
public class OutlineAndShadeDialog extends BaseDialog implements DialogEventHandler, BorderStyleConstants {
	/**
	 * initControls moves rangeStart and rangeEnd to the cell around a collapsed caret.
	 * applyChanges reloads both from the live selection before writing, so its writes use the
	 * selection as it is at that moment.
	 */
	private int rangeStart;          // Start of the selection range.
    private int rangeEnd;            // End of the selection range.
    /**
     * Without a host these begin as the selection. For a collapsed caret they take the bounds of
     * the row tag holding it, with the end not decremented. applyChanges writes the outline of
     * apply range 3 over them.
     */
    private int originalStart;       // Start of the row range.
    private int originalEnd;         // End of the row range.
    /**
     * Non-null only when the owning Dialog implements WriteDialogHost. Then initControls reads the
     * snapshots from it, and applyChanges hands the edited values back to it instead of writing
     * them to the document.
     */
    private WriteDialogHost host;  // Common interface for dialogs with choosable borders.

    /**
     * Besides choosing the starting apply range (0 gives range 3, any other value range 0), a
     * value of 2 makes applyRangeSelection show the line between paragraphs on side box 5 even
     * when the border set has none.
     */
    private int rangeKind;           // 1 = one cell, 2 = several cells, 0 = otherwise.
    /**
     * Only set from a host. applyRangeSelection compares it with KIND_BOX, KIND_GRID and
     * KIND_CUSTOM to decide whether range 1 shows side 4, side 5 or both, and host mode 0 starts
     * on range 1 when it is non-zero.
     */
    private int tableKind;           // Defines the kind of border range when with host.
    /**
     * Border read from the character attributes at the selection start. Apply range 3 shows it on
     * the four outer sides, and applyChanges writes the outline only when the edited left side
     * does not equal it.
     */
    private BorderInfo cellBorder;
    /**
     * Slots 0 to 3 hold the outer sides and slot 4 the line between paragraphs. When the cells of
     * a multi-cell selection disagree, it is replaced by an empty BorderSet2, so the dialog starts
     * blank rather than showing one cell's sides.
     */
    private BorderSet2 borderSet;      // Borders of the cell.
    private BorderSet pageBorders;          // Page border settings.
    /**
     * Eight sides of the cell at the caret, or the host's items, turned into side-box order by
     * swapInsideLines in initControls. Range 1 shows them, and range 2 takes its diagonals from
     * them.
     */
    private BorderInfo[] tableBorderArray;
    /**
     * Eight sides of the table at the caret, or the host's secondary items, in side-box order
     * after initControls. Range 2 shows them, and range 1 falls back to them when tableBorderArray
     * is null.
     */
    private BorderInfo[] subBorderArray;
    /**
     * The four shade snapshots belong to shade apply-range indices 0 to 3. fillShade takes a
     * copy() of one of them, and applyChanges compares the edited shade against it. Without a
     * host, rowShade and pageShade stay null.
     */
    private ShadeSettings tableShade;           // If the range is table, defines its shade.
    private ShadeSettings cellShade;
    private ShadeSettings rowShade;
    private ShadeSettings pageShade;
    /**
     * Row of WIDTH_TABLES that currently fills IDC_WIDTH. It is -1 until the first refreshWidths,
     * which makes refreshWidths refill the combo and makes widthFor return -1.
     */
    private int tableWidthIndex = -1;           // Index to WIDTH_TABLES
    private int pageWidthIndex = -1;            // Index to WIDTH_TABLES
    /**
     * Eight slots in BORDER_IDS order: 0 top, 1 left, 2 bottom, 3 right, 4 and 5 the inside lines
     * as the side boxes number them, 6 and 7 the diagonals. A null slot is a side the current
     * range never loaded, while a style of 0 marks a side that is loaded but switched off.
     */
    private BorderInfo[] borderValues;      // Currently displayed border sides for ranges.
    private BorderInfo lastBorder;
    private BorderSet pageBorderSet;            // Page borders being edited.
    /**
     * Stays true for the whole of initControls, so the item events fired while combos are filled
     * and selected do not run borderChanged, pageBorderChanged or saveSelectedWidth on half-built
     * state.
     */
    private boolean updating;               // If true, opposite update because of the internal change is voided.
    private String[] shadeStyleNames;
    private Icon[] shadeIcons;
    private BorderPreviewPanel tablePreview;
    private BorderPreviewPanel shadePreview;
    private PagePreviewPanel pagePreview;
    private int selectedKind;
    private boolean initialized;
    /**
     * Working shade edited by the colour and pattern controls. It can stay null until a colour
     * action creates it. A change of the shade apply range replaces it with a copy of that range's
     * snapshot, or with a new empty ShadeSettings.
     */
    ShadeSettings fillShade = null;
    /**
     * Per-side spacing put into paragraph sides by copyBorderWithWidth, borderChanged and
     * setMargins. initControls overwrites these from the border set's spacing, using 4 for a
     * missing left or right side and 1 for a missing top or bottom side.
     */
    private int leftWidth = 4;
    private int rightWidth = 4;
    private int topWidth = 1;
    private int bottomWidth = 1;
    private boolean noCenter;               // whether or not to exclude a middle vertical line.
    private boolean noMiddle;               // whether or not to exclude a middle horizontal line.
    private boolean noDiagonal;             // whether or not to exclude diagonal lines.
    /**
     * True while refreshWidths adds and selects width items, so the IDC_WIDTH and IDC_PAGE_WIDTH
     * handlers skip saveSelectedWidth for selections the code makes itself.
     */
    private boolean refillingWidths;        // combobox lock
    /**
     * True while the IDC_SETTINGS or IDC_PAGE_SETTINGS handler runs. The side-box handling then
     * leaves IDC_SETTINGS alone, so a preset that ticks boxes is not overwritten by the selection
     * those ticks would compute.
     */
    private boolean settingsChanging;
    /**
     * Twenty-four slots; initStrokes fills slot 1 only.
     */
    Stroke[] strokeCache = new Stroke[24];

    /** An array of ID resource name for border buttons. */
    private static final String[] BORDER_IDS = {"IDC_TOP", "IDC_LEFT", "IDC_BOTTOM", "IDC_RIGHT", "IDC_CENTER", "IDC_MIDDLE", "IDC_DIAGONAL1",
            "IDC_DIAGONAL2"};

    /** An array of ID resource name for page border buttons. */
    private static final String[] PAGE_BORDER_IDS = {"IDC_PAGE_TOP", "IDC_PAGE_LEFT", "IDC_PAGE_BOTTOM", "IDC_PAGE_RIGHT"};

    /** An array of current available widths for line types. This varies depending on the selected line style. */
    private static final int[][] WIDTH_TABLES = {{2, 4, 6, 8, 12, 18, 24, 36, 48}, {2, 4, 6, 12, 18, 24}, {12, 18, 24, 36, 48},
            {2, 4, 6, 8, 12, 18, 24, 36}, {6, 12}, {6}, {24}, {6, 12, 18, 24, 36, 48}};

    /** Correspondences of predefined patterns and the real density patterns. */
    private static final int[] PATTERN_PERCENTS = {
            0, 100, 5, 10, 12, 15, 20, 25, 30, 35, 37, 40, 45, 50, 55, 60, 62, 65, 70, 75, 80, 85, 87, 90, 95, 101, 102, 103,
            104, 105, 106, 107, 108, 109, 110, 111, 112};

    /**
     * Apply-range indices as this class reads IDC_APPLY_RANGE: 0 is paragraphs, 1 the cells, 2 the
     * table, and 3 the outline written over the row range. The shade combo pairs its indices with
     * snapshots differently, as initControls shows.
     */
    public static final int TARGET_THREE = 3;

    public static final int TARGET_TWO = 2;

    public static final int TARGET_ONE = 1;

    public static final int TARGET_NONE = 0;

    public static final int WIDTH_ONE = 1;
    public static final int WIDTH_TWO = 2;
    public static final int WIDTH_THREE = 3;

    /**
     * zero value of style.
     */
    public static final int STYLE_ZERO = 0;

    public static final int SHADE_ZERO = 0;

    public static final int SHADE_ONE = 1;

    public static final int SHADE_TWO = 2;

    /**
     * Constants for indicating top, left, bottom, right of the border sides.
     */
    private static final int SIDE_TOP = 0;          // index for TOP
    private static final int SIDE_LEFT = 1;         // index for LEFT
    private static final int SIDE_BOTTOM = 2;       // index for BOTTOM
    private static final int SIDE_RIGHT = 3;        // index for RIGHT

    // zero value of page boundary
    public static final int PAGE_ZERO = 0;

    /**
     * Page apply-range indices. applyChanges writes range 0 over the whole document and the others
     * over the element at the selection start, with ranges 2 and 3 stored as display values 1 and
     * 2.
     */
    public static final int PAGE_ONE = 1;

    public static final int PAGE_TWO = 2;

    public static final int PAGE_THREE = 3;

    /**
     * Constants for types of borders.
     */
    private static final int KIND_NONE = 0;      // No border.
    /**
     * Settings combo indices as borderChanged and pageBorderChanged read them;
     * updateSettingsSelection also picks KIND_BOX and KIND_CUSTOM from them.
     */
    private static final int KIND_BOX = 1;       // Box shape.
    private static final int KIND_GRID = 2;      // Grid shape.
    private static final int KIND_CUSTOM = 3;    // Custom.
    private static final int KIND_FULL = 4;      // Full shape.

    private static final int SELECTION_MULTIPLE = 2;
    private static final int SELECTION_TABLE = 3;
    private static final int SHADE_TARGET_CELL = 2;

    /**
     * Maps list positions of IDC_KIND and IDC_PAGE_KIND to border style values, and kindIndex maps
     * back. The value 21 sits at positions 19 and 20, so kindIndex(21) gives 19. The page list
     * takes the first 24 entries.
     */
    public static final int[] KIND_VALUES = new int[] {1 ,
            4 ,
            20,
            5 ,
            6 ,
            7 ,
            3 ,
            8 ,
            9 ,
            10,
            11,
            12,
            13,
            14,
            15,
            16,
            17,
            18,
            19,
            21,
            21,
            22,
            23,
            24,
            25};

    /**
     * Linear search that returns the first position holding the style. An unknown style falls back
     * to 0, the first entry. For example kindIndex(20) is 2 and kindIndex(3) is 6.
     */
    public int kindIndex(int kind) {
        for (int i = 0; i < KIND_VALUES.length; ++i)
            if (KIND_VALUES[i] == kind)
                return i;
        return 0;
    }

    private static final int MODE_ZERO = 0;
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int MODE_THREE = 3;
    private static final int MODE_FOUR = 4;
    private static final int MODE_FIVE = 5;
    private static final int MODE_SIX = 6;
    private static final int MODE_SEVEN = 7;
    /**
     * Constructs an OutlineAndShadeDialog object for a doc display.
     *
     * @param hParent the owner main window.
     */
    public OutlineAndShadeDialog(WriteFrameApi hParent, boolean noCenter, boolean noMiddle, boolean noDiagonal) {
        // The base class loads the UI template. ready then records whether initControls finished,
        // and the static showDialog methods read it.
        super(hParent, true, "com/tf/write/viewer/ui/dlg/template/DlgOutlineAndShade.ui", MessageResources.getInstance());
        ready = initControls(noCenter, noMiddle, noDiagonal);
    }

    /**
     * The host has to be set before initControls, which reads every snapshot from it when it is
     * non-null. A Dialog that does not implement WriteDialogHost takes the document path.
     */
    public OutlineAndShadeDialog(Dialog hParent, boolean noCenter, boolean noMiddle, boolean noDiagonal) {
        super(hParent, true, "com/tf/write/viewer/ui/dlg/template/DlgOutlineAndShade.ui", MessageResources.getInstance());
        if (hParent instanceof WriteDialogHost) {
            host = (WriteDialogHost) hParent;
            ready = initControls(noCenter, noMiddle, noDiagonal);
        } else {
            host = null;
            ready = initControls(noCenter, noMiddle, noDiagonal);
        }
    }

    /**
     * The dialog is made visible only when initControls returned true. It returns false when there
     * is no view or the host reports an unknown mode.
     */
    public static void showDialog(WriteFrameApi hParent, boolean noCenter, boolean noMiddle, boolean noDiagonal) {
        OutlineAndShadeDialog dlg = new OutlineAndShadeDialog(hParent, noCenter, noMiddle, noDiagonal);
        if (ready)
            dlg.setVisible(true);
        dlg = null;
    }

    /**
     * Same as the four-flag form with no center, middle or diagonal exclusion.
     */
    public static void showDialog(WriteFrameApi hParent) {
        OutlineAndShadeDialog dlg = new OutlineAndShadeDialog(hParent, false, false, false);
        if (ready)
            dlg.setVisible(true);
        dlg = null;
    }

    public static void showDialog(Dialog hParent, boolean noCenter, boolean noMiddle, boolean noDiagonal) {
        OutlineAndShadeDialog dlg = new OutlineAndShadeDialog(hParent, noCenter, noMiddle, noDiagonal);
        if (ready)
            dlg.setVisible(true);
        dlg = null;
    }

    public static void showDialog(Dialog hParent) {
        OutlineAndShadeDialog dlg = new OutlineAndShadeDialog(hParent, false, false, false);
        if (ready)
            dlg.setVisible(true);
        dlg = null;
    }

    /**
     * Prepare the stroke in advance .
     */
    public void initStrokes() {
        // Only slot 1 of strokeCache receives a stroke here.
        strokeCache[1] = new BasicStroke();
        new BasicStroke();
    }

    /**
     * Reflect settings to the document.
     */
    public void applyChanges() {
        // Every write below depends on this view, its selection and its document.
        DocumentContext viewContainer = super.getView();
        if (viewContainer != null) {
            XMLDocument htmlDocument = (XMLDocument)viewContainer.getDocument();

            // The selection is reloaded because initControls may have widened rangeStart and
            // rangeEnd to the cell around a collapsed caret.
            rangeStart = viewContainer.getSelectionStart();
            rangeEnd = viewContainer.getSelectionEnd();

            try {
                // beginEdit here and endEdit in the finally block bracket every change below, so
                // the edit is closed even when a write throws.
                htmlDocument.beginEdit(viewContainer.getSelectionStart());
                // Cell and Table ranges (1 and 2) turn the inside lines back from side-box order
                // to model order before the sides are handed on. The swap is done in place on
                // borderValues.
                if (getSelectedIndex("IDC_APPLY_RANGE") == TARGET_ONE || getSelectedIndex("IDC_APPLY_RANGE") == TARGET_TWO)
                    swapInsideLines(borderValues);

                // With a host nothing is written to the document here. The host receives the
                // border apply range and sides, the page border set, and the shade apply range
                // with fillShade.
                if (host != null) {
                    host.setItems(getSelectedIndex("IDC_APPLY_RANGE"), borderValues);
                    host.setSearchOptions(pageBorderSet);
                    host.setValue(getSelectedIndex("IDC_SHADE_APPLY_RANGE"), fillShade);
                }
                else {
                    AttributeSetImpl attrs = new AttributeSetImpl();
                    if (borderValues != null) {
                        int applyRange = getSelectedIndex("IDC_APPLY_RANGE");
                        if (applyRange == TARGET_THREE) {
                            // In TARGET_THREE the four outer sides are switched together, so the
                            // left side stands for the whole outline. It is written on the runs of
                            // the row range only when it differs from the border read at start.
                            BorderInfo outside = borderValues[SIDE_LEFT];
                            if (outside != null && !outside.equals(cellBorder)) {
                                ModelProperties.writeBorder(attrs, outside);
                                // rangesOr yields the Ctrl or Select All ranges when there are
                                // several, and otherwise the row range found in initControls.
                                for (TextRange r : rangesOr(viewContainer, originalStart, originalEnd))
                                    htmlDocument.setCharacterAttributes(r.getStart(), r.getEnd() - r.getStart(), attrs, false);
                            }
                        } else {
                            if (applyRange == TARGET_NONE) {  // outside is changed
                                // Sides whose style is 0 are left out.
                                BorderSet2 outsides = new BorderSet2();
                                // Slots 0 to 3 take sides 0 to 3 and slot 4, the line between
                                // paragraphs, takes side 5 (Inside horizontal).
                                for (int i1 = 0; i1 < 5; i1++)
                                    if (borderValues[i1 < 4 ? i1 : 5] != null && borderValues[i1 < 4 ? i1 : 5].style == 0)
                                        outsides.borders[i1] = null;
                                    else
                                        outsides.borders[i1] = borderValues[i1 < 4 ? i1 : 5];
                                // BorderSet2.equals is checked against the set read at start. An
                                // unchanged set writes nothing, so the paragraphs' own attributes
                                // are left alone.
                                if (!outsides.equals(borderSet)) {
                                    ModelProperties.writeBorderSet2(attrs, outsides);

                                    // The paragraph's parent decides where the border goes: a
                                    // w:pBdrGroup takes it over its whole span, and otherwise it
                                    // goes on the selection or on the caret's paragraph.
                                    Element blockElem = htmlDocument.getBlockElement(rangeStart);
                                    Element tempElem = blockElem.getParentElement();

                                    // Borders inside a w:pBdrGroup are applied to the whole group.
                                    if (blockElem.getParentElement().getName().equals("w:pBdrGroup")) {
                                        // Math.max keeps the length at least 1, so an empty group
                                        // still gets the attribute at its start offset.
                                        htmlDocument.applyAttributesAt(tempElem.getStartOffset(),
                                                Math.max(tempElem.getEndOffset() - tempElem.getStartOffset(), 1), attrs, false);
                                    } else if(rangeStart != rangeEnd) {   // multi cells selected
                                        // Each range gets the same attributes, and a collapsed
                                        // range is given length 1.
                                        for (TextRange r : rangesOr(viewContainer, rangeStart, rangeEnd))
                                            htmlDocument.applyAttributesAt(r.getStart(), Math.max(r.getEnd() - r.getStart(), 1), attrs, false);
                                        // once all have their borders, the paragraphs beside each range, which a border groups
                                        // with it across headers and footers, are passed through again
                                        for (TextRange r : rangesOr(viewContainer, rangeStart, rangeEnd))
                                            updateSiblingParagraphs(r, htmlDocument);
                                    } else {    // paragraph
                                        // A collapsed caret writes at its own offset only; the
                                        // neighbouring paragraphs, and those its border groups with, are then passed through again,
                                        // the latter before too, so that Undo passes them last
                                        updateSiblingParagraphs(new RangeItem(rangeStart, rangeEnd), htmlDocument);
                                        htmlDocument.applyAttributesAt(rangeStart, 1, attrs, false);
                                        // updateBoundaryParagraphs reapplies the paragraphs just
                                        // before and just after, within the same parent element.
                                        updateBoundaryParagraphs(rangeStart, rangeEnd, htmlDocument);
                                        updateSiblingParagraphs(new RangeItem(rangeStart, rangeEnd), htmlDocument);
                                    }
                                }
                            } else {
                                // Cell and Table write sides 0 to 5 on the cells of the range or
                                // on the table; a side never shown stays null.
                                BorderSet2 sides = new BorderSet2();
                                // Arrays.copyOf to 6 keeps slots 0 to 5 and drops the diagonals at
                                // 6 and 7. An eight-slot array with top, left and a diagonal set
                                // yields a set in which only top and left are non-null.
                                sides.borders = java.util.Arrays.copyOf(borderValues, 6);
                                ModelProperties.writeBorderSet2(attrs, sides);
                                // Range 2 applies at the element at rangeStart. Range 1 walks
                                // every cell tag and applies to each cell overlapping the
                                // selection. With a caret at 10 the end bound becomes 11, so a
                                // cell spanning 5..20 matches, since 20 > 10 and 5 < 11.
                                if (applyRange == TARGET_TWO)
                                    htmlDocument.applyToElementAt(rangeStart, attrs, false);
                                else
                                    for (ElementState cell = htmlDocument.createTagCursor(XML.Tag.CELL); cell.isValid(); cell.next())
                                        if (cell.getEndOffset() > rangeStart && cell.getStartOffset() < Math.max(rangeEnd, rangeStart + 1))
                                            htmlDocument.applyToCellAt(cell.getStartOffset(), attrs, false, false);
                            }
                        }
                    }

                    if (pageBorderSet != null) {
                        int applyRange = getSelectedIndex("IDC_PAGE_APPLY_RANGE");
                        // Page ranges 2 and 3 become display values 1 and 2, and every other range
                        // 0. initControls maps the stored display back to the range when the
                        // dialog reopens.
                        int display = 0;
                        if (applyRange == PAGE_TWO)
                            display = 1;
                        else if(applyRange == PAGE_THREE)
                            display = 2;
                        pageBorderSet.setDisplay(display);
                        // Sections are rewritten only when the edited set is not isSameAs the one
                        // read at start.
                        if (!pageBorderSet.isSameAs(pageBorders)) {
                            AttributeSetImpl model = new AttributeSetImpl();
                            ModelProperties.writeBorderSet(model, pageBorderSet);
                            if (applyRange == PAGE_ZERO) {
                                // Range 0 writes the page borders over the whole document length.
                                PageSetupDialog.applyToSections(htmlDocument, 0, htmlDocument.getLength(), model);
                            } else {
                                // The other ranges write over the span of the tag element at
                                // rangeStart. Ranges 1, 2 and 3 pass the same offsets and differ
                                // only in the display value set above.
                                Element para = htmlDocument.getTagElement(rangeStart);
                                if (applyRange == PAGE_ONE) {
                                    PageSetupDialog.applyToSections(htmlDocument, para.getStartOffset(), para.getEndOffset() - para.getStartOffset(), model);
                                } else if (applyRange == PAGE_TWO) {
                                    PageSetupDialog.applyToSections(htmlDocument, para.getStartOffset(), para.getEndOffset() - para.getStartOffset(), model);
                                } else if (applyRange == PAGE_THREE) {
                                    PageSetupDialog.applyToSections(htmlDocument, para.getStartOffset(), para.getEndOffset() - para.getStartOffset(), model);
                                }
                            }
                        }
                    }

                    // if no filled, do not set.
                    int pattern = patternValue(getSelectedIndex("IDC_PATTERN_STYLE"));
                    // Shading is written only when fillShade is not empty. The selected pattern is
                    // copied into it first, and patternValue gives -1 when no pattern is selected.
                    if (!ShadeSettings.isEmpty(fillShade)) {
                        AttributeSetImpl shade = new AttributeSetImpl();
                        fillShade.pattern = pattern;

                        int applyRange = getSelectedIndex("IDC_SHADE_APPLY_RANGE");

                        if (applyRange == TARGET_NONE) {
                            // Range 0 writes character shading over each range, but only for a
                            // non-collapsed selection and only when the shade differs from
                            // tableShade, the snapshot for shade index 0.
                            if (rangeStart != rangeEnd && !fillShade.equals(tableShade)) {
                                ModelProperties.writeShade(shade, fillShade);
                                for (TextRange r : rangesOr(viewContainer, rangeStart, rangeEnd))
                                    htmlDocument.setCharacterAttributes(r.getStart(), Math.max(1, r.getEnd() - r.getStart()), shade, false);
                            }

                        } else if (applyRange == TARGET_ONE) {
                            // Range 1 compares with cellShade and writes through writeShadeRange
                            // and applyAttributesAt, each range taking at least one character.
                            // Shade ranges 2 and 3 have no branch here, so without a host they
                            // write nothing.
                            if (!fillShade.equals(cellShade)) {
                                ModelProperties.writeShadeRange(shade, fillShade);
                                for (TextRange r : rangesOr(viewContainer, rangeStart, rangeEnd))
                                    htmlDocument.applyAttributesAt(r.getStart(), Math.max(1, r.getEnd() - r.getStart()), shade, false);
                            }
                        }
                    }
                }

            } finally {
                htmlDocument.endEdit();
            }
        }

        // The view is repainted after endEdit, and the dialog is then closed through the base
        // class.
        viewContainer.repaint();

        super.closeDialog();
    }

    /**
     * Each selected range when there are several (Select All's parts of the text around the headers and footers, ranges added
     * with Ctrl), else start..end.
     */
    private static TextRange[] rangesOr(DocumentContext view, int start, int end) {
        // With one range, or none, the given start..end is used instead, so the caller chooses the
        // fallback: the row bounds or the live selection. Two Ctrl ranges 3..8 and 20..25 are
        // returned as they are.
        TextRange[] ranges = view.getSelectedRanges();
        return ranges.length > 1 ? ranges : new TextRange[] {new RangeItem(start, end)};
    }

    /**
     * Finds the parent of the paragraph at offset. It reapplies the element before the one holding
     * offset and the element after the one holding lastOffset - 1, each only when it is a w:p.
     * Reapplying an element's own attributes changes no value but passes that paragraph through
     * applyAttributesAt again. With offset and lastOffset both 10, the second lookup uses the
     * element at 9.
     */
    private void updateBoundaryParagraphs(int offset, int lastOffset, XMLDocument document) {
        Element cellElement = document.getBlockElement(offset).getParentElement();
        int index = cellElement.getElementIndex(offset);
        // index > 0 guards the previous element and the count check guards the next one, so a
        // paragraph at either end of its parent is skipped on that side.
        if(index > 0) {
            Element prevElement = cellElement.getElement(index - 1);
            if(prevElement != null && prevElement.getName().equals("w:p")) {
                document.applyAttributesAt(prevElement.getStartOffset(), 1, prevElement.getAttributes(), false);
            }
        }
        index = cellElement.getElementIndex(lastOffset - 1);
        if(index < cellElement.getElementCount() - 1) {
            Element nextElement = cellElement.getElement(index + 1);
            if(nextElement != null && nextElement.getName().equals("w:p")) {
                document.applyAttributesAt(nextElement.getStartOffset(), 1, nextElement.getAttributes(), false);
            }
        }
    }

    /**
     * Reapplies, as updateBoundaryParagraphs does, the attributes of the w:p before range and of the one after it, found as the
     * layout finds the paragraphs it groups borders with (past headers and footers).
     */
    private static void updateSiblingParagraphs(TextRange range, XMLDocument document) {
        // Math.max(start, end - 1) keeps a collapsed range on its start. RangeItem(10, 10) looks
        // up the block at 10 for both siblings, while 10..30 uses 10 and 29.
        for (Element sibling : new Element[] {ParagraphLayoutBuilder.findPreviousSibling(document.getBlockElement(range.getStart())),
                ParagraphLayoutBuilder.findNextSibling(document.getBlockElement(Math.max(range.getStart(), range.getEnd() - 1)))}) {
            // A null sibling, or any element not named w:p, is skipped.
            if (sibling != null && sibling.getName().equals("w:p")) {
                document.applyAttributesAt(sibling.getStartOffset(), 1, sibling.getAttributes(), false);
            }
        }
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // The base class handles the event first, and the component name then selects the branch.
        super.actionPerformed(e);

        String componentName = getComponentName(e.getSource());
        // OK has handed the borders on; rebuilding them now would change the sides it wrote.
        if (componentName.equals("IDC_OK"))
            return;

        // Colour buttons store the chosen width and colour in the selected list entry before
        // borderChanged rebuilds the sides from that entry at the end of this method.
        if (componentName.equals("IDC_COLOR")) {
            saveSelectedWidth(false/* borders */);
            repaintPreviews();
        }

        else if (componentName.equals("IDC_PAGE_COLOR")) {
            // Same for the page controls; pageBorderChanged at the end rebuilds the page sides
            // from them.
            saveSelectedWidth(true/*page*/);
            repaintPreviews();
        }

        else if (componentName.equals("IDC_FILL_COLOR")) {
            // fillShade is created on first use. The pattern comes from the style combo, and
            // Custom is cleared only when a pattern colour is set.
            int style = getSelectedIndex("IDC_PATTERN_STYLE");
            if (fillShade == null)
                fillShade = new ShadeSettings();
            fillShade.setPattern(patternValue(style));
            Color clrBkgrnd = getColor("IDC_FILL_COLOR");
            fillShade.setFillColor(clrBkgrnd);
            Color clrFrgrnd = getColor("IDC_PATTERN_COLOR");
            if (clrFrgrnd != null) {
                fillShade.setPatternColor(clrFrgrnd);
                fillShade.setCustom(false);
            }
        }

        else if (componentName.equals("IDC_PATTERN_COLOR")) {
            // For a pattern colour alone, fillShade is created if needed and only its pattern
            // colour changes.
            if (fillShade == null)
                fillShade = new ShadeSettings();
            Color clrFrgrnd = getColor("IDC_PATTERN_COLOR");
            fillShade.setPatternColor(clrFrgrnd);
        }

        else if (componentName.equals("IDC_OPTION")) {
            // The Option button opens HelpDialog and returns, so the borders are not rebuilt.
            HelpDialog.show(this);
            return;
        }
        // Every other action, the colour buttons above included, rebuilds borderValues from
        // IDC_SETTINGS and pageBorderSet from IDC_PAGE_SETTINGS. Both calls return at once while
        // updating is set.
        borderChanged();
        pageBorderChanged();

        repaintPreviews();
    }

    /**
     * To align optional values with a specific kind of borders, this operation is performed.
     *
     * @param itemIndex Kind value
     */
    private void populateSettings(int itemIndex) {
        // clear first
        final JComboBox settings = ((JComboBox) findComponent("IDC_SETTINGS"));

        // The settings combo is emptied and refilled for the range: 2 uses ID_SETTINGS, and ranges
        // 0, 1 and 3 use ID_SETTINGS_PARA. Any other value leaves the combo empty.
        settings.removeAllItems();
        switch (itemIndex) {
        case TARGET_NONE:
        case TARGET_ONE:
        case TARGET_THREE:
            fillChoices("IDC_SETTINGS", "ID_SETTINGS_PARA");
            break;
        case TARGET_TWO:
            fillChoices("IDC_SETTINGS", "ID_SETTINGS");
            break;
        }

        // Entry 4 is selected after each refill. borderChanged has no case for index 4, so
        // selecting it changes no side.
        setSelectedIndex("IDC_SETTINGS", 4);
    }

    /**
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent e) {
        // One handler serves every combo and check box. The name picks a branch, the two loops
        // below then look for side boxes, and the base class sees the event last.
        final String componentName = getComponentName(e.getSource());
        int i;

        if (componentName.equals("IDC_APPLY_RANGE")) {
            // adjust settings
			
            if(e.getStateChange() == ItemEvent.DESELECTED)
            	return;
            // DESELECTED events are dropped so each change is handled once, on SELECTED.
            // borderValues is null while initControls fills the combos before allocating it, so
            // those events stop here.
            if (borderValues == null)
                return;

            // clean up first
            for (i = 0; i < 8; ++i) {
                // All eight sides and boxes are cleared first, so a side the new range does not
                // load stays null rather than keeping the old range's value.
                borderValues[i] = null;
                setChecked(BORDER_IDS[i], false);
            }

            // then set up display
            int applyRange = getSelectedIndex(componentName);
            // With reset, the sides come from the snapshots rather than from the style list.
            // updateSettingsSelection then picks the Setting entry they match.
            applyRangeSelection(applyRange, true /*reset*/);
            updateSettingsSelection();
        }

        else if (componentName.equals("IDC_SHADE_APPLY_RANGE")) {
            if(e.getStateChange() == ItemEvent.DESELECTED)
            	return;

            // The shade range's index selects its snapshot: 0 the table shade, 1 the cell, 2 the
            // row, 3 the page. Before createPreviews this block is skipped, and fillShade becomes
            // an empty ShadeSettings.
            int applyRange = ((JComboBox)e.getSource()).getSelectedIndex();
            ShadeSettings settings = null;
            if (shadePreview != null) {
                shadePreview.clear();
                if (applyRange == TARGET_NONE) {
                    if (tableShade != null)
                        settings = tableShade.copy();
                    shadePreview.setModeThree(true);
                } else if (applyRange == TARGET_ONE) {
                    if (cellShade != null)
                        settings = cellShade.copy();
                    shadePreview.setModeTwo(true);
                } else if (applyRange == TARGET_TWO) {
                    if (rowShade != null)
                        settings = rowShade.copy();
                    // Shade range 2 also moves the border apply range to 1, and sets no preview
                    // mode here.
                    setSelectedIndex("IDC_APPLY_RANGE", 1);
                } else if (applyRange == TARGET_THREE) {
                    if (pageShade != null)
                        settings = pageShade.copy();
                    shadePreview.setModeFour(true);
                }
            }
            // A missing snapshot gives an empty ShadeSettings, so fillShade is non-null after this
            // branch.
            if (settings == null)
                settings = new ShadeSettings();
            fillShade = settings;
            repaintPreviews();
        }

        // If you change the width field in the console
        else if (componentName.equals("IDC_WIDTH")) {
			
			if(e.getStateChange() == ItemEvent.DESELECTED)
            	return;
			
            // saveSelectedWidth is skipped during setup and while refreshWidths refills the combo.
            // borderChanged still runs, and it returns by itself while updating is set.
            if (!updating && !refillingWidths)
                saveSelectedWidth(false/*borders*/);
            borderChanged();
            repaintPreviews();
        }

        // combobox
        else if (componentName.equals("IDC_SETTINGS")) {
            if(e.getStateChange() == ItemEvent.DESELECTED)
            	return;

            // prevent loop
            if (!updating) {
                // settingsChanging brackets the rebuild, so the side-box loop below does not push
                // IDC_SETTINGS back while borderChanged ticks boxes.
                settingsChanging = true;
                borderChanged();
                repaintPreviews();
                settingsChanging = false;
            }

        }

        else if (componentName.equals("IDC_PAGE_WIDTH")) {
            if(e.getStateChange() == ItemEvent.DESELECTED)
            	return;

            // prevent loop
            if (!updating && !refillingWidths)
                saveSelectedWidth(true);
            // The page width combo uses the same guards as IDC_WIDTH, and the page sides are then
            // rebuilt.
            pageBorderChanged();
            repaintPreviews();
        }

        else if (componentName.equals("IDC_PAGE_SETTINGS")) {
            if(e.getStateChange() == ItemEvent.DESELECTED)
            	return;

            // prevent loop
            if (!updating) {
                // Same bracketing for the page Setting combo, around pageBorderChanged.
                settingsChanging = true;
                pageBorderChanged();
                repaintPreviews();
                settingsChanging = false;
            }
        }

        else if (componentName.equals("IDC_PATTERN_STYLE")) {
            if(e.getStateChange() == ItemEvent.DESELECTED)
            	return;
            // patternChanged pushes the pattern into fillShade and both previews. A pattern picked
            // from the list is not custom.
            patternChanged();
            repaintPreviews();

            if (fillShade != null)
                fillShade.setCustom(false);
        }

        // This loop runs for every event but acts only when the source is a side box. What it does
        // depends on the border apply range.
        for (i = 0; i < BORDER_IDS.length; ++i) {
            // Range 3 treats the four outer boxes as one outline, whichever of them was clicked.
            if (getSelectedIndex("IDC_APPLY_RANGE") == TARGET_THREE) {
                // The four outer sides are switched together.
                if (componentName.equals(BORDER_IDS[i]) && (i == SIDE_TOP || i == SIDE_LEFT || i == SIDE_RIGHT || i == SIDE_BOTTOM)) {
                    // If selected only one of the four sides of the outside,
                    if (isChecked(BORDER_IDS[i])) {
                        // turn on all of them.
                        setChecked(BORDER_IDS[SIDE_TOP], true);
                        setChecked(BORDER_IDS[SIDE_LEFT], true);
                        setChecked(BORDER_IDS[SIDE_BOTTOM], true);
                        setChecked(BORDER_IDS[SIDE_RIGHT], true);
                        // Each outer side gets a copy of the style list's border, with that side's
                        // spacing from topWidth, bottomWidth, leftWidth or rightWidth. With no
                        // list selection the stored sides are kept.
                        BorderInfo cb = currentBorder();
                        if (cb != null) {
                            borderValues[0] = copyBorderWithWidth(cb,SIDE_TOP);
                            borderValues[2] = copyBorderWithWidth(cb,SIDE_BOTTOM);
                            borderValues[1] = copyBorderWithWidth(cb,SIDE_LEFT);
                            borderValues[3] = copyBorderWithWidth(cb,SIDE_RIGHT);
                        }

                        this.setBorderEnabled(0, true);
                        this.setBorderEnabled(2, true);
                        this.setBorderEnabled(1, true);
                        this.setBorderEnabled(3, true);
                        setPreviewsEnabled(true);

                        // Setting 1 is selected for a ticked outline and 0 for a cleared one,
                        // unless the event came from the Settings combo itself.
                        if(!settingsChanging)
                            setSelectedIndex("IDC_SETTINGS", 1);
                    }
                    // If disabled, make them all to be disabled.
                    else {
                        setChecked(BORDER_IDS[SIDE_TOP], false);
                        setChecked(BORDER_IDS[SIDE_LEFT], false);
                        setChecked(BORDER_IDS[SIDE_BOTTOM], false);
                        setChecked(BORDER_IDS[SIDE_RIGHT], false);

                        BorderInfo cb = currentBorder();

                        if (cb != null) {
                            // The sides are refreshed from the list border here as well; only the
                            // boxes and the previews go off.
                            borderValues[0] = copyBorderWithWidth(cb,SIDE_TOP);
                            borderValues[2] = copyBorderWithWidth(cb,SIDE_BOTTOM);
                            borderValues[1] = copyBorderWithWidth(cb,SIDE_LEFT);
                            borderValues[3] = copyBorderWithWidth(cb,SIDE_RIGHT);
                        }

                        this.setBorderEnabled(0, false);
                        this.setBorderEnabled(2, false);
                        this.setBorderEnabled(1, false);
                        this.setBorderEnabled(3, false);
                        setPreviewsEnabled(false);
                        if(!settingsChanging)
                            setSelectedIndex("IDC_SETTINGS", 0);
                    }
                    // screen update
                    repaintPreviews();
                    // One matching box is enough, so the loop stops after it.
                    break;
                }
            } else {
                // The other ranges handle each box on its own.
                if (componentName.equals(BORDER_IDS[i])) {
                    {
                        if (isChecked(BORDER_IDS[i])) {
                            // Ticking stores a copy of the list border with the side's spacing;
                            // sides 4 to 7 keep the spacing of the list entry.
                            BorderInfo cb = currentBorder();
                            if (cb != null)
                                borderValues[i] = copyBorderWithWidth(cb,i);
                        } else if (borderValues[i] != null) {    // not used the style
                            // Unticking keeps the side object but sets its style to 0, so a loaded
                            // side is carried as switched off. A side that was never loaded stays
                            // null.
                            borderValues[i].style = 0;
                        }
                        // The previews follow the box state.
                        this.setBorderEnabled(i, isChecked(BORDER_IDS[i]));
                        // a side the user ticks or unticks (its box armed by the click) shows in
                        // the Setting (Custom for a top and a bottom line), by which the later
                        // choices redraw the sides
                        if (!settingsChanging && ((AbstractButton) e.getSource()).getModel().isArmed())
                            updateSettingsSelection();
                    }
                }
            }
        }

        // Page boxes only switch the page preview's sides; pageBorderSet changes only through
        // pageBorderChanged.
        for (i = 0; i < PAGE_BORDER_IDS.length; ++i) {
            if (componentName.equals(PAGE_BORDER_IDS[i])) {
                pagePreview.setBorderState(i, isChecked(PAGE_BORDER_IDS[i]));
            }
        }
        super.itemStateChanged(e);
    }

    /**
     * Copies bi and sets its spacing from the per-side width; with the default widths a left side
     * gets 4 and a top side 1. Indexes 4 to 7 match no case and keep bi's spacing.
     */
    private BorderInfo copyBorderWithWidth(BorderInfo bi, int idx){
        BorderInfo cb = bi.copy();

        switch(idx){
            case SIDE_TOP:
                cb.setSpacing(topWidth);
                break;
            case SIDE_LEFT:
                cb.setSpacing(leftWidth);
                break;
            case SIDE_BOTTOM:
                cb.setSpacing(bottomWidth);
                break;
            case SIDE_RIGHT:
                cb.setSpacing(rightWidth);
                break;
        }

        return cb;
    }

    /**
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent e) {
        String componentName = getComponentName(e.getSource());

        // The first clause holds whenever the second does, since one name cannot be both IDC_KIND
        // and IDC_PAGE_KIND. The effect is that a navigation key released in IDC_PAGE_KIND refills
        // the page width combo for the newly selected kind.
        if ((!componentName.equals("IDC_KIND") || !isNavigationKey(e.getKeyCode()))
                && componentName.equals("IDC_PAGE_KIND") && isNavigationKey(e.getKeyCode())) {
            refreshWidths(true);
        }
        super.keyReleased(e);
    }

    /**
     * Initializes all controls.
     *
     * @return true if initializing has performed, otherwise false.
     */
    private boolean initControls(boolean noCenter, boolean noMiddle, boolean noDiagonal) {
        // updating stays true until near the end, so the events fired by filling and selecting
        // controls change no border.
        updating = true;

        this.noCenter = noCenter;
        this.noMiddle = noMiddle;
        this.noDiagonal = noDiagonal;

        DocumentContext viewContainer = super.getView();
        // Without a view nothing can be read; the caller sees false and the dialog is not shown.
        if (viewContainer == null)
            return false;

        XMLDocument document = (XMLDocument) viewContainer.getDocument();

        // Initialize the border selection control.
        JList jlm = (JList) findComponent("IDC_KIND");
        // The style list gets one entry for each LIST_KINDS position, built from the KIND_VALUES
        // entry that position names. Clicks go to ListClickHandler.
        jlm.setCellRenderer(new BorderListRenderer(this));

        for (int i = 0; i<BorderStyleConstants.LIST_KINDS.length; i++) {
            // register all kinds of borders.
            ((DefaultListModel) jlm.getModel()).addElement(BorderOptions.createInfo(KIND_VALUES[BorderStyleConstants.LIST_KINDS[i]]));
        }

        jlm.addMouseListener(new ListClickHandler(this));

        // Page border kinds.
        JList lp = (JList) findComponent("IDC_PAGE_KIND");
        // The page style list takes the first 24 KIND_VALUES, and its clicks go to
        // PageListClickHandler.
        lp.setCellRenderer(new BorderListRenderer(this));
        for (int i = 0; i<24; i++) {
            // register all kinds of borders.
            ((DefaultListModel) lp.getModel()).addElement(BorderOptions.createInfo(KIND_VALUES[i]));
        }

        lp.addMouseListener(new PageListClickHandler(this));

        final JComboBox c = (JComboBox) findComponent("IDC_PATTERN_STYLE");

        c.setRenderer(new IconListCellRenderer(this));
        shadeStyleNames = MessageResources.getStringArray("ID_SHADE_STYLE");
        shadeIcons = new Icon[shadeStyleNames.length];

        // Each shade style name gets the icon whose file name is its index, and the combo holds
        // those indices as Integers drawn by IconListCellRenderer. patternValue reads
        // PATTERN_PERCENTS at the selected index, so ID_SHADE_STYLE must not have more entries
        // than its 37.
        for (int i = 0; i < shadeIcons.length; ++i) {
            String iconName = "/com/tf/write/images/shade/" + i + ".gif";
            shadeIcons[i] = com.tf.common.swing.IconLoader.loadIcon(iconName, OutlineAndShadeDialog.class);
            c.addItem(new Integer(i));
        }

        initialized = true;

        // Any item event these fills fire finds borderValues still null in the apply-range
        // handler, and updating mutes the border rebuilds.
        fillChoices("IDC_SETTINGS", "ID_SETTINGS");
        fillChoices("IDC_PAGE_SETTINGS", "ID_SETTINGS_PARA");
        fillChoices("IDC_APPLY_RANGE", "ID_APPLY_TARGET");
        fillChoices("IDC_PAGE_APPLY_RANGE", "ID_APPLY_TARGET_PAGE");
        fillChoices("IDC_SHADE_APPLY_RANGE", "ID_APPLY_TARGET_SHADE");

        // Create a border preview.
        createPreviews();

        // Range 3 is the starting range unless the host mode or the selection below picks another.
        int applyTarget = TARGET_THREE;

        // With a host every snapshot comes from it, including rowShade and pageShade, which the
        // document path leaves null.
        if (host != null) {
            this.rangeKind = host.getCount();
            this.tableKind = host.getIndex();
            this.cellBorder = host.getCurrentSelection();
            this.borderSet = host.getRange();
            this.pageBorders = host.getSearchOptions();
            this.tableBorderArray = host.getItems();
            this.subBorderArray = host.getSecondaryItems();
            this.tableShade = host.getFirstValue();
            this.cellShade = host.getSecondValue();
            this.rowShade = host.getThirdValue();
            this.pageShade = host.getFourthValue();
            // Host mode 3 hides both diagonal boxes.
            if (host.getMode() == 3) {
                ((TFCheckBox) findComponent("IDC_DIAGONAL1")).setVisible(false);
                ((TFCheckBox) findComponent("IDC_DIAGONAL2")).setVisible(false);
            }

            // Host mode 2 removes the border tab and keeps range 3. Mode 0 loads the table apply
            // lists and starts on range 1 when tableKind is non-zero, else on range 2. Mode 3
            // loads the same lists, puts both previews in mode four and starts on range 2. Mode 1
            // starts on range 0. Any other mode returns false, and the dialog is not shown.
            switch (host.getMode()) {
            case 2:
                applyTarget = TARGET_THREE;
                JPanel panel = (JPanel) findComponent("IDC_BORDER_PANEL");
                JTabbedPane tabPane = (JTabbedPane) panel.getParent();
                tabPane.remove(panel);
                break;
            case 0:
                fillChoices("IDC_APPLY_RANGE", "ID_APPLY_TARGET_TABLE");
                fillChoices("IDC_SHADE_APPLY_RANGE", "ID_APPLY_TARGET_TABLE");

                applyTarget = tableKind != 0 ? TARGET_ONE : TARGET_TWO;
                break;

            case 3:
                fillChoices("IDC_APPLY_RANGE", "ID_APPLY_TARGET_TABLE");
                fillChoices("IDC_SHADE_APPLY_RANGE", "ID_APPLY_TARGET_TABLE");

                tablePreview.setModeFour(true);
                shadePreview.setModeFour(true);
                applyTarget = TARGET_TWO;
                break;

            case 1:
                applyTarget = TARGET_NONE;
                break;
            default:
                return false;
            }
            // A host that is not findable gets tab 1 and both apply-range combos disabled.
            if (!host.isFindable()) {
                ((JTabbedPane) findComponent("IDC_TABBED_PANE")).setEnabledAt(1, false);
                setControlEnabled("IDC_APPLY_RANGE", false);
                setControlEnabled("IDC_SHADE_APPLY_RANGE", false);
            }

        }
        else {
            // Without a host, the snapshots are read from the document at the selection.
            rangeStart = viewContainer.getSelectionStart();
            rangeEnd = viewContainer.getSelectionEnd();
            originalStart = rangeStart;
            originalEnd = rangeEnd;

            // The character element at the selection start supplies the outline border, the page
            // border set and the table shade.
            Element zepp = document.getCharacterElement(rangeStart);
            AttributeMap beforeFormat0 = zepp.getAttributes();
            cellBorder = ModelProperties.getCellBorder(beforeFormat0);
            pageBorders = ModelProperties.getPageBorderSet(beforeFormat0);
            tableShade = ModelProperties.getShade(beforeFormat0);
            // Cell and Table show the sides of the cell and the table at the caret, as a host
            // gives them (none outside a table).
            Element cellAt = document.getCellElement(rangeStart);
            // Outside a table both arrays are eight empty slots, so applyRangeSelection can index
            // them.
            tableBorderArray = cellAt != null ? RowUtil.getCellBorders(cellAt) : new BorderInfo[8];
            subBorderArray = cellAt != null ? RowUtil.getCellBorders(document.getTableElement(rangeStart)) : new BorderInfo[8];

            ElementState pos00 = document.createTagCursor(XML.Tag.CELL_TAG);

            ElementState rowPos0;

            // A collapsed caret is widened to its cell. With the caret at 12 in a cell tag
            // spanning 10..20, rangeStart becomes 10 and rangeEnd 19. An empty cell keeps its end
            // equal to its start.
            if(rangeStart == rangeEnd) {
                // Find the cell containing the caret.
                while (pos00.isValid()) {
                    if (rangeStart < pos00.getEndOffset() && rangeStart >= pos00.getStartOffset()) {
                        rangeStart = pos00.getStartOffset();
                        rangeEnd = pos00.getEndOffset();
                        if(rangeStart != rangeEnd)
                           rangeEnd --;
                        break;
                    }
                    pos00.next();
                }
                // Find the row containing the caret.
                rowPos0 = document.createTagCursor(XML.Tag.ROW_TAG);
                // The row holding the original caret gives originalStart and originalEnd. No
                // matching row leaves them at the caret.
                while (rowPos0.isValid()) {
                    if (originalStart < rowPos0.getEndOffset() && originalStart >= rowPos0.getStartOffset()) {
                        originalStart = rowPos0.getStartOffset();
                        originalEnd = rowPos0.getEndOffset();
                        break;
                    }
                    rowPos0.next();
                }

                // The block element at the cell start supplies the border set and the cell shade,
                // and the range counts as one cell (kind 1).
                Element cellElem = document.getBlockElement(rangeStart);

                AttributeMap af = cellElem.getAttributes();
                rangeKind = 1;
                borderSet = ModelProperties.getBorderSet2(af);
                cellShade = ModelProperties.getShade(af);
            } else {
                boolean firstOne = true;
                // Cells are scanned from the first one ending after rangeStart. That cell gives
                // kind 1 when it ends exactly at rangeEnd, else 0, and supplies the starting
                // border set and shade. Each later cell starting before rangeEnd gives kind 2 and
                // empties any value it disagrees with. Cells 0..10 and 10..20 with selection
                // 5..15: the first ends at 10, not 15, giving 0; the second starts at 10 < 15,
                // giving 2.
                while(pos00.isValid()) {
                    if(pos00.getEndOffset() > rangeStart) {
                        AttributeMap af = pos00.getAttributes();
                        if(firstOne) {
                            rangeKind = rangeEnd == pos00.getEndOffset() ? 1 : 0;
                            borderSet = ModelProperties.getBorderSet2(af);
                            cellShade = ModelProperties.getShade(af);
                            firstOne = false;
                        } else {
                            if(pos00.getStartOffset() >= rangeEnd)
                                break;
                            // Now, the range is not just one cell.
                            rangeKind = 2;
                            if(borderSet != null && !borderSet.equals(ModelProperties.getBorderSet2(af)))
                                borderSet = new BorderSet2();
                            if(cellShade != null && !cellShade.equals(ModelProperties.getShade(af)))
                                cellShade = new ShadeSettings();
                        }
                    }
                    pos00.next();
                }
            }
            // Ranges in other paragraphs (Select All's parts of the text, ranges added with Ctrl) are several paragraphs, as one
            // selection over them.
            for (TextRange r : viewContainer.getSelectedRanges())
                if (document.getParagraphElement(r.getStart()) != document.getParagraphElement(rangeStart))
                    rangeKind = 2;
            // Kind 0 starts on range 3 and any other kind on range 0. A collapsed caret with no
            // other ranges has kind 1 and so starts on range 0.
            applyTarget = rangeKind == 0 ? TARGET_THREE : TARGET_NONE;
        }
        // Both arrays are turned into side-box order once, here; applyChanges turns borderValues
        // back.
        swapInsideLines(tableBorderArray);
        swapInsideLines(subBorderArray);

        // Spacings come from the border set's sides, with 4 for a missing left or right side and 1
        // for a missing top or bottom side. With no border set, the field values stay as they are.
        if (borderSet != null) {
            if (borderSet.borders[SIDE_BOTTOM] != null)
                bottomWidth = borderSet.borders[SIDE_BOTTOM].spacing;
            else
                bottomWidth = 1;
            if (borderSet.borders[SIDE_TOP] != null)
                topWidth = borderSet.borders[SIDE_TOP].spacing;
            else
                topWidth = 1;
            if (borderSet.borders[SIDE_LEFT] != null)
                leftWidth = borderSet.borders[SIDE_LEFT].spacing;
            else
                leftWidth = 4;
            if (borderSet.borders[SIDE_RIGHT] != null)
                rightWidth = borderSet.borders[SIDE_RIGHT].spacing;
            else
                rightWidth = 4;
        }

        int selStart = viewContainer.getSelectionStart();
        int selEnd = viewContainer.getSelectionEnd();

        if (selStart != selEnd) {
            try {
                document.getText(Math.min(selStart, selEnd), Math.abs(selEnd - selStart));
            } catch (ErrorCodeException ex) {
                ex.printStackTrace();
            }
        }

        int i;
        // borderValues must exist before applyRangeSelection stores the loaded sides into it.
        borderValues = new BorderInfo[BORDER_IDS.length];

        // Set the range target.
        if (applyTarget == TARGET_THREE) {
            // applyRangeSelection with reset loads the sides for the starting range from the
            // snapshots.
            applyRangeSelection(TARGET_THREE, true /*reset*/);
            shadePreview.setModeThree(true);
        } else
            applyRangeSelection(applyTarget, true /*reset*/);

        // Set to the control
        if (applyTarget == TARGET_THREE) {
            // The starting fill shade follows the pairing the shade combo uses below: range 3
            // takes the table shade (shade index 0), range 0 the cell shade (1), range 1 the row
            // shade (2), and range 2 the page shade (3).
            if (tableShade != null)
                fillShade = tableShade.copy();
        } else if (applyTarget == TARGET_NONE) {
            if (cellShade != null)
                fillShade = cellShade.copy();
        } else if (applyTarget == TARGET_ONE) {
            if (rowShade != null)
                fillShade = rowShade.copy();
        } else if (applyTarget == TARGET_TWO) {
            if (pageShade != null)
                fillShade = pageShade.copy();
        }

        TFColorChooser tfc = (TFColorChooser) findComponent("IDC_FILL_COLOR");
        // The fill colour defaults to white and the pattern colour to black.
        tfc.setDefaultColor(Color.white);
        tfc.setPaletteType(9);
        tfc.setDisplayMode(1);

        TFColorChooser tfc1 = (TFColorChooser) findComponent("IDC_PATTERN_COLOR");
        tfc1.setPaletteType(10);
        tfc1.setDefaultColor(Color.black);
        tfc1.setDisplayMode(1);

        if (fillShade != null) {
            // The controls show fillShade only when one was loaded; otherwise they keep these
            // defaults.
            setControlColor("IDC_PATTERN_COLOR", fillShade.patternColor);
            setControlColor("IDC_FILL_COLOR", fillShade.fillColor);
            setSelectedIndex("IDC_PATTERN_STYLE", patternIndex(fillShade.pattern));
        }
        // border change
        pageBorderSet = (pageBorders != null) ? pageBorders.copy() : new BorderSet();
        // A document without page borders compares with an empty set, so OK leaves its sections alone.
        if (pageBorders == null) {
            pageBorders = pageBorderSet.copy();
        }
        // Page boxes start ticked for each non-null page side; a null side leaves its box as the
        // template set it.
        for (i = 0; i < PAGE_BORDER_IDS.length; ++i)
            if (pageBorderSet.borders[i] != null) {
                setChecked(PAGE_BORDER_IDS[i], true);
            }
        setSelectedIndex("IDC_APPLY_RANGE", applyTarget);
        // For example, starting range 1 selects shade index 2, the row shade.
        int appTarget = -1;
        if(applyTarget == TARGET_ONE)
            appTarget = 2;
        else if(applyTarget == TARGET_NONE)
            appTarget = 1;
        else if(applyTarget == TARGET_TWO)
            appTarget = 3;
        else if(applyTarget == TARGET_THREE)
            appTarget = 0;

        setSelectedIndex("IDC_SHADE_APPLY_RANGE", appTarget);
        // receive a selection
        syncSelection(false/*borders*/);
        // syncSelection, for the borders and then for the page, selects the style list entry,
        // width and colour from each set's left side.
        syncSelection(true);    // For a page border.

        int selection = 0;
        // A stored display of 1 reopens on page range 2 and a display of 2 on range 3, the inverse
        // of applyChanges. Any other value gives range 0.
        if(pageBorderSet.getDisplay() == 1)
            selection = PAGE_TWO;
        else if(pageBorderSet.getDisplay() == 2)
            selection = PAGE_THREE;
        setSelectedIndex("IDC_PAGE_APPLY_RANGE", selection);

        if (host != null) {
            // Host modes 1, 2 and 3 start on Setting 0. Other host modes and the document path
            // derive the Setting from the loaded sides.
            int mode = host.getMode();
            if ((mode != 3) && (mode != 1) && (mode != 2))
                updateSettingsSelection();
            else
                setSelectedIndex("IDC_SETTINGS", 0);
        }
        else {
            updateSettingsSelection();
        }
		
		// the default property page does not be refreshed without the code
		getContentPane().repaint();

        // From here on, the handlers rebuild the borders and save widths.
        updating = false;

        // The page outline tab is removed after its controls were filled, so pageBorderSet is
        // still loaded and applyChanges still handles it.
        removePageOutlineTab();
        return true;
    }

    private void updateSettingsSelection() {
        boolean hasSame = false;
        boolean hasLeaf = false;
        // bi0 starts as a fresh BorderInfo but is replaced by side 0 on the first pass, before any
        // comparison.
        BorderInfo bi0 = new BorderInfo();

        // Scans the sides in order and stops at the first null or isModified one. Sides 0 to 3
        // matching (spacing ignored) select entry 1, and sides 0 to 5 matching select entry 2;
        // entry 0 replaces either when the shared style is 0. A mismatch at any later side clears
        // both results, so six matching sides followed by a differing diagonal leave the combo
        // unchanged. Four matching sides followed by a null side 4 give entry 1, or entry 3
        // (custom) when an inside line (the line between paragraphs on 5) is set as well. Any
        // other set is Custom (None without a side set), except for Table, where Custom redraws
        // the sides and IDC_SETTINGS is left as it is.
        for (int i0 = 0; i0 < borderValues.length; i0++) {
            if (borderValues[i0] == null)
                break;

            if (borderValues[i0].isModified()) {
                hasSame = false;
                hasLeaf = false;
                break;
            }

            if (i0 == 0)
                bi0 = borderValues[i0];
            else if (!bi0.matchesIgnoringSpacing(borderValues[i0])) {
                hasLeaf = false;
                hasSame = false;
                break;
            } else {
                if (i0 == 3)
                    hasSame = true;
                else if (i0 == 5) {
                    hasSame = false;
                    hasLeaf = true;
                }
            }
        }

        if (hasSame) {
            // Side 0's style stands for all the matched sides, since they match it.
            if (borderValues[0].style == 0)
                setSelectedIndex("IDC_SETTINGS", 0);
            else
                setSelectedIndex("IDC_SETTINGS", borderValues[4] != null || borderValues[5] != null && borderValues[5].style != 0 ? KIND_CUSTOM : KIND_BOX);
        } else if (hasLeaf) {
            if (borderValues[0].style == 0)
                setSelectedIndex("IDC_SETTINGS", 0);
            else
                setSelectedIndex("IDC_SETTINGS", 2);
        } else if (getSelectedIndex("IDC_APPLY_RANGE") != TARGET_TWO) {
            // Example: with only top and bottom set, the loop stops at the null left side with
            // neither flag set. Top has a style other than 0, so Custom (3) is selected, unless
            // the range is 2.
            int kind = KIND_NONE;
            for (BorderInfo side : borderValues)
                if (side != null && side.style != 0)
                    kind = KIND_CUSTOM;
            setSelectedIndex("IDC_SETTINGS", kind);
        }
    }
    /**
     * Remove the page border tab.
     */
    private void removePageOutlineTab() {
        // The page outline panel's parent is taken as the tab pane, and the panel is removed from
        // it.
        JPanel p = (JPanel) findComponent("IDC_PAGE_OUTLINE");
        JTabbedPane tabPane = (JTabbedPane) p.getParent();
        tabPane.remove(p);
    }

    /**
     * Convert a pattern value of the shading to index.
     *
     * @param val a pattern value.
     *
     * @return an index.
     */
    private int patternIndex(int val) {
        // Reverse of patternValue: the first PATTERN_PERCENTS position holding val, or 0 when none
        // does. For example 25 maps to 7 and 100 to 1.
        for (int i = 0; i < PATTERN_PERCENTS.length; ++i)
            if (val == PATTERN_PERCENTS[i]) return i;
        return 0;
    }

    /**
     * Convert an index to a pattern value of the shading.
     *
     * @param index an index.
     *
     * @return a pattern value.
     */
    private int patternValue(int index) {
        // The combo index maps directly into PATTERN_PERCENTS, so index 2 gives 5 and index 25
        // gives 101. A negative index, meaning nothing is selected, gives -1.
        if (index < 0) return -1;  // special value for no changes in shading
        return PATTERN_PERCENTS[index];
    }

    /**
     * Set the application target. If the target is changed, the outside display also repaints.
     */
    private void applyRangeSelection(int applyRange, boolean reset) {
        // Every side box is disabled first, and applyBorderSide enables each side it loads, so
        // only the sides a range shows can be clicked. Both previews are cleared before the range
        // sets its mode.
        int i;

        // Disable all side buttons and clear the previews.
        for (i = 0; i < BORDER_IDS.length; i++)
            setControlEnabled(BORDER_IDS[i], false);
        tablePreview.clear();
        shadePreview.clear();

        // Option is enabled only for range 0.
        setControlEnabled("IDC_OPTION", false);

        if (applyRange == TARGET_THREE) {
            populateSettings(applyRange);
            BorderInfo cb = !reset ? currentBorder() : null;
            if (cb == null)
                cb = cellBorder;
            for (i = 0; i < 4; ++i) {
                // Range 3 shows cellBorder on all four outer sides.
                this.applyBorderSide(i, cellBorder != null ? cellBorder : null, reset);
            }

            tablePreview.setModeThree(true);
            shadePreview.setModeThree(true);
        } else if (applyRange == TARGET_NONE) {
            populateSettings(applyRange);
            // Range 0 shows the four outer sides of the paragraph border set.
            for (i = 0; i < 4; ++i)
                this.applyBorderSide(i, borderSet != null ? borderSet.borders[i] : null, reset);
            // For several paragraphs, or one with a line between it and the next, slot 4 of the
            // border set is shown on side 5.
            if(rangeKind == 2 || borderSet != null && borderSet.borders[4] != null)
                this.applyBorderSide(5, borderSet != null ? borderSet.borders[4] : null, reset);
            tablePreview.setModeTwo(true);
            shadePreview.setModeTwo(true);
            setControlEnabled("IDC_OPTION", true);
        } else if (applyRange == TARGET_ONE) {
            populateSettings(applyRange);
            // Sub borders are the fallback for the outer sides when the host gave no table
            // borders. Without a host both come from the cell and the table at the caret.
            for (i = 0; i < 4; ++i) {
                // For range 1 the outer sides come from the cell's array, or from the table's when
                // the cell array is null.
                if (tableBorderArray != null)
                    this.applyBorderSide(i, tableBorderArray[i], reset);
                else
                    this.applyBorderSide(i, subBorderArray[i], reset);
            }
            // tableKind decides the inside lines: Box or Custom shows side 4, and Grid or Custom
            // shows side 5. The diagonals are loaded in every case.
            if (tableKind == KIND_CUSTOM || tableKind == KIND_BOX)
                this.applyBorderSide(4, tableBorderArray != null ? tableBorderArray[4] : null, reset);
            if (tableKind == KIND_CUSTOM || tableKind == KIND_GRID)
                this.applyBorderSide(5, tableBorderArray != null ? tableBorderArray[5] : null, reset);
            this.applyBorderSide(6, tableBorderArray != null ? tableBorderArray[6] : null, reset);
            this.applyBorderSide(7, tableBorderArray != null ? tableBorderArray[7] : null, reset);
            tablePreview.setModeOne(true);
            shadePreview.setModeOne(true);
        } else if (applyRange == TARGET_TWO) {
            populateSettings(applyRange);
            for (i = 0; i < 8; ++i){
                // Range 2 loads all eight table sides except side 5 under noMiddle and side 4
                // under noCenter. The cell's diagonals are then applied over them, which changes a
                // diagonal only where the cell array holds a non-null one.
                if((noMiddle && i == 5) || (noCenter && i == 4))
                    continue;
                this.applyBorderSide(i, subBorderArray[i] != null ? subBorderArray[i] : null/*border*/, reset);
            }
            this.applyBorderSide(6, tableBorderArray != null ? tableBorderArray[6] : null, reset);
            this.applyBorderSide(7, tableBorderArray != null ? tableBorderArray[7] : null, reset);

            tablePreview.setModeFour(true);
            shadePreview.setModeFour(true);
        }

        // The previews repaint once the sides and modes are set.
        repaintPreviews();
    }

    /**
     * A table's or a cell's sides hold the inside lines as the model does (4 horizontal, 5
     * vertical); the side boxes number them the other way round (4 vertical, 5 horizontal).
     */
    private static void swapInsideLines(BorderInfo[] sides) {
        // Null arrays and arrays of five or fewer slots are left alone. Swapping twice restores
        // the order, which is how initControls and applyChanges pair up.
        if (sides != null && sides.length > 5) {
            BorderInfo horizontal = sides[4];
            sides[4] = sides[5];
            sides[5] = horizontal;
        }
    }

    /**
     * Set the border preview of the side.
     */
    private void applyBorderSide(int sideIndex, BorderInfo border, boolean alwaysBorder) {
        // With alwaysBorder false, the style list's current border is preferred and border is the
        // fallback; with alwaysBorder true, border is used as given.
        setControlEnabled(BORDER_IDS[sideIndex], true);
        BorderInfo cb = !alwaysBorder ? currentBorder() : null;
        if (cb == null)
            cb = border;
        // A side with style 0 is stored like any other but shown unchecked. An isModified border
        // puts the box in mode 2 instead of checked or unchecked. A null border leaves the stored
        // side and its box as they were. The side is stored after its box is set, since ticking
        // the box sets the side to the style list's line (itemStateChanged).
        if (cb != null && cb.style != 0) {
            if (cb.isModified())
                setState(BORDER_IDS[sideIndex], 2);
            else
                setChecked(BORDER_IDS[sideIndex], true);
            borderValues[sideIndex] = cb.copy();
        } else if (cb != null) {
            if (cb.isModified())
                setState(BORDER_IDS[sideIndex], 2);
            else
                setChecked(BORDER_IDS[sideIndex], false);
            borderValues[sideIndex] = cb.copy();
        }
        // the box's own event reaches the preview only while the dialog is shown
        setBorderEnabled(sideIndex, isChecked(BORDER_IDS[sideIndex]));
    }

    /**
     * Updates the check box of the side from the sub borders.
     */
    private void updateBorderSide(int sideIndex) {
        setControlEnabled(BORDER_IDS[sideIndex], true);
        if (subBorderArray[sideIndex].isModified())
            setState(BORDER_IDS[sideIndex], 0);
        else if (subBorderArray[sideIndex] == null)
            setChecked(BORDER_IDS[sideIndex], false);
        else if (subBorderArray[sideIndex].style == 0)
            setChecked(BORDER_IDS[sideIndex], false);
        else
            setChecked(BORDER_IDS[sideIndex], true);
    }

    /**
     * Create a frame showing worksheet preview to the user.
     */
    private void createPreviews() {

        // Only builds the three previews, each with a null layout, and adds them to the template's
        // panels. The view is non-null here, because initControls returns before this call when
        // there is none.
        DocumentContext viewContainer = super.getView();

        XMLDocument htmlDocument = (XMLDocument) viewContainer.getDocument();

        // Get the objects to place.
        JPanel panel = (JPanel) findComponent("IDC_PREVIEW");
        JPanel ppe = (JPanel) findComponent("IDC_PAGE_PREVIEW");
        JPanel shadePanel = (JPanel) findComponent("IDC_SHADING_PREVIEW");

        // The initial setting specifies the previews to be placed.
        tablePreview = new BorderPreviewPanel(this, this);
        tablePreview.setLayout(null);
        panel.add(tablePreview);

        pagePreview = new PagePreviewPanel(this, this);
        pagePreview.setLayout(null);
        ppe.add(pagePreview);

        shadePreview = new BorderPreviewPanel(this, this, false);
        shadePreview.setLayout(null);
        shadePanel.add(shadePreview);

        int viewStart = viewContainer.getSelectionStart();
        int viewEnd = viewContainer.getSelectionEnd();
    }

    public void patternChanged() {
        // Reads the pattern combo once and pushes its PATTERN_PERCENTS value into fillShade and
        // both border previews. With no selection, each of them gets -1.
        int index = getSelectedIndex("IDC_PATTERN_STYLE");
        if (fillShade != null)
            fillShade.setPattern(patternValue(index));
        if (tablePreview != null)
            tablePreview.setPattern(patternValue(index));
        if (shadePreview != null)
            shadePreview.setPattern(patternValue(index));
        repaintPreviews();
    }

    public void pageBorderChanged() {
        // Returns during setup. Otherwise a copy of the selected page list entry becomes the model
        // for the four page sides, so an entry is expected to be selected.
        if (updating) return;

        int kind = getSelectedIndex("IDC_PAGE_SETTINGS");
        JList m = (JList) findComponent("IDC_PAGE_KIND");
        BorderInfo border = ((BorderInfo) m.getSelectedValue()).copy();

        boolean rangeChanged = getSelectedIndex("IDC_PAGE_APPLY_RANGE") == PAGE_THREE ? true
                                                                                 : false;

        // None keeps the existing side objects with style 0 and unticks the boxes. Box, Grid and
        // Custom each put a copy of the list border on all four sides and tick the boxes. Any
        // other Setting index leaves the set unchanged.
        switch (kind) {
        case KIND_NONE:
            if (pageBorderSet.borders[SIDE_LEFT] != null)
                pageBorderSet.borders[SIDE_LEFT].style = 0;
            if (pageBorderSet.borders[SIDE_TOP] != null)
                pageBorderSet.borders[SIDE_TOP].style = 0;
            if (pageBorderSet.borders[SIDE_BOTTOM] != null)
                pageBorderSet.borders[SIDE_BOTTOM].style = 0;
            if (pageBorderSet.borders[SIDE_RIGHT] != null)
                pageBorderSet.borders[SIDE_RIGHT].style = 0;
            setControlState("IDC_PAGE_LEFT", false);
            setControlState("IDC_PAGE_TOP", false);
            setControlState("IDC_PAGE_BOTTOM", false);
            setControlState("IDC_PAGE_RIGHT", false);
            break;
        case KIND_BOX:
            pageBorderSet.borders[SIDE_LEFT] = border.copy();
            pageBorderSet.borders[SIDE_TOP] = border.copy();
            pageBorderSet.borders[SIDE_BOTTOM] = border.copy();
            pageBorderSet.borders[SIDE_RIGHT] = border.copy();
            setControlState("IDC_PAGE_LEFT", true);
            setControlState("IDC_PAGE_TOP", true);
            setControlState("IDC_PAGE_BOTTOM", true);
            setControlState("IDC_PAGE_RIGHT", true);
            break;
        case KIND_GRID:
            pageBorderSet.borders[SIDE_LEFT] = border.copy();
            pageBorderSet.borders[SIDE_TOP] = border.copy();
            pageBorderSet.borders[SIDE_BOTTOM] = border.copy();
            pageBorderSet.borders[SIDE_RIGHT] = border.copy();
            setControlState("IDC_PAGE_LEFT", true);
            setControlState("IDC_PAGE_TOP", true);
            setControlState("IDC_PAGE_BOTTOM", true);
            setControlState("IDC_PAGE_RIGHT", true);

            break;
        case KIND_CUSTOM:
            pageBorderSet.borders[SIDE_LEFT] = border.copy();
            pageBorderSet.borders[SIDE_TOP] = border.copy();
            pageBorderSet.borders[SIDE_BOTTOM] = border.copy();
            pageBorderSet.borders[SIDE_RIGHT] = border.copy();
            setControlState("IDC_PAGE_LEFT", true);
            setControlState("IDC_PAGE_TOP", true);
            setControlState("IDC_PAGE_BOTTOM", true);
            setControlState("IDC_PAGE_RIGHT", true);

            break;
        }

        this.repaint();
        repaintPreviews();
    }

    /**
     * Refreshing the default text when changing border to be displayed.
     */
    public void borderChanged() {
        // Returns during setup, when the sides are loaded from the snapshots instead.
        if (updating) return;

        // Get the border selection here.
        int kind = getSelectedIndex("IDC_SETTINGS");
        JList m = (JList) findComponent("IDC_KIND");
        BorderInfo border = null;
        // With no list selection, the first list entry stands in as the border.
        if(m.getSelectedValue() != null)
            border = ((BorderInfo) m.getSelectedValue()).copy();
        else
            border = ((BorderInfo)m.getModel().getElementAt(0)).copy();

        int applyRange = getSelectedIndex("IDC_APPLY_RANGE");
        // rangeChanged is true only for range 3, and applyToParagraphs only for range 0.
        boolean rangeChanged = applyRange == TARGET_THREE;
        boolean applyToParagraphs = applyRange == TARGET_NONE;

        // Range 2 has its own rules, which also clear each touched side's modified flag, so
        // updateSettingsSelection no longer stops at that side.
        if (applyRange == TARGET_TWO) {
            switch (kind) {
                // None switches all eight loaded sides off but keeps the objects, so they are
                // carried as style 0, and every box is unticked.
                case KIND_NONE:
                    if(borderValues[SIDE_LEFT] != null) {
                        borderValues[SIDE_LEFT].style = 0;
                        borderValues[SIDE_LEFT].setModified(false);
                    }
                    if(borderValues[SIDE_TOP] != null) {
                        borderValues[SIDE_TOP].style = 0;
                        borderValues[SIDE_TOP].setModified(false);
                    }
                    if(borderValues[SIDE_BOTTOM] != null) {
                        borderValues[SIDE_BOTTOM].style = 0;
                        borderValues[SIDE_BOTTOM].setModified(false);
                    }
                    if(borderValues[SIDE_RIGHT] != null) {
                        borderValues[SIDE_RIGHT].style = 0;
                        borderValues[SIDE_RIGHT].setModified(false);
                    }
                    if(borderValues[5] != null) {
                        borderValues[5].style = 0;
                        borderValues[5].setModified(false);
                    }
                    if(borderValues[4]!= null) {
                        borderValues[4].style = 0;
                        borderValues[4].setModified(false);
                    }
                    if(borderValues[6]!= null) {
                        borderValues[6].style = 0;
                        borderValues[6].setModified(false);
                    }
                    if(borderValues[7]!= null) {
                        borderValues[7].style = 0;
                        borderValues[7].setModified(false);
                    }

                    setControlState("IDC_LEFT", false);
                    setControlState("IDC_TOP", false);
                    setControlState("IDC_BOTTOM", false);
                    setControlState("IDC_RIGHT", false);
                    setControlState("IDC_MIDDLE", false);
                    setControlState("IDC_CENTER", false);
                    setControlState("IDC_DIAGONAL1", false);
                    setControlState("IDC_DIAGONAL2", false);
                    break;

                // Box turns the diagonals off, puts a copy of the list border on the four outer
                // sides, and turns the inside lines off.
                case KIND_BOX:
                    if(borderValues[6]!= null) {
                        borderValues[6].style = 0;
                        borderValues[6].setModified(false);
                    }
                    if(borderValues[7]!= null) {
                        borderValues[7].style = 0;
                        borderValues[7].setModified(false);
                    }
                    borderValues[SIDE_LEFT] = border.copy();
                    borderValues[SIDE_TOP] = border.copy();
                    borderValues[SIDE_BOTTOM] = border.copy();
                    borderValues[SIDE_RIGHT] = border.copy();
                    if(applyToParagraphs) {
                        borderValues[SIDE_LEFT].setSpacing(leftWidth);
                        borderValues[SIDE_TOP].setSpacing(topWidth);
                        borderValues[SIDE_BOTTOM].setSpacing(bottomWidth);
                        borderValues[SIDE_RIGHT].setSpacing(rightWidth);
                    }

                    if(borderValues[4]!= null) {
                        borderValues[4].style = 0;
                    }
                    if(borderValues[5]!= null) {
                        borderValues[5].style = 0;
                    }

                    setControlState("IDC_LEFT", true);
                    setControlState("IDC_TOP", true);
                    setControlState("IDC_BOTTOM",true);
                    setControlState("IDC_RIGHT", true);
                    setControlState("IDC_MIDDLE", false);
                    setControlState("IDC_CENTER", false);
                    setControlState("IDC_DIAGONAL1", false);
                    setControlState("IDC_DIAGONAL2", false);

                    break;

                // Grid puts currentBorder on the outer sides and on both inside lines, and the
                // diagonals go off.
                case KIND_GRID:
                    if(borderValues[6]!= null) {
                        borderValues[6].style = 0;
                        borderValues[6].setModified(false);
                    }
                    if(borderValues[7]!= null) {
                        borderValues[7].style = 0;
                        borderValues[7].setModified(false);
                    }
                    borderValues[SIDE_LEFT] = currentBorder().copy();
                    borderValues[SIDE_TOP] = currentBorder().copy();
                    borderValues[SIDE_BOTTOM] = currentBorder().copy();
                    borderValues[SIDE_RIGHT] = currentBorder().copy();
                    if(applyToParagraphs) {
                        borderValues[SIDE_LEFT].setSpacing(leftWidth);
                        borderValues[SIDE_TOP].setSpacing(topWidth);
                        borderValues[SIDE_BOTTOM].setSpacing(bottomWidth);
                        borderValues[SIDE_RIGHT].setSpacing(rightWidth);
                    }

                    setControlState("IDC_LEFT", true);
                    setControlState("IDC_TOP", true);
                    setControlState("IDC_BOTTOM", true);
                    setControlState("IDC_RIGHT", true);
                    setControlState("IDC_DIAGONAL1", false);
                    setControlState("IDC_DIAGONAL2", false);

                    if(!rangeChanged) {

                        borderValues[4] = currentBorder().copy();
                        borderValues[5] = currentBorder().copy();
                        setControlState("IDC_MIDDLE", true);
                        setControlState("IDC_CENTER", true);
                    }

                    break;

                // Custom turns the diagonals off, puts currentBorder on the outer sides, and puts
                // a border built by BorderOptions.createInfo(1) on both inside lines.
                case KIND_CUSTOM:
                    if(borderValues[6]!= null) {
                        borderValues[6].style = 0;
                        borderValues[6].setModified(false);
                    }
                    if(borderValues[7]!= null) {
                        borderValues[7].style = 0;
                        borderValues[7].setModified(false);
                    }

                    setControlState("IDC_LEFT", true);
                    setControlState("IDC_TOP", true);
                    setControlState("IDC_BOTTOM", true);
                    setControlState("IDC_RIGHT", true);
                    setControlState("IDC_DIAGONAL1", false);
                    setControlState("IDC_DIAGONAL2", false);

                    if(applyToParagraphs) {
                        borderValues[SIDE_LEFT].setSpacing(leftWidth);
                        borderValues[SIDE_TOP].setSpacing(topWidth);
                        borderValues[SIDE_BOTTOM].setSpacing(bottomWidth);
                        borderValues[SIDE_RIGHT].setSpacing(rightWidth);
                    }

                    borderValues[SIDE_LEFT] = currentBorder().copy();
                    borderValues[SIDE_TOP] = currentBorder().copy();
                    borderValues[SIDE_BOTTOM] = currentBorder().copy();
                    borderValues[SIDE_RIGHT] = currentBorder().copy();

                    if (!rangeChanged) {
                        setControlState("IDC_MIDDLE", true);
                        setControlState("IDC_CENTER", true);

                        borderValues[4] = BorderOptions.createInfo(1);
                        borderValues[5] = BorderOptions.createInfo(1);
                    }
                    break;
            }
        } else {
            // The other ranges handle only None and Box; Grid, Custom and any other index leave
            // the sides as they are.
            switch (kind) {
                // None sets style 0 on every loaded side and unticks every box, leaving the
                // modified flags as they were.
                case KIND_NONE:
                    if (borderValues[SIDE_LEFT] != null)
                        borderValues[SIDE_LEFT].style = 0;
                    if (borderValues[SIDE_TOP] != null)
                        borderValues[SIDE_TOP].style = 0;
                    if (borderValues[SIDE_BOTTOM] != null)
                        borderValues[SIDE_BOTTOM].style = 0;
                    if (borderValues[SIDE_RIGHT] != null)
                        borderValues[SIDE_RIGHT].style = 0;

                    if (borderValues[5] != null)
                        borderValues[5].style = 0;
                    if (borderValues[4]!= null)
                        borderValues[4].style = 0;
                    if (borderValues[6]!= null)
                        borderValues[6].style = 0;
                    if (borderValues[7]!= null)
                        borderValues[7].style = 0;

                    setControlState("IDC_LEFT", false);
                    setControlState("IDC_TOP", false);
                    setControlState("IDC_BOTTOM", false);
                    setControlState("IDC_RIGHT", false);
                    setControlState("IDC_MIDDLE", false);
                    setControlState("IDC_CENTER", false);
                    setControlState("IDC_DIAGONAL1", false);
                    setControlState("IDC_DIAGONAL2", false);

                    break;

                // Box puts the list border on the four outer sides. For paragraphs (range 0) each
                // side gets its own spacing, for example left 4 and top 1 with the defaults. The
                // inside lines and diagonals go off.
                case KIND_BOX 	:
                    if
                            (borderValues[6]!= null)
                        borderValues[6].style = 0;
                    if
                            (borderValues[7]!= null)
                        borderValues[7].style = 0;
                    borderValues[SIDE_LEFT] = border.copy();
                    borderValues[SIDE_TOP] = border.copy();
                    borderValues[SIDE_BOTTOM] = border.copy();
                    borderValues[SIDE_RIGHT] = border.copy();

                    if (applyToParagraphs) {
                        borderValues[SIDE_LEFT].setSpacing(leftWidth);
                        borderValues[SIDE_TOP].setSpacing(topWidth);
                        borderValues[SIDE_BOTTOM].setSpacing(bottomWidth);
                        borderValues[SIDE_RIGHT].setSpacing(rightWidth);
                    }

                    if
                            (borderValues[4]!= null)
                        borderValues[4].style = 0;
                    if
                            (borderValues[5]!= null)
                        borderValues[5].style = 0;

                    setControlState("IDC_LEFT", true);
                    setControlState("IDC_TOP", true);
                    setControlState("IDC_BOTTOM", true);
                    setControlState("IDC_RIGHT", true);
                    setControlState("IDC_MIDDLE", false);
                    setControlState("IDC_CENTER", false);
                    setControlState("IDC_DIAGONAL1", false);
                    setControlState("IDC_DIAGONAL2", false);

                    break;

            }
        }
        this.repaint();
        repaintPreviews();
    }

    /**
     * Refresh previews.
     */
    public void repaintPreviews() {
        // Each preview is checked for null because the shade range handler can run before
        // createPreviews has built them.
        if (tablePreview != null)
            tablePreview.repaint();
        if (shadePreview != null)
            shadePreview.repaint();
        if (pagePreview != null)
            pagePreview.repaint();
    }

    /**
     * Set to the display side of activity.
     */
    public void setBorderEnabled(int sideIndex, boolean on) {
        if (tablePreview != null)
            this.tablePreview.setBorderState(sideIndex, on, true);
        if (shadePreview != null)
            this.shadePreview.setBorderState(sideIndex, on, false);
    }

    public void setPreviewsEnabled(boolean on) {
        if (tablePreview != null)
            this.tablePreview.setPreviewEnabled(on);
        if (shadePreview != null)
            this.shadePreview.setPreviewEnabled(on);
    }

    /**
     * Select the list, settings, width and color controls from the current border or page border.
     *
     * @param     page          true for the page border controls
     */
    private void syncSelection(boolean page) {
        // The left side stands for the whole set: its style selects the list entry, its width the
        // width item, and its colour the colour control.
        BorderInfo border = null;
        String lbName=null,cbName=null,cwName=null,ccName;

        // set the borders to reflect the selection
        if (page) {
            lbName = "IDC_PAGE_KIND";
            cbName = "IDC_PAGE_SETTINGS";
            cwName = "IDC_PAGE_WIDTH";
            ccName = "IDC_PAGE_COLOR";
            border = pageBorderSet.borders[SIDE_LEFT];
        } else {
            lbName = "IDC_KIND";
            cbName = "IDC_SETTINGS";
            cwName = "IDC_WIDTH";
            ccName = "IDC_COLOR";
            border = borderValues[SIDE_LEFT];
        }

        if (border != null) {
            // kindIndex maps the style back to a list position, or 0 when the style is unknown.
            setSelectedIndex(lbName, kindIndex(border.style));    // List Edit Box

            // refreshWidths runs after the list selection, so the width combo holds the row for
            // the new kind before a width is matched.
            refreshWidths(page);

            // set the optional values to reflect current side
            BorderOptions bo = new BorderOptions(border);

            // The Setting index is 1 for range 3 and 4 otherwise. The settings handler rebuilds
            // nothing here, because syncSelection runs only inside initControls while updating is
            // set.
            if(getSelectedIndex("IDC_APPLY_RANGE") == TARGET_THREE)
                setSelectedIndex(cbName, 1);
            else
                setSelectedIndex(cbName, 4);

            JComboBox cb = ((JComboBox) findComponent(cwName));
            // The items are width strings. The last item whose number equals the border width is
            // selected, and none is when no item matches.
            for (int i = 0; i < cb.getItemCount(); i++)
                if (bo.getWidth() == Integer.parseInt(String.valueOf(cb.getItemAt(i))))
                    cb.setSelectedIndex(i);

            setControlColor(ccName, bo.getColor());
            // The selected list entry takes the border's colour and width, so currentBorder, which
            // returns that entry, carries them on.
            BorderInfo parent = (BorderInfo) ((JList)findComponent(lbName)).getSelectedValue();
            if(parent!=null){
                parent.setColor(bo.getColor());
                parent.setSize(bo.getWidth());
            }
        } else {
            // With no side loaded, the first list entry is selected and the widths are refilled
            // for it.
            setSelectedIndex(lbName, 0);
            refreshWidths(page);
        }
    }

    private void applyToAll(boolean page) {
        applyBorder(page, -1);
    }

    private void applyBorder(boolean page, int index) {
        if (updating) return;
        BorderInfo border = null;
        BorderInfo[] ca = null;
        // Fill the border values
        String ids[] = null;

        if (page) {
            if (pageBorderSet == null) return;

            ca = pageBorderSet.borders;
            // update page value
            border = getCurrentPageBorder();
            ids = PAGE_BORDER_IDS;

        } else {
            if (borderValues == null) return;
            ca = borderValues;
            border = currentBorder();
            ids = BORDER_IDS;
        }
        if (border == null) return;

        if (index == -1) {
            // Apply a single-border to all.
            boolean first = true;
            BorderInfo ba = null;
            int i;
            for (i = 0; i < ids.length; ++i) {
                if (isEnabledControl(ids[i])) {
                    if (first) {
                        ba = ca[i];
                        if (ba == null) return;
                        first = false;
                    } else if (!ba.equals(ca[i]))
                        return;
                }
            }

            for (i = 0; i < ca.length; ++i)
                if (ca[i] != null)
                    ca[i] = border.copy();
        } else {
            ca[index] = (isChecked(ids[index]) ? border : null);
        }

        // Screen update
        getContentPane().repaint();
    }

    private void applyBorderAt(int index) {
        if (borderValues == null) return;
        final BorderInfo[] ca = borderValues;
        final BorderInfo border = currentBorder();
        final String[] ids = BORDER_IDS;

        borderValues[index] = (isChecked(ids[index]) ? border : null);
    }

    // Saves the chosen width and color into the selected border.
    private void saveSelectedWidth(boolean page) {
        // Returns during setup, so the snapshots' widths are not overwritten by combo selections
        // made there.
        if (updating)
            return;
        BorderInfo bi = null;
        int kind;
        String listKName, comboWName, colorName;
        if (page) {
            listKName = "IDC_PAGE_KIND";
            comboWName = "IDC_PAGE_WIDTH";
            colorName = "IDC_PAGE_COLOR";
        } else {
            listKName = "IDC_KIND";
            comboWName = "IDC_WIDTH";
            colorName = "IDC_COLOR";
        }
        JList m = (JList) findComponent(listKName);
        bi = (BorderInfo) m.getSelectedValue();

        kind = getSelectedIndex(listKName);

        // The list position picks the WIDTH_TABLES row, as in refreshWidths.
        int caseVal = 0;
        if(kind == 3 || kind == 8)
            caseVal = 1;
        else if (kind == 9 || kind == 10 || kind == 11)
            caseVal = 2;
        else if (kind == 14)
            caseVal = 3;
        else if (kind == 18)
            caseVal = 4;
        else if (kind == 19)
            caseVal = 5;
        else if (kind == 21)
            caseVal = 6;
        else if (kind == 22 || kind == 23)
            caseVal = 7;


        // The width comes from the width combo in that row, or -1 when nothing usable is selected,
        // and borderWidth is 2.5 times it, truncated. Position 9 gives row 2, {12, 18, 24, 36,
        // 48}, and width item 1 gives size 18 and borderWidth 45. The values go into the selected
        // list entry itself, which is expected to exist.
        int width = widthFor(comboWName, caseVal);
        bi.size = width;
        bi.borderWidth = (int) (width * 2.5F);
        bi.color = getColor(colorName);

        repaint();
        repaintPreviews();
    }

    /**
     * Returns the currently selected border.
     *
     * @return Current border.
     */
    private BorderInfo currentBorder() {
        // The border controls are the IDC_KIND list, IDC_SETTINGS, IDC_WIDTH and IDC_COLOR, with
        // the current width row.
        return chooseBorder("IDC_KIND", "IDC_SETTINGS", "IDC_WIDTH", "IDC_COLOR", tableWidthIndex);
    }

    /**
     * Returns the currently selected page border.
     *
     * @return Current page border.
     */
    private BorderInfo getCurrentPageBorder() {
        return chooseBorder("IDC_PAGE_KIND", "IDC_PAGE_SETTINGS",
                "IDC_PAGE_WIDTH", "IDC_PAGE_COLOR", pageWidthIndex);
    }

    private BorderInfo chooseBorder(String listKind, String comboW,
            String comboTB, String color, int index) {

        // Returns null when no list entry is selected, and otherwise the selected entry, whose
        // size and colour saveSelectedWidth and syncSelection keep up to date.
        JList m = (JList) findComponent(listKind);
        BorderInfo bi = (BorderInfo) m.getSelectedValue();
        if (bi == null)
            return null;
        BorderOptions bo = new BorderOptions(bi.copy());
        bo.setMode(getSelectedIndex(comboW));
        bo.setColor(getColor(color));
        bo.setSize(widthFor(comboTB, index));
        return bi;
    }

    private int widthFor(String comboName, int tableIndex) {
        // Returns -1 for a row outside WIDTH_TABLES, as before the first refreshWidths, or for a
        // selection outside the row. Otherwise it returns the width at the selected position; for
        // example row 4, {6, 12}, with item 1 gives 12.
        if (tableIndex < 0 || tableIndex >= WIDTH_TABLES.length)
            return -1;
        int c = getSelectedIndex(comboName);
        if ((c < 0) || (c >= WIDTH_TABLES[tableIndex].length))
            return -1;
        return WIDTH_TABLES[tableIndex][c];
    }

    private void updateControls() {}

    private void refreshWidths(boolean page) {
        String listBox = null;
        String comboW = null;
        String comboC = null;
        // c is the row the combo holds now, or -1 before the first call.
        int c = -1;
        if (page) {
            listBox = "IDC_PAGE_KIND";
            comboW = "IDC_PAGE_WIDTH";
            comboC = "IDC_PAGE_COLOR";
            c = pageWidthIndex;
        } else {
            listBox = "IDC_KIND";
            comboW = "IDC_WIDTH";
            comboC = "IDC_COLOR";
            c = tableWidthIndex;
        }
        int kind = getSelectedIndex(listBox);

        JList m = (JList) findComponent(listBox);

        BorderInfo curBorder = (BorderInfo) m.getSelectedValue();
        // List positions pick a WIDTH_TABLES row: 3 and 8 give row 1, 9 to 11 row 2, 14 row 3, 18
        // row 4, 19 row 5, 21 row 6, 22 and 23 row 7, and every other position row 0. Position 18
        // gives row 4, so the combo offers 6 and 12.
        int caseVal = 0;
        if(kind == 3 || kind == 8)
            caseVal = 1;
        else if (kind == 9 || kind == 10 || kind == 11)
            caseVal = 2;
        else if (kind == 14)
            caseVal = 3;
        else if (kind == 18)
            caseVal = 4;
        else if (kind == 19)
            caseVal = 5;
        else if (kind == 21)
            caseVal = 6;
        else if (kind == 22 || kind == 23)
            caseVal = 7;

        // Reload the contents of the list when the change of border style 		
        JComboBox widthBox = ((JComboBox) findComponent(comboW));

        // The combo is refilled only when the row changes; the first call for each combo refills
        // it, since c starts at -1.
        if (c != caseVal) {
            widthBox.removeAllItems();
            // refillingWidths is lowered only after the border's own size has been selected, so
            // that selection is not saved back into the entry.
            refillingWidths = true;
            for (int i = 0; i < WIDTH_TABLES[caseVal].length; ++i)
                widthBox.addItem(String.valueOf(WIDTH_TABLES[caseVal][i]));
        }
        // Turn on the previously chosen color and the width settings.
        if(curBorder != null){
            setControlColor(comboC, curBorder.color);
            // The size is selected as a string to match the items; a size not in the row leaves
            // the selection as it was.
            widthBox.setSelectedItem(String.valueOf(curBorder.size));
        }

        refillingWidths=false;
        // The row is remembered, and the borders are then rebuilt, which does nothing during
        // setup.
        if (page) pageWidthIndex = caseVal;
        else tableWidthIndex = caseVal;

        if (page) pageBorderChanged();
        else borderChanged();
    }

    public int[] getMargins() {
        // The array order is top, left, bottom, right, the SIDE_ order; the defaults give {1, 4,
        // 1, 4}.
        int[] delta = new int[4];
        delta[1] = leftWidth;
        delta[3] = rightWidth;
        delta[0] = topWidth;
        delta[2] = bottomWidth;
        return delta;
    }

    public void setMargins(int[] values) {
        // values needs at least four entries, in the same order. Only range 0 (paragraphs) pushes
        // the spacings into the loaded outer sides; for other ranges they are kept for later
        // copies.
        leftWidth = values[1];
        rightWidth = values[3];
        topWidth = values[0];
        bottomWidth = values[2];
        if (getSelectedIndex("IDC_APPLY_RANGE") == 0) {
            if (borderValues[SIDE_LEFT] != null) borderValues[SIDE_LEFT].setSpacing(leftWidth);

            if (borderValues[SIDE_RIGHT] != null) borderValues[SIDE_RIGHT].setSpacing(rightWidth);

            if (borderValues[SIDE_TOP] != null) borderValues[SIDE_TOP].setSpacing(topWidth);

            if (borderValues[SIDE_BOTTOM] != null) borderValues[SIDE_BOTTOM].setSpacing(bottomWidth);
        }
    }

    /**
     * Changes the state of the controls of the specified ID easily.
     *
     * @param ctlID Control ID.
     * @param f Whether to be the eigenstate.
     */
    public void setControlState(String ctlID, boolean f) {
        setState(ctlID, toIndex(f));
    }

    /**
     * Generate a stroke to use in the UI Preview; the document's borders are drawn with it too.
     *
     * @param     sty		 Type of line.
     * @param     dim		 The width of the line.
     * @param     cap        Cap style.
     *
     * @return    The stroke
     */
    public static Stroke createStroke(int sty, float dim, int cap) {
        Stroke acs = null;
        // Zero and negative widths become 1 before any stroke is built, so no dash length is zero;
        // style 0 still gets a zero-width stroke.
        if (dim <= 0) dim = 1.0f;
        // Dash arrays scale with the width: with dim 2, style 5 gives 8 on and 8 off, and style 6
        // gives 16, 8, 8, 8.
        switch (sty) {
        case 0:
            acs = new BasicStroke(0.0f, cap, BasicStroke.JOIN_BEVEL);
            break;
        case 1:
            acs = new BasicStroke(dim, cap, BasicStroke.JOIN_BEVEL);
            break;
        case 3:
            acs = new DoubleStroke(new BasicStroke(dim, cap, BasicStroke.JOIN_BEVEL));
            break;
        case 4:
            // Style 4 uses butt caps whatever cap is passed, with dashes and gaps equal to the
            // width.
            acs = new BasicStroke(dim, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, new float[] {dim, dim}, 0.0f);
            break;
        case 5:
            acs = new BasicStroke(dim, cap, BasicStroke.JOIN_BEVEL, 0.0f, new float[] {
                    dim * 4f, dim * 4f}, 0.0f);
            break;
        case 7: // Dashed and dotted lines
            acs = new BasicStroke(dim, cap, BasicStroke.JOIN_BEVEL, 0.0f,
                    new float[] {
                            dim * 4f, dim * 2f, dim * 2f, dim * 2f, dim * 2f, dim * 2f}, 0.0f);
            break;
        case 20:
            // Style 20 uses a gap of 2 for width 1 and a gap equal to the width otherwise, so
            // width 3 gives 12 on and 3 off.
            acs = new BasicStroke(dim, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, new float[] {
                    dim * 4f, dim == 1.0f ? 2.0f : dim}, 0.0f);
            break;
        case 6:
            acs = new BasicStroke(dim, cap, BasicStroke.JOIN_BEVEL, 0.0f, new float[] {
                    dim * 8f, dim * 4f, dim * 4f, dim * 4f}, 0.0f);
            break;
        case 18:
            acs = new DashedStroke(1.0f, dim * 8f, dim * 4f);
            break;
        default:
            // Styles without a case, such as 2, get a plain solid stroke of the given width.
            acs = new BasicStroke(dim, cap, BasicStroke.JOIN_BEVEL);
        }
        return acs;
    }

    /**
     * These package-level static accessors let other classes in the package reach the dialog's
     * private state and helpers without widening their visibility.
     */
    static void refreshWidthsFor(OutlineAndShadeDialog dialog, boolean page) {
        dialog.refreshWidths(page);
    }

    static BorderInfo[] getBorderValues(OutlineAndShadeDialog dialog) {
        return dialog.borderValues;
    }

    static boolean isNoCenter(OutlineAndShadeDialog dialog) {
        return dialog.noCenter;
    }

    static boolean isNoDiagonal(OutlineAndShadeDialog dialog) {
        return dialog.noDiagonal;
    }

    static boolean isNoMiddle(OutlineAndShadeDialog dialog) {
        return dialog.noMiddle;
    }

    static boolean isSettingsChanging(OutlineAndShadeDialog dialog) {
        return dialog.settingsChanging;
    }

    static BorderInfo currentBorderOf(OutlineAndShadeDialog dialog) {
        return dialog.currentBorder();
    }

    static BorderSet getPageBorderSet(OutlineAndShadeDialog dialog) {
        return dialog.pageBorderSet;
    }

    static BorderInfo currentPageBorderOf(OutlineAndShadeDialog dialog) {
        return dialog.getCurrentPageBorder();
    }

    static Icon[] getShadeIcons(OutlineAndShadeDialog dialog) {
        return dialog.shadeIcons;
    }

    static String[] getShadeStyleNames(OutlineAndShadeDialog dialog) {
        return dialog.shadeStyleNames;
    }
}
