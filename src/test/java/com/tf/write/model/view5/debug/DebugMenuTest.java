package com.tf.write.model.view5.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

/** Issue 15: the debug menu opens its windows on the active document. */
class DebugMenuTest {

    @TempDir
    Path dir;

    static int rows(Component c) {
        int n = c instanceof JTree ? ((JTree) c).getRowCount() : 0;
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                n += rows(child);
            }
        }
        return n;
    }

    @Test
    void opensTheModelMemoryLayoutSpecAndCountViewers() throws Exception {
        WriteFrame frame = com.tf.write.WriteFrameTest.openCopy(dir, "/com/tf/write/model/sample.xml");
        List<Frame> before = new ArrayList<>(Arrays.asList(Frame.getFrames()));
        SwingUtilities.invokeAndWait(() -> {
            DebugMenu menu = new DebugMenu(frame);
            for (String item : new String[] {"Model Viewer", "Memory Viewer", "Layout Viewer", "Element Spec", "Count Viewer"}) {
                menu.actionPerformed(new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, item));
            }
        });
        List<Frame> opened = new ArrayList<>();
        for (Frame f : Frame.getFrames()) {
            if (!before.contains(f) && f.isVisible()) {
                opened.add(f);
            }
        }
        assertEquals(5, opened.size());
        for (Frame f : opened) {
            if ("LayoutViewer".equals(f.getTitle())) {
                assertTrue(rows(f) > 1, "layout tree");
            }
            SwingUtilities.invokeAndWait(f::dispose);
        }
        SwingUtilities.invokeAndWait(frame::dispose);
    }
}
