/*
 * Chooses the mouse cursor and HTML tool tip for a document view as the pointer moves or drags.
 * mouseMoved first lets updateDrawingCursor handle shape handles and active shape drags. Only when
 * that returns false does it hit-test the text view and map the hit code to a cursor, using
 * showTooltip for hyperlinks and bookmarks and showFieldTooltip for fields. The last text hit code
 * is kept for getHitCode, and the view's over-selection flag is reset on each hit and set when the
 * pointer lies inside a text selection. mouseDragged switches between copy and move drag cursors
 * while the view is dragging.
 */
package com.tf.write.model;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import com.tf.common.awt.ImageLoader;
import com.tf.common.util.CommonUtil;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.HandleHit;
import com.tf.drawing.handler.ShapeHandler;
import com.tf.drawing.handler.mb;
import com.tf.drawing.util.AngleUtil;
import com.tf.write.MouseGestures;
import com.tf.write.model.field.FieldException;
import com.tf.write.model.field.FieldFactory;
import com.tf.write.model.field.HyperlinkField;
import com.tf.write.resource.MessageResources;
import com.tf.write.viewer.ui.CursorFactory;
import com.tf.write.viewer.ui.dlg.BookmarkManager;

/**
 * Updates the mouse cursor and the tool tips of a document view.
 */
public class MouseCursorListener implements MouseMotionListener
{

    /**
     * The description of hyperlink. It's assigned to tool tip text.
     */
    private static String linkHint = null;
    /**
     * The modifier key name substituted for the %%MODIFY%% placeholder is CMD on macOS and CTRL
     * everywhere else; the resulting text becomes the bold second line of every link tool tip.
     */
    static
    {
        if (CommonUtil.isMacOS())
            linkHint = MessageResources.getString("IDMS_HL_FOLLOW_LINK").replaceAll("%%MODIFY%%", "CMD");
        else
            linkHint = MessageResources.getString("IDMS_HL_FOLLOW_LINK").replaceAll("%%MODIFY%%", "CTRL");
    }
    
    /**
     * updateDrawingCursor casts this view to DrawingContext, so the view passed in must also be
     * one, or mouseMoved throws ClassCastException.
     */
    private transient DocumentContext docView;
    /**
     * Updated only when mouseMoved reaches the text hit test with a code other than -1; a -1 hit
     * or a move handled by the drawing layer leaves the previous value.
     */
    private int lastHitCode;

    private static final Image selectCursorImage = ImageLoader.loadImage("/com/tf/drawing/images/selectCursor.gif", mb.class);
    private static final Image adjustCursorImage = ImageLoader.loadImage("/com/tf/drawing/images/adjustCursor.gif", mb.class);
    private static final Image rotateCursorImage = ImageLoader.loadImage("/com/tf/drawing/images/rotateCursor.gif", mb.class);

    /**
     * The Point is the hotspot inside the image, for example (15, 13) for the select cursor; the
     * cursors are created once when the class loads.
     */
    public static final Cursor selectCursor = Toolkit.getDefaultToolkit().createCustomCursor(selectCursorImage, new Point(15, 13), "SelectCursor");
    public static final Cursor adjustCursor = Toolkit.getDefaultToolkit().createCustomCursor(adjustCursorImage, new Point(12, 10), "AdjustCursor");
    public static final Cursor rotateCursor = Toolkit.getDefaultToolkit().createCustomCursor(rotateCursorImage, new Point(15, 16), "RotateCursor");

    /**
     * Eight resize directions, clockwise from north in 45-degree steps; updateDrawingCursor
     * indexes this array by handle type plus the shape's rotation in steps, modulo its length.
     */
    private int[] resizeCursorDirs = {Cursor.N_RESIZE_CURSOR,
            Cursor.NE_RESIZE_CURSOR,
            Cursor.E_RESIZE_CURSOR,
            Cursor.SE_RESIZE_CURSOR,
            Cursor.S_RESIZE_CURSOR,
            Cursor.SW_RESIZE_CURSOR,
            Cursor.W_RESIZE_CURSOR,
            Cursor.NW_RESIZE_CURSOR};

    public MouseCursorListener(DocumentContext docView)
    {
        this.docView = docView;
    }

    /**
     * Text-area cursors go to the view itself, while updateDrawingCursor sets its cursors on the
     * drawing canvas.
     */
    private void applyCursor(Cursor cursor)
    {
        docView.setCursor(cursor);
    }

