/*
 * Recomputes the enabled and selected state of a write window's actions from its current document.
 * bindWindow is the main entry point. It reads the table-insert, paragraph, character and field
 * helpers, then updates each named action from that action's own availability rules. Next it sets
 * the drawing actions from bit flags that describe the current selection, and finally it refreshes
 * field results when the document's line count has changed. The line count from the last completed
 * pass is kept between calls, so fields are reprocessed only after a change.
 */
package com.tf.write;

import com.tf.common.swing.ToggleAction;
import com.tf.drawing.DrawingToolsUtils;
import com.tf.drawing.action.DrawingActionSupport;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocumentView;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.FieldInfo2;
import com.tf.write.model.FieldResult;
import com.tf.write.model.ModelChangeEvent;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.TextRange;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.Field;
import com.tf.write.model.field.FieldException;
import com.tf.write.model.field.FieldFactory;
import com.tf.write.model.field.FieldInstance;
import com.tf.write.model.field.FieldPosition;
import com.tf.write.model.util.DocumentStatistics;
import com.tf.write.model.view5.EditorView;
import com.tf.write.viewer.ui.DrawingToolBar;

import java.util.Enumeration;

import javax.swing.Action;
import javax.swing.ActionMap;

/**
 * Updates the action states of a write window.
 */
public class WriteActionManager implements

ActionStateProvider, DrawingActionSupport,

ActionUpdateListener

