/*
 * Drives the drawing features through a real main window opened on a copy of a shapes document.
 * Every test starts with the two shapes in the document's first shape list, laid out and painted
 * once. Clicks and right-clicks are dispatched at the centre of a shape's laid-out bounds.
 * Tool-bar commands run from the frame's drawing action map or the Draw menu, and Undo and Save go
 * through the frame's dispatchAction. The helpers make their calls on the event thread with
 * invokeAndWait and then call settle, so assertions read a finished layout, and saveAndReopen
 * loads the saved file with a fresh DocumentLoader.
 */
package com.tf.write.model.drawing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tf.drawing.ChildAnchor;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShapeList;
import com.tf.write.DocumentLoader;
import com.tf.write.WriteFrame;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.drawing.action.DrawingActionRegistry;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.format.WrapPlacement;
import com.tf.write.viewer.ui.dlg.LayoutPane;
import com.tf.writefilter.drawing.ShapeFrame;

/**
 * The drawing jobs in the main window: a document's shapes (a rectangle with square wrapping and an
 * oval) shown on its page, selected with the mouse, ordered, grouped and ungrouped with the drawing
 * tool bar's actions, rewrapped in the drawing dialog, and saved and reopened.
 */
class DrawingJobsTest {

    @TempDir
    Path dir;

    /**
     * The copy that the frame edits; Save writes to it, and saveAndReopen reads it back.
     */
    Path file;
    WriteFrame frame;
    DocumentContext editor;
    /**
     * Shape list of the document's shape 0. rect and oval are its first two entries as loaded, and
     * the ordering tests compare identities against this list's indexes.
     */
    IShapeList shapes;
    DrawingShape rect;
    DrawingShape oval;

    @BeforeEach
    void open() throws Exception {
        frame = com.tf.write.WriteFrameTest.openCopy(dir, "/com/tf/write/model/drawing/shapes.xml");
        file = dir.resolve("shapes.xml");
        editor = frame.getEditor().getDocumentContext();
        settle();
        shapes = ((XMLDocument) editor.getDocument()).getShape(0).getShapeList();
        assertEquals(2, shapes.getCount());
        rect = shapes.getShape(0);
        oval = shapes.getShape(1);
        // Painted once before each test. click and contextMenu also paint before they read a
        // shape's bounds.
        paint();
    }