    public void mouseMoved(MouseEvent evt)
    {
        // When the drawing layer has set a cursor, text hit testing is skipped entirely, so the
        // tool tip, lastHitCode and over-selection flag stay as they were.
        if (updateDrawingCursor(evt))
        {
            // updated
        }
        else
        {
            Point pt = new Point(evt.getX(), evt.getY());
            int hitCode = docView.getViewManager().hitTest(docView, pt);
            // A -1 hit means nothing was hit: the default cursor is set and the method returns
            // before the tool tip is touched, so an existing tool tip stays.
            if (hitCode == -1)
            {
                applyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            
            if (hitCode == -1)
            {
                return;
            }

            int code = hitCode;

            Object obj = null;

            // Only hit code 13 looks up a hyperlink or bookmark at the point; for it the tool tip
            // is cleared only when nothing is found, and every other code clears it.
            if (hitCode == 13)
            {
                obj = HyperlinkField.findAt(pt, docView);
                if (docView.getToolTipText() != null && obj == null)
                {
                    docView.setToolTipText(null);
                }
            }
            else if (docView.getToolTipText() != null)
            {
                docView.setToolTipText(null);
            }

            lastHitCode = code;
            docView.setOverSelection(false);
            switch (code)
            {
                case 0:
                case 13:
                    // showTooltip runs before the gesture test, so a link tool tip is shown even
                    // when the link-click gesture fails; the branch then falls through to the
                    // field check, which may replace it. Code 0 always has a null obj, so it
                    // starts at the field check.
                    if (showTooltip(obj, pt, docView, evt) && 
                            MouseGestures.isLinkClick(evt))
                    {
                        applyCursor(CursorFactory.getCursor(12));
                    }
                    else if (!((DocumentContext) docView).isFieldCodeView() && showFieldTooltip(pt, docView, evt))
                    {
                    	applyCursor(CursorFactory.getCursor(30));
                    }
                    else if (((DocumentContext) docView).isReadOnly())
                    {
                        applyCursor(CursorFactory.getCursor(29));
                    }
                    else
                    {
                        // Default text cursor; it becomes index 0 only when the pointer is over a
                        // non-empty selection in selection mode 2.
                        int cursorIndex = 2;
                        if (docView.getSelectionMode() == 2 && docView.getSelectionStart() != docView.getSelectionEnd())
                        {
                            // hintPos is the model offset under the pointer, compared below
                            // against the selection bounds.
                            int hintPos = docView.getViewManager().viewToModel(docView, pt);
                            int end = docView.getSelectionEnd();
                            // When the larger caret end has backward bias, the last selected
                            // offset is excluded. Example: mark 10, dot 20 with dot bias BACKWARD
                            // gives end 19, so a pointer at offset 20 is not over the selection.
                            if ((docView.getCaret().getDot() > docView.getCaret().getMark() && docView.getCaret().getDotBias() == Direction.BACKWARD) || 
                                    (docView.getCaret().getDot() < docView.getCaret().getMark() && docView.getCaret().getMarkBias() == Direction.BACKWARD))
                            {
                                end--;
                            }
                            // Both bounds are inclusive: with selection start 10 and end 19,
                            // offsets 10 through 19 count as over the selection.
                            if (docView.getSelectionStart() <= hintPos && end >= hintPos)
                            {
                                cursorIndex = 0;
                                docView.setOverSelection(true);
                            }
                        }
                        applyCursor(CursorFactory.getCursor(cursorIndex));
                    }
                    break;
                case 2:
                    applyCursor(CursorFactory.getCursor(20));
                    break;
                // Hit code 3 leaves the cursor as it was.
                case 3:
                    break;
                case 4:
                    applyCursor(CursorFactory.getCursor(14));
                    break;
                case 5:
                    applyCursor(CursorFactory.getCursor(0));
                    break;
                case 6:
                    applyCursor(CursorFactory.getCursor(28));
                    break;
                case 7:
                    applyCursor(CursorFactory.getCursor(16));
                    break;
                case 8:
                    applyCursor(CursorFactory.getCursor(15));
                    break;
                case 9:
                    applyCursor(CursorFactory.getCursor(17));
                    break;
                case 10:
                    applyCursor(CursorFactory.getCursor(18));
                    break;
                case 11:
                    applyCursor(CursorFactory.getCursor(20));
                    break;
                case 12:
                    applyCursor(CursorFactory.getCursor(6));
                    break;
                case 14:
                    applyCursor(CursorFactory.getCursor(20));
                    break;
                // Any hit code not listed gets the same cursor as the read-only case.
                default:
                    applyCursor(CursorFactory.getCursor(29));
                    break;
            }
        }
    }

    /**
     * Shows a tool tip and returns true if the current position is a hyper link.
     */
    public static boolean showTooltip(Object obj, Point pt, DocumentContext docView, MouseEvent evt)
    {
        // A null object, which is always the case for hit code 0, returns false without touching
        // the tool tip.
        if (obj == null)
        {
            return false;
        }

        String ttText = null;
        boolean result = false;

        // A String is taken as a bookmark name; it counts as a link only when the bookmark exists,
        // and names starting with "_" show a generic current-document message instead of the name.
        if (obj instanceof String)
        {
            BookmarkManager bookManager = new BookmarkManager((DocumentContext) docView);
            String bookmarkName = (String) obj;

            if ((bookManager != null) && bookManager.exists(bookmarkName))
            {
                String tooltip = "";
                if (bookmarkName.startsWith("_"))
                {
                    ttText = MessageResources.getString("IDMS_HL_CURRENT_DOCUMENT");
                }
                else
                {
                    ttText = bookmarkName;
                }
                
                result = true;
            }
        }
        else if (obj instanceof HyperlinkField)
        {
        	// The field is evaluated before its TOOLTIP value is read; a FieldException makes the
        	// result false and no tool tip is set.
        	FieldFactory ff = (FieldFactory) obj;
            try
            {
                ff.evaluate(false);
                ttText = (String) ff.getValue("TOOLTIP");
                result = true;
            }
            catch (FieldException ee)
            {
                result = false;
            }
        }
        else if (obj instanceof Element)
        {
            // Element links show no tool tip.
        }

        if (result)
        {
            // The tool tip has two lines padded with non-breaking spaces: the escaped link text,
            // then the bold modifier-key hint.
            String ttStruct = "<html>&nbsp;&nbsp;" + escapeHtml(ttText) + "&nbsp;&nbsp;<br><b>&nbsp;&nbsp;" + linkHint
                    + "&nbsp;&nbsp;</b></html>";
            ToolTipManager ttManager = ToolTipManager.sharedInstance();
            docView.setToolTipText(ttStruct);
            // Passing the event to the shared ToolTipManager starts its tool tip timing as though
            // the pointer had just entered the view, so the new text is picked up without leaving
            // and re-entering.
            ttManager.mouseEntered(evt);
        }

        return result;
    }

    /**
     * Shows the text of the field at the current position as tool tip and
     * returns true if the position is a field character of type 16 or 17.
     */
    public static boolean showFieldTooltip(Point pt, DocumentContext docView, MouseEvent evt)
    {
        // The pointer is mapped to a model offset, and a field mark at that offset decides whether
        // there is a field at all.
        int cpos = docView.getViewManager().viewToModel(docView, pt);
        XMLDocument xdoc = (XMLDocument) docView.getDocument();

        Element elem = xdoc.findTagAt(cpos, XML.Tag.FIELD_MARK);

        boolean result = false;
        int type = 0;
        if (elem != null)
        {
            // Only run types 16 and 17 count; the result is true for them even when the element
            // looked up next is missing and no tool tip is set.
            type = ModelProperties.getRunType(elem.getAttributes());
            if (type == 16)
            {
                result = true;
            }
            else if (type == 17)
            {
                result = true;
            }
        }

        if (result)
        {
            // The field's own element is looked up one offset after the mark: a form field for
            // type 16, drawable text for type 17.
            if (type == 16)
            {
                elem = xdoc.findTagAt(cpos + 1, XML.Tag.FORM_FIELD);
            }
            else
            {
                elem = xdoc.findTagAt(cpos + 1, XML.Tag.DRAWABLE_TEXT);
            }
            
            if(elem != null)
            {
                DocumentContext inner = ((DocumentContext)docView);
                String fldStr = FieldFactory.getFieldText(elem.getStartOffset(), elem.getEndOffset(), inner);
    
                // Just an empty field.
                if(fldStr == null || (fldStr != null && fldStr.length() == 0))
                {
                    // An empty or null field text is replaced by four spaces so the tool tip still
                    // has a visible line.
                    fldStr = "    ";
                }
                
                StringBuffer buf = new StringBuffer();
                buf.append("<html>");
                
                // 40 characters per tool tip line
                for(int i = 0; i < fldStr.length(); i+=40) {
                    int tail = Math.min(i+40, fldStr.length());
                    buf.append("&nbsp;&nbsp;");
                    buf.append(escapeHtml(fldStr.substring(i, tail)));
                    buf.append("&nbsp;&nbsp;<br>");
                }
                
                buf.append("</html>");
                
                ToolTipManager ttManager = ToolTipManager.sharedInstance();
                docView.setToolTipText(buf.toString());
                ttManager.mouseEntered(evt);                
            }
        }

        return result;
    }

    /**
     * Escapes the characters that have a meaning in HTML tool tips.
     */
    private static String escapeHtml(String text)
    {
        // String.valueOf turns a null argument into the text "null", so a missing link text shows
        // as that word. Only <, >, & and the double quote are replaced; the buffer grows past the
        // initial length when entities are added.
        String str = String.valueOf(text);
        StringBuffer buf = new StringBuffer(str.length());
        for (int idx = 0; idx < str.length(); idx++)
        {
            char ch = str.charAt(idx);
            switch (ch)
            {
                case '<':
                    buf.append("&lt;");
                    break;
                case '>':
                    buf.append("&gt;");
                    break;
                case '&':
                    buf.append("&amp;");
                    break;
                case '"':
                    buf.append("&quot;");
                    break;
                default:
                    buf.append(ch);
                    break;
            }
        }
        return buf.toString();
    }
    
	/**
	 * Returns the hit code recorded by the last mouseMoved that reached the text hit test.
	 */
	public int getHitCode()
	{
		return lastHitCode;
	}

    public void mouseDragged(MouseEvent e)
    {
        Cursor cursor;
        
        // Nothing happens unless the view is dragging: the copy gesture gets cursor 33, the move
        // gesture cursor 34, anything else cursor 0.
        if (docView.isDragging())
        {
            Object obj = null;
            
                if (MouseGestures.isCopyDrag(e))
                {
                    cursor = CursorFactory.getCursor(33);
                }
                else if (MouseGestures.isMoveDrag(e))
                {
                    cursor = CursorFactory.getCursor(34);
                }
                else
                {
                    cursor = CursorFactory.getCursor(0);
                }

            // Cursors from CursorFactory are compared by reference, and the view's cursor is
            // replaced only when it differs.
            if (docView.getCursor() != cursor)
            {
                docView.setCursor(cursor);    
            }
        }
    }

    /**
     * Updates the mouse cursor image which is dependent to the hit point of the specific action.  
     * 
     * @param evt -
     *            mouse event
     * @return <code>true</code> if the drawing layer handled the mouse cursor
     */
    private boolean updateDrawingCursor(MouseEvent evt)
    {
        // The local docView shadows the field with its DrawingContext view of the same object.
        DrawingContext docView = (DrawingContext) this.docView;
        // The event is converted to canvas coordinates because the hit detector looks for handles
        // on the drawing canvas.
        MouseEvent rootEvt = SwingUtilities.convertMouseEvent((Component) evt.getSource(), evt, docView
                .getCanvas());

        HandleHit info = docView.getHitDetector().findHandle(rootEvt);

        ShapeHandler handler = docView.getShapeHandler();
        // A handle type of -1 counts as no handle, so control moves to the drag-state check.
        if (info != null && info.getType() != -1)
        {
            Cursor cursor = null;

            switch (info.getType())
            {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    // the resize handles are rotated with the shape in steps of 45 degrees
                    int index = (info.getType() + ((int) (AngleUtil.normalizeDegrees(info
                            .getShape().getFormat().getRotation()) + 22.5) / 45))
                            % resizeCursorDirs.length;
                    cursor = Cursor.getPredefinedCursor(resizeCursorDirs[index]);
                    break;
                case 8:
                    cursor = rotateCursor;
                    break;
                case 9:
                    cursor = selectCursor;
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    cursor = adjustCursor;
                    break;
                case 17:
                    cursor = selectCursor;
                    break;
                case 18:
                    // Handle type 18 returns false, so mouseMoved goes on to the text hit test.
                    return false;
                // Any other handle type leaves the cursor unchanged but still returns true, which
                // keeps text handling from running.
                default:
                    break;
            }

            if (cursor != null)
            {
                docView.getCanvas().setCursor(cursor);
            }
            return true;
        }
        else if (handler.getDragState().isActive())
        {
            docView.getCanvas().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return true;
        }
        return false;
    }

}
