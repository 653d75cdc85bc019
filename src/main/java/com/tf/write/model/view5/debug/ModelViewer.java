package com.tf.write.model.view5.debug;

import com.tf.write.model.ContentHost;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.Element;
import com.tf.write.model.event.ElementListener;
import com.tf.write.model.event.PageChangeEvent;
import com.tf.write.model.event.ViewEvent;
import com.tf.write.model.event.b;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The model viewer of the debug menu: the element tree of a document, as a tree of labels above
 * and drawn over the text offsets below. The tree is rebuilt after each element change, and a click
 * on the offset ruler moves the document's caret there.
 */
public class ModelViewer extends JFrame implements DebugContext, ElementListener, b, Runnable {
    private final DocumentContext document;
    private final ElementTree tree;

    public ModelViewer(DocumentContext document) {
        super("Model Viewer"); //$NON-NLS-1$
        this.document = document;
        tree = new ElementTree(this, new ElementTreeModel(document.getDocument()));
        tree.setCellRenderer(new PaddedTreeCellRenderer(this));
        final DocumentTreePanel panel = new DocumentTreePanel(document);
        panel.refreshLayout();
        panel.addModelListener(this);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(tree), new JScrollPane(panel));
        split.setDividerLocation(250);
        getContentPane().add(split);
        document.getDocument().addElementListener(this);
        // Closing the window detaches both views from the document.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                ModelViewer.this.document.getDocument().removeElementListener(ModelViewer.this);
                panel.setDocument(null);
                dispose();
            }
        });
        setSize(800, 600);
    }

    public void onElementInserted(ViewEvent e) {
        SwingUtilities.invokeLater(this);
    }

    public void onElementChanged(ViewEvent e) {
        SwingUtilities.invokeLater(this);
    }

    public void onElementRemoved(ViewEvent e) {
        SwingUtilities.invokeLater(this);
    }

    public void onCaretMoved(PageChangeEvent e) {
        if (e.getSource() instanceof DocumentTreePanel)
            document.setCaretPosition(e.getDot());
    }

    /** Rebuilds the tree from the document's current elements. */
    public void run() {
        tree.setModel(new ElementTreeModel(document.getDocument()));
    }

    /** The elements of a document as a read-only tree model. */
    private static class ElementTreeModel implements TreeModel {
        private final Element root;

        ElementTreeModel(ContentHost doc) {
            root = DocumentTreePanel.rootOf(doc);
        }

        public Object getRoot() {
            return root;
        }

        public Object getChild(Object parent, int index) {
            return ((Element) parent).getElement(index);
        }

        public int getChildCount(Object parent) {
            return ((Element) parent).isLeaf() ? 0 : ((Element) parent).getElementCount();
        }

        public boolean isLeaf(Object node) {
            return ((Element) node).isLeaf();
        }

        public int getIndexOfChild(Object parent, Object child) {
            for (int i = 0; i < getChildCount(parent); i++) {
                if (getChild(parent, i) == child)
                    return i;
            }
            return -1;
        }

        public void valueForPathChanged(TreePath path, Object newValue) {
        }

        // A new model replaces this one on every change, so it never fires events itself.
        public void addTreeModelListener(TreeModelListener l) {
        }

        public void removeTreeModelListener(TreeModelListener l) {
        }
    }
}
