package com.tf.write.viewer.ui.dlg;

import com.tf.common.abs.AbstractPanel;
import com.tf.common.control.laf.TFTheme;
import com.tf.common.swing.TFUIManager;
import com.tf.drawing.AttributeKey;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ui.dlg.DialogPage;
import com.tf.drawing.ui.dlg.DrawingDialog;
import com.tf.drawing.ui.dlg.PropertySheet;

import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is the base class for any panel that is to be hosted by a drawing dialog.
 */
public abstract class BaseDialogPanel extends AbstractPanel implements PropertySheet, DialogPage {

	/** The dialog that hosts this panel. */
	protected DrawingDialog drawingDialog;

	/** State flag for use by subclasses. */
	protected boolean enabled;

	/**
	 * Constructor.
	 * 
	 * @param dialog
	 *            The dialog that hosts this panel.
	 */
	protected BaseDialogPanel(DrawingDialog dialog) {

		drawingDialog = dialog;
		// initComponents runs from this constructor, before subclass field initializers have run.
		// Subclass fields set by initializers are not yet assigned when it is called.
		initComponents();

		// Under the themed look and feel, make the child components
		// transparent and paint the theme background.
		if (com.tf.common.util.CommonUtil.isThemeSupported() && TFUIManager.isCustomTheme()) {
			// Transparency is applied after initComponents, so that the children it built are
			// included.
			makeTransparent(this);
			setOpaque(true);
			setBackground(TFTheme.getColor(1));
		}
	}

	/**
	 * Retrieves the drawing dialog.
	 * 
	 * @return The dialog that hosts this panel.
	 */
	public DrawingDialog getDrawingDialog() {
		return drawingDialog;
	}

	/**
	 * Refreshes the controls of this panel.
	 */
	protected void refreshView() {
		updateControls();
	}

	/**
	 * Returns the value of an attribute from the hosting dialog.
	 * 
	 * @param id
	 *            An attribute whose value is desired.
	 * @return The value associated with the asked attribute.
	 */
	protected Object getAttribute(AttributeKey id) {
		return getDrawingDialog().getAttribute(id);
	}

	/**
	 * Sets the value for <em>id</em> in the hosting dialog to
	 * <em>value</em>.
	 * 
	 * @param id
	 *            An attribute to set.
	 * @param value
	 *            A value to set.
	 */
	protected void setAttribute(AttributeKey id, Object value) {
		getDrawingDialog().setAttribute(id, value);
	}

	/**
	 * Removes the specified attribute from the hosting dialog.
	 * 
	 * @param id
	 *            An attribute to remove.
	 * @see #getAttribute
	 */
	protected void removeAttribute(AttributeKey id) {
		getDrawingDialog().removeAttribute(id);
	}

	/**
	 * Builds the components of the panel. This method has to be implemented
	 * by children of this class.
	 */
	protected abstract void initComponents();

	/**
	 * Synchronizes the controls with the values of the hosting dialog.
	 */
	public abstract void updateControls();

	/**
	 * Does nothing by default. Override to write the panel's values to a shape.
	 */
	public void applyProperties(DrawingShape arg0, Hashtable arg1) {
		// Does nothing by default.
	}

	/**
	 * Recurses through the GUI hierarchy and makes all panels, labels and
	 * buttons non-opaque, so that a custom background can be displayed
	 * behind them.
	 */
	public static void makeTransparent(JComponent comp) {
		
		// Only panels, labels and buttons become non-opaque. Other components keep their opacity,
		// but their children are still visited.
		if (comp instanceof JPanel || comp instanceof JLabel || comp instanceof AbstractButton ){
			comp.setOpaque(false);
		}

		int componentCount = comp.getComponentCount();
		String uniqueIdAttr = null;
		for (int i = 0; i < componentCount; i++) {

			// Non-Swing children and their subtrees are skipped.
			if (comp.getComponent(i) instanceof JComponent) {

				makeTransparent((JComponent) comp.getComponent(i));
			}
		}
	}
}