    @AfterEach
    void close() throws Exception {
        // frame is still null if opening failed, and then nothing is disposed.
        if (frame != null) {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    void settle() throws Exception {
        // Polls every 50 ms, at most 100 times (about five seconds), until the editor has a width
        // and its view is ready, present and not busy. After the last try it returns without
        // failing.
        for (int i = 0; i < 100 && (editor.getWidth() == 0 || !editor.isViewReady() || view() == null || view().isBusy()); i++) {
            Thread.sleep(50);
        }
    }

    EditorView view() {
        // Can be null before layout, which settle checks.
        return editor.getViewManager().getView(editor);
    }

    /** Paints the editor as the screen does, and returns the picture. */
    BufferedImage paint() throws Exception {
        // Sized to the editor; a zero width or height would make the BufferedImage constructor
        // throw, which is why open settles first.
        BufferedImage image = new BufferedImage(editor.getWidth(), editor.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> editor.paint(image.createGraphics()));
        return image;
    }

    Rectangle bounds(DrawingShape s) {
        // Shape bounds in the view's drawing container 0, in editor pixels, rounded out to whole
        // pixels by getBounds.
        return view().getDrawingContainer(0).getShapeBounds2D(s).getBounds();
    }

    void click(DrawingShape s, boolean shift) throws Exception {
        paint();
        SwingUtilities.invokeAndWait(() -> {
            Rectangle r = bounds(s);
            Point p = new Point((int) r.getCenterX(), (int) r.getCenterY());
            int mods = shift ? InputEvent.SHIFT_DOWN_MASK : 0;
            // A press and a release at the same point, with no drag between them. With shift the
            // shape joins the selection: groupAndUngroup counts two selected shapes after clicking
            // rect and then shift-clicking oval.
            editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    mods | InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
            editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), mods, p.x,
                    p.y, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Runs a key of the drawing tool bar's action map (the frame's drawing context), which must be enabled. */
    void tool(String key) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // This is the action map of the frame's drawing context, not the editor's own action
            // map.
            Action a = frame.getDrawingContext().getDrawingActionMap().get(key);
            assertTrue(a.isEnabled(), key);
            a.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, key));
        });
        // Waits off the event thread for the layout that the action starts.
        settle();
    }

    /** Opens the Draw button's menu on the drawing tool bar and runs its item of the command. */
    void drawMenu(String command) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The JMenu on tool bar 5 whose action command is DRAW; a press at (5, 5) on it opens
            // its popup.
            javax.swing.JMenu draw = (javax.swing.JMenu) find(frame.getToolBar(5), javax.swing.JMenu.class, "DRAW");
            draw.dispatchEvent(new MouseEvent(draw, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
            assertTrue(draw.isPopupMenuVisible(), "Draw menu");
            // find also searches the popup's nested menus, so a command inside a submenu is found
            // too.
            javax.swing.JMenuItem item = (javax.swing.JMenuItem) find(draw.getPopupMenu(), javax.swing.JMenuItem.class, command);
            assertTrue(item.isEnabled(), command);
            item.doClick();
        });
        settle();
    }

    /** The component of the type with the action command, also in submenus. */
    static Component find(Container c, Class<?> type, String command) {
        // A JMenu keeps its items in its popup, not as children, so getMenuComponents is used to
        // reach them; other containers list their children.
        Component[] children = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents() : c.getComponents();
        for (Component k : children) {
            // Each component of the given type is cast to AbstractButton, so the type must be a
            // button class. The search is depth first, and the first match in component order
            // wins.
            if (type.isInstance(k) && command.equals(((AbstractButton) k).getActionCommand())) {
                return k;
            }
            // Searches each child container before moving on to the next sibling.
            Component found = k instanceof Container ? find((Container) k, type, command) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    int selected() throws Exception {
        int[] n = new int[1];
        // Number of shapes in the editor's shape selection, read on the event thread.
        SwingUtilities.invokeAndWait(() -> n[0] = editor.getShapeContainer().getSelectionState().getCount());
        return n[0];
    }

    @Test
    void shapesAreLaidOutOnThePage() throws Exception {
        BufferedImage image = paint();
        Rectangle r = bounds(rect);
        Rectangle o = bounds(oval);
        // 100 x 50 pt at 100 % (a point a pixel), the oval beside it
        assertEquals(100, r.width, 2);
        assertEquals(50, r.height, 2);
        assertTrue(o.x > r.x + r.width, "oval right of the rectangle");
        // the rectangle's outline and the oval's are painted
        assertTrue((image.getRGB(r.x, r.y + r.height / 2) & 0xffffff) < 0x808080, "rectangle outline");
        // Pixels are read with alpha masked off and compared as one number against 0x808080. The
        // oval's top row is tried together with the row below it.
        assertTrue((image.getRGB(o.x + o.width / 2, o.y) & 0xffffff) < 0x808080
                || (image.getRGB(o.x + o.width / 2, o.y + 1) & 0xffffff) < 0x808080, "oval outline");
        // the oval's paragraph starts beside the rectangle (square wrapping)
        Rectangle line = editor.getOffsetBounds(offsetOf("Text beside the oval"));
        assertTrue(line.x >= r.x + r.width, "text beside the square-wrapped shape");
    }

    @Test
    void selectAndOrder() throws Exception {
        // rect is at index 0 as loaded, so BRINGTOFRONT puts it at index 1, the last of the two.
        click(rect, false);
        assertEquals(1, selected());
        assertSame(rect, editor.getShapeContainer().getSelectionState().getShape(0));
        drawMenu("BRINGTOFRONT");
        assertSame(rect, shapes.getShape(1));
        // SENDTOBACK returns it to index 0, and BRINGFORWARD moves it one step, back to 1.
        tool("SENDTOBACK");
        assertSame(rect, shapes.getShape(0));
        tool("BRINGFORWARD");
        assertSame(rect, shapes.getShape(1));
        // each step is undone through the frame's Undo
        frameAction("Undo");
        // One Undo reverts only the last step, the bring forward, so rect is at index 0 again.
        assertSame(rect, shapes.getShape(0));
    }

    void frameAction(String key) throws Exception {
        // Routes the command through the frame's dispatchAction, then waits for the layout.
        SwingUtilities.invokeAndWait(() -> frame.dispatchAction(key, new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, key)));
        settle();
    }

    @Test
    void alignTopLinesUpShapesOfDifferentParagraphs() throws Exception {
        // Taken before any change: ALIGNTOP must leave the rectangle exactly where it was.
        Rectangle r = bounds(rect);
        click(rect, false);
        // Shift adds the oval, so both shapes are selected for the alignment.
        click(oval, true);
        drawMenu("ALIGNTOP");
        paint();
        // the oval, anchored in the next paragraph, rises to the rectangle's top
        assertEquals(r, bounds(rect));
        assertEquals(r.y, bounds(oval).y);
    }

    @Test
    void groupAndUngroup() throws Exception {
        // Bounds before grouping, compared after ungrouping and after the undos.
        Rectangle r = bounds(rect);
        Rectangle o = bounds(oval);
        click(rect, false);
        click(oval, true);
        assertEquals(2, selected());
        tool("GROUP");
        assertEquals(1, shapes.getCount());
        // The group replaces both shapes, at index 0 of the list.
        GroupShape group = (GroupShape) shapes.getShape(0);
        assertEquals(2, group.getChildCount());
        paint();
        // the shapes stay where they were, now inside the group
        assertEquals(r.union(o), bounds(group));
        tool("UNGROUP");
        assertEquals(2, shapes.getCount());
        // Ungroup puts the very same shape objects back, in their earlier order.
        assertSame(rect, shapes.getShape(0));
        assertSame(oval, shapes.getShape(1));
        paint();
        assertEquals(r, bounds(rect));
        assertEquals(o, bounds(oval));
        // The first Undo reverts the ungroup and brings back the same group object; the second
        // reverts the grouping.
        frameAction("Undo");
        assertSame(group, shapes.getShape(0));
        assertEquals(1, shapes.getCount());
        frameAction("Undo");
        assertEquals(2, shapes.getCount());
        paint();
        assertEquals(r, bounds(rect));
    }

    @Test
    void wrapChangedInTheDrawingDialog() throws Exception {
        // the shape's context menu sends it behind the text, then opens the format dialog
        contextMenu(rect, "DrawingBehindText");
        // DrawingBehindText, chosen from the context menu, changes the wrap type straight away.
        assertEquals(WrapPlacement.WRAP_BEHIND, WrapPlacement.getWrapType(rect));
        contextMenu(rect, "StyleTextbox");
        JDialog dialog = null;
        // The dialog opens later, from the item that contextMenu queues, so visible dialogs are
        // polled for up to five seconds; the last visible JDialog found in a pass is kept.
        for (int i = 0; i < 50 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isVisible()) {
                    dialog = (JDialog) w;
                }
            }
        }
        assertNotNull(dialog, "drawing dialog");
        JDialog d = dialog;
        SwingUtilities.invokeAndWait(() -> {
            // The wrap button is found by its icon, the one layoutIcons holds for WRAP_TOPBOTTOM.
            // OK is then sent to the dialog, which is its own ActionListener.
            find(d.getContentPane(), LayoutPane.layoutIcons[WrapPlacement.WRAP_TOPBOTTOM]).doClick();
            ((ActionListener) d).actionPerformed(new ActionEvent(d, ActionEvent.ACTION_PERFORMED, "IDC_DLG_FORMAT_BUTTON_OK"));
        });
        // Waits for the dialog to close before settling the layout.
        for (int i = 0; i < 50 && d.isVisible(); i++) {
            Thread.sleep(50);
        }
        settle();
        assertEquals(WrapPlacement.WRAP_TOPBOTTOM, WrapPlacement.getWrapType(rect));
        paint();
        // the next paragraph now starts below the shape, at the left margin
        Rectangle r = bounds(rect);
        Rectangle line = editor.getOffsetBounds(offsetOf("Text beside the oval"));
        assertTrue(line.y >= r.y + r.height - 1, "text below the shape");
        assertTrue(line.x < r.x, "text back at the margin");
        // Two undos: first the dialog's change, then the context menu's, leaving the square
        // wrapping that the file gave the rectangle.
        frameAction("Undo");
        assertEquals(WrapPlacement.WRAP_BEHIND, WrapPlacement.getWrapType(rect));
        frameAction("Undo");
        assertEquals(WrapPlacement.WRAP_SQUARE, WrapPlacement.getWrapType(rect));
    }

    /**
     * Right-clicks the shape and runs the item of the command in the context menu (or its submenus);
     * a modal dialog it opens blocks, so the item runs later.
     */
    void contextMenu(DrawingShape s, String command) throws Exception {
        paint();
        SwingUtilities.invokeAndWait(() -> {
            Rectangle r = bounds(s);
            // popupTrigger is set on the press; the popup is then expected to be the first element
            // of the selected path right away.
            editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, (int) r.getCenterX(), (int) r.getCenterY(), 1, true, MouseEvent.BUTTON3));
            javax.swing.MenuElement[] path = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
            assertTrue(path.length > 0 && path[0] instanceof javax.swing.JPopupMenu, "context menu");
            javax.swing.JMenuItem item = (javax.swing.JMenuItem) find((Container) path[0], javax.swing.JMenuItem.class, command);
            assertTrue(item != null && item.isEnabled(), command);
            // The menu is closed before its item runs.
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            // Queued rather than run here, because a modal dialog opened by the item would block
            // this invokeAndWait. The empty invokeAndWait below returns only once the click has
            // been dispatched.
            SwingUtilities.invokeLater(item::doClick);
        });
        SwingUtilities.invokeAndWait(() -> { });
        settle();
    }

    @Test
    void savedAndReopenedWithTheShapes() throws Exception {
        // The ARROW tool appends a shape after rect and oval, and it stays selected, so the two
        // shift-clicks bring the selection to three.
        tool("ARROW");
        DrawingShape arrow = shapes.getShape(shapes.getCount() - 1);
        click(rect, true);
        click(oval, true);
        assertEquals(3, selected());
        tool("GROUP");
        // v:group must appear in the saved text before the file is read back.
        IShapeList reopened = saveAndReopen("v:group").getShape(0).getShapeList();
        assertEquals(1, reopened.getCount());
        GroupShape group = (GroupShape) reopened.getShape(0);
        assertEquals(3, group.getChildCount());
        assertEquals(1, group.getChild(0).getType());
        assertEquals(3, group.getChild(1).getType());
        // the arrow is a line of the group still, with its end arrow, and each shape has an id of its own
        assertEquals(20, group.getChild(2).getType());
        assertEquals("end", group.getChild(2).getProperty(DrawingActionRegistry.ARROW_STYLE));
        // The arrow's frame inside the group comes back unchanged after saving and reading.
        assertEquals(((ChildAnchor) arrow.getAnchor()).getFrame(), ((ChildAnchor) group.getChild(2).getAnchor()).getFrame());
        // Three distinct ID values among three children means that no two children share an id.
        java.util.Set<Object> ids = new java.util.HashSet<Object>();
        for (int i = 0; i < 3; i++) {
            ids.add(group.getChild(i).getProperty(com.tf.write.model.AttributeKeys.ID));
        }
        assertEquals(3, ids.size());
        assertEquals(WrapPlacement.WRAP_SQUARE, WrapPlacement.getWrapType(group));
    }

    @Test
    void wordCountLeavesOutTheShapesAnchors() throws Exception {
        // 18 words, 90 characters but spaces, beside the two shapes read from the file and an oval drawn after the first paragraph
        int at = offsetOf("Shapes follow.") + 14;
        // 14 is the length of "Shapes follow.", so at is right after its full stop, where the OVAL
        // tool anchors the new oval; the word is typed at at + 1.
        SwingUtilities.invokeAndWait(() -> editor.setCaretPosition(at));
        tool("OVAL");
        assertEquals(18, com.tf.write.model.util.DocumentStatistics.countWords(editor));
        assertEquals(90, com.tf.write.model.util.DocumentStatistics.countNonWhitespaceCharacters(editor));
        // a word typed after the oval counts
        SwingUtilities.invokeAndWait(() -> {
            editor.setCaretPosition(at + 1);
            editor.getActionMap().get("default-typed").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "a"));
        });
        assertEquals(19, com.tf.write.model.util.DocumentStatistics.countWords(editor));
    }

    @Test
    void aLineDrawnWithTheToolBarIsSavedAndReopenedAsALine() throws Exception {
        tool("LINE");
        // The tool appends the line as the last shape in the list.
        DrawingShape line = shapes.getShape(shapes.getCount() - 1);
        assertEquals(20, line.getType());
        // Flip and width are set on the model directly, not through actions, and both must come
        // back after saving and reading.
        line.setFlip(true, false);
        line.getLineFormat().setWidth(3);
        IShapeList reopened = saveAndReopen("v:line").getShape(0).getShapeList();
        DrawingShape back = reopened.getShape(reopened.getCount() - 1);
        assertEquals(20, back.getType());
        assertTrue(back.isFlipHorizontal());
        assertEquals(3, back.getLineFormat().getWidth());
        // The bounds of the anchor frames must match after reading back.
        assertEquals(((ShapeFrame) line.getAnchor()).getBounds(), ((ShapeFrame) back.getAnchor()).getBounds());
    }

    @Test
    void aLevelLineIsShownAndSelectedWithTheMouse() throws Exception {
        tool("LINE");
        DrawingShape line = shapes.getShape(shapes.getCount() - 1);
        // The selection is turned off before painting, so the picture is taken with no shape
        // selected.
        SwingUtilities.invokeAndWait(() -> editor.getShapeContainer().getSelectionState().setActive(false));
        BufferedImage image = paint();
        Rectangle r = bounds(line);
        // an inch long at 100 %, drawn along its length
        assertEquals(72, r.width, 2);
        // A level line has zero height, so the pixels are read along row r.y, leaving out two at
        // each end.
        assertEquals(0, r.height);
        for (int x = r.x + 2; x < r.x + r.width - 2; x++) {
            assertTrue((image.getRGB(x, r.y) & 0xffffff) < 0x808080, "line at " + x);
        }
        click(line, false);
        assertEquals(1, selected());
        assertSame(line, editor.getShapeContainer().getSelectionState().getShape(0));
    }

    @Test
    void aFlippedLineIsDrawnFlipped() throws Exception {
        tool("LINE");
        DrawingShape line = shapes.getShape(shapes.getCount() - 1);
        // a falling line, as a file holds one, in the top margin
        line.setAnchor(new ShapeFrame(new Rectangle(6000, -1440, 1440, 720)));
        // The anchor set above makes a falling line; FLIPHORIZONTAL, which must be enabled for it,
        // turns it into a rising one.
        tool("FLIPHORIZONTAL");
        SwingUtilities.invokeAndWait(() -> editor.getShapeContainer().getSelectionState().setActive(false));
        BufferedImage image = paint();
        Rectangle r = bounds(line);
        // it rises from the bottom left corner to the top right one
        assertTrue(inked(image, r.x + r.width * 3 / 4, r.y + r.height / 4), "top right");
        // The top-left quarter point must stay blank, which tells the rising line from the falling
        // one.
        assertTrue(!inked(image, r.x + r.width / 4, r.y + r.height / 4), "top left");
    }

    static boolean inked(BufferedImage image, int x, int y) {
        // Checks the 3 by 3 block around (x, y). i % 3 - 1 and i / 3 - 1 each run over -1, 0 and
        // 1, so i = 5 gives the offset (1, 0), and a line a pixel off still counts.
        for (int i = 0; i < 9; i++) {
            if ((image.getRGB(x + i % 3 - 1, y + i / 3 - 1) & 0xffffff) < 0x808080) {
                return true;
            }
        }
        return false;
    }

    @Test
    void theTextBoxToolInsertsABoxThatTakesTypingIsFoundAndSaved() throws Exception {
        // Five characters into "Text beside the oval", after "Text ", so the box splits that
        // phrase, and offsetOf can no longer find it as one piece.
        int at = offsetOf("Text beside the oval") + 5;
        SwingUtilities.invokeAndWait(() -> editor.setCaretPosition(at));
        tool("TEXTBOX");
        DrawingShape box = shapes.getShape(shapes.getCount() - 1);
        assertEquals(202, box.getShapeType());
        XMLDocument doc = (XMLDocument) editor.getDocument();
        // the caret is in the new, empty box and the typing goes there
        assertEquals(com.tf.write.model.RangeKind.TEXT_BOX, doc.getStyleType(editor.getCaretPosition()));
        SwingUtilities.invokeAndWait(() -> {
            for (char c : "Boxed words".toCharArray()) {
                editor.getActionMap().get("default-typed").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, String.valueOf(c)));
            }
        });
        settle();
        paint();
        int boxed = offsetOf("Boxed words");
        // The typed text starts where the TEXTBOX element enclosing at starts.
        assertEquals(doc.findTagAt(at, com.tf.write.model.XML.Tag.TEXTBOX).getStartOffset(), boxed);
        assertTrue(offsetOf("Text beside the oval") < 0, "the box sits inside the paragraph's text");
        // its text is laid out in it
        Rectangle r = bounds(box);
        // boxed + 6 is the w of "words", and 7, 8 and 9 are o, r and d. The width of w (7 minus 6)
        // must exceed the width of r (9 minus 8) by more than one pixel.
        Rectangle word = editor.getOffsetBounds(boxed + 6);
        assertTrue(r.contains(word.getLocation()), word + " in " + r);
        // spaced as the font measures its letters: a w is wider than an r
        assertTrue(editor.getOffsetBounds(boxed + 7).x - word.x > editor.getOffsetBounds(boxed + 9).x - editor.getOffsetBounds(boxed + 8).x + 1);
        // Find (all items found in the text boxes) finds it
        SwingUtilities.invokeAndWait(() -> {
            editor.setCaretPosition(0);
            com.tf.write.viewer.ui.dlg.FindReplaceDialog.open(frame, com.tf.write.viewer.ui.dlg.FindReplaceDialog.FIND_TAB);
        });
        // The dialog's choice of story is matched by its text from the message resources.
        String item = com.tf.write.resource.MessageResources.getString("IDMS_FRG_FOUND_IN_TEXTBOXES_MAIN_DOCUMENT");
        com.tf.write.viewer.ui.dlg.FindReplaceDialog find = null;
        javax.swing.JComboBox stories = null;
        // Polls for up to five seconds until the dialog is visible and its highlight-all combo box
        // lists that story.
        for (int i = 0; i < 50 && (stories == null || ((javax.swing.DefaultComboBoxModel) stories.getModel()).getIndexOf(item) < 0); i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof com.tf.write.viewer.ui.dlg.FindReplaceDialog && w.isVisible()) {
                    find = (com.tf.write.viewer.ui.dlg.FindReplaceDialog) w;
                    stories = (javax.swing.JComboBox) find.findComponent("IDC_CMB_HIGHLIGHT_ALL_ITEMS");
                }
            }
        }
        com.tf.write.viewer.ui.dlg.FindReplaceDialog dialog = find;
        SwingUtilities.invokeAndWait(() -> {
            // The search is for "words". Turning on highlight-all, choosing the text-box story and
            // pressing Find Next selects the match in the box, from boxed + 6 to boxed + 11.
            dialog.setComponentText("IDC_CMB_FIND_WHAT", "words");
            ((AbstractButton) dialog.findComponent("IDC_CHK_HIGHLIGHT_ALL_ITEMS")).doClick();
            dialog.setComponentText("IDC_CMB_HIGHLIGHT_ALL_ITEMS", item);
            ((AbstractButton) dialog.findComponent("IDC_BTN_FIND_NEXT")).doClick();
            dialog.dispose();
        });
        assertEquals(boxed + 6, editor.getSelectionStart());
        assertEquals(boxed + 11, editor.getSelectionEnd());
        // saved as a text box, and read back as one, with its fill
        box.setProperty(DrawingActionRegistry.FILL_COLOR, java.awt.Color.CYAN);
        // The fill is set on the model before saving, and the box's content must appear as this
        // markup in the saved file.
        XMLDocument reopened = saveAndReopen("<w:txbxContent><w:p><w:r><w:t>Boxed words</w:t></w:r></w:p></w:txbxContent>");
        String text = reopened.getText(0, reopened.getLength());
        com.tf.write.model.Element back = reopened.findTagAt(text.indexOf("Boxed words"), com.tf.write.model.XML.Tag.TEXTBOX);
        assertNotNull(back);
        assertEquals(202, com.tf.write.model.ModelProperties.getShape(back.getAttributes()).getShapeType());
        assertEquals(java.awt.Color.CYAN, com.tf.write.model.ModelProperties.getShape(back.getAttributes()).getFillFormat().getColor());
    }

    /** Saves the document with the frame's Save, waits for text in the file, and reads the file back. */
    XMLDocument saveAndReopen(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispatchAction("Save", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "Save")));
        String saved = "";
        // saved starts empty. The file is read every 100 ms, for up to five seconds, until it
        // contains the text, and the last read becomes the failure message.
        for (int i = 0; i < 50 && !saved.contains(text); i++) {
            Thread.sleep(100);
            saved = new String(Files.readAllBytes(file), "UTF-8");
        }
        assertTrue(saved.contains(text), saved);
        DocumentLoader loader = new DocumentLoader();
        // A new DocumentLoader reads the file apart from the frame; init reports success as a
        // boolean.
        assertTrue(loader.init(file.toString()));
        return loader.getDocument();
    }

    int offsetOf(String text) throws Exception {
        XMLDocument doc = (XMLDocument) editor.getDocument();
        // indexOf gives -1 when the text is absent, which the text box test relies on.
        return doc.getText(0, doc.getLength()).indexOf(text);
    }

    static AbstractButton find(Container c, Object icon) {
        for (Component k : c.getComponents()) {
            // Icons are compared by identity, so the button must hold the very icon object taken
            // from layoutIcons.
            if (k instanceof AbstractButton && ((AbstractButton) k).getIcon() == icon) {
                return (AbstractButton) k;
            }
            AbstractButton b = k instanceof Container ? find((Container) k, icon) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
