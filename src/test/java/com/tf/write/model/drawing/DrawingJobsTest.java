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
import com.tf.write.viewer.ui.dlg.DrawingDialog;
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

    Path file;
    WriteFrame frame;
    DocumentContext editor;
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
        paint();
    }

    @AfterEach
    void close() throws Exception {
        if (frame != null) {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    void settle() throws Exception {
        for (int i = 0; i < 100 && (editor.getWidth() == 0 || !editor.isViewReady() || view() == null || view().isBusy()); i++) {
            Thread.sleep(50);
        }
    }

    EditorView view() {
        return editor.getViewManager().getView(editor);
    }

    /** Paints the editor as the screen does, and returns the picture. */
    BufferedImage paint() throws Exception {
        BufferedImage image = new BufferedImage(editor.getWidth(), editor.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> editor.paint(image.createGraphics()));
        return image;
    }

    Rectangle bounds(DrawingShape s) {
        return view().getDrawingContainer(0).getShapeBounds2D(s).getBounds();
    }

    void click(DrawingShape s, boolean shift) throws Exception {
        paint();
        SwingUtilities.invokeAndWait(() -> {
            Rectangle r = bounds(s);
            Point p = new Point((int) r.getCenterX(), (int) r.getCenterY());
            int mods = shift ? InputEvent.SHIFT_DOWN_MASK : 0;
            editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    mods | InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
            editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), mods, p.x,
                    p.y, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Runs a key of the drawing tool bar's action map (the frame's drawing context), which must be enabled. */
    void tool(String key) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Action a = frame.getDrawingContext().getDrawingActionMap().get(key);
            assertTrue(a.isEnabled(), key);
            a.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, key));
        });
        settle();
    }

    int selected() throws Exception {
        int[] n = new int[1];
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
        assertTrue((image.getRGB(o.x + o.width / 2, o.y) & 0xffffff) < 0x808080
                || (image.getRGB(o.x + o.width / 2, o.y + 1) & 0xffffff) < 0x808080, "oval outline");
        // the oval's paragraph starts beside the rectangle (square wrapping)
        Rectangle line = editor.getOffsetBounds(offsetOf("Text beside the oval"));
        assertTrue(line.x >= r.x + r.width, "text beside the square-wrapped shape");
    }

    @Test
    void selectAndOrder() throws Exception {
        click(rect, false);
        assertEquals(1, selected());
        assertSame(rect, editor.getShapeContainer().getSelectionState().getShape(0));
        tool("BRINGTOFRONT");
        assertSame(rect, shapes.getShape(1));
        tool("SENDTOBACK");
        assertSame(rect, shapes.getShape(0));
        tool("BRINGFORWARD");
        assertSame(rect, shapes.getShape(1));
        // each step is undone through the frame's Undo
        frameAction("Undo");
        assertSame(rect, shapes.getShape(0));
    }

    void frameAction(String key) throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispatchAction(key, new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, key)));
        settle();
    }

    @Test
    void groupAndUngroup() throws Exception {
        Rectangle r = bounds(rect);
        Rectangle o = bounds(oval);
        click(rect, false);
        click(oval, true);
        assertEquals(2, selected());
        tool("GROUP");
        assertEquals(1, shapes.getCount());
        GroupShape group = (GroupShape) shapes.getShape(0);
        assertEquals(2, group.getChildCount());
        paint();
        // the shapes stay where they were, now inside the group
        assertEquals(r.union(o), bounds(group));
        tool("UNGROUP");
        assertEquals(2, shapes.getCount());
        assertSame(rect, shapes.getShape(0));
        assertSame(oval, shapes.getShape(1));
        paint();
        assertEquals(r, bounds(rect));
        assertEquals(o, bounds(oval));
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
        click(rect, false);
        SwingUtilities.invokeLater(() -> DrawingDialog.show(frame));
        JDialog dialog = null;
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
            find(d.getContentPane(), LayoutPane.layoutIcons[WrapPlacement.WRAP_TOPBOTTOM]).doClick();
            ((ActionListener) d).actionPerformed(new ActionEvent(d, ActionEvent.ACTION_PERFORMED, "IDC_DLG_FORMAT_BUTTON_OK"));
        });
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
        frameAction("Undo");
        assertEquals(WrapPlacement.WRAP_SQUARE, WrapPlacement.getWrapType(rect));
    }

    @Test
    void savedAndReopenedWithTheShapes() throws Exception {
        tool("ARROW");
        DrawingShape arrow = shapes.getShape(shapes.getCount() - 1);
        click(rect, true);
        click(oval, true);
        assertEquals(3, selected());
        tool("GROUP");
        IShapeList reopened = saveAndReopen("v:group");
        assertEquals(1, reopened.getCount());
        GroupShape group = (GroupShape) reopened.getShape(0);
        assertEquals(3, group.getChildCount());
        assertEquals(1, group.getChild(0).getType());
        assertEquals(3, group.getChild(1).getType());
        // the arrow is a line of the group still, with its end arrow, and each shape has an id of its own
        assertEquals(20, group.getChild(2).getType());
        assertEquals("end", group.getChild(2).getProperty(DrawingActionRegistry.ARROW_STYLE));
        assertEquals(((ChildAnchor) arrow.getAnchor()).getFrame(), ((ChildAnchor) group.getChild(2).getAnchor()).getFrame());
        java.util.Set<Object> ids = new java.util.HashSet<Object>();
        for (int i = 0; i < 3; i++) {
            ids.add(group.getChild(i).getProperty(com.tf.write.model.AttributeKeys.ID));
        }
        assertEquals(3, ids.size());
        assertEquals(WrapPlacement.WRAP_SQUARE, WrapPlacement.getWrapType(group));
    }

    @Test
    void aLineDrawnWithTheToolBarIsSavedAndReopenedAsALine() throws Exception {
        tool("LINE");
        DrawingShape line = shapes.getShape(shapes.getCount() - 1);
        assertEquals(20, line.getType());
        line.setFlip(true, false);
        IShapeList reopened = saveAndReopen("v:line");
        DrawingShape back = reopened.getShape(reopened.getCount() - 1);
        assertEquals(20, back.getType());
        assertTrue(back.isFlipHorizontal());
        assertEquals(((ShapeFrame) line.getAnchor()).getBounds(), ((ShapeFrame) back.getAnchor()).getBounds());
    }

    /** Saves the document with the frame's Save, waits for text in the file, and reads the file's shapes back. */
    IShapeList saveAndReopen(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispatchAction("Save", new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "Save")));
        String saved = "";
        for (int i = 0; i < 50 && !saved.contains(text); i++) {
            Thread.sleep(100);
            saved = new String(Files.readAllBytes(file), "UTF-8");
        }
        assertTrue(saved.contains(text), saved);
        DocumentLoader loader = new DocumentLoader();
        assertTrue(loader.init(file.toString()));
        return loader.getDocument().getShape(0).getShapeList();
    }

    int offsetOf(String text) throws Exception {
        XMLDocument doc = (XMLDocument) editor.getDocument();
        return doc.getText(0, doc.getLength()).indexOf(text);
    }

    static AbstractButton find(Container c, Object icon) {
        for (Component k : c.getComponents()) {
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
