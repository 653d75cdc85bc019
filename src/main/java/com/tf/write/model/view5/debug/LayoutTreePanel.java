/*
 * Shows the layout box hierarchy of a document's editor view as a Swing JTree. The constructor
 * builds the first tree from the layout of the editor view's page child. It then registers the
 * panel as a listener on the document's content host and as a property listener on the document.
 * documentChanged and a "document" property change rebuild at once, while insertUpdate,
 * removeUpdate and changedUpdate queue a RefreshTask on the event thread. Each rebuild swaps in a
 * whole new tree model and repaints the linked LayoutCanvas if one was set. Package helpers reach
 * the private rebuild, name formatting and font through static package-level methods.
 */
package com.tf.write.model.view5.debug;

import com.tf.write.model.ContentHost;
import com.tf.write.model.Element;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.ElementView;
import com.tf.write.model.event.DocumentListener2;
import com.tf.write.model.event.ViewEvent;
import com.tf.write.model.view5.DocumentChangeListener;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.LayoutContainer;
import com.tf.write.model.view5.layout.PageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class LayoutTreePanel extends JPanel implements DocumentListener2,
		PropertyChangeListener, DocumentChangeListener {

	// This keep track of the tree structure.
	protected JTree tree;

	// The document being shown
	protected DocumentContext document;

	protected boolean loaded;

	/**
	 * Canvas repainted after every rebuild; it stays null until setLayoutPanel is called, and
	 * until then rebuilds skip the repaint.
	 */
	private LayoutCanvas layoutPanel;

	/**
	 * One font shared by all panels, served to helpers through getTreeFont.
	 */
	private static Font treeFont = new Font("Tahoma", Font.PLAIN, 11); //$NON-NLS-1$

	public EditorView getLayoutView() {
		return findLayoutView(document);
	}

	/**
	 * Takes the root view from the document's view manager and returns its first child only when
	 * that child is an EditorView, else null. rebuildTree dereferences the result without a check,
	 * so the first child must be an EditorView there.
	 */
	public static EditorView findLayoutView(DocumentContext document) {
		document.getHandler();
		ElementView layoutView = document.getViewManager().getRootView(document).getChild(0);
		if (layoutView instanceof EditorView)
			return (EditorView) layoutView;
		else
			return null;
	}

	/**
	 * Same lookup as findLayoutView, returned under the wider ElementView type.
	 */
	public static com.tf.write.model.ElementView findView(
			DocumentContext document) {
		EditorView layoutView = findLayoutView(document);
		return layoutView;
	}

	// Add all nodes.

	public static ArrayList getChildren(LayoutBox node) {

		// Ordinary children come first, in index order. For a PageBox, the floating boxes (if any)
		// are appended, then the footnote list, then the endnote list. So a page with 3 children
		// and 2 floating boxes yields 7 entries.
		ArrayList lst = new ArrayList();

		for (int i = 0; i < node.getChildCount(); i++) {
			lst.add(node.getChild(i));
		}

		// Add floating boxs.
		if (node instanceof PageBox) {

			ArrayList floatList = ((PageBox) node).getFloatingBoxes();
			if (floatList != null)
				lst.addAll(floatList);

			// Add Footnote list.
			lst.add(((PageBox) node).getFootnoteList());

			// Add Endnote list.
			lst.add(((PageBox) node).getEndnoteList());
		}

		return lst;
	}

	/**
	 * Recurses depth-first over getChildren, so the node tree mirrors the whole box subtree; each
	 * entry must be a LayoutBox or the cast fails.
	 */
	private DefaultMutableTreeNode buildNode(LayoutBox node) {
		DefaultMutableTreeNode newnode = new DefaultMutableTreeNode(node);
		ArrayList lst = getChildren(node);

		for (int i = 0; lst != null && i < lst.size(); ++i) {
			newnode.add(buildNode((LayoutBox) lst.get(i)));
		}
		return newnode;
	}

	public TreeModel getTreeModel() {
		return tree == null ? null : tree.getModel();
	}

	/**
	 * Defers the rebuild to the Swing event thread with invokeLater instead of touching the JTree
	 * from inside the view event.
	 */
	private void scheduleRefresh() {
		SwingUtilities.invokeLater(new RefreshTask(this));
	}

	private void refreshTree() {
		rebuildTree(document);
	}

	/**
	 * Works on the document passed in, which need not be the field. A new DefaultTreeModel
	 * replaces the old one each time, so JTree drops the earlier expansion and selection state.
	 */
	private void rebuildTree(DocumentContext document) {
		DefaultMutableTreeNode top = buildNode((LayoutContainer) findLayoutView(
				document).getPageChild().getLayout());
		DefaultTreeModel model = new DefaultTreeModel(top);
		tree.setModel(model);

		if (layoutPanel != null)
			layoutPanel.repaint();

	}

	public void setLayoutPanel(LayoutCanvas panel) {
		this.layoutPanel = panel;
	}

	/**
	 * Keeps the text after the last dot of the runtime class name, so "a.b.PageBox" gives
	 * "PageBox". With no dot, lastIndexOf returns -1 and the full name is kept.
	 */
	private static String simpleClassName(LayoutBox node) {
		String className = node.getClass().getName();
		int lastDot = className.lastIndexOf(".");

		return className.substring(lastDot + 1);
	}

	/**
	 * Constructs a LayoutTreePanel object.
	 * @param document Object that derived DocumentContext
	 */
	public LayoutTreePanel(DocumentContext document) {

		this.document = document;
		ContentHost handler = document.getDocument();

		// build the tree
		tree = new LayoutTree(this);
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setCellRenderer(new FontTreeCellRenderer(this));

		// The tree must exist before this call because rebuildTree calls tree.setModel; listeners
		// are attached only after the first build.
		rebuildTree(document);
		handler.addListener(this);
		document.addPropertyChangeListener(this);

		setLayout(new BorderLayout());
		add(new JScrollPane(tree), BorderLayout.CENTER);
		JPanel top = new JPanel();
		top.setLayout(new BorderLayout());
		top.add(new JLabel("Layout Tree", JLabel.CENTER), BorderLayout.CENTER); //$NON-NLS-1$

		// Add the update button.
		JButton update = new JButton("Update"); //$NON-NLS-1$
		update.addActionListener(new UpdateButtonAction(this));
		top.add(update, BorderLayout.EAST);
		add(top, BorderLayout.NORTH);
		setPreferredSize(new Dimension(400, 400));

	}

	// ///////////////////////////////// DOCUMENT LISTENER ///////////////////////////////////

	public void documentChanged(DocumentContext document) {
		rebuildTree(document);
	}

	// ///////////////////////////////// PROPERTY LISTENER ///////////////////////////////////

	public void propertyChange(PropertyChangeEvent event) {
		// Only a "document" property change fired by this panel's own DocumentContext triggers a
		// rebuild; any other property is ignored.
		if (event.getSource() == getDocument()
				&& event.getPropertyName().equals("document"))
			rebuildTree(getDocument());
	}

	// ///////////////////////////////// VIEW LISTENER ///////////////////////////////////

	public void insertUpdate(ViewEvent event) {
		scheduleRefresh();
	}

	public void removeUpdate(ViewEvent event) {
		scheduleRefresh();
	}

	public void changedUpdate(ViewEvent event) {
		scheduleRefresh();
	}

	protected JTree getTree() {
		return tree;
	}

	protected DocumentContext getDocument() {
		return document;
	}

	/**
	 * Builds a path from root through element down to the leaf holding offset p, picking at each
	 * level the child that getElementIndex(p) names. Example: root R, element E, and p inside E's
	 * second child C, which is a leaf, give [R, E, C].
	 */
	protected TreePath buildPath(int p, Object root, Element element) {
		TreePath rootPath = new TreePath(root);
		Element s = element.getElement(element.getElementIndex(p));
		TreePath path = rootPath.pathByAddingChild(element)
				.pathByAddingChild(s);

		while (!s.isLeaf()) {
			s = s.getElement(s.getElementIndex(p));
			path = path.pathByAddingChild(s);
		}
		return path;
	}

	// Lets the helper classes of this package rebuild the tree.
	static void updateTree(LayoutTreePanel panel) {
		panel.refreshTree();
	}

	static String getSimpleClassName(LayoutBox node) {
		return simpleClassName(node);
	}

	static Font getTreeFont() {
		return treeFont;
	}
}
