/*
 * Tests that the debug menu opens its viewer windows on the document of a frame opened from a
 * sample copied into a temporary folder. The first test fires five menu commands on the event
 * thread, collects the frames that became visible since, and checks some of them by window title:
 * tree rows, the model viewer's root and wheel zoom, and the element spec panel's layout and
 * insert. The second test waits until the editor is the current document context, then checks that
 * adding a paragraph raises Model's count.
 */
package com.tf.write.model.view5.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tf.write.WriteFrame;

/** The debug menu opens its windows on the active document. */
class DebugMenuTest {

    /**
     * JUnit gives each test its own new temporary directory, which is handed to openCopy.
     */
    @TempDir
    Path dir;

    /**
     * Adds up getRowCount of every JTree below c, depth first; JTree counts only displayed rows,
     * so a tree showing just its root gives 1, hence the later check for more than 1.
     */
    static int rows(Component c) {
        int n = c instanceof JTree ? ((JTree) c).getRowCount() : 0;
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                n += rows(child);
            }
        }
        return n;
    }

    /**
     * Searches depth first, c before its children, and returns the first match or null; a plain
     * Component has no children, so the loop runs over an empty array.
     */
    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void opensTheModelMemoryLayoutSpecAndCountViewers() throws Exception {
        WriteFrame frame = com.tf.write.WriteFrameTest.openCopy(dir, "/com/tf/write/model/sample.xml");
        // Frames that exist before the commands, such as the editor's own, are left out of the
        // count below.
        List<Frame> before = new ArrayList<>(Arrays.asList(Frame.getFrames()));
        // invokeAndWait returns only after every action has run on the event thread, so the new
        // windows exist when they are counted.
        SwingUtilities.invokeAndWait(() -> {
            DebugMenu menu = new DebugMenu(frame);
            for (String item : new String[] {"Model Viewer", "Memory Viewer", "Layout Viewer", "Element Spec", "Count Viewer"}) {
                menu.actionPerformed(new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, item));
            }
        });
        List<Frame> opened = new ArrayList<>();
        for (Frame f : Frame.getFrames()) {
            // Frame.getFrames also lists disposed frames, so only visible ones count.
            if (!before.contains(f) && f.isVisible()) {
                opened.add(f);
            }
        }
        assertEquals(5, opened.size());
        com.tf.write.model.DocumentContext editor = frame.getEditor().getDocumentContext();
        com.tf.write.model.XMLDocument doc = (com.tf.write.model.XMLDocument) editor.getDocument();
        for (Frame f : opened) {
            // Windows are matched by their titles, which differ from the menu labels, as with
            // LayoutViewer and Element Spec.
            if ("LayoutViewer".equals(f.getTitle())) {
                assertTrue(rows(f) > 1, "layout tree");
            }
            SwingUtilities.invokeAndWait(() -> {
                if ("Model Viewer".equals(f.getTitle())) {
                    // the whole document with all its sections, not its first section
                    assertSame(doc.getDefaultRootElement(), find(f, JTree.class).getModel().getRoot());
                    // the wheel turned up zooms the element tree in; a detached tree paints nothing
                    DocumentTreePanel tree = find(f, DocumentTreePanel.class);
                    int width = tree.colWidth;
                    // A unit-scroll wheel event of amount 3 and rotation -1 must widen the column
                    // by exactly 3, so a width w becomes w + 3.
                    tree.dispatchEvent(new java.awt.event.MouseWheelEvent(tree, java.awt.event.MouseEvent.MOUSE_WHEEL, 0, 0,
                            5, 5, 0, false, java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1));
                    assertEquals(width + 3, tree.colWidth);
                    tree.setDocument(null);
                    // Painting into a 100 by 100 image with no document passes as long as nothing
                    // is thrown.
                    tree.paint(new java.awt.image.BufferedImage(100, 100, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
                } else if ("Element Spec.".equals(f.getTitle())) {
                    SpecPanel spec = find(f, SpecPanel.class);
                    // the button row shows at the window's first size
                    java.awt.Rectangle button = SwingUtilities.convertRectangle(spec.insertSpecButton.getParent(),
                            spec.insertSpecButton.getBounds(), f);
                    // The button's bounds, converted to frame coordinates, must lie within the
                    // rectangle from 0,0 to the frame's size.
                    assertTrue(new java.awt.Rectangle(f.getSize()).contains(button), button + " in " + f.getSize());
                    // a content row goes in as a run of text, which the editor draws
                    spec.tableModel.setValueAt("Hi", 0, 2);
                    // The spec is inserted at offset 3, so the two characters read back from
                    // offset 3 are the row's text.
                    editor.setCaretPosition(3);
                    spec.insertSpecButton.doClick();
                    assertEquals("Hi", editor.getTextRange(3, 2));
                    assertSame(com.tf.write.model.XML.Tag.RUN, doc.getCharacterElement(3).getAttributes()
                            .getAttribute(com.tf.write.model.ModelProperties.nameKey));
                }
                // Each window is disposed on the event thread once its checks are done.
                f.dispose();
            });
        }
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    void theCountViewerCountsEverySection() throws Exception {
        WriteFrame frame = com.tf.write.WriteFrameTest.openCopy(dir, "/com/tf/write/model/view5/sections.xml");
        com.tf.write.model.DocumentContext editor = frame.getEditor().getDocumentContext();
        // Polls at most 50 times with a 100 ms pause, about 5 seconds, and stops early once the
        // editor is current.
        for (int i = 0; i < 50 && com.tf.write.model.DocumentContext.getCurrent() != editor; i++) {
            SwingUtilities.invokeAndWait(editor::requestFocus);
            Thread.sleep(100);
        }
        // An array lets the lambda hand both counts back to the test thread.
        int[] count = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            count[0] = Model.getCount();
            // a paragraph more at the end of the last section
            editor.setCaretPosition(((com.tf.write.model.XMLDocument) editor.getDocument()).getLength() - 1);
            editor.getActionMap().get("insert-break").actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "\n"));
            count[1] = Model.getCount();
            frame.dispose();
        });
        assertTrue(count[1] > count[0], count[0] + " then " + count[1]);
    }
}
