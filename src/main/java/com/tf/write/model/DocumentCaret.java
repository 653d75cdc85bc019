package com.tf.write.model;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputListener;

import com.tf.write.model.event.ListenerList;

public class DocumentCaret
    extends Rectangle
    implements ModelChangeEvent, com.tf.drawing.DrawingSelection, FocusListener, MouseInputListener
{
    private ClickHandler clickHandler;

    private boolean scrollSuppressed = false;
    private CaretScrollListener autoScroller = new CaretScrollListener(this);
    /**
     * Auto-scroll fires every 80 ms while the pointer is dragged outside the visible area.
     */
    private Timer scrollTimer = new Timer(80, autoScroller);
    private Rectangle dragBounds = null;
    private int dragPosition = -1;
    private static final Stroke dashedStroke =
        new BasicStroke(2.0f,
                        BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_BEVEL,
                        0.0f,
                        new float[] { 1, 2 },
                        1.0f);
    private static final Stroke caretStroke =
        new BasicStroke(2.0f,
                        BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_BEVEL);

    /** The drag and input mode state */
    private InputHandler inputHandler = null;
    public DocumentCaret()
    {
        super();

        active = false;

        mainRange = new ColumnRange(this, this);

        inputHandler = new InputHandler(this);

        clickHandler = new ClickHandler(this);
    }

    /**
     * @return true if the input handler is in one of the drag states
     */
    public boolean isDragState()
    {
        // Input states 3 to 6 are the drag states.
        switch (getDragState())
        {
            case 3 :
            case 4 :
            case 5 :
            case 6 :
                return true;
            default :
                return false;
        }
    }

    boolean active;

    /**
     * Flag indicating whether or not the caret is currently visible.
     */
    boolean caretVisible;

    /**
     * Current position of the caret as a character index.  If there
     * is a selection, this is the end that moves when the user
     * extends the selection.
     */
    int dot;

    /**
     * Selection mark position as a character index.
     * If there is no selection, this is the same value as
     * <code>dot</code>.
     */
    int mark;

    /**
     * The selection-tracking highlight.
     */
    Object highlight;

    /**
     * A value (true/false) indicating whether or not the
     * selection should be highlighted.
     */
    boolean highlightEnabled;

    /**
     * The blink timer of the caret; null if blinking has been turned off.
     */
    Timer blinkTimer;

    /**
     * Last saved caret location.
     */
    Point savedPoint;

    /**
     * The bias of the dot.
     */
    transient Direction dotBias;

    /**
     * The bias of the mark.
     */
    transient Direction markBias;

    /**
     * Boundary state of the dot, as computed by isBoundaryPosition.
     */
    boolean dotValid;

    /**
     * Boundary state of the mark, copied from the dot when the mark is set.
     */
    boolean markValid;

    DocumentContext component;    

    /**
     * Listens to document and property changes and drives the blink timer.
     */
    transient ModelChangeListener changeHandler = new ModelChangeListener(this);

    private transient int flagXs[] = new int[3];
    private transient int flagYs[] = new int[3];
    private transient FocusListener focusHandler;
    private transient Highlighter highlighter;
    private transient ClipboardOwner clipboardOwner;
    private int anchorIndex = -1;
    private ColumnRange mainRange;
    private TextRange lastRange = null;
    private boolean copied;
    private boolean repaintPending;
    private transient boolean consumedPress;
    private Vector selections = new Vector();
    private Hashtable selectionHighlights = new Hashtable();

    protected ListenerList listenerList = new ListenerList();
    protected transient ChangeEvent changeEvent = null;

    static Class changeListenerClass;

    boolean isActive()
    {
        return active;
    }

    void setActive(boolean isActive)
    {
        active = isActive;
    }

    /**
     * Returns the text component that has the caret.
     */
    protected final DocumentContext getComponent()
    {
        return component;
    }

    /**
     * Repaints the caret area.
     */
    protected final synchronized void repaintCaret()
    {
        if (component != null)
        {
            int carotWidth = width;
            component.repaint(x, y, carotWidth, height);
        }
    }

    /**
     * Repaints the drop marker shown while dragging.
     */
    protected final synchronized void repaintDragMarker()
    {
        if (component != null && dragBounds != null)
        {
            // The repainted area matches the slanted marker's extent plus the same 4-pixel padding
            // used for the caret bounds.
            component.repaint(dragBounds.x - 4, dragBounds.y - 4, dragBounds.height / 5 + 8, (dragBounds.height - 1) + 8);
        }
    }

    /**
     * Updates the caret bounds around the given caret rectangle and
     * repaints them.
     */
    protected synchronized void updateBounds(Rectangle carotRectangle)
    {
        if (carotRectangle != null)
        {
            // Bounds are padded 4 pixels on each side of the caret. A plain caret at (100, 50) of
            // height 20 gets bounds (96, 46, 9, 28); italic adds height / 5, giving width 13.
            x = carotRectangle.x - 4;
            y = carotRectangle.y - 4;
            com.tf.write.CharacterFormat characterFormat = null;
            if (component != null)
            {
                if (((DocumentContext)component).getApplication() != null)
                    characterFormat = ((DocumentContext)component).getApplication().getFormatState().getCharacterFormat();
            }

            // an italic caret is slanted and needs a wider area
            if (characterFormat != null && characterFormat.isItalic())
                width = 9 + carotRectangle.height / 5;
            else
                width = 9;
            height = 8 + carotRectangle.height;

            repaintCaret();
        }
    }

    /**
     * Scrolls the view to the given rectangle, on the event dispatch thread.
     */
    protected void scrollIntoView(Rectangle rect)
    {
        // Scrolling is a Swing call and runs only on the event dispatch thread; from other threads
        // it is posted there.
        if (SwingUtilities.isEventDispatchThread())
        {
            if (component != null)
                component.scrollRectToVisible(rect);
        }
        else
            SwingUtilities.invokeLater(new ScrollToRectTask(this, rect));
    }

    protected HighlightPainter getHighlightStyle()
    {
        return HighlightPainters.DEFAULT;
    }

    /**
     * Places the cursor at the position closest to the mouse pointer
     * on mouse clicks.
     */
    protected void placeCaret(MouseEvent e)
    {
        placeCaret(e, false);
    }

    /**
     * Places the cursor at the position closest to the mouse pointer
     * on mouse clicks.
     */
    protected void placeCaret(MouseEvent e, boolean shiftPressed)
    {
        Point p = new Point(e.getX(), e.getY());

        Direction bias[] = new Direction[1];
        if (SwingUtilities.isLeftMouseButton(e))
        {
            // A left press the input handler claims is not turned into a caret move.
            if (inputHandler.handlePress(e, bias, shiftPressed))
                return;
        }

        // -1 is passed as the dot kind, so no block-kind restriction applies when placing.
        int position = component.getEditorUI().viewToModel(component, p, bias, -1);

        if (SwingUtilities.isRightMouseButton(e))
        {
            // A right click inside the selection leaves it in place, so a context action can use
            // it.
            if (isPositionSelected(position))
                return;

            if (hasSelection())
                setCaretVisible(true);
        }
        if (bias[0] == null)
            bias[0] = Direction.FORWARD;

        if (position >= 0)
            moveCaret(position, bias[0], shiftPressed);
    }
    /**
     * Extends the selection to the position closest to the mouse pointer.
     */
    protected void extendSelection(MouseEvent e)
    {
        Point p = new Point(e.getX(), e.getY());

        Direction bias[] = new Direction[1];
        int oldDotKind = getDotKind();
        int position = component.getEditorUI().viewToModel(component, p, bias, oldDotKind);

        // stay within the special character element at the mark, if any
        Element dotElement = getDotElement();
        // a note's own mark at the mark is the place before its reference, in the text
        if(dotElement != null && com.tf.write.model.view5.format.FormatHelper.getMarkedNote(dotElement) != null)
        {
            dotElement = null;
        }
        if(dotElement != null)
        {
           // While the mark is on a special character, the dot may only reach offsets inside that
           // element. The end offset is allowed only with backward bias; for an element 5..6,
           // offset 5 is allowed and 6 only when biased backward.
           if (position < dotElement.getStartOffset() || position > dotElement.getEndOffset() ||
                 (position == dotElement.getEndOffset() && bias[0] != Direction.BACKWARD))
           {
              return;
           }
        }
        else
        {
            XMLDocument xdoc = (XMLDocument)component.getDocument();
            // With no special character at the mark, the dot may not extend onto one.
            if(xdoc.getSpecialCharAt(position) != null)
            {
                return;
            }
        }
        position = SelectionAdjuster.adjust((DocumentContext)component, position, bias, p);

        if(position > -1)
        {
            if (bias[0] == null)
                bias[0] = Direction.FORWARD;

            // check block selection
            if (selectBlock(position, oldDotKind))
                return;

            if (position >= 0)
            {
                // expand position
                position = expandRange(position);

                // adjust position
                position = adjustForFields(position);

                setDotWithBias(position, bias[0]);
            }
        }
    }

    /**
     * Adjust range in a field.
     */
    public int adjustForFields(int position)
    {
        TextRange selection = getLastRange();

        // Field adjustments only apply when the last range is collapsed.
        if (selection != null && selection.getStartOffset() == selection.getEndOffset())
        {
            boolean bNested = false;
            boolean bBlockSelection = false;

            DocumentContext docContext = (DocumentContext) component;
            RangeKind rk = docContext.getRangeKind();
            XMLDocument document = (XMLDocument) component.getDocument();
            int markPos = selection.getStartOffset();
            Element fieldElement = document.findTagAt(markPos, XML.Tag.FIELD);
            // outside a field there is nothing to adjust
            if (fieldElement == null)
                return position;
            Element parentElement = document.getEnclosingField(fieldElement.getStartOffset());

            // A field whose enclosing field ends at the same offset counts as nested and is not
            // adjusted.
            if (parentElement != null)
                bNested = parentElement.getEndOffset() == fieldElement.getEndOffset();
            if (rk != null)
                bBlockSelection = rk.isBlockSelection();

            if (!bNested && !bBlockSelection)
            {
                // Extending backward from a mark on the field's last character moves the mark to
                // the field end, biased backward.
                if (markPos == mark && fieldElement.getEndOffset() - 1 == mark
                    && fieldElement.getStartOffset() >= position
                    && com.tf.write.model.util.FieldBounds.canSnap(fieldElement))
                {
                    moveCaret(fieldElement.getEndOffset(), Direction.BACKWARD);
                }
                else if (markPos != mark && fieldElement.getEndOffset() == mark
                    && fieldElement.getStartOffset() < position
                    && com.tf.write.model.util.FieldBounds.canSnap(fieldElement))
                {
                    // The collapsed position is kept as the mark. Its bias is backward if the dot
                    // is still before the field end and forward otherwise.
                    if (fieldElement.getEndOffset() > position)
                    {
                        moveCaret(markPos, Direction.BACKWARD);
                    }
                    else
                    {
                        moveCaret(markPos, Direction.FORWARD);
                    }
                }
            }
        }

        return position;
    }

    /**
     * Expand range such that it is extended in both ends whereby it encompasses all
     * fields. If the range begins/ends within a field, the range is expanded to
     * include the whole field.
     */
    public int expandRange(int position)
    {
        XMLDocument document = (XMLDocument) component.getDocument();
        DocumentContext docContext = (DocumentContext) component;
        Element element = document.findTagAt(position, XML.Tag.RUN);
        Element element1 = document.findTagAt(mark, XML.Tag.RUN);

        // Nothing to expand unless a field character sits at the dot or the mark.
        if (!ModelProperties.isFieldChar(element.getAttributes()) && !ModelProperties.isFieldChar(element1.getAttributes()))
            return position;

        ModelProperties.getFieldInfo(document.findTagAt(Math.max(position, mark),
                XML.Tag.RUN).getAttributes());

        int first = Math.min(position, mark);
        int last = Math.max(position, mark);
        int min = first;
        int max = last;

        // Walk the runs between the two ends. A field start of type 0 or 2 jumps to the field's
        // end, otherwise the walk steps to the run end. Either way first strictly advances while
        // offsets grow.
        while (first < last)
        {
            element = document.findTagAt(first, XML.Tag.RUN);
            FieldInfo2 fieldInfo = ModelProperties.getFieldInfo(element.getAttributes());

            if (fieldInfo != null && (fieldInfo.getType() == 0 || fieldInfo.getType() == 2))
            {
                com.tf.write.model.field.FieldPosition fieldPosition = com.tf.write.model.field.FieldFactory.getFieldRange(
                    element.getStartOffset(), docContext, -1);

                if (fieldPosition != null)
                {
                    // The span widens to cover a field that starts before the dot or ends at or
                    // past the far end. For mark 5, position 20 and a field 3..8, the span becomes
                    // 3..20.
                    if (fieldPosition.start < position || fieldPosition.end >= last)
                    {
                        min = Math.min(fieldPosition.start, min);
                        max = Math.max(fieldPosition.end, max);
                    }

                    first = fieldPosition.end;
                }
                else
                {
                    first = element.getEndOffset();
                }
            }
            else
            {
                first = element.getEndOffset();
            }
        }

        // The mark is moved to the expanded start when extending forward and to the expanded end
        // when extending backward. The opposite end is returned for the dot.
        if (position > mark)
        {
            moveCaret(min, Direction.FORWARD);

            return max;
        }

        moveCaret(max, Direction.BACKWARD);

        return min;
    }

    /**
    Figures out if a column or cell block selection should happen.
    */
    public boolean selectBlock(int end, int kind)
    {
        //If kind is text, no column or cell selection.
        if ((kind != 1) && (kind != 2))
        {
            return false;
        }
        Element startElement = null;
        Element endElement = null;
        XMLDocument document = (XMLDocument)component.getDocument();

        if (kind == 1)
        {
            // column at the mark, which is the start of the selection
            startElement = document.getCellElement(mark);
            //the kind of end.
            endElement = document.getCellElement(end);
        }
        else
        {
            if (kind == 2)
            {
                // cell at the mark, which is the start of the selection
                startElement = document.getCellElement(mark);
                //the kind of end.
                endElement = document.getCellElement(end);
            }
        }
        //If kind of start is diffrent from kind of end, no block selection.
        if ((startElement == null) || (endElement == null) || (startElement == endElement))
            return false;
        if (end > mark)
        {
            // the drag is downward.
            moveCaret(mark, Direction.FORWARD);
            setDotWithBias(startElement.getEndOffset() - 1, Direction.BACKWARD);
        }
        else
        {
            // the drag is upward.
            if (com.tf.write.debug.Assertions.ENABLED)
            {
                com.tf.write.debug.Assertions.check(mark > end);
            }
            moveCaret(mark, Direction.BACKWARD);
            setDotWithBias(startElement.getStartOffset(), Direction.BACKWARD);
        }
        return true;
    }

    /**
    Returns the kind of block at the mark: 1 column, 2 cell, 3 row,
    4 table, 0 none.
    */
    public int getDotKind()
    {
        // the mark is moved back by one when biased backward inside a selection
        int currentDotKind = getMark();
        if (getMark() != getDot())
        {
            //selection exists.
            currentDotKind -= (getMarkBias() == Direction.BACKWARD) ? 1 : 0;
        }
        XMLDocument document = (XMLDocument)component.getDocument();
        RangeKind rangeKind = ((DocumentContext)component).getRangeKind();

        if ((document.getCellElement(currentDotKind) != null) && RangeKind.COLUMN.equals(rangeKind))
        {
            return 1;
        }
        else if ((document.getCellElement(currentDotKind) != null) && RangeKind.CELL.equals(rangeKind))
        {
            return 2;
        }
        else if ((document.getRowElement(currentDotKind) != null) && (rangeKind.isRow()))
        {
            return 3;
        }
        else if ((document.getTableElement(currentDotKind) != null) && (rangeKind.isTable()))
        {
            return 4;
        }
        return 0;
    }

    /**
    Returns the special character element at the mark.
    */
    private Element getDotElement()
    {
        int currentDotKind = getMark();
        if (getMark() != getDot())
        {
            //selection exists.
            currentDotKind -= (getMarkBias() == Direction.BACKWARD) ? 1 : 0;
        }
        XMLDocument document = (XMLDocument)component.getDocument();
        return document.getSpecialCharAt(currentDotKind);
    }

    /**
    is this position start of field
    @param position document position
    @return true if position is start of field
    */
    private boolean isFieldStart(int position)
    {
        // Position 0 cannot be a field start here because the character before it is read.
        if (position > 0)
        {
            DocumentContext docContext = (DocumentContext) component;
            if (com.tf.write.model.field.FieldFactory.isInField(position, docContext))
            {
                XMLDocument document = (XMLDocument) component.getDocument();
                Element element = document.getFieldCharAt(position);

                // True only when the field character begins at this position, is not of type 2,
                // and is preceded by a type 1 field character.
                if (element.getStartOffset() != position)
                    return false;

                FieldInfo2 fieldInfo = ModelProperties.getFieldInfo(element.getAttributes());

                if (fieldInfo != null && fieldInfo.getType() == 2)
                    return false;

                element = document.getFieldCharAt(position - 1);
                fieldInfo = ModelProperties.getFieldInfo(element.getAttributes());

                if (fieldInfo != null && fieldInfo.getType() == 1)
                    return true;
            }
        }

        return false;
    }

    /**
     * @param position document position
     * @return start of the field at position, or -1
     */
    private int getFieldStart(int position)
    {
        DocumentContext docContext = (DocumentContext) component;

        if (com.tf.write.model.field.FieldFactory.isInField(position, docContext))
        {
            com.tf.write.model.field.FieldPosition fpos =
                com.tf.write.model.field.FieldFactory.getFieldRange(position, docContext, -1);

            return fpos != null ? fpos.start : -1;
        }

        return -1;
    }

    /**
    @param position document position
    @return end of the field at position, or -1
    */
    private int getFieldEnd(int position)
    {
        DocumentContext docContext = (DocumentContext) component;

        if (com.tf.write.model.field.FieldFactory.isInField(position, docContext))
        {
            com.tf.write.model.field.FieldPosition fpos =
                com.tf.write.model.field.FieldFactory.getFieldRange(position, docContext, -1);

            return fpos != null ? fpos.end : -1;
        }

        return -1;
    }

    /**
     * @param position document position
     * @return start of the nested field at position, or -1
     */
    private int getNestedFieldStart(int position)
    {
        DocumentContext docContext = (DocumentContext) component;

        if (com.tf.write.model.field.FieldFactory.isInField(position, docContext))
        {
            com.tf.write.model.field.FieldPosition fpos =
              com.tf.write.model.field.FieldFactory.getNestedFieldRange(position, docContext);

            return fpos != null ? fpos.start : -1;
        }

        return -1;
    }

    /**
     * @param position document position
     * @return end of the nested field at position, or -1
     */
    private int getNestedFieldEnd(int position)
    {
        DocumentContext docContext = (DocumentContext) component;

        if (com.tf.write.model.field.FieldFactory.isInField(position, docContext))
        {
            com.tf.write.model.field.FieldPosition fpos =
              com.tf.write.model.field.FieldFactory.getNestedFieldRange(position, docContext);

            return fpos != null ? fpos.end : -1;
        }

        return -1;
    }

    // --- FocusListener methods ----------------------------
    /**
     * Called when the component containing the caret gains
     * focus.  Shows the caret if the component is editable
     * and enables the selection highlight.
     *
     * @param e the focus event
     * @see FocusListener#focusGained
     */
    public void focusGained(FocusEvent e)
    {
        if (component.isEnabled())
        {
            if (component.isEditable())
            {
                setCaretVisible(true);
            }
            setHighlightEnabled(true);
        }
    }

    /**
     * Called when the component containing the caret loses
     * focus.  Hides the caret.
     *
     * @param e the focus event
     * @see FocusListener#focusLost
     */
    public void focusLost(FocusEvent e)
    {
        setCaretVisible(false);
    }

    // --- MouseListener methods -----------------------------

    public void mouseClicked(MouseEvent e)
    {
        if (e.isConsumed())
            return;

        int cc = e.getClickCount();

        if (SwingUtilities.isLeftMouseButton(e))
        {
            if (cc >= 2)
            {
                int kindOfDot = this.component.getEditorUI().getClickTarget(this.component, new Point(e.getX(),
                e.getY()));
                if (kindOfDot >= 0)
                {
                    // A non-negative click target is a document offset to put the caret on, and
                    // then word or line selection is skipped.
                    int caretPos = kindOfDot;
                    setDot(caretPos);
                    return;
                }
                else if (kindOfDot == Integer.MIN_VALUE)
                {
                    // open the object dialog of the enclosing frame
                    com.tf.write.EditorFrame activeKo = null;
                    Component comp = component;
                    while (comp != null)
                    {
                        if (comp instanceof com.tf.write.EditorFrame)
                        {
                            activeKo = (com.tf.write.EditorFrame) comp;
                            break;
                        }
                        comp = comp.getParent();
                    }
                    if (activeKo != null)
                    {
                        com.tf.write.viewer.ui.dlg.ObjectDialog.open(activeKo);
                        return;
                    }
                }

                if (clickHandler.handleClick(e))
                    return;

                if (cc == 2)
                {
                    // Event id 1001 is ActionEvent.ACTION_PERFORMED. Double click selects a word
                    // and triple click a line, both switching to input mode 2.
                    new SelectWordAction().actionPerformed(new ActionEvent(
                    getComponent(), 1001, null, e.getWhen(), e.getModifiers()));
                    setInputMode(2);
                }
                else if (cc == 3)
                {
                    new SelectLineAction().actionPerformed(new ActionEvent(
                    getComponent(), 1001, null, e.getWhen(), e.getModifiers()));
                    setInputMode(2);
                }

            }
        }
        else if (SwingUtilities.isMiddleMouseButton(e))
        {
            // paste system selection, if it exists
            if (cc == 1)
            {
                DocumentContext editor = (DocumentContext)e.getSource();
                if (editor != null)
                {
                    try
                    {
                        Clipboard clipboard = editor.getToolkit().getSystemSelection();
                        if (clipboard != null)
                        {
                            // The caret is moved to the click point before importing, so the
                            // system selection is pasted there.
                            handleMouse(e);
                            TransferHandler th = editor.getTransferHandler();
                            if (th != null)
                            {
                                Transferable trans = clipboard.getContents(null);
                                if (trans != null)
                                {
                                    th.importData(editor, trans);
                                }
                            }
                            // Focus is requested in the window only, unlike a normal press, which
                            // uses requestFocus.
                            focusComponent(true);
                        }
                    } catch (HeadlessException he)
                    {
                        // do nothing. there is no system clipboard
                        // to paste from.
                    }
                }
            }
        }
    }

    /** {@inheritDoc} */
    public void mousePressed(MouseEvent mouseEvent)
    {
        if (com.tf.write.MouseGestures.isLinkClick(mouseEvent))
        {
            Point point = new Point(mouseEvent.getX(), mouseEvent.getY());
            Object fieldObject = com.tf.write.model.field.HyperlinkField.findAt(point, component);

            if(fieldObject instanceof String) //jump
            {
                String bookmarkName = (String)fieldObject;

                if(bookmarkName != null)
                {
                    com.tf.write.viewer.ui.dlg.BookmarkManager manager =
                        new com.tf.write.viewer.ui.dlg.BookmarkManager((DocumentContext)component);

                    if(manager != null && manager.exists(bookmarkName)){

                        com.tf.write.viewer.ui.dlg.BookmarkEntry entry = manager.findByName(bookmarkName);
                        if(entry != null)
                        {
                            return;
                        }
                    }
                }
            }
            else if (fieldObject instanceof com.tf.write.model.field.HyperlinkField)
            {
                return;
            }
            else if (fieldObject instanceof Element)
            {
                return;
            }
        }

        // With drag enabled a copy or move gesture must not move the caret on press. Otherwise it
        // would destroy the selection about to be dragged.
        if (component.isDragEnabled() && (com.tf.write.MouseGestures.isCopyDrag(mouseEvent) || com.tf.write.MouseGestures.isMoveDrag(mouseEvent)))
        {
            consumedPress = true;
        }
        else if (mouseEvent.isConsumed())
        {
            consumedPress = true;
        }
        else
        {
            consumedPress = false;
            handleCaretMouse(mouseEvent);
        }
    }

    void handleCaretMouse(MouseEvent e)
    {
        handleMouse(e);
        focusComponent(false);
    }

    private void handleMouse(MouseEvent e)
    {
        // Shift extends only when there is a dot to extend from; -1 means none.
        if (((e.getModifiers() & InputEvent.SHIFT_MASK) != 0) && (getDot() != -1))
        {
            extendSelection(e);
        }
        else if (((e.getModifiers() & InputEvent.CTRL_MASK) != 0) && hasSelection() &&
                 !component.isDragEnabled())
        {
            placeCaret(e, true);
        }
        else
        {
            placeCaret(e);
        }
    }

    private void focusComponent(boolean useInWindow)
    {
        if (component != null && component.isEnabled() && component.isRequestFocusEnabled())
        {
            if (useInWindow)
                component.requestFocusInWindow();
            else
                component.requestFocus();
        }
    }

    public boolean isComponentWritable()
    {
        return ((DocumentContext)component).isFormatPasteActive();
    }

    public void mouseReleased(MouseEvent e)
    {
        setLastRange(null);

        scrollTimer.stop();
        // A drop is only handled when a drag marker was shown and a valid drop position was
        // computed.
        if (dragBounds != null && dragPosition >= 0)
        {
            // Dropping inside the current selection, ends included, is treated as a plain click at
            // that point.
            if (Math.min(dot, mark) <= dragPosition && Math.max(dot, mark) >= dragPosition)
            {
                handleCaretMouse(e);
            }
            else
            {
                try
                {
                    ((XMLDocument)component.getDocument()).beginEdit(Math.min(
                    dot, mark));
                    // The drop offset is held as a document position so it keeps up with the text
                    // removed by a move.
                    FieldResult pos = ((XMLDocument)component.getDocument()).createPosition(dragPosition);
                    ClipboardPaste.storeDndContent((DocumentContext)component, !com.tf.write.MouseGestures.isCopyDrag(e));
                    int start = pos.getOffset();
                    setDot(start);
                    ClipboardPaste.pasteDndContent((DocumentContext)component, start);
                    // pos is read again after the paste, so the new selection runs from start to
                    // wherever pos has moved by then.
                    setSelection(Math.min(start, pos.getOffset()), Math.max(
                    start, pos.getOffset()), false);
                    setInputMode(2);
                } catch (ErrorCodeException err)
                {
                    err.printStackTrace();
                } finally
                {
                    ((XMLDocument)component.getDocument()).endEdit();
                }
            }
            // Drag state is always reset after a drop, whether it was a click or a move.
            dragBounds = null;
            dragPosition = -1;
            component.setDropActive(false);
            component.setCursor(com.tf.write.viewer.ui.CursorFactory.getCursor(2));
        }
        else
        {
            if (com.tf.write.MouseGestures.isLinkClick(e))
            {
                Point point = new Point(e.getX(), e.getY());
                Object fieldObject = com.tf.write.model.field.HyperlinkField.findAt(point, component);

                if(fieldObject instanceof String) //jump
                {
                    String bookmarkName = (String)fieldObject;

                    if(bookmarkName != null)
                    {
                        com.tf.write.viewer.ui.dlg.BookmarkManager manager =
                            new com.tf.write.viewer.ui.dlg.BookmarkManager((DocumentContext)component);

                        if(manager != null && manager.exists(bookmarkName)){

                            com.tf.write.viewer.ui.dlg.BookmarkEntry entry = manager.findByName(bookmarkName);
                            if(entry != null)
                            {
                                //jump
                                if((entry.getStart() + 1) + 1 == (entry.getEnd()))
                                {
                                   component.setCaretPosition(entry.getEnd());
                                }
                                else
                                {
                                   component.setCaretPosition(entry.getStart() + 1);
                                }
                                return;
                            }
                        }
                    }
                }
                else if (fieldObject instanceof com.tf.write.model.field.HyperlinkField)
                {
                    HyperlinkHandler.handleHyperlink(
                    ((DocumentContext)component).getApplication(),
                        (com.tf.write.model.field.HyperlinkField)fieldObject);
                }
                else if (fieldObject instanceof Element)
                {
                }
            }

            // A press that was consumed or started a drag gesture placed no caret, so the caret is
            // placed on release instead.
            if (consumedPress)
            {
                handleCaretMouse(e);
            }
            // In format-paste mode each release applies the copied style through the document
            // frame's FormatPaste action.
            if (isComponentWritable())
            {
                DocumentContext docContext = (DocumentContext)this.getComponent();
                docContext.getApplication().dispatchAction(
                    "FormatPaste", new ActionEvent(docContext, 1001, "StylePaste"));
            }
        }
    }

    // --- MouseMotionListener methods -----------------------------
    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseDragged(MouseEvent e)
    {
        if (!e.isConsumed() && SwingUtilities.isLeftMouseButton(e))
        {
            if (!component.isDragEnabled() || !com.tf.write.MouseGestures.isMoveDrag(e) &&
                !com.tf.write.MouseGestures.isCopyDrag(e))
                extendSelection(e);
            else
                try
                {
                    component.getMouseDispatcher().getDragListener().mouseDragged(e);
                    // The old marker is repainted before the drop position moves, so no stale
                    // marker remains.
                    if (dragBounds != null)
                        repaintDragMarker();
                    dragPosition = component.getEditorUI().getDropPosition(component, e.getPoint());
                    dragBounds = component.getEditorUI().getDropMarkerBounds(component, dragPosition);
                    repaintDragMarker();
                } catch (ErrorCodeException ex)
                {
                    ex.printStackTrace();
                }
        }
        autoScrollTo(e.getX(), e.getY());
    }

    public void paintDragMarker(Graphics g)
    {
        if (dragBounds != null)
        {
           // Italic is taken from the run before the drop point, since the marker leans with the
           // text it follows.
           Element elem = ((XMLDocument)component.getDocument()).findTagAt(
              (dragPosition > 0) ? (dragPosition - 1) : dragPosition, XML.Tag.RUN);

             Graphics2D gd = (Graphics2D) g;
             Color oldColor = gd.getColor();
             Stroke oldStroke = gd.getStroke();

             gd.setColor(Color.BLACK);
             gd.setStroke(dashedStroke);
             if (ModelProperties.isItalic(elem.getAttributes()))
             {
               gd.drawLine(dragBounds.x, dragBounds.y + (dragBounds.height - 1),
                  dragBounds.x + dragBounds.height / 5, dragBounds.y);
             } else {
               gd.drawLine(dragBounds.x, dragBounds.y, dragBounds.x,
                  dragBounds.y + dragBounds.height);
             }

             // Color and stroke are restored because the Graphics is shared with other painting.
             gd.setColor(oldColor);
             gd.setStroke(oldStroke);
        }
    }

    private void autoScrollTo(int x, int y)
    {
        Rectangle rect = component.getVisibleRect();
        Point p = new Point(x, y);
        // The timer only starts when the pointer leaves the visible rectangle; it is stopped on
        // mouse release.
        if (!rect.contains(p))
        {
            autoScroller.scrollX = x;
            autoScroller.scrollY = y;
            if (!scrollTimer.isRunning())
                scrollTimer.start();
        }
    }

    public void mouseMoved(MouseEvent e)
    {
    }

    // --- Painter methods --------------------------

    /**
     * Renders the caret as a vertical line, or a slanted one for italic
     * text, when it is visible and nothing is selected. A small flag shows
     * the text direction where the direction element has several children.
     */
    public void paintCaret(Graphics g)
    {
        if (isCaretVisible() && !hasSelection())
        {
            try
            {
                // A null or zero-sized rectangle means the dot has no visible place, so nothing is
                // painted.
                Rectangle carotRectangle = component.getEditorUI().modelToView(component, dot, dotBias);

                if(carotRectangle==null || (carotRectangle.width==0 && carotRectangle.height==0))
                return;

                //update new position of caret
                if (width > 0 && height > 0 && !overlapsArea(
                carotRectangle.x, carotRectangle.y, carotRectangle.width,
                carotRectangle.height))
                {
                    Rectangle r = g.getClipBounds();
                    if (r != null && !r.contains(this))
                    {
                        repaintCaret();
                    }
                    updateBounds(carotRectangle);
                }

                g.setColor(component.getCaretColor());

               Graphics2D g2 = (Graphics2D) g;
               Stroke oldStroke = g2.getStroke();
               g2.setStroke(caretStroke);

               com.tf.write.CharacterFormat characterStyle = null;
               if (((DocumentContext) component).getApplication() != null)
                   characterStyle = ((DocumentContext) component).getApplication().getFormatState().getCharacterFormat();
               if ((characterStyle == null) || !characterStyle.isItalic())
               {
                  // The upright caret is a 2-pixel-wide bar one pixel shorter than the line.
                  g.fillRect(carotRectangle.x, carotRectangle.y, 2, carotRectangle.height - 1);
               }
               else
               {
                  // The italic caret slants right by a fifth of its height; a 20-pixel line leans
                  // 4 pixels.
                  g2.drawLine(carotRectangle.x, (carotRectangle.y + carotRectangle.height)
                        - 1, carotRectangle.x + carotRectangle.height / 5, carotRectangle.y);
               }
                g2.setStroke(oldStroke);

                ContentHost controller = component.getDocument();
                if (controller instanceof DocumentController)
                {
                    Element element = ((DocumentController)controller).getDirectionElement();
                    // The direction flag is only drawn when the direction element has more than
                    // one child.
                    if (element!=null && element.getElementCount() > 1)
                    {
                        flagXs[0] = carotRectangle.x;
                        flagYs[0] = carotRectangle.y;
                        flagXs[1] = carotRectangle.x;
                        flagYs[1] = carotRectangle.y + 4;
                        flagYs[2] = carotRectangle.y;
                        // The flag is a small triangle on the caret top, pointing right when the
                        // dot is a boundary position and left otherwise.
                        flagXs[2] = (dotValid) ? carotRectangle.x + 5 :
                                         carotRectangle.x - 4;
                        g.fillPolygon(flagXs, flagYs, 3);
                    }
                }
            } catch (ErrorCodeException err)
            {
                err.printStackTrace();
            }
        }
    }

    /**
     * Installs the caret into the given editor component, resetting the
     * dot and mark and registering its listeners.
     *
     * @param c the editor component
     */
    public void install(DocumentContext c)
    {
        // Queued repaints from an earlier installation are dropped before the new component is
        // set.
        RepaintCaretQueueThread.purge();

        component = c;
        ContentHost doc = c.getDocument();
        // A newly installed caret starts collapsed at 0 with forward bias.
        mark = 0;
        dot = 0;
        markValid = true;
        dotValid = true;
        markBias = dotBias = Direction.FORWARD;
        if (doc != null)
        {
            doc.addModelListener(changeHandler);
        }
        c.addPropertyChangeListener(changeHandler);

        focusHandler = new FocusHandler(this);
        component.addFocusListener(focusHandler);

        component.getMouseDispatcher().register(this);
        // A component that already has focus gets no focus event, so the gain is replayed by hand;
        // focusGained ignores its argument.
        if (this.component.hasFocus())
            focusGained(null);
    }

    /**
     * Removes the caret from the given editor component and unregisters
     * its listeners.
     * @param c the editor component
     */
    public void uninstall(DocumentContext c)
    {
        RepaintCaretQueueThread.remove(this);

        c.removeMouseListener(this);
        c.removeMouseMotionListener(this);
        if (focusHandler != null)
        {
            c.removeFocusListener(focusHandler);
            focusHandler = null;
        }
        c.removePropertyChangeListener(changeHandler);
        ContentHost doc = c.getDocument();
        if (doc != null)
        {
            doc.removeModelListener(changeHandler);
        }
        // Cleared under the same lock as repaintCaret and updateBounds, which read component.
        synchronized (this)
        {
            component = null;
        }
        if (blinkTimer != null)
        {
            blinkTimer.stop();
        }
    }

    /**
     * Adds a listener to track whenever the caret position has
     * changed.
     *
     * @param l the listener
     */
    public void addChangeListener(ChangeListener l)
    {
        // The ChangeListener class is resolved once and cached in changeListenerClass.
        listenerList.add((Class)(changeListenerClass != null ? ((Class) (changeListenerClass)) :
                                (changeListenerClass = classForName("javax.swing.event.ChangeListener"))), l);
    }

    /**
     * Removes a listener that was tracking caret position changes.
     *
     * @param l the listener
     */
    public void removeChangeListener(ChangeListener l)
    {
        listenerList.remove((Class)(changeListenerClass != null ? ((Class) (changeListenerClass)) :
                                (changeListenerClass = classForName("javax.swing.event.ChangeListener"))), l);
    }

    /**
     * Returns an array of all the change listeners
     * registered on this caret.
     *
     * @return all of this object's <code>ChangeListener</code>s
     *
     * @see #addChangeListener
     * @see #removeChangeListener
     */
    public ChangeListener[] getChangeListeners()
    {
        return (ChangeListener[])listenerList.getListeners((Class)(changeListenerClass != null ?
                                                                    ((Class) (changeListenerClass)) : (changeListenerClass = classForName("javax.swing.event.ChangeListener"))));
    }

    /**
     * Notifies all change listeners.  The event instance
     * is lazily created.
     *
     * @see ChangeListener#stateChanged
     */
    protected void fireStateChanged()
    {
        Object listeners[] = listenerList.getListenerList();
        // The listener list holds class and listener pairs; they are walked from last to first and
        // share one lazily created event.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == (changeListenerClass != null ? ((Class) (changeListenerClass)) :
                                             (changeListenerClass = classForName("javax.swing.event.ChangeListener"))))
            {
                if (changeEvent == null)
                    changeEvent = new ChangeEvent(this);
                ((ChangeListener)listeners[i + 1]).stateChanged(changeEvent);
            }
        }
    }

    /** Tells the listeners that the dialog changed the selection; the reason is not told apart. */
    public void fireCaretUpdate(int reason)
    {
        fireStateChanged();
    }

    /**
     * Returns this caret's listeners of the specified type.
     *
     * @param listenerType the type of listener being requested
     * @return the listeners of the specified type
     */
    public EventListener[] getListeners(Class listenerType)
    {
        return listenerList.getListeners(listenerType);
    }

    // --- Position methods --------------

    /**
     * Enables/disables the selection highlight.
     *
     * @param enable true if selections should be highlighted, false otherwise
     */
    public void setHighlightEnabled(boolean enable)
    {
    if (enable != highlightEnabled)
    {
        // The highlight is created only on enable, when there is a selection and no highlight yet.
        // A failure leaves it null.
        highlightEnabled = enable;
            if (highlightEnabled == true)
            {
                ZoneDelegate hr = component.getSelectionHighlighter();
                if ((dot != mark) && (hr != null) && (highlight == null))
                {
                    int p0 = Math.min(dot, mark);
                    int p1 = Math.max(dot, mark);
                    HighlightPainter painter = getHighlightStyle();
                    try
                    {
                      highlight = hr.addHighlight(p0, p1, painter);
                    } catch (ErrorCodeException err)
                    {
                    highlight = null;
                    }
                }
            }
            else if (highlight != null)
            {
            component.getSelectionHighlighter().removeHighlight(highlight);
                highlight = null;
            }
        }
    }

    /**
     * Checks if the selection highlight is enabled.
     *
     * @return true if selection highlights are visible
     */
    public boolean isHighlightEnabled()
    {
        return highlightEnabled;
    }

    /**
     * Indicates whether or not this caret is currently
     * visible.
     *
     * @return true if this caret is visible,
     *         false otherwise
     */
    public boolean isCaretVisible()
    {
        return caretVisible;
    }

    /**
     * Sets whether or not this caret is currently visible.
     *
     * @param visible the new visibility state;
     *                <code>true</code> if the caret should be visible,
     *                <code>false</code> otherwise
     */
    public void setCaretVisible(boolean visible)
    {
        if (component != null)
        {
            EditorUI view = component.getEditorUI();
            if (caretVisible != visible)
            {
                caretVisible = visible;
                try
                {
                    Rectangle loc = view.modelToView(component, dot, dotBias);
                    updateBounds(loc);
                } catch (ErrorCodeException e)
                {
                }
            }
        }
        // The blink timer follows visibility even when no component is installed.
        if (blinkTimer != null)
        {
            if (caretVisible == true)
            {
                blinkTimer.start();
            }
            else
            {
                blinkTimer.stop();
            }
        }
    }

    /**
     * Sets the caret blink rate in milliseconds; 0 turns blinking off.
     *
     * @param rate delay time in milliseconds
     */
    public void setBlinkRate(int rate)
    {
        // A zero rate removes the timer altogether, so getBlinkRate then reports 0.
        if (rate != 0)
        {
            if (blinkTimer == null)
            {
                // The timer fires into changeHandler, which drives the blinking.
                blinkTimer = new Timer(rate, changeHandler);
            }
            blinkTimer.setDelay(rate);
        }
        else
        {
            if (blinkTimer != null)
            {
                blinkTimer.stop();
                blinkTimer.removeActionListener(changeHandler);
                blinkTimer = null;
            }
        }
    }

    /**
     * Gets the caret blink rate in milliseconds.
     *
     * @return the delay in milliseconds or
     *         <code>0</code> if the caret blinking is disabled.
     */
    public int getBlinkRate()
    {
        return (blinkTimer == null) ? 0 : blinkTimer.getDelay();
    }

    /**
     * Fetches the current position of the caret.
     *
     * @return the dot position
     */
    public int getDot()
    {
        return dot;
    }

    /**
     * Fetches the current position of the mark.  If there is a selection,
     * the dot and mark will not be the same.
     *
     * @return the mark position.
     */
    public int getMark()
    {
        return mark;
    }


    /**
     * Moves the caret to start and extends the selection to dot.
     *
     * @param start the new mark position
     * @param dot the new dot position
     * @param firstSelection true to keep the current selection as an
     *            additional range
     */
    public void setSelection(int start, int dot, boolean firstSelection)
    {
        moveCaret(start, Direction.FORWARD, firstSelection);
        extendTo(dot);
    }


    /**
     * Sets the caret to a new position with forward bias, removing the
     * old selection.
     *
     * @param dot the new position
     */
    public void setDot(int dot)
    {
        moveCaret(dot, Direction.FORWARD);
    }

    /**
     * Moves the dot to some other position with forward bias, leaving
     * behind the mark.
     *
     * @param dot the new position
     */
    public void extendTo(int dot)
    {
        setDotWithBias(dot, Direction.FORWARD);
    }

    /**
     * Moves the dot to some other position, leaving behind the mark,
     * through the component's caret filter if there is one.
     *
     * @param dot the new position
     * @param dotBias the bias to place the caret before/after the dot.
     */
    public void setDotWithBias(int dot, Direction dotBias)
    {
        // On a disabled component the move collapses the selection instead of extending it.
        if (component.isEnabled() == false)
        {
            moveCaret(dot, dotBias);
            return;
        }
        // Moving to the current dot is a no-op, even if the bias differs.
        if (dot != this.dot)
        {
            CaretFilter hr = component.getCaretFilter();
            if (hr != null)
            {
                Highlighter highlighter = this.getHighlighter();
                // A caret filter receives the proxy highlighter and decides itself how the dot
                // moves.
                hr.moveDot(highlighter, dot, dotBias);
            }
            else
                moveDotExtending(dot, dotBias);
        }
    }

    /**
     * Move the dot not clearing the mark. This will cause a selection
     * from the mark to the dot.
     */
    void moveDotExtending(int dot, Direction dotBias)
    {
        setDotInternal(dot, dotBias);
        if (highlightEnabled == true)
        {
            ZoneDelegate hr = component.getSelectionHighlighter();
            if (hr != null)
            {
                int p0 = Math.min(dot, mark);
                int p1 = Math.max(dot, mark);
                // A collapsed selection has no highlight; an existing one is removed.
                if (p0 == p1)
                {
                    if (highlight != null)
                    {
                        hr.removeHighlight(highlight);
                        highlight = null;
                    }
                }
                else
                {
                    try
                    {
                        if (highlight != null)
                            hr.changeHighlight(highlight, p0, p1);
                        else
                        {
                            highlight =
                                hr.addHighlight(p0, p1,
                                    getHighlightStyle());
                        }
                    } catch (ErrorCodeException bl)
                    {
                        // A failing highlight update is rethrown as an unchecked ParseError.
                        throw new ParseError("Bad caret position");
                    }
                }
            }
        }
    }

    public void moveCaret(int pos, Direction dir)
    {
        moveCaret(pos, dir, false);
    }

    void moveCaret(int pos, Direction dir, boolean concatEvent)
    {
        CaretFilter hr = component.getCaretFilter();
        if (hr != null)
        {
            hr.setDot(getHighlighter(), pos, dir);
        } else
        {
            applyCaret(pos, dir, concatEvent);
        }
    }

    /**
     * Sets the dot and mark to a new position, clearing the selection.
     *
     * @param mark the position
     * @param markBias the bias to place the mark before or
     *             after the position.
     */
    void setMark(int mark, Direction markBias)
    {
        applyCaret(mark, markBias, false);
    }

    /**
     * Sets dot and mark to the given position. The current selection is
     * either cleared or, if concatEvent is set, kept as an additional range.
     */
    void applyCaret(int mark, Direction markBias, boolean concatEvent)
    {
        // a selection that goes is a change the listeners are told of, even where the dot stays
        boolean selected = hasSelection();
        // clear selections
        if (concatEvent == false)
            collapseSelection();
        else
        {
            int p0 = Math.min(getDot(), getMark());
            int p1 = Math.max(getDot(), getMark());
            if (p0 != p1)
            {
                try
                {
                    addRange(p0, p1);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        ContentHost c = component.getDocument();
        if (c != null)
        {
            // Clamp the new position into [0, length]. With length 10, 15 becomes 10 and -3
            // becomes 0.
            mark = Math.min(mark, c.getLength());
        }
        mark = Math.max(mark, 0);
        // Offset 0 has no character before it, so it always gets a forward bias.
        if (mark == 0)
        {
            markBias = Direction.FORWARD;
        }
        this.mark = mark;
        // The dot is only rewritten when something would change, or when the flag set through
        // setRangeChanged asks for it. A call that changes nothing fires no listeners.
        if ((dot != mark) || (dotBias != markBias) || (highlight != null) || repaintPending || selected)
        {
            setDotInternal(mark, markBias);
        }
        // The mark's bias and boundary state are copied from the dot as it stands now. When
        // setDotInternal was skipped, that is the dot's existing bias rather than the markBias
        // argument.
        this.markBias = dotBias;
        markValid = dotValid;
        ZoneDelegate hr = component.getSelectionHighlighter();
        if ((hr != null) && (highlight != null))
        {
            hr.removeHighlight(highlight);
            highlight = null;
        }
    }

    /**
     * Returns the bias of the dot's position.
     *
     * @return the bias of the dot's position
     */
    public Direction getDotBias()
    {
        return dotBias;
    }

    /**
     * Returns the bias of the mark's position.
     *
     * @return the bias of the mark's position
     */
    public Direction getMarkBias()
    {
        return markBias;
    }

    boolean isDotValid()
    {
        return dotValid;
    }

    boolean isMarkValid()
    {
        return markValid;
    }

    // a backward bias checks the character before pos
    boolean isBoundaryPosition(int pos, Direction direction)
    {
        ContentHost c = component.getDocument();
        if (c instanceof DocumentController)
        {
            if (direction == Direction.BACKWARD)
            {
                // A backward bias tests the character before pos, clamped to offset 0.
                pos--;
                if (pos < 0)
                {
                    pos = 0;
                }
            }

            return ((DocumentController)c).isLeftToRight(pos, pos);
        }
        else
        {
            // Documents that are not DocumentControllers have no direction runs, so every position
            // counts as a boundary.
            return true;
        }
    }

    /*
     * Adjusts the bias for the given boundary state.
     */
    Direction adjustBias(int pos, Direction dir, boolean isBoundary)
    {
        // The bias turns backward when either the given bias or the backward bias disagrees with
        // the wanted boundary state.
        if (isBoundary != isBoundaryPosition(pos, dir))
        {
            dir = Direction.BACKWARD;
        }
        else if ((dir != Direction.BACKWARD) &&
            (isBoundary != isBoundaryPosition(pos, Direction.BACKWARD)))
        {
            dir = Direction.BACKWARD;
        }

        // no backward bias directly after a newline
        if ((dir == Direction.BACKWARD) && (pos > 0))
        {
            try
            {
                TextIterator si = new TextIterator();
                component.getDocument().getText(pos - 1, 1, si);
                // After a newline the previous character is on another line, so a backward bias
                // there is turned forward.
                if ((si.length > 0) && (si.text[si.begin] == '\n'))
                {
                    dir = Direction.FORWARD;
                }
            } catch (ErrorCodeException bl)
            {
                // If this were to happen, the result is that the bias would
                // not be adjusted.
            }
        }
        return dir;
    }

    /**
     * Sets the current dot of the caret, repaints it, notifies the change
     * listeners and copies the selection to the system selection.
     *
     * @param dot the new dot
     * @param dotBias the bias for the new dot position
     */
    void setDotInternal(int dot, Direction dotBias)
    {
        // Repaint before the dot changes, so the area at the old location is invalidated. The new
        // location is painted through the repaint queue at the end.
        repaintCaret();
        // A running blink timer is restarted with the caret shown, so the caret stays visible
        // while it moves.
        if (blinkTimer != null && blinkTimer.isRunning())
        {
            caretVisible = true;
            blinkTimer.restart();
        }

        this.dot = dot;
        this.dotBias = dotBias;

        dotValid = isBoundaryPosition(dot, dotBias);
        // Listeners are told before the selection is copied and the saved point is reset.
        fireStateChanged();
        copySelection();
        setSavedPoint(null);
        // Input state goes back to 1 only when nothing at all is selected: dot equals mark and
        // there are no extra ranges.
        if (this.dot == mark && (getRanges() == null || getRanges().length == 0))
            setInputState(1);
        RepaintCaretQueueThread.enqueue(this);
    }

    void updateCaretBounds()
    {
        if (component != null)
        {
            EditorUI view = component.getEditorUI();
            ContentHost doc = component.getDocument();
            if (view != null && doc != null)
            {
                Rectangle newLoc = null;
                try
                {
                    // a backward-biased dot after the mark is placed on the previous character
                    int dot = this.dot;
                    // A backward-biased dot after the mark is mapped through the character before
                    // it. For example, mark 5 and dot 10 biased backward is laid out at 9, so the
                    // caret sits at the end of the selected text.
                    if((this.dot > mark) && (this.dot > 0) && (dotBias != null) && (dotBias == Direction.BACKWARD))
                    {
                          dot--;
                    }

                    newLoc = view.modelToView(component, dot, dotBias);
                } catch (ErrorCodeException bl)
                {
                    // if an exception is thrown, newLoc will remain null
                }

                if (newLoc != null)
                {
                    // No scroll to the caret while the drag state is 9 or 10, while suppressed, or
                    // while auto-scroll is running. The auto-scroll timer already drives the
                    // viewport then.
                    if ((getDragState() != 9) && (getDragState() != 10)
                        && !scrollSuppressed && !scrollTimer.isRunning())
                    {
                        scrollIntoView(newLoc);
                    }

                    if (getSavedPoint() == null)
                        setSavedPoint(new Point(newLoc.x, newLoc.y));
                }
                updateBounds(newLoc);
            }
            // Suppression is one-shot: it is cleared after the first bounds update, whether or not
            // a location was found.
            if (scrollSuppressed == true)
                scrollSuppressed = false;
        }
    }

    /**
     * Suppresses the scroll to the caret location on the next caret
     * bounds update.
     *
     * @param suppressScroll true if scrolling should be suppressed
     */
    public void setScrollSuppressed(boolean suppressScroll)
    {
        scrollSuppressed = suppressScroll;
    }

    /**
     * Copies to the system selection clipboard.
     */
    private void copySelection()
    {
        if ((dot != mark) && (component != null))
        {
            Clipboard c = getSystemClipboard();
            if (c != null)
            {
                // Only a non-empty selection is copied. On platforms without a system selection
                // the clipboard is null and nothing happens.
                StringSelection clipString = new StringSelection(component.getSelectedText());
                c.setContents(clipString, getClipboardOwner());
                copied = true;
            }
        }
    }

    /**
     * Returns the system selection clipboard or null if one can't be
     * found.
     */
    private Clipboard getSystemClipboard()
    {
        try
        {
            Toolkit t = component.getToolkit();
            return t.getSystemSelection();
        } catch (HeadlessException he)
        {
            // do nothing. there is no clipboard to transfer
            // to/from.
            return null;
        } catch (SecurityException se)
        {
            // do nothing. there is no clipboard to transfer
            // to/from.
            return null;
        }
    }

    private ClipboardOwner getClipboardOwner()
    {
        if (clipboardOwner == null)
        {
            clipboardOwner = new SelectionOwner(this, null);
        }
        return clipboardOwner;
    }

    /*
     * Clamp the caret's position to be within [0,doc.length]
     */
    private void clampCaret()
    {
        int len = component.getDocument().getLength();
        // When either end lies past the document end, both collapse onto the end.
        if (dot > len || mark > len)
        {
            setMark(len, Direction.FORWARD);
        }
    }

    /*
     * Sets the saved caret location.
     */
    public void setSavedPoint(Point x)
    {
        savedPoint = x;
    }

    public Point getSavedPoint()
    {
        return savedPoint;
    }

    /**
     * Rectangle.equals compares geometry; carets are compared by identity instead.
     */
    public boolean equals(Object x)
    {
        return this == x;
    }

    public String toString()
    {
        String s = "DefaultCaret:";
        s += "hasSelection=(" + hasSelection() + "," + (hasSingleSelection() ? "Single" : "") +
            (hasRanges() ? "Multi" : "") + ((!hasSingleSelection() && !hasRanges()) ? "None" : "") +
            ") ";
        s += "Dot=(" + dot + ", " + dotBias + ")";
        s += " Mark=(" + mark + ", " + markBias + ")";
        TextRange[] ranges = getRanges();
        s += " Secection[";
        for (int i = 0; i < ranges.length; i++)
            s += ranges[i];
        s += "]";
        return s;
    }

    /*
     * Lazily creates the object handed to the caret filter.
     */
    private Highlighter getHighlighter()
    {
        if (highlighter == null)
        {
            highlighter = new ProxyListener(this, null);
        }
        return highlighter;
    }

    /**
     * Checks whether the given rectangle lies inside the caret bounds.
     */
    protected boolean overlapsArea(int x, int y, int width, int height)
    {
        int tw = this.width;
        int th = this.height;
        // Each dimension is negative exactly when its sign bit is set, so OR-ing all four is
        // negative if any one of them is.
        if ((tw | th | width | height) < 0)
        {
            // At least one of the dimensions is negative...
            return false;
        }

        int rw = width;
        int rh = height;

        int tx = this.x;
        int ty = this.y;

        int rx = x;
        int ry = y;

        // This is a containment test, not an overlap test: the rectangle must start inside the
        // caret bounds and end within them.
        if (rx < tx || ry < ty)
        {
            return false;
        }

        if (rw > 0)
        {
            int o = tx + tw;
            int i = rx + rw;
            // rx + rw not above rx means the sum overflowed int. The rectangle then only fits if
            // the caret's own right edge overflowed too and still lies beyond it.
            if (i <= rx)
            {
                if (o >= tx || i > o)
                {
                    return false;
                }
            }
            else if (o >= tx && i > o)
            {
                return false;
            }
        }
        else if (tx + tw < rx)
        {
            return false;
        }
        if (rh > 0)
        {
            int o = ty + th;
            int i = ry + rh;
            if (i <= ry)
            {
                if (o >= ty || i > o)
                {
                    return false;
                }
            }
            else if (o >= ty && i > o)
            {
                return false;
            }
        }
        else if (ty + th < ry)
        {
            return false;
        }
        return true;
    }

    public TextRange selectTo(int start, int end, boolean firstSelection) throws ErrorCodeException
    {
        // Without firstSelection the range is only added alongside the current selection; dot and
        // mark stay where they are.
        if (firstSelection == false)
        {
            return addRange(start, end);
        }
        else
        {
            // The current main selection is first saved as an extra range, then the new range
            // becomes the main selection.
            if (dot != mark)
            {
                addRange(Math.min(dot, mark), Math.max(dot, mark));
                collapseToDot();
            }
            moveCaret(start, Direction.FORWARD, true);
            extendTo(end);
            // The returned main range object is the same instance on every call; it reads its
            // bounds from this caret.
            return mainRange;
        }
    }

    private TextRange addRange(int p0, int p1) throws ErrorCodeException
    {
        RangeItem tr;
        // An empty range (Select All's part for an empty paragraph between headers and footers) is kept, not highlighted.
        ContentHost doc = component.getDocument();
        component.getEditorUI();
        tr = new RangeItem();
        // Document positions are created so that the stored range follows later edits.
        tr.start = doc.createPosition(p0).getOffset();
        tr.end = doc.createPosition(p1).getOffset();
        selections.addElement(tr);
        if (highlightEnabled)
        {
            ZoneDelegate hr = component.getSelectionHighlighter();
            if ((hr != null) && (p0 != p1))
            {
                try
                {
                    Element e =
                        ((XMLDocument)doc).getSpanElement(
                            Math.min(p0, p1));
                    // The range is highlighted when no span element covers it, or when the span's
                    // highlight flag is nonzero. Either way the range itself is kept.
                    if (e == null || ModelProperties.getHighlightFlag(e.getAttributes()) != 0)
                    {
                        LayerHandle layer =
                            (LayerHandle) hr.addHighlight(p0, p1,
                                getHighlightStyle());
                        // The highlight is keyed by its range so that removeSelectionRange and
                        // clearRanges can find it again.
                        selectionHighlights.put(tr, layer);
                    }
                } catch (ErrorCodeException bl)
                {
                    throw new ParseError("Bad caret position");
                }
            }
        }
        return tr;
    }

    public void removeSelectionRange(TextRange range)
    {
        // A ColumnRange here is the main selection, which is cleared by collapsing onto the dot
        // rather than by removing a stored range.
        if (range instanceof ColumnRange)
            collapseToDot();
        else
        {
            selections.removeElement(range);
            if (highlightEnabled)
            {
                ZoneDelegate hr = component.getSelectionHighlighter();
                if (hr != null)
                {
                    hr.removeHighlight(selectionHighlights.get(range));
                    selectionHighlights.remove(range);
                    EditorUI view = component.getEditorUI();
                    view.damageRange(component, range.getStartOffset(), range.getEndOffset());
                }
            }
        }
        // The anchor index only has meaning while extra ranges exist.
        if (!hasRanges())
            anchorIndex = -1;
    }

    public void collapseSelection()
    {
        if (dot != mark)
            collapseToDot();
        clearRanges();
    }

    public void clearRanges()
    {
        RangeItem item;
        Object h;
        // The anchor is reset even when there is no view and the ranges are left in place.
        anchorIndex = -1;
        EditorUI view = component.getEditorUI();
        ZoneDelegate hr = component.getSelectionHighlighter();
        if (view == null)
            return;
        int vs = selections.size();
        if (vs == 0)
            return;
        int pb = Integer.MAX_VALUE;
        int pe = 0;
        for (int i = 0; i < vs; i++)
        {
            item = (RangeItem)selections.elementAt(i);
            if (highlightEnabled)
            {
                if (hr != null)
                {
                    h = selectionHighlights.get(item);
                    if (h != null)
                    {
                         hr.removeHighlight(h);
                        // The damaged area grows as a union over the ranges whose highlights were
                        // removed.
                        pb = Math.min(pb, item.start);
                        pe = Math.max(pe, item.end);
                        view.damageRange(component, pb, pe);
                    }
                }
            }
        }
        // Ranges are dropped even if their highlights could not be removed because highlighting
        // was disabled.
        selections.removeAllElements();
    }

    public void updateRange(TextRange range, int p0, int p1) throws ErrorCodeException
    {
        ContentHost doc = component.getDocument();
        EditorUI view = component.getEditorUI();
        RangeItem tr = (RangeItem)range;
        tr.start = doc.createPosition(p0).getOffset();
        tr.end = doc.createPosition(p1).getOffset();
        view.damageRange(component, Math.min(p0, p1), Math.max(p0, p1));
    }

    /**
     * Lists all ranges of this caret.
     * The main range, if there is a selection, is the last one.
     */
    public TextRange[] getRanges()
    {
        // The main selection, if any, is appended last after the extra ranges. A dot of -1 counts
        // as no main selection.
        int len = selections.size();
        if (dot != -1 && dot != mark)
            len++;

        TextRange[] ret = new TextRange[len];
        selections.copyInto(ret);
        if (dot != -1 && dot != mark)
            ret[len - 1] = mainRange;
        return ret;
    }

    /**
     * @param index index of the anchor.
     */
    public void setAnchorIndex(int index)
    {
        anchorIndex = index;
    }

    /**
     * @return index of the anchor.
     */
    public int getAnchorIndex()
    {
        return anchorIndex;
    }

    public void setLastRange(TextRange range)
    {
        lastRange = range;
    }

    public TextRange getLastRange()
    {
        return lastRange;
    }

    private void collapseToDot()
    {
        if (dot != mark)
        {
            mark = dot;
            if (highlightEnabled)
            {
                ZoneDelegate hr = component.getSelectionHighlighter();
                if (hr != null && highlight != null)
                {
                    hr.removeHighlight(highlight);
                    highlight = null;
                }
            }
        }
    }

    boolean hasSelection()
    {
        return hasRanges() || hasSingleSelection();
    }

    public boolean isPositionSelected(int location)
    {
        if (hasSelection())
        {
            if (dot != mark)
            {
                int pb = Math.min(dot, mark);
                int pe = Math.max(dot, mark);
                // Selection is half-open: with pb 4 and pe 8, offset 8 is not selected.
                return (pb <= location && location < pe);
            }
            else if (hasRanges())
            {
                for (int i = 0; i < selections.size(); i++)
                {
                    TextRange range = (TextRange)selections.get(i);
                    // Extra ranges are checked only when the main selection is collapsed.
                    if (range.getStartOffset() <= location && location < range.getEndOffset())
                        return true;
                }
                return false;
            }
            else
                return false;
        }
        else
            return false;
    }

    public boolean hasRanges()
    {
        if (selections.size() == 0)
            return false;
        else
            return true;
    }

    public boolean hasSingleSelection()
    {
        if (!hasRanges() && dot != mark)
            return true;
        else
            return false;
    }

    public int getDragState()
    {
        if (inputHandler == null)
        {
            return 0;
        }
        return inputHandler.getState();
    }

    /**
     * Sets the input state of the input handler.
     * @param state the input state
     */
    public void setInputState(int state)
    {
       inputHandler.setState(state);
    }

    public void setInputMode(int mode)
    {
        inputHandler.setMode(mode);
    }

    public DragTracker getDragTracker()
    {
        return inputHandler.getDragTracker();
    }

    /**
    * Reads the caret and restores the biases.
    * @param input source of data
    */
    private void readObject(ObjectInputStream input)
        throws ClassNotFoundException, IOException
    {
        input.defaultReadObject();
        // The handler is transient and must be rebuilt after reading.
        changeHandler = new ModelChangeListener(this);
        // true means backward; this must read the booleans in the order writeObject writes them:
        // dot bias, then mark bias.
        boolean forward = input.readBoolean();
        if (!forward)
            dotBias = Direction.FORWARD;
        else
            dotBias = Direction.BACKWARD;
        forward = input.readBoolean();
        if (!forward)
            markBias = Direction.FORWARD;
        else
            markBias = Direction.BACKWARD;
    }

    /**
    * Writes the caret with its biases.
    * @param output where the data is written
    */
    private void writeObject(ObjectOutputStream output) throws IOException
    {
        output.defaultWriteObject();
        boolean backward = (dotBias == Direction.BACKWARD) ? true : false;
        output.writeBoolean(backward);
        backward = (markBias == Direction.BACKWARD) ? true : false;
        output.writeBoolean(backward);
    }

    /** The point whose column the caret keeps while it moves up and down, or null. */
    private transient Point magicCaretPosition;

    public void setMagicCaretPosition(Point p)
    {
        magicCaretPosition = p;
    }

    public Point getMagicCaretPosition()
    {
        return magicCaretPosition;
    }

    public int getSelectionStart()
    {
        return Math.min(dot, mark);
    }

    public int getSelectionEnd()
    {
        return Math.max(dot, mark);
    }

    /** The input state (see getDragState): 3 a column, 4 a row and 5 a cell selection. */
    public int getSelectionMode()
    {
        return getDragState();
    }

    public void setSelectionMode(int mode)
    {
        setInputState(mode);
    }

    /** Sets dot and mark without asking the caret filter (what the filter's bypass does). */
    void handleChange(int dot, Direction bias)
    {
        applyCaret(dot, bias, false);
    }

    /** Moves the dot without asking the caret filter, keeping the mark. */
    void handleUpdate(int dot, Direction bias)
    {
        moveDotExtending(dot, bias);
    }

    /** On focus loss the caret hides; the selection stays highlighted. */
    public void updateOnFocusLost()
    {
        setCaretVisible(false);
    }

    /** True when offset lies inside a block (column or cell) selection. */
    public boolean isBlocked(int offset)
    {
        return component != null && hasSelection() && getDotKind() != 0 && isPositionSelected(offset);
    }

    static Class classForName(String packageName)
    {
        try
        {
            return Class.forName(packageName);
        } catch (ClassNotFoundException err)
        {
            // A missing class is rethrown as NoClassDefFoundError, since it must exist at runtime.
            throw new NoClassDefFoundError(err.getMessage());
        }
    }

    static boolean isCopied(DocumentCaret per)
    {
        return per.copied;
    }

    static boolean setCopied(DocumentCaret per, boolean flag)
    {
        return per.copied = flag;
    }

    static void clampCaretOf(DocumentCaret per)
    {
        per.clampCaret();
    }

    static boolean setRangeChanged(DocumentCaret per, boolean flag)
    {
        return per.repaintPending = flag;
    }
}