{

    /** for comparing changed contents. */
    private int lastHash = 0;

    /**
     * Holds the line count taken by DocumentStatistics on the latest syncFieldNumbers pass.
     * lastHash keeps the count of the last pass that finished; both start at 0.
     */
    private int currentHash = 0;

    /**
     * Character format read from the window on each bindWindow and returned by getFormatHandler.
     * It stays null until the first bind that finds the document available.
     */
    private CharacterFormat tableActions;

    // Paragraph
    private ParagraphFormat drawActions;

    /**
     * Table insertion info from TableInsertInfo.determine, returned by getTextHandler.
     */
    private TableInsertInfo textActions;

    /**
     * Field detector from FieldDetector.detect, returned by getDrawingHandler.
     */
    private FieldDetector drawingActions;

    
    /**
     * The flag of object selection state.
     */
    public static final int FLAG_HAS_OBJECT = 1;
    /**
     * Each flag is a distinct bit, so getSelectionFlags can OR them into one int and callers can
     * test each one with a mask.
     */
    public static final int FLAG_IN_DRAWING_MODE = 2;
    public static final int FLAG_SAME_TYPE = 4;
    public static final int FLAG_HAS_REFERENCE = 8;
    public static final int FLAG_MULTI_SELECTION = 16;
    public static final int FLAG_TEXT_SELECTED = 32;
    public static final int FLAG_CAN_ROTATE = 64;


    /**
     * The window given at construction. updateActionStates always reads this window, not the one
     * passed to bindWindow.
     */
    private WriteFrameApi writeWindow;
    /**
     * updateAllActions refreshes these actions one by one in this order. A name missing from the
     * window's action table fails the DebugLog checks and, if those return, is skipped.
     */
    private static Object[] actionNames = {
    	"NewWrite", "Open", "Close", "Save", "SaveAs", "SaveAsPDF", "PageSetup",
    	"PrintPreview", "DoPrint", "SendAttachedMail", "DocumentInfo", "MenuFileRecent", "Exit", "Undo", "Redo",
    	"Paste", "Cut", "Copy", "ClearContent", "SelectAll", "Find", "Replace", "Goto", "MenuTool",
    	"ShowHideToolBarStandard", "ShowHideToolBarFormat", "ShowHideToolBarOutlining", "ShowHideToolBarTable",
    	"ShowHideToolBarDrawing", "ShowHideToolBarPicture", "ShowHideRuler", "ShowHideParaMark", "ViewHeaderFooter",
    	"ViewFootnotes", "FullScreen", "ZoomSelect", "InsertBreak", "InsertPageNumberFrame", "InsertDateTime",
    	"InsertField", "InsertSymbol", "FieldNumber", "Reference", "InsertFootnote", "NoteOption", "Caption",
    	"CrossReference", "IndexAndTables", "InsertPicture", "InsertClipArt", "InsertImage", "TextBoxHorizontal",
    	"DoHyperlink", "BookMark", "Font", "Paragraph", "ParagraphList", "OutlineAndShade", "InsertColumn", "Tab",
    	"DropCap", "Style", "CharColor", "StyleTextbox", "CheckSpell", "WordCount", "AutoCorrectOptions",
    	"Preferences", "DrawTable", "MenuTableInsert", "InsertTable", "InsertColumnLeft", "InsertColumnRight",
    	"InsertRowUp", "InsertRowDown", "InsertCell", "MenuTableDelete", "DeleteTable", "DeleteColumn", "DeleteRow",
    	"DeleteCell", "MenuTableSelect", "SelectTable", "SelectColumn", "SelectRow", "SelectCell",
    	"TableMergeCells", "TableSplitCells", "SplitTable", "MenuAutoSet", "AutoSetRow", "AutoSetCol",
    	"RepeatTableHeader", "MenuChange", "ChangeToTable", "ChangeToText", "HideLine", "TableProperties",
    	"MenuWindow", "ArrangeAllWindow", "FormatCopy", "PrintDirect", "TableInsRow", "ShowHideAllMark",
    	"FieldShading", "DocumentZoom", "ParaListSelect", "InsertTable", "TableInsCol", "TableCellTopAlign",
    	"TableCellCenterAlign", "TableCellBottomAlign", "TableEqualWidth", "TableEqualHeight", "AlignLeft",
    	"AlignCenter", "AlignRight", "AlignJustify", "AlignDistributed", "SingleLineSpacing",
    	"OneAndHalfLineSpacing", "DoubleLineSpacing", "ListNumbered", "ListBullet", "CharBold", "CharItalic",
    	"CharUnderline", "Superscript", "Subscript", "FontSizeSelect", "FontNameSelect", "LinkToPrevious",
    	"PromoteHeading1", "Promote", "OutlineLevel", "Demote", "DemoteBodyText", "UpdateTOC", "GoToTOC",
    	"IncreaseIndent", "DecreaseIndent", "IncreaseFont", "DecreaseFont", "EditHyperlink", "SelectHyperlink",
    	"OpenHyperlink", "CopyHyperlink", "RemoveHyperlink",
    	// ----- Drawing-related actions
    	"DrawingGroup", "DrawingUngroup", "DrawingToFront",
    	"DrawingToBack", "DrawingForward", "DrawingBackward", "DrawingFrontText", "DrawingBehindText"};
    
    /**
     * Constructor
     */
    public WriteActionManager(WriteFrameApi writeWindow) {    	
    	this.writeWindow = writeWindow;
    }

    /**
     * Updates the actions according to the state of the given window.
     */
    public void bindWindow(WriteFrameApi wwin) {
        // An unavailable document leaves the helpers and every action state from the previous bind
        // untouched.
        if (isDocumentUnavailable(wwin)) {
            return;
        }
        this.textActions = TableInsertInfo.determine(wwin);
        this.drawActions = ParagraphFormat.read(wwin);
        this.tableActions = CharacterFormat.read(wwin);
        this.drawingActions = FieldDetector.detect(wwin);

        // Runs in this order: the named actions first, then the drawing actions of writeWindow
        // from the selection flags, and last the field refresh, which may move the caret.
        updateAllActions(wwin);
        updateActionStates();
        syncFieldNumbers(wwin);
    }    
    
    /**
     * Refreshes the mark-related actions.
     */
    public void refreshMarkActions(WriteFrameApi wwin) {
        if (isDocumentUnavailable(wwin)) {
            return;
        }
        updateAction("HideLine", wwin);
        updateAction("ShowHideParaMark", wwin); // paragraph mark
        updateAction("ShowHideAllMark", wwin);
        updateAction("FieldShading", wwin);// field mark
    }
    
    /**
     * If the number of lines are changed, the page numbers should be calculated
     * properly.
     */
    private void syncFieldNumbers(WriteFrameApi wwin) {
        // check all document and fields
        if (wwin == null || wwin.getApplet() == null
                || wwin.getApplet().getDocumentController() == null
                || wwin.getApplet().getDocumentController().getContext() == null) {
            return;
        }
        
        // The rest runs only for an EditorView in view mode 2 on a ready document, and only when
        // the line count differs from the one stored by the last completed pass.
        DocumentContext context = wwin.getApplet().getDocumentController().getContext();
        DocumentView view = context.getViewManager().getView(context);
        
        // if the view is not present or if it is not the EditorView, return.
        if(view == null || !(view instanceof EditorView)) {
            // Prints the current thread's stack trace to standard error before returning.
            Thread.dumpStack();
            return;
        }
        EditorView editorView = (EditorView)view;
        if(wwin.getViewMode() != 2) return;
        
        if(! ((XMLDocument) context.getDocument()).isReady()){
        	return;
        }
        
        // For example, if the last pass stored 120 lines and the document now has 121, the fields
        // are reprocessed and 121 is stored. A second call with 121 lines then does nothing.
        currentHash = DocumentStatistics.countLines(context);
        if (currentHash != lastHash) {
            FieldResult result = null;
            XMLDocument model = (XMLDocument) context.getDocument();
            try {
                // The field result at the caret is taken before the update so its position can be
                // restored afterwards. If this lookup fails, the method returns without storing
                // the count, so the next call tries again.
                result = model.getFieldResult(context.getCaretPosition());
            } catch (ErrorCodeException e1) {
                e1.printStackTrace();
                return;
            }

            Element body = model.getRootElement(0);
            // Walks the body's children from last to first, taking for each one the body element
            // that holds its last character.
            for (int i = body.getElementCount() - 1; i >= 0; i--) {
                Element bodyElem = model.getBodyElementAt(body.getElement(i).getEndOffset() - 1);
                if (bodyElem != null) {
                    try {
                        // Batch update is turned on for each element and always turned off in
                        // finally, even when the update throws. Any exception is printed and the
                        // loop goes on with the next element.
                        wwin.getApplet().getDocumentController().setBatchUpdate(true);
                        updateFieldsInElement(wwin, bodyElem);
                    } catch (FieldException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        wwin.getApplet().getDocumentController().setBatchUpdate(false);
                    }
                }
            }
            lastHash = currentHash;
            // Moves the caret to the field result's position only when that position differs from
            // the current caret.
            if(result != null && result.getPosition() != context.getCaretPosition()) {
                context.setCaretPosition(result.getPosition());
            }
        }
    }
    
    /**
     * It will be called when bindWindow.
     */
    private void updateFieldsInElement(WriteFrameApi wwin, Element bodyElem) throws FieldException {
        DocumentContext context = wwin.getApplet().getDocumentController().getContext(); 
        XMLDocument model = (XMLDocument) context.getDocument();
        
        // fldEnd is the offset where the scan resumes after a field; fld holds the field created
        // most recently.
        int fldEnd = 0;
        Field fld = null;
        // Scans the element from its last character back to its first, jumping over whole runs or
        // whole fields instead of stepping one offset at a time.
        for (int i = bodyElem.getEndOffset() - 1; i >= bodyElem.getStartOffset();) {
            // Outside a field character the run at the offset is taken, and the scan skips it.
            Element fldElem = model.findTagAt(i, XML.Tag.FIELD_CHAR);
            if (fldElem == null) fldElem = model.getCharacterElement(i);
            // Only field information of type 0 starts a field. Any other run, including one whose
            // field info has another type, is skipped by the else branch.
            FieldInfo2 fldInfo = ModelProperties.getFieldInfo(fldElem.getAttributes());
            if (fldInfo != null 
                    && fldInfo.getType() == 0) {
                FieldPosition position = FieldFactory.getFieldPosition(i, context);
                // the scan goes on before the field's start, and always moves backwards
                fldEnd = Math.min(position.start, i) - 1;
                // fldEnd is set before the try, so when FieldInstance or Field.create fails, the
                // scan still resumes before the field.
                try {
                    FieldInstance instance = new FieldInstance(
                            position, context);
                    Field.prepare();
                    fld = Field.create(instance, wwin, null);
                    // Only fields named NumPages are marked for update; other created fields are
                    // left as they are.
                    if("NumPages".equals(fld.getName())){
                    	fld.setNeedsUpdate(true);
                    }
                } catch (ErrorCodeException e) {
                    e.printStackTrace();
                }
                i = fldEnd;
            } else {
                // For example, a plain run covering offsets 10 to 19 with i at 17 sends the scan
                // to 9.
                i = fldElem.getStartOffset() - 1;
                continue;
            }
        }
    }
    
    
    /**
     * detect that the document is available.
     * 
     * @return boolean
     */
    private static boolean isDocumentUnavailable(WriteFrameApi wwin) {
        // Returns true only for a null window or a disposed context. A missing controller or
        // context counts as available here.
        if (wwin == null)
            return true;

        DocumentController dController = wwin.getApplet().getDocumentController();
        if (dController == null)
            return false;

        DocumentContext context = dController.getContext();
        if (context == null)
            return false;

        return context.isDisposed();
    }

    /**
     * Prints every attribute name and value of the map to standard error between start and end
     * markers, or a notice when the map is null.
     */
    private void dumpAttributes(AttributeMap attr) {
        if (attr == null) {
            System.err.println("input ActionUpdate Attr is NULL!!!!!");
            return;
        }
        Enumeration iterator = attr.getAttributeNames();
        System.err.println("---------- AttributeSet start --------------");
        while (iterator.hasMoreElements()) {
            Object key = iterator.nextElement();
            Object value = attr.getAttribute(key);
            System.err.println(key + " = " + value);
        }
        System.err.println("---------- AttributeSet end --------------");
    }

    /**
     * Builds the flags first from the caret's drag state and ranges, then from the shapes selected
     * in the shape container. FLAG_IN_DRAWING_MODE is added on every path except the early returns
     * for a missing window, applet, controller or context, which give 0.
     */
    public static int getSelectionFlags(WriteFrameApi writeFrameApi) {
        int selFlags = 0;
        if (writeFrameApi == null || writeFrameApi.getApplet() == null
                || writeFrameApi.getApplet().getDocumentController() == null) {
            return selFlags;
        }
        if (writeFrameApi.getApplet().getDocumentController().getContext() == null) {
            return selFlags;
        }

        DocumentContext context = writeFrameApi.getApplet().getDocumentController().getContext();
        if (context.getCaret() != null) {
            ModelChangeEvent eventObj = context.getCaret();
            TextRange[] selectedTA = context.getCaret().getRanges();
            // A drag state of 10 sets FLAG_HAS_OBJECT. Two or more ranges whose shapes share one
            // type add FLAG_SAME_TYPE, and three or more also add FLAG_MULTI_SELECTION. For
            // example, three ranges of one type give 1|4|16 = 21 before the drawing flag is added.
            if (eventObj.getDragState() == 10) {
                selFlags |= FLAG_HAS_OBJECT;
                // several objects of the same kind
                if (selectedTA.length > 1) {
                    if(allSameValue(selectedTA, context)){
                        selFlags |= FLAG_SAME_TYPE;
                        if(selectedTA.length > 2)
                            selFlags |= FLAG_MULTI_SELECTION;
                    }
                }
            } else if (eventObj.getDragState() == 9) {
                // Text insertion
                if (context.getSelectionMode() == 1) {
                    selFlags |= FLAG_TEXT_SELECTED;
                }
            }
        }
        // shapes selected in the document's drawings: several can be grouped, one group ungrouped
        com.tf.drawing.SelectionState shapes = context.getShapeContainer().getSelectionState();
        if (shapes.getCount() > 0) {
            // For example, one selected GroupShape gives 1|8 = 9, and 11 once the drawing flag is
            // added. Because FLAG_SAME_TYPE stays clear, updateActionStates then enables UNGROUP
            // and not GROUP.
            selFlags |= FLAG_HAS_OBJECT | (shapes.getCount() > 1 ? FLAG_SAME_TYPE : 0) | (shapes.getCount() > 2 ? FLAG_MULTI_SELECTION : 0)
                    | (shapes.getCount() == 1 && shapes.getShape(0) instanceof com.tf.drawing.GroupShape ? FLAG_HAS_REFERENCE : 0);
        }
        // drawing mode is always set
        selFlags |= FLAG_IN_DRAWING_MODE;
        // Reached only with objects but no FLAG_SAME_TYPE, such as a single caret range, a single
        // selected shape, or several ranges of mixed types. A reference at the caret then adds
        // FLAG_HAS_REFERENCE, and a shape of type 202 at the caret adds FLAG_CAN_ROTATE.
        if (((selFlags & FLAG_HAS_OBJECT) != 0)
                && ((selFlags & FLAG_IN_DRAWING_MODE) != 0)
                && ((selFlags & FLAG_SAME_TYPE) == 0)) {
            // if reference
            if (((XMLDocument) context.getDocument())
                    .findReference(context.getCaretPosition()) != null) {
                selFlags |= FLAG_HAS_REFERENCE;
            }
            
            if(shapeTypeAt(context, context.getCaretPosition()) == 202){
                selFlags |= FLAG_CAN_ROTATE;
            }
        }

        return selFlags;
    }

    /** The type of the shape at offset, or -1 where there is none. */
    private static int shapeTypeAt(DocumentContext context, int offset) {
        // Reads the shape from the attributes of the character element at the offset.
        com.tf.drawing.DrawingShape shape = ModelProperties.getShape(
                ((XMLDocument) context.getDocument()).getCharacterElement(offset).getAttributes());
        return shape == null ? -1 : shape.getShapeType();
    }

    /**
     * check the object is all same or not
     */
    private static boolean allSameValue(TextRange[] selectedTA, DocumentContext context) {
        // Integer.MIN_VALUE marks that no type has been read yet, so the first range sets the type
        // to match. For example, types 3, 3, 5 return false at the third range. Ranges without a
        // shape give -1 and compare like any other type, and an empty array returns true.
        boolean isSame = true;
        int prevValue = Integer.MIN_VALUE;
        int curValue;
        for(int i = 0; i < selectedTA.length; i++){
            curValue = shapeTypeAt(context, selectedTA[i].getStart());
            if(prevValue == Integer.MIN_VALUE || prevValue == curValue)
                prevValue = curValue;
            else{
                isSame = false;
                break;
            }
        }
        return isSame;
    }

    /**
     * updates enable state of actions for drawing
     */
    private void updateActionStates() {
        // getSelectionFlags always sets FLAG_IN_DRAWING_MODE unless it returns 0 early, so
        // isInDrawingMode is false only when the window, applet, controller or context is missing.
        int selectionFlags = getSelectionFlags(writeWindow);
        boolean isInDrawingMode = (selectionFlags & FLAG_IN_DRAWING_MODE) != 0;
        boolean isHasObject = (selectionFlags & FLAG_HAS_OBJECT) != 0;
        boolean isSameType = (selectionFlags & FLAG_SAME_TYPE) != 0;
        boolean isHasReference = (selectionFlags & FLAG_HAS_REFERENCE) != 0;
        boolean isMultiSelection = (selectionFlags & FLAG_MULTI_SELECTION) != 0;
        boolean isTextSelected = (selectionFlags & FLAG_TEXT_SELECTED) != 0;
        boolean canRotate = (selectionFlags & FLAG_CAN_ROTATE) != 0;
        
        // Toolbar index 5 is cast to DrawingToolBar, so the window must keep its drawing toolbar
        // at that index.
        DrawingToolBar dToolbar = (DrawingToolBar) writeWindow
                .getToolBar(5);
        dToolbar.setDrawingMode(isInDrawingMode);

        // Actions are looked up by key in the drawing host's action map. Every key used below must
        // be bound, because each value is cast to Action and has setEnabled called on it.
        ActionMap am = writeWindow.getDrawingHost().getActionMap();
        // Grouping Actions
        setActionEnabled(am.get("GROUP"), isInDrawingMode && isHasObject && isSameType);
        // UNGROUP needs an object without FLAG_SAME_TYPE but with FLAG_HAS_REFERENCE, such as a
        // single selected group shape. GROUP needs two or more objects of one type.
        setActionEnabled(am.get("UNGROUP"), isInDrawingMode && isHasObject && !isSameType && isHasReference);
        // Order Actions
        setActionEnabled(am.get("BRINGTOFRONT"), isInDrawingMode && isHasObject);
        setActionEnabled(am.get("SENDTOBACK"), isInDrawingMode && isHasObject);
        setActionEnabled(am.get("BRINGFORWARD"), isInDrawingMode && isHasObject);
        setActionEnabled(am.get("SENDBACKWARD"), isInDrawingMode && isHasObject);
        // Alignment Actions
        setActionEnabled(am.get("ALIGNLEFT"), isInDrawingMode && isHasObject && isSameType);
        setActionEnabled(am.get("ALIGNCENTER"), isInDrawingMode && isHasObject && isSameType);
        setActionEnabled(am.get("ALIGNRIGHT"), isInDrawingMode && isHasObject && isSameType);
        setActionEnabled(am.get("ALIGNTOP"), isInDrawingMode && isHasObject && isSameType);
        setActionEnabled(am.get("ALIGNMIDDLE"), isInDrawingMode && isHasObject && isSameType);
        setActionEnabled(am.get("ALIGNBOTTOM"), isInDrawingMode && isHasObject && isSameType);
        // Distribution also needs FLAG_MULTI_SELECTION, which means at least three ranges or three
        // selected shapes.
        setActionEnabled(am.get("DISTRIBUTEHORIZONTALLY"), isInDrawingMode && isHasObject && isSameType && isMultiSelection);
        setActionEnabled(am.get("DISTRIBUTEVERTICALLY"), isInDrawingMode && isHasObject && isSameType && isMultiSelection);
        // Nudge Actions
        setActionEnabled(am.get("NUDGEUP"), isInDrawingMode && isHasObject);
        setActionEnabled(am.get("NUDGEDOWN"), isInDrawingMode && isHasObject);
        setActionEnabled(am.get("NUDGELEFT"), isInDrawingMode && isHasObject);
        setActionEnabled(am.get("NUDGERIGHT"), isInDrawingMode && isHasObject);
        // Rotation Actions
        setActionEnabled(am.get("ROTATELEFT90"), isInDrawingMode && (isHasObject || isTextSelected) && !canRotate);
        setActionEnabled(am.get("ROTATERIGHT90"), isInDrawingMode && (isHasObject || isTextSelected) && !canRotate);
        setActionEnabled(am.get("FLIPHORIZONTAL"), isInDrawingMode && (isHasObject || isTextSelected) && !canRotate);
        setActionEnabled(am.get("FLIPVERTICAL"), isInDrawingMode && (isHasObject || isTextSelected) && !canRotate);
        // SETAUTOSHAPEDEFAULTS is disabled in every case.
        setActionEnabled(am.get("SETAUTOSHAPEDEFAULTS"), false);
        // Drawing Actions
        setActionEnabled(am.get("SELECT"), isInDrawingMode);
        setActionEnabled(am.get("LINE"), isInDrawingMode);
        setActionEnabled(am.get("ARROW"), isInDrawingMode);
        setActionEnabled(am.get("RECTANGLE"), isInDrawingMode);
        setActionEnabled(am.get("OVAL"), isInDrawingMode);
        setActionEnabled(am.get("TEXTBOX"), isInDrawingMode);
        setActionEnabled(am.get("WORDART"), isInDrawingMode);
        setActionEnabled(am.get("CLIPART"), isInDrawingMode);
        setActionEnabled(am.get("PICTURE"), isInDrawingMode);
        // Formatting Actions
        setActionEnabled(am.get("FILLCOLOR"), isInDrawingMode && isHasObject);
        setActionEnabled(am.get("LINECOLOR"), isInDrawingMode && isHasObject);
        setActionEnabled(am.get("LINESTYLE"), isInDrawingMode && isHasObject);
        setActionEnabled(am.get("DASHSTYLE"), isInDrawingMode && isHasObject);
        setActionEnabled(am.get("ARROWSTYLE"), isInDrawingMode && isHasObject);
        setActionEnabled(am.get("SHADOWSTYLE"), isInDrawingMode && isHasObject);
        // SHADOWSETTINGS needs only drawing mode, unlike the other shadow actions.
        setActionEnabled(am.get("SHADOWSETTINGS"), isInDrawingMode);
        setActionEnabled(am.get("NUDGESHADOWUP"), isInDrawingMode && isHasObject);
        setActionEnabled(am.get("NUDGESHADOWDOWN"), isInDrawingMode && isHasObject);
        setActionEnabled(am.get("NUDGESHADOWLEFT"), isInDrawingMode && isHasObject);
        setActionEnabled(am.get("NUDGESHADOWRIGHT"), isInDrawingMode && isHasObject);
        setActionEnabled(am.get("SHADOWONOFF"), isInDrawingMode && isHasObject);
        setActionEnabled(am.get("SHADOWCOLOR"), isInDrawingMode && isHasObject);

        if (writeWindow != null && writeWindow.getApplet() != null
                && writeWindow.getApplet().getDocumentController() != null
                && writeWindow.getApplet().getDocumentController().getContext() != null) {
            // Runs after the explicit enables, and only with a live context. It lets the drawing
            // host refresh its state and DrawingToolsUtils update the map for the current handler
            // type.
            writeWindow.getDrawingHost().updateState();
            DrawingToolsUtils.updateActions(am, writeWindow.getApplet().getDocumentController().getContext()
                    .getHandler().getType());
        }
    }

    private void setActionEnabled(Object action, boolean enable) {
        ((Action) action).setEnabled(enable);
    }

    public void onActionUpdate(WriteFrameApi wwin, AttributeMap attr) {
    }

    /**
     * Looks the id up in the window's action table and casts the result to BaseDocAction. A
     * missing id fails DebugLog.check and, if that returns, null is returned.
     */
    private ToggleAction findAction(Object actionId) {
        BaseDocAction target = (BaseDocAction) writeWindow.getActionTable().get(actionId);
        DebugLog.check(target != null);
        
        return target;
    }

    /**
     * Maps a tri-state value: 1 selects, -1 and -1000 deselect, and any other value fails
     * DebugLog.check and leaves the selection as it was.
     */
    private void applyToggleState(ToggleAction action, int state) {
        if (state == 1) {
            action.setSelected(true);
        } else if (state == -1) {
            action.setSelected(false);
        } else if (state == -1000) {
            action.setSelected(false);
        } else {
            DebugLog.check(false);
        }
    }

    /**
     * update all actions
     */
    private void updateAllActions(WriteFrameApi writeFrameApi) {
        for(int i = 0; i < actionNames.length; i++)
            updateAction(actionNames[i], writeFrameApi);
    }
    
    /**
     * update one action
     */
    private void updateAction(Object actionId, WriteFrameApi wwin) {
        // The state is a bit set in which bit 1 enables and bit 2 selects. For example, 3 gives
        // enabled and selected, 1 gives enabled but not selected, and 0 gives disabled and
        // unselected.
        int state = getActionState(actionId, wwin);

        // set icon state
        ToggleAction action = findAction(actionId);
            if (action == null) {
                DebugLog.checkWithMessage(false, "WriteAction : null...");

                return;
            }
        
        boolean b_enabled = (state & 1) > 0 ? true : false;
        boolean b_draw = (state & 2) > 0 ? true : false;
        // Each property is written only when it differs from the action's current value, so an
        // unchanged state sets nothing.
        if (action != null && action.isEnabled() != b_enabled) {                
                action.setEnabled(b_enabled);
            }
            if (action != null && action.isSelected() != b_draw) {
                action.setSelected(b_draw);
            }
        }

    private int getActionState(Object actionId, WriteFrameApi wwin) {
        // Casts the found action to ActionRules and lets it compute its own availability for the
        // window. An id with no action yields 1, which means enabled and not selected.
        ActionRules action = (ActionRules) findAction(actionId);
        if (action != null)
            return action.getAvailability(wwin);

        return 1;
    }

    /**
     * @return the character format
     */
    public CharacterFormat getFormatHandler() {
        return this.tableActions;
    }

    /**
     * @return the paragraph format
     */
    public ParagraphFormat getDrawHandler() {
        return this.drawActions;
    }

    /**
     * @return the textActions
     */
    public TableInsertInfo getTextHandler() {
        return textActions;
    }

    /**
     * @return the field detector
     */
    public FieldDetector getDrawingHandler() {
        return drawingActions; 
    }    
}
