/*
 * Connects an editor to its document and lays out components that sit over document views. As a
 * property listener it moves its document-listener registration when the document changes, reacts
 * to font, orientation, view-mode, transfer-handler and focus-accelerator changes, and then always
 * passes the event on to the editor. Insert, remove and change events go to the root view together
 * with the visible rect. At layout time each registered component gets a shape found by walking
 * the view tree down to its view, under the document's read lock.
 */
package com.tf.write.model;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.dnd.DropTarget;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TooManyListenersException;

import javax.swing.plaf.UIResource;

import com.tf.write.model.event.DocumentListener2;
import com.tf.write.model.event.ViewEvent;

/**
 * Places child components over document views. Each component registered with a ElementView
 * constraint gets that view's bounds inside the visible editor rect. Document and property changes
 * are forwarded to the editor.
 */
class ShapeLayoutManager implements PropertyChangeListener, DocumentListener2,
		LayoutManager2, UIResource {

	ShapeLayoutManager(EditorUI _editor) {
		editor = _editor;
		i18nFlag = false;
	}

	/**
	 * Any property change whose old or new value is a ContentHost counts as a document swap,
	 * whatever its name, and calls modelChanged before the name checks below; the final call to
	 * onPropertyChange runs for every event.
	 */
	public final void propertyChange(PropertyChangeEvent propertychangeevent) {
		Object obj = propertychangeevent.getOldValue();
		Object obj1 = propertychangeevent.getNewValue();
		String s = propertychangeevent.getPropertyName();
		if (obj instanceof ContentHost || obj1 instanceof ContentHost) {
			// Removing from the old host before adding to the new one keeps this listener on a
			// single document at a time.
			if (obj != null)
				((ContentHost) obj).removeDocumentListener(this);
			if (obj1 != null)
				((ContentHost) obj1).addDocumentListener(this);
			editor.modelChanged();
		}
		if ("focusAcceleratorKey".equals(s))
			editor.updateFocusAcceleratorBinding(true);
		else if ("componentOrientation".equals(s))
			editor.modelChanged();
		else if ("font".equals(s))
			editor.modelChanged();
		else if ("transferHandler".equals(s)) {
			// The shared drop listener is created on first use and added only to drop targets that
			// are UIResource instances; TooManyListenersException is ignored.
			DropTarget droptarget = editor.component.getDropTarget();
			if (droptarget instanceof UIResource) {
				if (EditorUI.getDropTargetListener() == null)
					EditorUI.setDropTargetListener(new TextDropHandler());
				try {
					droptarget.addDropTargetListener(EditorUI.getDropTargetListener());
				} catch (TooManyListenersException toomanylistenersexception) {
				}
			}
		} else if ("viewmode".equals(s)) {
			System.out.println("view mode changed");
			editor.modelChanged();
		}
		editor.onPropertyChange(propertychangeevent);
	}

	public final void insertUpdate(ViewEvent viewevent) {
		// The i18n document property is compared with the last value seen, and only a change of
		// that value calls modelChanged; a missing or non-Boolean property leaves the flag as it
		// is.
		Object obj = viewevent.getDocument().getProperty("i18n");
		if (obj instanceof Boolean) {
			Boolean boolean1 = (Boolean) obj;
			if (boolean1.booleanValue() != i18nFlag) {
				i18nFlag = boolean1.booleanValue();
				editor.modelChanged();
			}
		}
		Rectangle rectangle = null;
		// Before the first paint the rect passed on is null, so the root view handles the event
		// with no allocation.
		if (editor.painted)
			rectangle = editor.getVisibleEditorRect();
		editor.rootView.routeInsertEvent(viewevent, rectangle, editor.rootView.getEventContext());
	}

	public final void removeUpdate(ViewEvent viewevent) {
		Rectangle rectangle = null;
		if (editor.painted)
			rectangle = editor.getVisibleEditorRect();
		editor.rootView.routeRemoveEvent(viewevent, rectangle, editor.rootView.getEventContext());
	}

	public final void changedUpdate(ViewEvent viewevent) {
		Rectangle rectangle = null;
		if (editor.painted)
			rectangle = editor.getVisibleEditorRect();
		editor.rootView.routeChangeEvent(viewevent, rectangle, editor.rootView.getEventContext());
	}

	public void addLayoutComponent(String s, Component component) {
	}

	public void removeLayoutComponent(Component component) {
		if (shapeConstraints != null)
			shapeConstraints.remove(component);
	}

	/**
	 * The layout gives no sizes of its own: the preferred, minimum and maximum size queries all
	 * return null.
	 */
	public Dimension preferredLayoutSize(Container container) {
		return null;
	}

	public Dimension minimumLayoutSize(Container container) {
		return null;
	}

	/**
	 * Nothing happens when no component is registered or the editor has no visible rect yet.
	 */
	public void layoutContainer(Container container) {
		if (shapeConstraints == null || shapeConstraints.isEmpty())
			return;
		Rectangle rectangle = editor.getVisibleEditorRect();
		if (rectangle == null)
			return;
		ContentHost cp = editor.component.getDocument();
		// Only a DocumentController is read-locked; the lock is released in the finally block, so
		// an exception while placing components cannot leave it held.
		if (cp instanceof DocumentController)
			((DocumentController) cp).readLock();
		try {
			// Root view locations are adjusted to the current rect size before any shape is
			// computed, so child shapes reflect the new size.
			editor.rootView.adjustLocation((float) rectangle.width, (float) rectangle.height);
			for (Enumeration enumeration = shapeConstraints.keys(); enumeration
					.hasMoreElements();) {
				Component component = (Component) enumeration.nextElement();
				Shape shape = computeShape(rectangle, (ElementView) shapeConstraints
						.get(component));
				if (shape != null)
					component.setBounds(shape instanceof Rectangle ? (Rectangle) shape
							: shape.getBounds());
			}

		} finally {
			if (cp instanceof DocumentController)
				((DocumentController) cp).readUnlock();
		}
	}

	// walks down from the root view to the target view, narrowing the allocation
	Shape computeShape(Shape shape, ElementView target) {
		// The target's start offset picks the forward child at each level, and getChildShape
		// narrows the allocation to that child.
		int i = target.getStartOffset();
		ElementView next = null;
		for (ElementView view = editor.rootView; view != null && view != target; view = next) {
			int j = view.findChildIndex(i, Direction.FORWARD);
			shape = view.getChildShape(j, shape);
			next = view.getChild(j);
		}

		// The result is null when the walk runs out of views before reaching the target, and also
		// when the target is the root view itself, since no step is taken.
		if (next != null)
			return shape;
		else
			return null;
	}

	public void addLayoutComponent(Component component, Object obj) {
		// Only ElementView constraints are kept, so components added with any other constraint
		// are never placed.
		if (obj instanceof ElementView) {
			// The table is created on the first registration, which is why removeLayoutComponent
			// and layoutContainer check for null.
			if (shapeConstraints == null)
				shapeConstraints = new Hashtable(7);
			shapeConstraints.put(component, obj);
		}
	}

	public Dimension maximumLayoutSize(Container container) {
		return null;
	}

	public float getLayoutAlignmentX(Container container) {
		return 0.5F;
	}

	public float getLayoutAlignmentY(Container container) {
		return 0.5F;
	}

	public void invalidateLayout(Container container) {
	}

	private final EditorUI editor;
	private Hashtable shapeConstraints;
	private boolean i18nFlag;
}
