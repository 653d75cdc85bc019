/*
 * Runs a modal table properties dialog with table, row, column and cell tabs, for the table that
 * holds the caret or for a given Style element. The constructors call initDialog, which snapshots
 * the table attributes into the original fields and working copies. It also builds one EntryHolder
 * per row and per cell, and sets up the controls with aggregated row, column and cell state.
 * Helper dialogs read and write the working state through getItems/setItems,
 * getFirstValue…getFourthValue/setValue and the position and option accessors. Previous/Next
 * buttons write row and column values to the document at once, counting their undoable edits so
 * closeDialog can undo them. applyChanges writes the rest between one beginEdit/endEdit pair,
 * mostly only where a working value differs from its original.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.common.control.MessageBox;
import com.tf.common.control.TFSpinControl;
import com.tf.common.event.UnitChangeEvent;
import com.tf.common.event.ValueChangeEvent;
import com.tf.common.manager.AppInfo;
import com.tf.write.WriteFrameApi;
import com.tf.write.AppSettings;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.AttributeSet;
import com.tf.write.model.AttributeSetImpl;
import com.tf.write.model.BorderInfo;
import com.tf.write.model.BorderOptions;
import com.tf.write.model.BorderSet;
import com.tf.write.model.BorderSet2;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocumentView;
import com.tf.write.model.EditSession;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.PreferredWidth;
import com.tf.write.model.RowUtil;
import com.tf.write.model.ShadeSettings;
import com.tf.write.model.Style;
import com.tf.write.model.TablePosition;
import com.tf.write.model.TextRange;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.TableCellBox;
import com.tf.write.resource.MessageResources;
import com.tf.write.util.UnitConverter;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Dialog host and spin listener for the table properties template; for a document table it edits
 * through the EditSession in tableEditor, and for a Style target it writes attributes into that
 * style.
 */
