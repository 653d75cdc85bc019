package com.tf.write.model.view5.debug;

import com.tf.write.model.DocumentContext;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Example of a minimal frame that can view a layout-tree of Document. <br> The
 * important lines in the code are marked with **
 */
public class LayoutViewer extends JFrame {

    DocumentContext document;

    /**
     * Builds and shows the frame at once; the caller does not need to call setVisible.
     */
    public LayoutViewer(DocumentContext document) {
        super("LayoutViewer"); //$NON-NLS-1$
        this.document = document;

        addWindowListener(new WindowCloseListener(this));

        //** Set the frame size
        setSize(844, 800);

        //** Build the frame.
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        // / Create the status bar
        StatusBarPanel status = new StatusBarPanel();
        // / Create the tree.
        LayoutTreePanel tree = new LayoutTreePanel(document);

        // / Create the view
        LayoutCanvas canvas = new LayoutCanvas(tree, status);

        // / Show the layout
        tree.setLayoutPanel(canvas);
        // The tree holds a reference to the canvas so each tree rebuild repaints it. Arrow clicks
        // scroll 30 pixels instead of the default 1.
        JScrollPane scrollCanvas = new JScrollPane(canvas);
        scrollCanvas.getVerticalScrollBar().setUnitIncrement(30);
        scrollCanvas.getHorizontalScrollBar().setUnitIncrement(30);

        JSplitPane splitP = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tree, scrollCanvas);
        contentPane.add(splitP);

        // Vertical split, so the layout tree gets the top 200 pixels and the canvas gets the rest.
        splitP.setDividerLocation(200);
        contentPane.add(status, BorderLayout.SOUTH);

        this.setVisible(true);
    }

}