public class TablePropertiesDialog
        extends BaseDialog
        implements WriteDialogHost, SpinControlListener {
    private static final int MIN_ZERO = 0;
    private static final int MAX_TABLE_WIDTH = 600;
    /**
     * Every twip bound comes from UnitConverter.convert with unit code 4; validateInputs turns the
     * twip bounds back into AppSettings.UNIT_TYPE with two decimals before comparing.
     */
    private static final int MIN_TABLE_WIDTH_TWIPS = UnitConverter.convert(4, 0.0F);
    private static final int MAX_TABLE_WIDTH_TWIPS = UnitConverter.convert(4, 22.0F);
    private static final int MIN_ROW_HEIGHT_TWIPS = UnitConverter.convert(4, 0.0F);
    private static final int MAX_ROW_HEIGHT_TWIPS = UnitConverter.convert(4, 22.0F);
    private static final int MIN_COL_WIDTH_TWIPS = UnitConverter.convert(4, 0.0F);
    private static final int MAX_COL_WIDTH_TWIPS = UnitConverter.convert(4, 22.0F);
    private static final int MIN_CELL_WIDTH_TWIPS = UnitConverter.convert(4, 0.0F);
    private static final int MAX_CELL_WIDTH_TWIPS = UnitConverter.convert(4, 22.0F);
    private static final int MIN_PERCENT = 0;
    private static final int MAX_PERCENT = 100;
    private static final int MIN_PERCENT_SPIN = 0;
    private static final int MAX_PERCENT_SPIN = 100;
    /**
     * The indent bounds are symmetric, so a negative left indent down to -21597 twips passes
     * validateInputs.
     */
    private static final int MIN_INDENT_TWIPS = -21597;
    private static final int MAX_INDENT_TWIPS = 21597;
    /**
     * Values of borderMode, which picks the tableEditor.setVerticalAlign overload in applyChanges:
     * the row, the column, or the selection.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_LINES = 1;
    private static final int MODE_DISTANCE = 2;
    private static final int MODE_UNSPECIFIED = 3;
    /**
     * The values wrapGroup.a() is compared against: FORMAT_WRAP makes applyChanges write a
     * TablePosition, FORMAT_NONE removes it or keeps the original.
     */
    private static final int FORMAT_NONE = 0;
    private static final int FORMAT_WRAP = 1;
    /**
     * Parallel to SPIN_BOUNDS: index i names the spin whose bounds are row i; validateInputs walks
     * them in this order and reports only the first spin out of range.
     */
    private static final String[] CONTROL_IDS = { "IDC_WIDTH_TABLE", "IDC_HEIGHT_ROW", "IDC_WIDTH_COL",
            "IDC_WIDTH_CELL",
            "IDC_INDENT_FROM_LEFT_SPIN" };
    /**
     * Each row holds the twip minimum and maximum at [0] and [1], plus the bounds used while the
     * spin's k() is 0 at [2] and [3]. The row-height and indent rows carry only the twip pair, so
     * those spins must not report 0 there.
     */
    private static final int[][] SPIN_BOUNDS = { 
        { MIN_TABLE_WIDTH_TWIPS, MAX_TABLE_WIDTH_TWIPS, MIN_ZERO, MAX_TABLE_WIDTH },
        { MIN_ROW_HEIGHT_TWIPS, MAX_ROW_HEIGHT_TWIPS },
        { MIN_COL_WIDTH_TWIPS, MAX_COL_WIDTH_TWIPS,MIN_ZERO,MAX_PERCENT_SPIN },
        { MIN_CELL_WIDTH_TWIPS, MAX_CELL_WIDTH_TWIPS,MIN_PERCENT_SPIN,MAX_PERCENT_SPIN }, 
        { MIN_INDENT_TWIPS, MAX_INDENT_TWIPS } };
    /**
     * alignGroup carries the horizontal table alignment as ALIGN_LEFT..ALIGN_RIGHT; vAlignGroup
     * carries the cell vertical alignment and is given -1 when the cells disagree.
     */
    private RadioGroup alignGroup;
    private RadioGroup vAlignGroup;
    private RadioGroup wrapGroup;
    /**
     * -1 means no single row is chosen and the row tab reflects the selection's rows. Row
     * navigation replaces it with a real index.
     */
    private int selectedRow = -1;
    /** The rows the selection (or the caret) is in, which the row tab shows and sets while selectedRow is -1. */
    private int firstRow, lastRow;
    /**
     * Replaced in initDialog: 0 for a Style target, otherwise the caret's column from
     * RowUtil.getColumnIndex; -1 in getCellEntries means every column.
     */
    private int selectedCol = 1;
    /**
     * colCount is derived as cellEntries.length / rowCount, so it assumes rows of equal length; 7
     * cells over 2 rows give 3.
     */
    private int rowCount;
    private int colCount;
    private JTabbedPane tabbedPane;
    private ToggleButton[] alignButtons;
    /**
     * Start offset of the table element; applyChanges addresses table-level attributes, and the
     * position run, through this offset.
     */
    private int tableIndex;
    /**
     * End offset of the table, used as the end of the last row when applyChanges computes a row
     * span.
     */
    private int tableEnd;
    /**
     * The original fields are set once by loadTableAttributes and never edited; applyChanges
     * compares the working fields with them to decide what to write.
     */
    private PreferredWidth originalTableWidth;
    private int originalAlignment;
    private PreferredWidth originalLeftIndentWidth;
    private BorderInfo[] originalBorders;
    private ShadeSettings originalShading;
    private boolean originalAllowRowBreak;
    private boolean originalSuppressOverlap;
    private TablePosition originalRowInfo;
    private PreferredWidth[] originalCellIndents;
    /**
     * Working copy of the value read with getCellSpacing. applyChanges writes it back with
     * setCellSpacing, and setItems mode 1 picks setCellBordersShared when its value is 0.
     */
    private PreferredWidth leftIndent;
    /**
     * Working copy of the table's border array, one entry per side index of
     * ModelProperties.setBorder; setItems mode 2 keeps it free of nulls.
     */
    private BorderInfo[] borders;
    private ShadeSettings shading;
    private boolean allowRowBreak;
    private boolean suppressOverlap;
    private TablePosition rowInfo;
    /**
     * Working copies of the table cell margins from getCellMargins, compared index by index with
     * originalCellIndents and written with setCellMargin.
     */
    private PreferredWidth[] cellWidths;
    /**
     * One holder per table row, in order, built with the row's RowEntry and its start offset.
     */
    private EntryHolder[] rowEntries;
    /**
     * One holder per cell in row order, built with the cell's CellEntry and start offset; cells of
     * run type 7 are left out.
     */
    private EntryHolder[] cellEntries;
    /**
     * Filled by helper dialogs through setItems, setValue and setSearchOptions; applyChanges
     * writes tableBorder, tableShading, cellBorder and cellShading only when they are non-null.
     */
    private BorderInfo tableBorder;
    private BorderSet2 cellBorder;
    private BorderSet tableMargins;
    private ShadeSettings tableShading;
    private ShadeSettings cellShading;
    /**
     * When non-null, attributes are written into this style and every document-level call in
     * applyChanges is skipped.
     */
    private Style targetElement;
    /**
     * Created in initDialog for the current view; column widths, cell widths, borders, shading and
     * vertical alignment of a document table go through it.
     */
    protected EditSession tableEditor;
    /**
     * MODE_DISTANCE when the view had selected ranges at opening, MODE_UNSPECIFIED otherwise; row
     * navigation switches it to MODE_NONE and column navigation to MODE_LINES.
     */
    private int borderMode;
    private PreferredWidth originalIndent;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_JUSTIFY = 3;
    /**
     * Selection ranges taken when the dialog opened; applyChanges selects them again when the view
     * is left with no ranges.
     */
    protected TextRange[] selectedRanges;
    /**
     * The view captured in initDialog; closeDialog undoes through it and the helper getters read
     * its document.
     */
    protected DocumentContext editorView;
    /**
     * Last unit code seen on each width spin, using the same codes as TFSpinControl.k();
     * convertSpinUnit compares it with the new code to decide whether to rescale.
     */
    private int widthTableMode;
    private int colWidthMode;
    private int cellWidthMode;
    /**
     * Grid column of the TableCellBox found at the table start while initDialog walks the layout
     * tree; stays 0 when no such box is reached.
     */
    private int colIndex;
    /**
     * Tab index that last passed validateInputs; a failed tab-only check selects it again.
     */
    private int lastTab = 0;
    /** The undoable edits the row and column navigation made, which Cancel undoes. */
    private int navigationEdits;
    /**
     * Formats the bounds in out-of-range messages with grouping and at most two decimals, so
     * 1234.5 prints as "1,234.5".
     */
    private static final DecimalFormat LENGTH_FORMAT = new DecimalFormat("#,###.##");

    // 대화 상자의 범위 
    private static final int TAB_TABLE = 0;
    private static final int TAB_CELL = 1;
    
    /**
     * A null element sets ready to false without calling initDialog; otherwise initDialog's result
     * decides whether show makes the dialog visible.
     */
    public TablePropertiesDialog(Dialog owner, Style element) {
        super(owner, true, "com/tf/write/viewer/ui/dlg/template/DlgTableProperties.ui",
                MessageResources.b());
        if ( element == null )
        {
            ready = false;
        } else {
            this.targetElement = element;
            ready = initDialog();
        }
    }
    
    /**
     * Edits the table that contains the caret of the frame's view.
     */
    public TablePropertiesDialog(WriteFrameApi owner) {
        super( owner, true, "com/tf/write/viewer/ui/dlg/template/DlgTableProperties.ui", MessageResources.b());
        ready = initDialog();
    }

    /**
     * Makes the dialog visible only when the constructor left ready true.
     */
    public static void show(Dialog owner, Style element) {
        TablePropertiesDialog dlg = new TablePropertiesDialog(owner, element);
        if ( ready ) {
            dlg.setVisible(true);
        } else {
            dlg = null;
        }
    }

    public static void show( WriteFrameApi owner) {
        TablePropertiesDialog dlg = new TablePropertiesDialog(owner);
        if ( ready ) {
            dlg.setVisible(true);
        } else {
            dlg = null;
        }
    }

    /**
     * Writes the dialog state in stages that share one attribute set. For a document table each
     * stage flushes the set to its own target and starts a new empty set; for a Style target
     * everything accumulates in the style. The stages are selection, row cells, table element,
     * rows, then column and cell widths and vertical alignment.
     */
    public void applyChanges() {
        DocumentContext editorView = super.getView();
        if ( editorView != null ) {
            // An invalid spin returns at once, leaving the dialog open with focus queued for that
            // spin.
            if ( !validateInputs(false) ) {
                return;
            }
            XMLDocument controller = (XMLDocument)editorView.getDocument();
            controller.getTableElement(tableIndex);
            try {
                // Every write sits between beginEdit and the endEdit in finally, so endEdit still
                // runs when a write throws.
                controller.beginEdit(editorView.getSelectionStart());

                AttributeSet currentAttrs = null;
                if ( null != targetElement ) {
                    currentAttrs = targetElement;
                }else {
                    currentAttrs = new AttributeSetImpl();
                }

                if ( tableBorder != null ) {
                    ModelProperties.writeBorder(currentAttrs, tableBorder);
                }

                if ( tableShading != null ) {
                    ModelProperties.setShading(currentAttrs, tableShading);
                }

                // First stage: the table border and shading go to each selected range, or to the
                // caret span, with a length of at least 1, so a collapsed caret still covers one
                // position. It runs only when something was set.
                if ( null == targetElement && !currentAttrs.equals(new AttributeSetImpl()) ) {
                    if ( null != selectedRanges && selectedRanges.length > 0 ) {
                        for ( int i = 0; i < selectedRanges.length; i++ ) {
                            controller.applyAttributesAt(selectedRanges[i].getStart(),
                                    Math.max(1, selectedRanges[i].getEnd() - selectedRanges[i].getStart()),
                                    currentAttrs, false);
                        }
                    }else {
                        controller.applyAttributesAt(editorView.getSelectionStart(),
                                Math.max(1, (editorView.getSelectionEnd() - editorView.getSelectionStart())),
                                currentAttrs, false);
                    }

                    if ( null == targetElement ) {
                        currentAttrs = new AttributeSetImpl();
                    }
                }

                if ( cellBorder != null ) {
                    ModelProperties.writeBorderSet2(currentAttrs, cellBorder);
                }

                if ( cellShading != null ) {
                    ModelProperties.setCellShade(currentAttrs, cellShading);
                }
                
                if ( suppressOverlap ) {
                    System.out.println("<w:suppressOverlap/>");
                } else {
                    System.out.println("<w:suppressOverlap/> XXX");
                }
                
                // Second stage: cell border and shade go through applyToSelection, which clips
                // each range to its cell, or to the cells around the caret span.
                if ( null == targetElement && !currentAttrs.equals(new AttributeSetImpl()) ) {
                    if ( null != selectedRanges && (selectedRanges.length > 0) ) {
                        applyToSelection(selectedRanges, currentAttrs);
                    }else {
                        controller.applyToRowCells(editorView.getSelectionStart(),
                                Math.max(1, (editorView.getSelectionEnd() - editorView.getSelectionStart())),
                                currentAttrs, false);
                    }
                    if ( null == targetElement ) {
                        currentAttrs = new AttributeSetImpl();
                    }
                }

                // create PreferredWidth instance from control[TABLE_WIDTH_ID]
                PreferredWidth tableWidth;
                // An unchecked width box gives an empty PreferredWidth, which differs from a set
                // original and so clears the width.
                if ( isChecked( "IDC_SET_WIDTH_TABLE") ) {
                    tableWidth = getPreferredWidth("IDC_WIDTH_TABLE");
                }else {
                    tableWidth = new PreferredWidth();
                }
                
                if ( !tableWidth.equals(originalTableWidth) ) {
                    // A width of 0 also clears the box, so the dialog matches what the model will
                    // hold.
                    if ( tableWidth.getValue() == 0 ) {
                        setChecked("IDC_SET_WIDTH_TABLE",false);
                    }
                    // The width goes to tableEditor at once and is also recorded in the attribute
                    // set for the table element stage.
                    tableEditor.setWidth(tableWidth);
                    ModelProperties.setPreferredWidth(currentAttrs, tableWidth);
                }

                // An a() of -1 from the alignment group falls back to ALIGN_LEFT.
                int alignment = (-1 != alignGroup.a() ) ? alignGroup
                        .a() : ALIGN_LEFT;

                if ( alignment != originalAlignment ) {
                    ModelProperties.setTableAlignment(currentAttrs, alignment);
                }

                // update left indent from control [INDENT_SPIN_ID]
                PreferredWidth leftIndentWidth = getPreferredWidth("IDC_INDENT_FROM_LEFT_SPIN");
                // The indent from the spin is kept only for a left-aligned, non-wrapping table.
                // Centered, right-aligned or wrapping tables get an indent of 0; for example
                // ALIGN_CENTER writes 0 whatever the spin shows.
                if ( alignment == ALIGN_LEFT ) {
                    if ( wrapGroup.a() == FORMAT_NONE ) {
                        if ( !leftIndentWidth.equals(originalIndent) ) {
                            ModelProperties.setTableIndent(currentAttrs, leftIndentWidth);
                        }
                    }else {
                        ModelProperties.setTableIndent(currentAttrs, new PreferredWidth(0));
                    }
                }else {
                    ModelProperties.setTableIndent(currentAttrs, new PreferredWidth(0));
                }

                if ( !leftIndent.equals(originalLeftIndentWidth) ) {
                    ModelProperties.setCellSpacing(currentAttrs, leftIndent);
                }

                // the model keeps the sides in one set: a changed side takes the unchanged ones along
                if ( !java.util.Arrays.equals(borders, originalBorders) ) {
                    for ( int i = 0; i < originalBorders.length; i++ ) {
                        ModelProperties.setBorder(currentAttrs, i, originalBorders[i]);
                    }
                }
                // After the originals are written, only the sides that changed are overwritten;
                // with only side 2 changed, all original sides go in and then borders[2] replaces
                // its slot.
                for ( int i = 0; i < borders.length; i++ ) {
                    if ( !borders[i].equals(originalBorders[i]) ) {
                        ModelProperties.setBorder(currentAttrs, i, borders[i]);
                    }
                }

                // shading is null after setValue mode 2 has already applied shading to the cells,
                // so that case writes no table shade here.
                if ( (shading != null) && !shading.equals(originalShading) ) {
                    ModelProperties.setTableShade(currentAttrs, shading);
                }

                if ( allowRowBreak != originalAllowRowBreak ) {
                    ModelProperties.setAllowRowBreak(currentAttrs, allowRowBreak);
                }

                if ( suppressOverlap != originalSuppressOverlap ) {
                    ModelProperties.setSuppressOverlap(currentAttrs, suppressOverlap);
                }

                // A wrapping table always gets rowInfo with the current alignment, created if
                // absent, and writes it only when it differs from originalRowInfo.
                if ( wrapGroup.a() == FORMAT_WRAP ) {
                    if ( null == rowInfo ) {
                        rowInfo = new TablePosition();
                        rowInfo.setAlignment(alignGroup.a());
                    }else {
                        rowInfo.setAlignment(alignGroup.a());
                    }

                    if ( !rowInfo.equals(originalRowInfo) ) {
                        ModelProperties.setTablePosition(currentAttrs, rowInfo);
                    }
                }else {
                    // Without wrapping, a style keeps its original position. A document table has
                    // the position removed from the table attributes, and the original position is
                    // applied to the run at tableIndex instead.
                    if ( targetElement != null ) {
                        ModelProperties.setTablePosition(currentAttrs, originalRowInfo);
                    }else {
                        ModelProperties.removeTablePosition(currentAttrs);
                        AttributeSetImpl tmpAttrs = new AttributeSetImpl();
                        ModelProperties.setTablePosition(tmpAttrs, originalRowInfo);
                        controller.applyToRunAt(tableIndex, tmpAttrs, false);
                    }
                }

                for ( int i = 0; i < cellWidths.length; i++ ) {
                    if ( !cellWidths[i].equals(originalCellIndents[i]) ) {
                        ModelProperties.setCellMargin(currentAttrs, i, cellWidths[i]);
                    }
                }

                // Third stage: everything gathered since the last flush goes to the table element
                // at tableIndex.
                if ( targetElement == null ) {
                    controller.applyToElementAt(tableIndex, currentAttrs, false);
                    currentAttrs =  new AttributeSetImpl();
                }

                // update row
                int rowStart = 0;
                int rowEnd = 0;
                int rowHeight = 0;
                int rowHeightUnit = 0;

                // State 1 of the height box writes height and rule; cant-split and header-row are
                // written whatever the box shows, from the check boxes.
                int setRow = getState("IDC_SET_HEIGHT_ROW");
                if ( setRow == 1 ) {
                    rowHeight = getIntValue("IDC_HEIGHT_ROW");
                    rowHeightUnit = getSelectedIndex("IDC_UNIT_ROW");

                    ModelProperties.setHeight(currentAttrs, rowHeight);
                    ModelProperties.setHeightRule(currentAttrs, rowHeightUnit);
                }

                ModelProperties.setCantSplit(currentAttrs, !isChecked("IDC_AUTO_INSERTBREAK"));
                ModelProperties.setHeaderRow(currentAttrs, isChecked("IDC_HEAD_REPEAT"));

                int row = 0;
                int cellIndex = 0;
                // A navigated row spans from its start to the next row's start, or to tableEnd for
                // the last row; otherwise the span runs from firstRow's start to the row after
                // lastRow.
                if ( selectedRow != -1 ) {
                    row = rowEntries[selectedRow].b();

                    if(selectedRow == rowEntries.length-1){
                        // 표 가장 마지막 줄
                        rowEnd = tableEnd;
                    }else{
                        rowEnd = rowEntries[selectedRow + 1].b();
                    }
                   
                }else { 
                    row = rowEntries[firstRow].b();
                    rowEnd = lastRow + 1 < rowEntries.length ? rowEntries[lastRow + 1].b() : tableEnd;
                }

                if ( targetElement == null ) {
                    // Rows starting at offsets 100 and 140 give row 100 and a length of 140 - 100
                    // - 1 = 39.
                    controller.applyRowAttributes(row, (rowEnd - row) - 1, currentAttrs, false);
                    currentAttrs = new AttributeSetImpl();
                }

                PreferredWidth columnWidth = null;
                int setCol = getState("IDC_SET_WIDTH_COL");
                // Only state 1 reads a width; state 0 and any other state, such as the mixed state
                // 2, leave columnWidth null so no column is changed.
                switch ( setCol ) {
                    case 1:
                        columnWidth = getPreferredWidth("IDC_WIDTH_COL");
                        break;
                
                    case 0:
                        columnWidth = null;
                        break;
                }

                if ( (columnWidth != null) && (targetElement == null) ) {
                    // The caret's column is only used for the comparison: the width goes to
                    // selectedCol and is applied only when it differs by 5 or more. A column of
                    // 2880 set to 2883 is left alone.
                    Element cellElement = controller.getCellElement(editorView.getSelectionStart());
                    int col = tableEditor.getColumnIndex(cellElement);

                    if ( (Math.abs(tableEditor.getColumnWidth(col) - columnWidth.getValue()) >= 5) && targetElement == null
                            && selectedCol != -1 ) {
                        tableEditor.setColumnWidth(selectedCol, columnWidth);
                        // the Cell tab, which shows the column's width, follows it, or it would take the old width back
                        setupWidthSpin("IDC_WIDTH_CELL", columnWidth, 100.0, 31678.0);
                    }
                }

                PreferredWidth cellWidth = null;
                int setCell = getState("IDC_SET_WIDTH_CELL");

                // State 1 takes the spin's width when the box is checked and an empty width
                // otherwise; each selected range's starting cell, or the caret's cell, goes
                // through applyCellWidth.
                if ( setCell == 1 ) {
                    if (isChecked("IDC_SET_WIDTH_CELL")) {
                        cellWidth = getPreferredWidth("IDC_WIDTH_CELL");
                    } else {
                        cellWidth = new PreferredWidth();
                    }

                    if ( null != selectedRanges && (selectedRanges.length > 0) ) {
                        for ( int i = 0; i < selectedRanges.length; i++ ) {
                            applyCellWidth(cellWidth,
                                    controller.getCellElement(selectedRanges[i].getStart()), selectedRanges[i].getStart()
                                            );
                        }
                    }else {
                        applyCellWidth(cellWidth, controller.getCellElement(editorView.getSelectionStart()),
                                editorView.getSelectionStart());
                    }
                }

                // A vAlignGroup value of -1 means the cells disagree and nothing is written.
                int valign = vAlignGroup.a();
                if(-1 != valign){
                    if(null != targetElement){
                        ModelProperties.setVerticalAlign(currentAttrs, valign);
                    }
                    else{
                        // Row navigation targets the whole selectedRow, column navigation the
                        // whole selectedCol, and the two opening modes the selected ranges or the
                        // caret's cell.
                        switch ( borderMode ) {
                            case MODE_NONE:
                                tableEditor.setVerticalAlign(true, selectedRow, valign);
                                break;
                    
                            case MODE_LINES:
                                tableEditor.setVerticalAlign(false, selectedCol, valign);
                                break;
                    
                            case MODE_DISTANCE:
                            case MODE_UNSPECIFIED:
                                tableEditor.setVerticalAlign(selectedRanges, editorView.getSelectionStart(), valign);
                                break;
                        }
                    }
                }
                
                if ( null == targetElement ) {
                    // The edit session pushes its accumulated changes and lays the table out again
                    // before endEdit.
                    tableEditor.update();
                    tableEditor.relayout();
                }
            }finally {
                controller.endEdit();
            }

            controller.getTableElement(tableIndex);

            // When the edit left the view without selected ranges, each opening range is selected
            // again in turn.
            if ( editorView.getSelectedRanges() == null || editorView.getSelectedRanges().length == 0 ) {
                for (int i = 0; i < selectedRanges.length; i++) {
                    try {
                        editorView.getCaret().selectTo(selectedRanges[i].getStart(),
                                selectedRanges[i].getEnd(), false);
                    } catch ( ErrorCodeException e1 ) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        editorView.repaint();
        // Calls the base close directly, so the navigation edits counted in navigationEdits are
        // kept rather than undone.
        super.closeDialog();
    }

    /** Cancel, Escape and the close box take back what the row and column navigation wrote. */
    public void closeDialog() {
        // Undoes once per edit counted while Previous or Next ran; two single-row moves that each
        // made one edit give two undos.
        for ( ; navigationEdits > 0; navigationEdits-- ) {
            editorView.undo();
        }
        super.closeDialog();
    }

    /**
     * Run type 7 cells are skipped, as they are when cellEntries is built. A width is applied only
     * when its type differs from the cell's or its value differs by more than 5. A copy goes to
     * the session together with the current vertical alignment, -1 becoming 0.
     */
    private void applyCellWidth( PreferredWidth cellWidth, Element cellElement, int offset ) {
        if ( (cellElement != null) && (targetElement == null) ) {
            if ( ModelProperties.getRunType(cellElement.getAttributes()) == 7 ) return;
            PreferredWidth w = orEmpty(ModelProperties.getCellWidth(
                    cellElement.getAttributes()));
            if ( cellWidth.getType() != w.getType()
                    || Math.abs(cellWidth.getValue() - w.getValue()) > 5 ) {
                int align = vAlignGroup.a() != -1 ? vAlignGroup.a() : 0;
                tableEditor.setCellWidth( cellWidth.copy(), align, offset);

                // an auto-width table with a percent cell width gets an explicit percent width
                if ( tableEditor.getTableWidth().getType() == 3
                        && cellWidth.getType() == 1 ) {
                    PreferredWidth wp = new PreferredWidth();
                    wp.setType(1);
                    // With a table 4320 twips wide and a percent base of 8640, the width becomes
                    // round(4320 / 8640 * 5000) = 2500.
                    wp.setValue((int)Math.round(tableEditor.getTableWidthTwips() * 1.0 / tableEditor.getPercentBaseWidth() * 5000.0));
                    tableEditor.setWidth(wp);
                }
            }
        }
    }

    /**
     * Checks the spins in CONTROL_IDS order against SPIN_BOUNDS and stops at the first one out of
     * range. It shows a message, selects lastTab again for a tab-only check, and queues focus for
     * the spin on the event thread. Whether a tab-only check reports depends on lastTab matching
     * the current tab. lastTab moves to the current tab only when nothing failed.
     */
    private boolean validateInputs( boolean forTabOnly ) {
        int selIndex = ((JTabbedPane)findComponent("IDC_TABBED_PANE")).getSelectedIndex();
        boolean foundInvalid = false;

        for ( int i = 0; i < CONTROL_IDS.length; i++ ) {
            TFSpinControl ctrl = (TFSpinControl)findComponent(CONTROL_IDS[i]);
            double min = 0.0;
            double max = 0.0;

            int unitType = ctrl.k();
            // A negative k() is read as 1, so such a spin is checked against the converted twip
            // bounds.
            unitType = unitType < 0 ? 1 : unitType;

            // With k() of 0 the bounds are used as they stand; for the table width spin a value of
            // 650 fails against 0..600.
            if ( unitType == 0 ) {
                min = SPIN_BOUNDS[i][2];
                max = SPIN_BOUNDS[i][3];
            } else {
                min = UnitConverter.toUnit((float)SPIN_BOUNDS[i][0], AppSettings.UNIT_TYPE, 2);
                max = UnitConverter.toUnit((float)SPIN_BOUNDS[i][1], AppSettings.UNIT_TYPE, 2);
            }

            double number = getSpinValue(ctrl);

            if ( ((number < min) || (number > max)) && (!forTabOnly || (lastTab != selIndex)) ) {
                String title = AppInfo.a("@@TFWRITE@@");

                String message = MessageResources.c(
                        "IDMS_DC_DISTANCE_OUT_OF_BOUNDS");

                if ( unitType == 0 ) {
                    message = MessageResources.c(
                            "IDMS_DC_LINES_OUT_OF_BOUNDS").replaceAll("@@MIN@@",
                            LENGTH_FORMAT.format(min)).replaceAll("@@MAX@@",
                            LENGTH_FORMAT.format(max));
                } else {
                    message = message.replaceAll("@@UNIT@@", unitName(ctrl))
                            .replaceAll("@@MIN@@", LENGTH_FORMAT.format(min))
                            .replaceAll("@@MAX@@", LENGTH_FORMAT.format(max));
                }

                MessageBox.b(this, message, title, 2);

                if ( forTabOnly ) {
                    ((JTabbedPane)findComponent("IDC_TABBED_PANE")).setSelectedIndex(lastTab);
                }

                // Focus is requested later, after the message box has closed and the event in
                // progress has finished.
                SwingUtilities.invokeLater(new SpinFocusTask(this, ctrl));

                foundInvalid = true;
                break;
            }
        }

        if ( !foundInvalid ) {
            lastTab = selIndex;
        }

        return !foundInvalid;
    }

    /**
     * Clips each range to the cell at its start before applying. A range 50..90 in a cell 60..80
     * gives start 60 and length 20, and a length of at least 1 is always passed.
     */
    public void applyToSelection(TextRange[] ranges, AttributeSet attr) {
        if ( null == ranges || ranges.length < 1 ) return;

        XMLDocument controller = (XMLDocument)editorView.getDocument();

        for ( int i = 0; i < ranges.length; i++ ) {
            Element tableRow = controller.getCellElement(ranges[i].getStart());
            int start = Math.max(tableRow.getStartOffset(), ranges[i].getStart());
            int length = Math.max(1, Math.min(tableRow.getEndOffset(), ranges[i].getEnd()) - start);
            controller.applyToRowCells(start, length, attr, false);
        }
    }

    public PreferredWidth getLeftIndent() {
        return leftIndent;
    }

    public void setLeftIndent( PreferredWidth w ) {
        leftIndent = w;
    }

    public PreferredWidth getCellWidth( int i ) {
        return cellWidths[i];
    }

    public void setCellWidth( int i, PreferredWidth w ) {
        cellWidths[i] = w;
    }

    public boolean isAllowRowBreak() {
        return allowRowBreak;
    }

    public void setAllowRowBreak( boolean b ) {
        allowRowBreak = b;
    }

    /**
     * Creates rowInfo when absent, so PositionDialog always receives an object to edit.
     */
    public TablePosition getRowInfo() {
        if ( rowInfo == null ) {
            rowInfo = new TablePosition();
            return rowInfo;
        }
        return rowInfo;
    }

    public void setRowInfo( TablePosition newRowInfo ) {
        rowInfo = newRowInfo;
    }

    /**
     * Alignments 0, 1 and 2 go to the matching button; any other value, such as ALIGN_JUSTIFY, is
     * shown as left.
     */
    public void applyRowAlignment( TablePosition newRowInfo ) {
        switch ( newRowInfo.getAlignment() ) {
            case 0:
                alignGroup.b(ALIGN_LEFT);
                break;

            case 1:
                alignGroup.b(ALIGN_CENTER);
                break;

            case 2:
                alignGroup.b(ALIGN_RIGHT);
                break;

            default:
                alignGroup.b(ALIGN_LEFT);
        }
    }

    public boolean isSuppressOverlap() {
        return suppressOverlap;
    }

    public void setSuppressOverlap( boolean b ) {
        suppressOverlap = b;
    }

    /**
     * Cells of the current row and column through getCellEntries; a -1 in either widens the result
     * to the whole column, row or table.
     */
    public CellEntry[] getSelectedCells() {
        return getCellEntries(selectedRow, selectedCol);
    }

    /**
     * Handles navigation and helper-dialog buttons. A listener counts every undoable edit made
     * while the handler runs, and it is removed before the base handler is called.
     */
    public void actionPerformed(ActionEvent evt) {
        String id = getComponentName(evt.getSource());
        DocumentContext view = super.getView();
        if ( view != null ) {
            XMLDocument data = (XMLDocument)view.getDocument();
            AttributeSetImpl attrs = new AttributeSetImpl();
            TextRange[] sel = view.getSelectedRanges();
            // what Previous and Next write to the table at once is counted, for Cancel to take back
            javax.swing.event.UndoableEditListener written = e -> navigationEdits++;
            data.addUndoableEditListener(written);

            if ( id.equals("IDC_ROW_PREVIOUS") ) {
                // Row navigation switches applyChanges to the row form of setVerticalAlign.
                borderMode = MODE_NONE;

                // the values shown are kept for the row, or the selection's rows, being left
                int first = selectedRow != -1 ? selectedRow : firstRow;
                int last = selectedRow != -1 ? selectedRow : lastRow;
                for ( int r = first; r <= last; r++ ) {
                    // The height and unit in each RowEntry are replaced from the controls only
                    // while the height box is checked, but all four values are written to the row
                    // each time.
                    RowEntry entry = (RowEntry)rowEntries[r].a();
                    entry.a = isChecked("IDC_AUTO_INSERTBREAK");
                    entry.d = isChecked("IDC_HEAD_REPEAT");

                    if ( isChecked("IDC_SET_HEIGHT_ROW") ) {
                        entry.b = getIntValue("IDC_HEIGHT_ROW");
                        entry.c = getSelectedIndex("IDC_UNIT_ROW");
                    }

                    ModelProperties.setHeight(attrs, entry.b);
                    ModelProperties.setHeightRule(attrs, entry.c);
                    ModelProperties.setCantSplit(attrs, !entry.a);
                    ModelProperties.setHeaderRow(attrs, entry.d);

                    data.applyRowAttributes(EntryHolder.a(rowEntries[r]), 1, attrs, false);
                }

               // Moving back from row 0 wraps to the last row.
               if(first != 0)
                    selectedRow = first - 1;
                else
                    selectedRow = rowCount - 1;

                // The row and cell tabs are refreshed for the new row, and the view's selection is
                // replaced by that row; a failing selectTo leaves the selection cleared.
                updateRowControls();
                updateCellControls();
                view.clearSelectedRanges();
                try {
                    view.getCaret().selectTo(tableEditor.getRowStart(selectedRow), tableEditor.getRowEnd(selectedRow), true);
                } catch ( ErrorCodeException e ) {
                }
            } else if ( id.equals("IDC_ROW_NEXT") ) {
                borderMode = MODE_NONE;

                // the values shown are kept for the row, or the selection's rows, being left
                int first = selectedRow != -1 ? selectedRow : firstRow;
                int last = selectedRow != -1 ? selectedRow : lastRow;
                for ( int r = first; r <= last; r++ ) {
                    RowEntry entry = (RowEntry)rowEntries[r].a();
                    entry.a = isChecked("IDC_AUTO_INSERTBREAK");
                    entry.d = isChecked("IDC_HEAD_REPEAT");

                    if ( isChecked("IDC_SET_HEIGHT_ROW") ) {
                        entry.b = getIntValue("IDC_HEIGHT_ROW");
                        entry.c = getSelectedIndex("IDC_UNIT_ROW");
                    }

                    ModelProperties.setHeight(attrs, entry.b);
                    ModelProperties.setHeightRule(attrs, entry.c);
                    ModelProperties.setCantSplit(attrs, !entry.a);
                    ModelProperties.setHeaderRow(attrs, entry.d);

                    data.applyRowAttributes(EntryHolder.a(rowEntries[r]), 0, attrs, false);
                }

                // Moving forward from the last row wraps to row 0.
                if(last == rowCount -1)
                    selectedRow = 0;
                else
                    selectedRow = last + 1;
                updateRowControls();
                updateCellControls();
                view.clearSelectedRanges();
                try {
                    view.getCaret().selectTo(tableEditor.getRowStart(selectedRow), tableEditor.getRowEnd(selectedRow), true);
                } catch ( ErrorCodeException e ) {
                }
            } else if ( id.equals("IDC_COL_PREVIOUS") ) {
                this.borderMode = MODE_LINES;
                // The column's entries are taken before the move, so the width from the spin is
                // stored in the column being left. That is null when the box is not in state 1.
                CellEntry[] selCells = getCellEntries(-1, selectedCol);
                if ( this.selectedCol != -1 ) {
                    PreferredWidth setWidth = null;
                    switch (getState("IDC_SET_WIDTH_COL")) {
                        case 1:
                            setWidth = getPreferredWidth("IDC_WIDTH_COL");
                            break;
                
                        case 0:
                            setWidth = null;
                            break;
                    }
                    
                    if(setWidth != null)
                        tableEditor.setColumnWidth(selectedCol, setWidth);
                    for(int i = 0; i < selCells.length; i++)
                        selCells[i].a = setWidth;
                }
                // Moving back from column 0, or from -1, wraps to colCount - 1.
                if(this.selectedCol != -1 && this.selectedCol != 0)
                    this.selectedCol--;
                else
                    this.selectedCol = this.colCount - 1;
                this.updateColumnControls();
                this.updateCellControls();
                view.clearSelectedRanges();

                // Every cell range of the new column is selected: the caret is first set at the
                // first range's start, then each range is added with selectTo.
                int[][] range = tableEditor.getColumnRanges(this.selectedCol);
                for(int i = 0; i < range.length; i++)
                    try
                    {
                        if(i == 0)
                            view.setCaretPosition(range[i][0]);
                        view.getCaret().selectTo(range[i][0], range[i][1], false);
                    } catch(ErrorCodeException e) {
                        System.err.println("COL INDEX 가 범위를 벗어났습니다. rowIndex = " + this.selectedCol);
                        e.printStackTrace();
                    }  
            } else if ( id.equals("IDC_COL_NEXT") ) {
                this.borderMode = MODE_LINES;
                
                CellEntry[] selCells = getCellEntries(-1, selectedCol);
                if ( this.selectedCol != -1 ) {
                    PreferredWidth setWidth = null;
                    switch (getState("IDC_SET_WIDTH_COL")) {
                        case 1:
                            setWidth = getPreferredWidth("IDC_WIDTH_COL");
                            break;
                
                        case 0:
                            setWidth = null;
                            break;
                    }
                    
                    if(setWidth != null)
                        tableEditor.setColumnWidth(selectedCol, setWidth);
                    for(int i = 0; i < selCells.length; i++)
                        selCells[i].a = setWidth;
                }
                // Moving forward from the last column wraps to column 0.
                if(this.selectedCol == this.colCount - 1)
                    this.selectedCol = 0;
                else
                    this.selectedCol++;
                this.updateColumnControls();
                this.updateCellControls();
                view.clearSelectedRanges();
                
                int[][] range = tableEditor.getColumnRanges(this.selectedCol);
                for(int i = 0; i < range.length; i++)
                    try
                    {
                        if(i == 0)
                            view.setCaretPosition(range[i][0]);
                        view.getCaret().selectTo(range[i][0], range[i][1], false);
                    } catch(ErrorCodeException e) {
                        System.err.println("COL INDEX 가 범위를 벗어났습니다. rowIndex = " + this.selectedCol);
                        e.printStackTrace();
                    }              
            }else if ( id.equals("IDC_BORDER_SHADE") ) {
                if (tableEditor == null) {
                    OutlineAndShadeDialog.showDialog(this);
                } else {
                    // The three flags passed to the border dialog come from the session: a single
                    // column, a single row, or a nested table or a selection leaving the table.
                    boolean outside = tableEditor.isSingleColumn() || tableEditor.isSingleColumn(sel);
                    boolean inside = tableEditor.isSingleRow() || tableEditor.isSingleRow(sel);
                    boolean word = tableEditor.hasNestedTable() || tableEditor.leavesTable(sel);
                    
                    OutlineAndShadeDialog.showDialog(this, outside, inside, word);
                }
            }else if ( id.equals("IDC_OPTION") ) {
                OptionDialog.a(this);
            }else if ( id.equals("IDC_OPTION_CELL") ) {
                CellOptionDialog.a(this);
            }else if ( id.equals("IDC_POSITION") ) {
                // The current alignment is copied into rowInfo before PositionDialog opens, so it
                // starts from what the buttons show.
                getRowInfo().setAlignment(alignGroup.a());
                PositionDialog.a(this);
            }
            data.removeUndoableEditListener(written);
        }
        view.repaint();
        
        super.actionPerformed(evt);
    }

    public void itemStateChanged(ItemEvent evt) {
        String id = getComponentName(evt.getSource());
        // Each set box enables its spin, and the row unit list, with its checked state; for a
        // Style target they stay disabled whatever the box shows.
        if ( id.equals("IDC_SET_WIDTH_TABLE") ) {
            if ( targetElement != null ) {
                setControlEnabled("IDC_WIDTH_TABLE", false);
            }else {
                setControlEnabled("IDC_WIDTH_TABLE", isChecked(id));
            }
        }else if ( id.equals("IDC_SET_HEIGHT_ROW") ) {
            if ( targetElement != null ) {
                setControlEnabled("IDC_HEIGHT_ROW", false);
                setControlEnabled("IDC_UNIT_ROW", false);
            }else {
                setControlEnabled("IDC_HEIGHT_ROW", isChecked(id));
                setControlEnabled("IDC_UNIT_ROW", isChecked(id));
            }
        }else if ( id.equals("IDC_SET_WIDTH_COL") ) {
            if ( targetElement != null ) {
                setControlEnabled("IDC_WIDTH_COL", false);
            }else {
                setControlEnabled("IDC_WIDTH_COL", isChecked(id));
            }
        }else if ( id.equals("IDC_SET_WIDTH_CELL") ) {
            if ( targetElement != null ) {
                setControlEnabled("IDC_WIDTH_CELL", false);
            }else {
                setControlEnabled("IDC_WIDTH_CELL", isChecked(id));
            }
        }else if ( id.equals("IDC_HEAD_REPEAT") ) {
        }else if ( id.equals("IDC_AUTO_INSERTBREAK") ) {
        }

        super.itemStateChanged(evt);
    }

    public int getMode() {
        // 0 for a document table, 3 for a Style target.
        return (null == targetElement)
                ? 0
                : 3;
    }

    public boolean isFindable() {
        return true;
    }

    public int getCount() {
        return 1;
    }

    public int getIndex() {
        // 0 when there is at most one selected range, 3 for a multi-range selection.
        if ( (selectedRanges == null) || (selectedRanges.length <= 1) ) return 0;
        return 3;
    }

    public BorderInfo getCurrentSelection() {
        return tableBorder;
    }

    public BorderSet2 getRange() {
        return cellBorder;
    }

    public BorderSet getSearchOptions() {
        return tableMargins;
    }

    /**
     * Returns null for a Style target. Several ranges merge the borders of each range's starting
     * cell with RowUtil.mergeBorders; ranges with no cell are skipped, and if the first has none
     * the merge starts from six nulls. Otherwise the borders of the cell at the first range or the
     * caret are returned.
     */
    public BorderInfo[] getItems() {
        if ( targetElement != null ) return null;

        XMLDocument data = (XMLDocument)editorView.getDocument();

        if ( (selectedRanges != null) && (selectedRanges.length > 1) ) {
            BorderInfo[] brs = new BorderInfo[6];
            BorderInfo[] brs1 = new BorderInfo[6];

            for ( int i = 0; i < selectedRanges.length; i++ ) {
                if ( i == 0 ) {
                    Element e = data.getCellElement(selectedRanges[i].getStart());
                    if (e != null) {
                        brs = RowUtil.getCellBorders(e);
                    }
                }else {
                    Element e = data.getCellElement(selectedRanges[i].getStart());
                    if (e != null) {
                        brs1 = RowUtil.getCellBorders(e);
                        brs = RowUtil.mergeBorders(brs,brs1);
                    }
                }
            }
            return brs;
        }else {
            int offset = 0;
            if ( (selectedRanges == null) || (selectedRanges.length == 0) ) {
                offset = editorView.getSelectionStart();
            }else {
                offset = selectedRanges[0].getStart();
            }

            Element e = data.getCellElement(offset);

            return RowUtil.getCellBorders(e);
        }
    }

    /**
     * Slots 0..5 hold copies of the table borders with the modified flags read from the session.
     * Slots 6 and 7 take the cells' values only when every cell agrees. A cell that differs, or a
     * first cell with null there, leaves the slot with its copy from borders or null.
     */
    public BorderInfo[] getSecondaryItems() {
        BorderInfo[] brs = new BorderInfo[8];
        for ( int i = 0; i < borders.length; i++ ) {
            brs[i] = borders[i].copy();
        }

        if ( tableEditor != null ) {
            boolean[] boxBorderModified = tableEditor.getModifiedBorders();
            brs[1].setModified(boxBorderModified[1]);
            brs[3].setModified(boxBorderModified[3]);
            brs[0].setModified(boxBorderModified[0]);
            brs[2].setModified(boxBorderModified[2]);
            brs[4].setModified(boxBorderModified[4]);
            brs[5].setModified(boxBorderModified[5]);
        }
        CellEntry[] cellEntries = getCellEntries(-1, -1);

        BorderInfo bi1 = null;
        BorderInfo bi2 = null;
        boolean first = true;

        for ( int i = 0; i < cellEntries.length; i++ ) {
            if ( first ) {
                bi1 = cellEntries[i].b[6];
                bi2 = cellEntries[i].b[7];
                first = false;
            }else {
                if ( (bi1 != null) && !bi1.equals(cellEntries[i].b[6]) )
                    bi1 = null;
                if ( (bi2 != null) && !bi2.equals(cellEntries[i].b[7]) )
                    bi2 = null;
            }
        }

        if ( bi1 != null ) brs[6] = bi1;
        if ( bi2 != null ) brs[7] = bi2;

        return brs;
    }

    public ShadeSettings getFirstValue() {
        return tableShading;
    }

    public ShadeSettings getSecondValue() {
        return cellShading;
    }

    /**
     * Returns null for a Style target. For ranges it is the shade every range's cell shares; any
     * difference, or a missing cell after the first, returns a new custom ShadeSettings. With no
     * ranges it is the caret cell's shade, which may be null.
     */
    public ShadeSettings getThirdValue() {
        ShadeSettings shd = new ShadeSettings();
        ShadeSettings shd1 = new ShadeSettings();

        XMLDocument data = (XMLDocument)editorView.getDocument();

        if ( targetElement != null ) {
            return null;
        }else if ( (selectedRanges != null) && (selectedRanges.length > 0) ) {
            for ( int i = 0; i < selectedRanges.length; i++ ) {
                if ( i == 0 ) {
                    Element e = data.getCellElement(selectedRanges[i].getStart());
                    if (e != null) {
                        shd = orEmpty(ModelProperties.getCellShade(e.getAttributes()));
                    }
                }else {
                    Element e = data.getCellElement(selectedRanges[i].getStart());
                    if (e != null) {
                        shd1 = orEmpty(ModelProperties.getCellShade(e.getAttributes()));
                        if ( !shd.equals(shd1) ) {
                            shd = new ShadeSettings();
                            shd.setCustom(true);
                            return shd;
                        }
                    }else {
                        shd = new ShadeSettings();
                        shd.setCustom(true);
                        return shd;
                    }
                }
            }
            return shd.copy();
        }else {
            Element e = data.getCellElement(editorView.getSelectionStart());
            if ( e != null ) {
                return ModelProperties.getCellShade(e.getAttributes());
            }else {
                return null;
            }
        }
    }

    public ShadeSettings getFourthValue() {
        return this.shading;
    }

    public EditSession getTableEditor() {
        return tableEditor;
    }

    private boolean sameBorders( BorderInfo[] items1, BorderInfo[] items2 ) {
        boolean foundDifference = false;

        if ( items1.length != items2.length ) return false;
        for ( int i = 0; i < items1.length; i++ ) {
            if ( !items1[1].equals(items2[i]) ) {
                foundDifference = true;
                break;
            }
        }

        return !foundDifference;
    }

    /**
     * Mode 3 takes items[1] as the table border. Mode 0 copies items 0..3 into cellBorder and
     * items[5] into its slot 4. Mode 1 pushes items to cells. Mode 2 replaces the table borders
     * and pushes items 6 and 7 to the session.
     */
    public void setItems( int mode, BorderInfo[] items ) {
        if ( items == null ) return;
        if ( mode == 3 ) {
            tableBorder = items[1];
        }else if ( mode == 0 ) {
            if ( cellBorder == null ) {
                cellBorder = new BorderSet2();
            }

            for ( int i = 0; i < 4; i++ ) {
                cellBorder.borders[i] = items[i];
            }

            cellBorder.borders[4] = items[5];
        }else if ( mode == 1 ) {
            if ( (selectedRanges != null) && (selectedRanges.length > 0) ) {
                // Each span entry covers span columns from colStart in one row; row 2, column 1,
                // span 2 updates cells (2,1) and (2,2).
                int[][] prop = tableEditor.getCellSpans(selectedRanges);
                for ( int i = 0; i < prop.length; i++ ) {
                    int row = prop[i][EditSession.CELL_ROW];
                    int colStart = prop[i][EditSession.CELL_COLUMN];
                    int span = prop[i][EditSession.CELL_SPAN];

                    for ( int j = colStart; j < span + colStart; j++ ) {
                        if ( getLeftIndent().value == 0 ) {
                            tableEditor.setCellBordersShared(row, j, items);
                        }else {
                            tableEditor.setCellBorders(row, j, items);
                        }
                    }
                }
            }else if ( editorView != null ) {
                int caretRow = editorView.getSelectionStart();
                int editRow = RowUtil.getRowIndex(editorView, caretRow, false);
                int editCol = RowUtil.getColumnIndex(editorView, caretRow, false);
                if ( getLeftIndent().value == 0 ) {
                    tableEditor.setCellBordersShared(editRow, editCol, items);
                }else {
                    tableEditor.setCellBorders(editRow, editCol, items);
                }
            }
        }else if ( mode == 2 ) {
            // For a Style target, null sides become BorderOptions.createInfo(0) and replace the
            // side only when it differs.
            if ( targetElement != null ) {
                BorderInfo item = null;
                for ( int i = 0; i < borders.length; i++ ) {
                    // A missing side becomes BorderOptions.createInfo(0), so borders never holds null.
                    item = (items[i] != null) ? items[i] : BorderOptions.createInfo(0);
                    if ( !item.equals(borders[i]) ) {
                        borders[i] = item;
                    }
                }
            }else {
                BorderInfo item2 = null;
                // When any item is marked modified, unmodified outer sides are cleared in the
                // session and only non-null unmodified items are copied. Otherwise the session's
                // border edits are reset and all sides are copied, with null sides becoming
                // createInfo(0).
                if ( hasSetBorder(items) ) {
                    clearUnsetBorders(items);
                    for ( int i = 0; i < borders.length; i++ ) {
                        if ( (items[i] != null) && !items[i].isModified() ) {
                            item2 = (items[i] != null) ? items[i] : BorderOptions.createInfo(0);
                            if ( !item2.equals(borders[i]) ) {
                                borders[i] = item2;
                            }
                        }
                    }
                }else {
                    tableEditor.resetBorderEdits();
                    for ( int i = 0; i < borders.length; i++ ) {
                        item2 = (items[i] != null) ? items[i] : BorderOptions.createInfo(0);
                        if ( !item2.equals(borders[i]) ) {
                            borders[i] = item2;
                        }
                    }
                }

                if ( items[6] != null ) {
                    tableEditor
                            .setDiagonalBorder(6, items[6]);
                }

                if ( items[7] != null ) {
                    tableEditor
                            .setDiagonalBorder(7, items[7]);
                }
            }
        }
    }

    /**
     * Null items are ignored; true at the first non-null item marked modified.
     */
    public boolean hasSetBorder( BorderInfo[] items ) {
        boolean result = false;
        for ( int i = 0; i < items.length; i++ ) {
            if ( (items[i] != null) && items[i].isModified() ) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Only the four sides 0..3 are cleared, and only when the item is present and not modified.
     */
    public void clearUnsetBorders( BorderInfo[] items ) {
        if ( (items[1] != null) && !items[1].isModified() ) {
            tableEditor.clearTableBorder(1);
        }
        if ( (items[3] != null) && !items[3].isModified() ) {
            tableEditor.clearTableBorder(3);
        }
        if ( (items[0] != null) && !items[0].isModified() ) {
            tableEditor.clearTableBorder(0);
        }
        if ( (items[2] != null) && !items[2].isModified() ) {
            tableEditor.clearTableBorder(2);
        }
    }

    public void setSearchOptions( BorderSet margins ) {
        tableMargins = margins;
    }

    /**
     * Mode 0 and 1 keep table and cell shading for applyChanges. Mode 2 shades the selected cells
     * at once and sets shading to null so applyChanges skips the table shade. Mode 3 keeps a copy,
     * and for a document table also pushes it when it differs from originalShading.
     */
    public void setValue( int mode, ShadeSettings shd ) {
        if ( mode == 0 ) {
            tableShading = shd;
        }else if ( mode == 1 ) {
            cellShading = shd;
        }else if ( mode == 2 ) {
            shading = null;
            tableEditor.setCellShading(shd, selectedRanges);
        }else if ( mode == 3 ) {
            if ( targetElement != null ) {
                shading = shd.copy();
            }else {
                shading = shd.copy();
                if ( !originalShading.equals(shading) ) {
                    tableEditor.setTableShading(shading);
                }
            }
        }

    }

    public void onSpinChange(UnitChangeEvent e) {
        String id = getComponentName(e.getSource());
        RowUtil.getPercentBaseWidth(super.getView(), false);

        // The table width spin converts on its own; the column and cell width spins are given the
        // same unit with b(e.a()) and both rescale together.
        if ( id.equals("IDC_WIDTH_TABLE") ) {
            widthTableMode = convertSpinUnit("IDC_WIDTH_TABLE", widthTableMode);
        }else if ( id.equals("IDC_WIDTH_CELL") ) {
            cellWidthMode = convertSpinUnit("IDC_WIDTH_CELL", cellWidthMode);
            ((TFSpinControl)findComponent("IDC_WIDTH_COL")).b(e.a());
            colWidthMode = convertSpinUnit("IDC_WIDTH_COL", colWidthMode);
        }else if ( id.equals("IDC_WIDTH_COL") ) {
            colWidthMode = convertSpinUnit("IDC_WIDTH_COL", colWidthMode);
            ((TFSpinControl)findComponent("IDC_WIDTH_CELL")).b(e.a());
            cellWidthMode = convertSpinUnit("IDC_WIDTH_CELL", cellWidthMode);
        }

        super.onSpinChange(e);
    }

    /**
     * Rescales one width spin when its k() code changes and returns the new code; codes other than
     * 0 and 1 keep the old mode. Going from 0 to 1, a value of 50 with a percent base of 8640
     * becomes 8640 * 50 / 100 = 4320 twips, converted to the user's unit. Going from 1 to 0, 4320
     * twips over 8640 becomes 50.
     */
    private int convertSpinUnit( String id, int mode ) {
        TFSpinControl spin = null;
        int width = RowUtil.getPercentBaseWidth(super.getView(), false);
        spin = (TFSpinControl)findComponent(id);

        int newMode = spin.k();
        if ( newMode == 1 ) {
            if ( mode == 0 ) {
                spin.b(UnitConverter.toUnit(31678.0F, AppSettings.UNIT_TYPE, spin.e()));
                spin.e(0.1);
                spin.d(UnitConverter.toUnit(width * spin.i() / 100.0,
                        AppSettings.UNIT_TYPE, 2));
            }
            return 1;
        }else if ( newMode == 0 ) {
            if ( mode == 1 ) {
                spin.b(600.0);
                spin.e(1.0);
                spin.d(100.0
                        * UnitConverter.convert(AppSettings.UNIT_TYPE, spin.i())
                        / width);
            }
            return 0;
        }
        return mode;
    }

    public void onEvent(ValueChangeEvent event) {

    }

    /**
     * Returns false with no view, no table at the caret, or no rows. loadTableAttributes must run
     * before readCellEntry, which compares against originalCellIndents. The button groups must
     * exist before alignGroup and wrapGroup are given values.
     */
    private boolean initDialog() {
        tableEditor = EditSession.create(super.getView(), false);
        editorView = getView();

        initSpinControls();

        if ( editorView == null ) {
            return false;
        }else {
            selectedRanges = editorView.getSelectedRanges();
            if ( null != selectedRanges && (selectedRanges.length > 0) ) {
                borderMode = MODE_DISTANCE;
            }else {
                borderMode = MODE_UNSPECIFIED;
            }
        }

        XMLDocument data = (XMLDocument)editorView.getDocument();
        // A Style target is treated as a one-row, one-cell table with every navigation and width
        // control disabled.
        if ( targetElement != null ) {
            loadTableAttributes(targetElement);
            rowEntries = new EntryHolder[1];
            rowEntries[0] = new EntryHolder(this, readRowEntry(targetElement), 0);
            cellEntries = new EntryHolder[1];
            cellEntries[0] = new EntryHolder(this, readCellEntry(targetElement), 0);
            tableMargins = ModelProperties.getPageBorderSet(targetElement);
            rowCount = colCount = 1;
            selectedRow = selectedCol = 0;

            setControlEnabled("IDC_SET_WIDTH_TABLE", false);
            setControlEnabled("IDC_WIDTH_TABLE", false);
            setControlEnabled("IDC_POSITION", false);
            setControlEnabled("IDC_SET_HEIGHT_ROW", false);
            setControlEnabled("IDC_HEIGHT_ROW", false);
            setControlEnabled("IDC_UNIT_ROW", false);
            setControlEnabled("IDC_SET_WIDTH_COL", false);
            setControlEnabled("IDC_WIDTH_COL", false);
            setControlEnabled("IDC_ROW_PREVIOUS", false);
            setControlEnabled("IDC_ROW_NEXT", false);
            setControlEnabled("IDC_COL_PREVIOUS", false);
            setControlEnabled("IDC_COL_NEXT", false);
            setControlEnabled("IDC_SET_WIDTH_CELL", false);
            setControlEnabled("IDC_WIDTH_CELL", false);
            setControlEnabled("IDC_OPTION_CELL", false);
            setControlEnabled("IDC_FORMAT_NONE", false);
            setControlEnabled("IDC_FORMAT_WRAP", false);
        }else {
            Element tableElement = data.getTableElement(editorView
                    .getSelectionStart());
            if ( tableElement == null ) return false;

            tableIndex = tableElement.getStartOffset();

            AttributeMap attrs = tableElement.getAttributes();
            loadTableAttributes(attrs);

            tableMargins = ModelProperties.getPageBorderSet(attrs);
            Vector temp = new Vector();
            Element e2 = data.getTableElement(this.tableIndex);
            for ( int i = 0; i < e2.getElementCount(); i++ ) {

                temp.add(new EntryHolder(this, readRowEntry(e2.getElement(i).getAttributes()),
                        e2.getElement(i).getStartOffset()));
            }

            rowEntries = new EntryHolder[temp.size()];
            for ( int i = 0; i < rowEntries.length; i++ ) {
                rowEntries[i] = (EntryHolder)temp.get(i);
            }
            tableEnd = e2.getEndOffset();
            // lastRow is the row of the position before the selection end and never less than
            // firstRow. Selecting 120..200 over rows at 100, 140 and 180 gives rows 0 to 2.
            firstRow = e2.getElementIndex(editorView.getSelectionStart());
            lastRow = Math.max(firstRow, e2.getElementIndex(editorView.getSelectionEnd() - 1));
            // cells selected across rows are a range each: the rows run from the first range's to the last's
            for ( int i = 0; i < selectedRanges.length; i++ ) {
                firstRow = Math.min(firstRow, e2.getElementIndex(selectedRanges[i].getStart()));
                lastRow = Math.max(lastRow, e2.getElementIndex(selectedRanges[i].getEnd() - 1));
            }

            DocumentView body = editorView.getViewManager().getView(editorView);
            if (body != null && body instanceof EditorView) {
                EditorView editorView = (EditorView) body;
                LayoutBox current = editorView.getLayoutContext().getLayoutTree();

                // descend at most 30 levels to the cell box that holds the table start
                int count = 0;
                // Each pass moves to the child containing the table start and stops on a
                // TableCellBox. A box with no such child repeats until the pass count passes 30,
                // and if no box contains the start the loop ends at once. In both cases colIndex
                // is left unchanged.
                while (true) {
                    if(count++ > 30)
                    {
                        current = null;
                    } else if(current != null
                            && current.getStartOffset() <= e2.getStartOffset() && e2.getStartOffset() < current.getEndOffset()) {
                        for (int i = 0; i < current.getChildCount(); i++) {
                            if (current.getChild(i).getStartOffset() <= e2.getStartOffset()
                                    && e2.getStartOffset() < current.getChild(i).getEndOffset()) {
                                current = current.getChild(i);
                            }
                        }
                        if (!(current instanceof TableCellBox))
                            continue;
                    }
                    if(current instanceof TableCellBox)
                    {
                        colIndex = ((TableCellBox) current).getGridColumn();
                    }
                    break;
                }
            }

            temp.clear();

            // Run type 7 cells are skipped, matching applyCellWidth, so cellEntries indices count
            // only the other cells.
            for ( int i = 0; i < e2.getElementCount(); i++ ) {
                Element row = e2.getElement(i);
                for ( int j = 0; j < row.getElementCount(); j++ ) {
                    AttributeMap attributeMap = row.getElement(j).getAttributes();  
                    Integer runType = Integer.valueOf(ModelProperties.getRunType(attributeMap));
                    if(runType != null && runType.intValue() == 7){
                        continue;
                    }                    
                    temp.add(new EntryHolder(this, readCellEntry(attributeMap),
                            row.getElement(j).getStartOffset()));
                }
            }

            cellEntries = new EntryHolder[temp.size()];
            for ( int i = 0; i < cellEntries.length; i++ ) {
                cellEntries[i] = (EntryHolder)temp.get(i);
            }
        }

        createAlignButtons();
        createVerticalAlignButtons();

        tabbedPane = (JTabbedPane)findComponent("IDC_TABBED_PANE");

        initSpinRange("IDC_WIDTH_TABLE", 0.0, 0.0, 600.0);
        setControlEnabled("IDC_WIDTH_TABLE", false);
        setupWidthSpin("IDC_WIDTH_TABLE", originalTableWidth,
                600.0, 31678.0);
        // A type 1 width gives mode 0 and every other type mode 1, the codes convertSpinUnit
        // expects.
        if ( originalTableWidth.getType() == 1 ) {
            widthTableMode = 0;
        }else if ( originalTableWidth.getType() == 2 ) {
            widthTableMode = 1;
        }else {
            widthTableMode = 1;
        }

        initSpinUnit("IDC_INDENT_FROM_LEFT_SPIN", 0.0, AppSettings.UNIT_TYPE);
        setValue("IDC_INDENT_FROM_LEFT_SPIN", (double) originalIndent.getValue());
        if ( !PreferredWidth.isDefault(originalTableWidth) ) {
            setChecked("IDC_SET_WIDTH_TABLE", true);
            // the dialog is not shown yet, so the box's own handler does not enable the width
            setControlEnabled("IDC_WIDTH_TABLE", targetElement == null);
        }

        setControlEnabled("IDC_POSITION", false);

        // A positioned table shows the alignment from rowInfo and starts with wrapping selected;
        // others show the table alignment. Values above ALIGN_RIGHT show as left.
        int alignType = MODE_NONE;
        if ( rowInfo != null ) {
            wrapGroup.b(FORMAT_WRAP);
            alignType = rowInfo.getAlignment();
        }else {
            wrapGroup.b(FORMAT_NONE);
            alignType = originalAlignment;
        }

        if ( alignType > ALIGN_RIGHT ) {
            alignType = ALIGN_LEFT;
        }
        alignGroup.b(alignType);

        if ( (rowEntries == null) || (rowEntries.length == 0) ) {
            return false;
        }

        rowCount = rowEntries.length;

        setControlEnabled("IDC_UNIT_ROW", false);
        fillChoices("IDC_UNIT_ROW", "ID_UNIT_ROW");
        setControlEnabled("IDC_HEIGHT_ROW", false);
        initSpinControl("IDC_HEIGHT_ROW", 0.0, 0.0, 31678.0, AppSettings.UNIT_TYPE);

        // Aggregated state of the selection's rows: 1 when they share height and unit, 2 when they
        // differ, 0 when all are 0/0. A mixed state shows a height of 0.
        if ( selectedRow == -1 ) {
            int cb = 1;
            int h = getRowEntry(firstRow).b;
            int u = getRowEntry(firstRow).c;

            // check if all rows' value is the same
            for ( int i = firstRow + 1; i <= lastRow; i++ ) {
                if ( h != getRowEntry(i).b ) {
                    cb = 2;
                    break;
                }
                if ( u != getRowEntry(i).c ) {
                    cb = 2;
                    break;
                }
            }

            // Rows that all have height 0 and rule 0 leave the height box in state 0, unchecked.
            if ( cb == 1 && h == 0 && u == 0 ) {
                cb = 0;
            }

            if ( cb == 2 ) {
                h = 0;
                u = 0;
            }

            setState("IDC_SET_HEIGHT_ROW", cb);
            // the dialog is not shown yet, so the box's own handler does not enable the height
            setControlEnabled("IDC_HEIGHT_ROW", cb == 1);
            setControlEnabled("IDC_UNIT_ROW", cb == 1);
            setSelectedIndex("IDC_UNIT_ROW", u);
            setValue("IDC_HEIGHT_ROW", (double) h);

            // Row break and header repeat become 2 as soon as any row differs from the first.
            int rb = getRowBreakState(firstRow);

            for ( int i = firstRow + 1; i <= lastRow; i++ ) {
                if ( rb != getRowBreakState(i) ) {
                    rb = 2;
                    break;
                }
            }
            setState("IDC_AUTO_INSERTBREAK", rb);

            int rh = getHeadRepeatState(firstRow);
            for ( int i = firstRow + 1; i <= lastRow; i++ ) {
                if ( rh != getHeadRepeatState(i) ) {
                    rh = 2;
                    break;
                }
            }
            setState("IDC_HEAD_REPEAT", rh);

            if ( targetElement == null ) {
                // Rows 1 to 3 (0-based) give the IDS_ROW text followed by "2 ~ 4"; a single row
                // shows one number.
                tabbedPane.setTitleAt(1, MessageResources.c("IDS_ROW") + " " + (firstRow + 1)
                        + (lastRow > firstRow ? " ~ " + (lastRow + 1) : ""));
            }
        }else {
            updateRowControls();
        }

        // A table with no usable cells still gets one default entry at tableIndex, so colCount and
        // the width controls have something to read.
        if ( (cellEntries == null) || (cellEntries.length == 0) ) {
            cellEntries = new EntryHolder[1];
            cellEntries[0] = new EntryHolder(this, new CellEntry(), tableIndex);
        }

        colCount = cellEntries.length / rowCount;

        initSpinRange("IDC_WIDTH_COL", 0.0, 0.0, 100.0);
        setControlEnabled("IDC_WIDTH_COL", false);
        initSpinRange("IDC_WIDTH_CELL", 0.0, 0.0, 100.0);
        setControlEnabled("IDC_WIDTH_CELL", false);

        int setCell;
        PreferredWidth width;
        
        if(selectedRow == -1)
        {
            setCell = 1;
            // With no row chosen, every cell's width is compared with cell 0; one difference gives
            // the mixed state 2 for both the column and cell boxes.
            width = getCellEntry(0).a.copy();
            for(int i = 1; i < cellEntries.length; i++)
            {
                if(!width.equals(getCellEntry(i).a))
                {
                    setCell = 2;
                    break;
                }
            }
            
            // All cells agree and PreferredWidth.isDefault accepts the shared width, so the box is
            // cleared and a zero width of type 2 (a length) is shown.
            if(setCell == 1 && PreferredWidth.isDefault(width)) {
                setCell = 0;
                width = new PreferredWidth(0, 2);
            }
            
            setState("IDC_SET_WIDTH_COL", setCell);
            setControlEnabled("IDC_WIDTH_COL", setCell == 1);            
            setupWidthSpin("IDC_WIDTH_COL", width,
                    100.0, 31678.0);
            if ( width.getType() == 2 ) {
                colWidthMode = 1;
            }else if ( width.getType() == 1 ) {
                colWidthMode = 0;
            }else {
                colWidthMode = 1;
            }
            if ( targetElement == null ) {
                // The column tab shows the caret's column, numbered from 1.
                selectedCol = RowUtil.getColumnIndex((DocumentContext) editorView, editorView.getSelectionStart(), false);
                tabbedPane.setTitleAt(2, MessageResources.c("IDS_COL")
                        + " " + String.valueOf(selectedCol + 1));
            }
            
            if(selectedRow == -1)
            {
                setState("IDC_SET_WIDTH_CELL",setCell);
                setControlEnabled("IDC_WIDTH_CELL", setCell == 1);
                setupWidthSpin("IDC_WIDTH_CELL", width,
                        100.0, 31678.0); 
                
                if ( width.getType() == 2 ) {
                    cellWidthMode = 1;
                }else if ( width.getType() == 1 ) {
                    cellWidthMode = 0;
                }else {
                    cellWidthMode = 1;
                }
                
                int cellVAlign = tableEditor.getVerticalAlign(selectedRanges);
                // Integer.MIN_VALUE from the session is read as cells that disagree, shown as -1.
                if ( cellVAlign == Integer.MIN_VALUE ) {
                    vAlignGroup.b(-1);
                    return true;
                }
                vAlignGroup.b(cellVAlign);
                return true;
            }else{
                updateCellControls();
                return true;
            }
        }else{
            updateColumnControls();
            updateCellControls();
            return true;
        }
    }

    private void initSpinControls() {
         registerSpin("IDC_WIDTH_TABLE");
         registerSpin("IDC_HEIGHT_ROW");
         registerSpin("IDC_WIDTH_COL");
         registerSpin("IDC_WIDTH_CELL");
         registerSpin("IDC_INDENT_FROM_LEFT_SPIN");
         // The indent spin's minimum is set apart from the other spins, to -38.
         setSpinMinimum("IDC_INDENT_FROM_LEFT_SPIN",-38);
         ((JTabbedPane)findComponent("IDC_TABBED_PANE"))
        .addChangeListener(new TabChangeListener(this));
    }

    /**
     * Reads the originals, then makes working copies with copy(), so edits to the working fields
     * leave the originals intact for the comparisons in applyChanges. rowInfo is left unset when
     * the table has no position.
     */
    private void loadTableAttributes(AttributeMap attrs) {
        // store original attributes
        originalTableWidth = orEmpty(ModelProperties.getPreferredWidth(attrs));
        originalAlignment = ModelProperties.getTableAlignment(attrs);
        originalLeftIndentWidth = orEmpty(ModelProperties
                .getCellSpacing(attrs));
        originalBorders = ModelProperties.getBorderArray(attrs);
        originalShading = orEmpty(ModelProperties.getTableShade(attrs));
        originalAllowRowBreak = ModelProperties
                .isAllowRowBreak(attrs);
        originalSuppressOverlap = ModelProperties
                .isSuppressOverlap(attrs);
        originalRowInfo = ModelProperties.getTablePosition(
                attrs);
        originalCellIndents = ModelProperties
                .getCellMargins(attrs);

        // create default properties
        leftIndent = originalLeftIndentWidth.copy();
        shading = originalShading.copy();
        allowRowBreak = originalAllowRowBreak;
        suppressOverlap = originalSuppressOverlap;
        if ( originalRowInfo != null ) {
            rowInfo = originalRowInfo.copy();
        }

        borders = new BorderInfo[originalBorders.length];
        for ( int i = 0; i < originalBorders.length; i++ ) {
            borders[i] = originalBorders[i].copy();
        }

        cellWidths = new PreferredWidth[originalCellIndents.length];
        for ( int i = 0; i < originalCellIndents.length; i++ ) {
            cellWidths[i] = originalCellIndents[i].copy();
        }
        originalIndent = orEmpty(ModelProperties.getTableIndent(attrs));
    }

    private RowEntry readRowEntry(AttributeMap attrs) {
        RowEntry entry = new RowEntry(this);
        // a is true when the row may split, the inverse of the cant-split attribute.
        entry.a = !ModelProperties.isCantSplit(attrs);
        entry.b = ModelProperties.getHeight(attrs);
        entry.c = ModelProperties.getHeightRule(attrs);
        entry.d = ModelProperties.isHeaderRow(attrs);
        return entry;
    }

    /**
     * f is true only when every cell margin equals the table's own margin; writeCellEntry then
     * writes empty margins instead of the stored ones.
     */
    private CellEntry readCellEntry(AttributeMap attrs) {
        CellEntry entry = new CellEntry();
        entry.a = orEmpty(ModelProperties.getCellWidth(attrs)).copy();
        for ( int i = 0; i < entry.b.length; i++ ) {
            if(ModelProperties.getBorder(attrs,i) != null)
                entry.b[i] = ModelProperties.getBorder(attrs,i).copy();
        }
        entry.c = orEmpty(ModelProperties.getCellShade(attrs)).copy();
        entry.d = ModelProperties.getFitText(attrs);

        boolean valOne = true;
        for ( int i = 0; i < entry.e.length; i++ ) {
            entry.e[i] = ModelProperties.getCellMargins(attrs)[i].copy();
            if ( !entry.e[i].equals(originalCellIndents[i]) ) {
                valOne = false;
            }
        }
        entry.f = valOne;
        entry.g = ModelProperties.isNoWrap(attrs);
        entry.h = ModelProperties.getVerticalAlign(attrs);
        return entry;
    }

    /**
     * The inverse of readCellEntry: margins equal to the table's are written as empty widths
     * rather than copied.
     */
    private void writeCellEntry(AttributeSet attrs, CellEntry entry) {
        ModelProperties.setCellWidth(attrs, entry.a);

        for ( int i = 0; i < entry.b.length; i++ ) {
            ModelProperties.setBorder(attrs, i, entry.b[i]);
        }

        ModelProperties.setCellShade(attrs, entry.c);
        ModelProperties.setFitText(attrs, entry.d);

        for ( int i = 0; i < entry.e.length; i++ ) {
            ModelProperties.setCellMargin(attrs, i,
                entry.f ? new PreferredWidth() :
                    entry.e[i]);
        }

        ModelProperties.setNoWrap(attrs, entry.g);
        ModelProperties.setVerticalAlign(attrs, entry.h);
    }

    /**
     * Returns null for a missing array, an index out of range or an empty holder instead of
     * throwing.
     */
    private RowEntry getRowEntry( int index ) {
        if ( rowEntries == null ) return null;
        if ( (index < 0) || (index >= rowEntries.length) ) return null;
        if ( rowEntries[index] == null ) return null;
        return (RowEntry)rowEntries[index].a();
    }

    private CellEntry getCellEntry( int index ) {
        if ( cellEntries == null ) return null;
        if ( (index < 0) || (index >= cellEntries.length) ) return null;
        if ( cellEntries[index] == null ) return null;
        return (CellEntry)cellEntries[index].a();
    }

    /**
     * Out-of-range or empty rows report 1, allowing a break; otherwise 1 when the row may split
     * and 0 when it may not.
     */
    private int getRowBreakState( int index ) {
        int result = 1;
        new RowEntry(this);

        if ( (index < 0) || (index >= rowEntries.length) ) return result;
        if ( getRowEntry(index) == null ) return result;
        if ( getRowEntry(index).a ) {
            result = 1;
        }else {
            result = 0;
        }
        return result;
    }

    /**
     * Out-of-range or empty rows report 0; otherwise 1 for a header row.
     */
    private int getHeadRepeatState( int index ) {
        int result = 0;
        new RowEntry(this);

        if ( (index < 0) || (index >= rowEntries.length) ) return result;
        if ( getRowEntry(index) == null ) return result;
        if ( getRowEntry(index).d ) {
            result = 1;
        }else {
            result = 0;
        }
        return result;
    }

    private void setCellAttrs( int index, PreferredWidth width, int align ) {
        if ( cellEntries[index] == null ) return;

        CellEntry entry = (CellEntry)cellEntries[index].a();

        entry.a = width;
        entry.h = align;
    }

    /**
     * A null width is shown as a type 1 width of 0. For type 1 the value is width.value / 50,
     * rounded to the number of decimals e() returns: 2500 gives 50, and 1234 gives 24.7 when e()
     * is 1. Other types are converted from twips. The final b call passes 0 for type 1 and 1
     * otherwise.
     */
    public void setupWidthSpin(String id, PreferredWidth width, double percent,
            double twips) {
        TFSpinControl spinControl = (TFSpinControl)findComponent(id);
        spinControl.e(0.1);

        if ( width == null ) {
            width = new PreferredWidth(0, 1);
        }
        if ( width.type == 1 ) {

            spinControl.b(percent);
            spinControl.d(
                    (Math.round(width.value / 50.0
                            * Math.pow(10.0, spinControl.e()))
                            / Math.pow(10.0, spinControl.e())));

            spinControl.b(0);
        }else {
            spinControl.b(UnitConverter.toUnit(twips, AppSettings.UNIT_TYPE,
                    spinControl.e()));
            spinControl.d(
                    UnitConverter.toUnit((float) width.value, AppSettings.UNIT_TYPE, spinControl.e()));

            spinControl.b(1);
        }
    }

    /**
     * Cells that already hold the same border, and empty slots, are left untouched.
     */
    private void applyBorder( int modifiedIndex, boolean applyToTable, BorderInfo modified ) {
        CellEntry[] applyRange = applyToTable
                ? getCellEntries(-1, -1)
                : getCellEntries(selectedRow,
                        colCount);
        for ( int i = 0; i < applyRange.length; i++ ) {
            if ( null == applyRange[i] ) continue;
            if ( !modified.equals(applyRange[i].b[modifiedIndex]) ) {
                applyRange[i].b[modifiedIndex] = modified;
            }
        }
    }

    /**
     * Does nothing while the row tab shows the selection's rows. The height box is checked unless
     * height and rule are both 0, and header repeat can be changed only on the first row.
     */
    private void updateRowControls() {
        if ( selectedRow == -1 ) {
            return;
        }

        boolean enable = true;
        RowEntry entry = null;
        if ( getRowEntry(selectedRow) != null ) {
            entry = getRowEntry(selectedRow).a();
            if ( entry.b == 0 && entry.c == 0 ) {
                enable = false;
            }
        }

        if ( entry == null ) {
            enable = false;
            entry = new RowEntry(this);
        }

        setChecked("IDC_SET_HEIGHT_ROW", enable);
        setSelectedIndex("IDC_UNIT_ROW", entry.c);
        setValue("IDC_HEIGHT_ROW", (double) entry.b);
        setChecked("IDC_AUTO_INSERTBREAK", entry.a);
        setControlEnabled("IDC_HEAD_REPEAT", selectedRow == 0);
        setChecked("IDC_HEAD_REPEAT", entry.d);

        tabbedPane.setTitleAt(1, MessageResources.c("IDS_ROW")
                + " " + String.valueOf(selectedRow + 1));
    }

    /**
     * State 1 when every cell of the column has the same width, 2 when any differs or only some
     * are null, and 0 when all are null. State 0 is shown as a zero width of type 2.
     */
    private void updateColumnControls() {
        if ( selectedCol == -1 ) {
            return;
        }

        int setWidth = 1;
        CellEntry[] targets = getCellEntries(-1, selectedCol);

        if(targets == null)
            return;
        
        PreferredWidth width = targets[0] == null
                || targets[0].a == null ? null
                : targets[0].a.copy();

        for ( int i = 1; i < targets.length; i++ ) {
            if ( width == null ) {
                if ( targets[i] != null && targets[i].a != null ) {
                    setWidth = 2;
                    break;
                }
            }else {
                if ( targets[i] == null || targets[i].a == null ) {
                    setWidth = 2;
                    break;
                }

                if ( !width.equals(targets[i].a) ) {
                    setWidth = 2;
                    break;
                }
            }
        }

        if(setWidth == 1 && width == null ) {
            setWidth = 0;
            width = new PreferredWidth(0, 2);
        }
        
        setState("IDC_SET_WIDTH_COL", setWidth);
        setupWidthSpin("IDC_WIDTH_COL", width,
                100.0, 31678.0);

        if ( width.getType() == 2 ) {
            colWidthMode = 1;
        }else if ( width.getType() == 1 ) {
            colWidthMode = 0;
        }else {
            colWidthMode = 1;
        }

        tabbedPane.setTitleAt(2, MessageResources.c("IDS_COL")
                + " " + String.valueOf(selectedCol + 1));
    }

    /**
     * Uses the same width states as the column tab. Vertical alignment starts from the first cell,
     * or ALIGN_LEFT when it is empty, and becomes -1 at the first non-null cell that differs.
     */
    private void updateCellControls() {
        if ( (selectedRow == -1) && (selectedCol == -1) ) {
            return;
        }

        int setWidth = 1;
        CellEntry[] targets = getCellEntries(selectedRow,
                selectedCol);

        if(targets == null)
            return;
        
        PreferredWidth width = targets[0] == null
                || targets[0].a == null ? null
                : targets[0].a.copy();

        for ( int i = 1; i < targets.length; i++ ) {
            if ( width == null ) {
                if ( targets[i] != null && targets[i].a != null ) {
                    setWidth = 2;
                    break;
                }
            }else {
                if ( targets[i] == null || targets[i].a == null ) {
                    setWidth = 2;
                    break;
                }

                if ( !width.equals(targets[i].a) ) {
                    setWidth = 2;
                    break;
                }
            }
        }
        
        if(setWidth == 1 && width == null ) {
            setWidth = 0;
            width = new PreferredWidth(0, 2);
        }

        setState("IDC_SET_WIDTH_CELL", setWidth);
        setupWidthSpin("IDC_WIDTH_CELL", width,
                100.0, 31678.0);

        if ( width.getType() == 2 ) {
            cellWidthMode = 1;
        }else if ( width.getType() == 1 ) {
            cellWidthMode = 0;
        }else {
            cellWidthMode = 1;
        }
        
        int align = targets[0] != null ? targets[0].h : ALIGN_LEFT;
        for ( int i = 1; i < targets.length; i++ ) {
            if ( null == targets[i] ) continue;
            
            if ( align != targets[i].h ) {
                align = -1;
                break;
            }
        }

        vAlignGroup.b(align);
    }

    private void setEnabledAll( boolean enable ) {
        for ( int i = 0; i < alignButtons.length; i++ ) {
            alignButtons[i].d(enable);
            alignButtons[i].updateUI();
        }
        setControlEnabled("IDC_POSITION", enable);
    }

    /**
     * The first cell whose holder b() matches the row's marks where the row begins in cellEntries.
     * Row 0, an out-of-range row, or no match gives 0.
     */
    private int findRowStart( int row ) {
        if ( (rowEntries != null) && (row > 0) && (row < rowEntries.length) && (cellEntries != null) ) {
            int b = rowEntries[row].b();
            for ( int i = 0; i < cellEntries.length; i++ ) {
                if ( cellEntries[i].b() == b ) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * A row starting at cell 6 with column 1 gives cell 7. A result of 0 or past the end falls
     * back to cell 0.
     */
    private int findCellIndex( int row, int col ) {
        int start = findRowStart(row) + col;
        if ( (cellEntries != null) && (start > 0) && (start < cellEntries.length) ) {
            return start;
        }
        return 0;
    }

    /**
     * -1 acts as a wildcard: both -1 gives every cell, -1 row gives one cell per row, and -1
     * column gives one cell per column. Entries can be null where getCellEntry finds no entry.
     */
    private CellEntry[] getCellEntries(int row, int col) {
        CellEntry[] targets = null;
        if(row == -1 && col== -1) {
            targets = new CellEntry[cellEntries.length];
            for(int i = 0; i < cellEntries.length; i++)
                targets[i] = getCellEntry(i);
        }
        else if(row == -1) {
            targets = new CellEntry[rowCount];
            for(int i = 0; i < targets.length; i++)
                targets[i] = getCellEntry(findCellIndex(i,col));
        }
        else if(col == -1) {
            targets = new CellEntry[colCount];
            for(int i = 0; i < targets.length; i++)
                targets[i] = getCellEntry(findCellIndex(row,i));
        } else {
            targets = new CellEntry[1];
            targets[0] = getCellEntry(findCellIndex(row,col));
        }
        
        return targets;
    }

    /**
     * Returns null when the box is unchecked. A spin unit of 1 gives a type 2 width and any other
     * unit type 1.
     */
    private PreferredWidth readSpinWidth( String checkBoxId, String spinId ) {
        if ( !isChecked(checkBoxId) ) return null;
        return new PreferredWidth(getIntValue(spinId), getSpinUnit(spinId) == 1
                ? 2
                : 1);
    }

    /**
     * The alignment toggles use indices 0..2, the values of ALIGN_LEFT..ALIGN_RIGHT that
     * alignGroup reports.
     */
    private void createAlignButtons() {
        String[] ids = new String[] { "IDC_ALIGN_LEFT",
                "IDC_ALIGN_CENTER", "IDC_ALIGN_RIGHT" };
        alignButtons = new ToggleButton[ids.length];
        for ( int i = 0; i < alignButtons.length; i++ ) {
            alignButtons[i] = new ToggleButton(this, ids[i], i,
                    false);
            ((JPanel)findComponent(ids[i])).add(alignButtons[i]);
        }
        alignGroup = new RadioGroup(alignButtons);
        alignGroup.a(new AlignChangeListener(this));

        ToggleButton[] wrapButtons = new ToggleButton[2];
        String[] wrapIds = { "IDC_WRAPPING_NONE", "IDC_WRAPPING_AROUND" };
        wrapButtons[0] = new ToggleButton(this, wrapIds[0], 1,
                false);
        ((JPanel)findComponent(wrapIds[0])).add(wrapButtons[0]);
        wrapButtons[1] = new ToggleButton(this, wrapIds[1], 1, true);
        ((JPanel)findComponent(wrapIds[1])).add(wrapButtons[1]);
        wrapGroup = new RadioGroup(wrapButtons);
        wrapGroup.a(new WrapChangeListener(this));
    }

    private void createVerticalAlignButtons() {
        String[] ids = new String[] { "IDC_ALIGN_TOP",
                "IDC_ALIGN_CENTER2", "IDC_ALIGN_BOTTOM" };
        VerticalAlignButton[] alignButtons1 = new VerticalAlignButton[ids.length];
        for ( int i = 0; i < alignButtons1.length; i++ ) {
            alignButtons1[i] = new VerticalAlignButton(this, ids[i], i);
            ((JPanel)findComponent(ids[i])).add(alignButtons1[i]);
        }
        vAlignGroup = new RadioGroup(alignButtons1);
        vAlignGroup.a(new VAlignChangeListener(this));
    }

    public int getColumnIndex() {
        return colIndex;
    }

    /**
     * Static access to private state and methods for helper classes that hold a dialog reference.
     */
    static boolean validateFrom(TablePropertiesDialog dlg, boolean tabOnly) {
        return dlg.validateInputs(tabOnly);
    }

    static RadioGroup getAlignGroup(TablePropertiesDialog dlg) {
        return dlg.alignGroup;
    }

    static RadioGroup getWrapGroup(TablePropertiesDialog dlg) {
        return dlg.wrapGroup;
    }

    static void refreshFrom(TablePropertiesDialog dlg, boolean enable) {
        dlg.setEnabledAll(enable);
    }

    static RadioGroup getVAlignGroup(TablePropertiesDialog dlg) {
        return dlg.vAlignGroup;
    }

    /** The shading, or none where the attributes set none. */
    private static ShadeSettings orEmpty(ShadeSettings s) {
        return s != null ? s : new ShadeSettings();
    }

    /** The width, or an unset width where the attributes set none. */
    private static PreferredWidth orEmpty(PreferredWidth w) {
        return w != null ? w : new PreferredWidth();
    }
}
