/*
 * Extends the shared drawing toolbar base with two additions. After the base constructor finishes,
 * it walks every tool item, descending through menu bars and drop-down buttons. It listens to each
 * plain button and color chooser, so that any use hands keyboard focus back to the document
 * editor. It also supplies the Draw drop-down with its arrange, nudge, align and rotate menus. Its
 * color choosers get a palette size, color type and default color that depend on the command.
 */
package com.tf.write.viewer.ui;

import com.tf.common.control.TFColorChooser;
import com.tf.common.control.ActionButton;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.action.DrawingActions;
import com.tf.drawing.ui.ColorPopupListener;
import com.tf.drawing.ui.DrawingToolBarBase;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.DocumentContext;
import com.tf.xcom.control.TFXColorChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class DrawingToolBar extends DrawingToolBarBase 
											implements ActionListener {

	public DrawingToolBar(DrawingContext context, boolean injectActionMgr) {
		super(context, injectActionMgr);
		
		// Runs after super(...), so it reaches only the tool items that exist once the base
		// constructor has returned.
		initActionListeners();
	}
	
	private void initActionListeners() {
		
		for (int i=0; i<getToolItemCount(); i++) {
			registerActionListeners(getToolItem(i));
		}
	}
	
	/**
	 * ActionButton is tested before AbstractButton because an ActionButton is itself a button.
	 * This way a drop-down recurses into its items instead of taking the listener itself. Casting
	 * through Object lets the TFXColorChooser test compile whatever that type's relation to
	 * Component.
	 */
	private void registerActionListeners(Component comp) {

		if (comp instanceof JMenuBar) {
			JMenuBar menuBar = (JMenuBar) comp;

			for (int i=0; i<menuBar.getComponentCount(); i++)
				registerActionListeners(menuBar.getComponent(i));
		} else if (comp instanceof ActionButton) {
			ActionButton actionButton = (ActionButton) comp;

			for (int i=0; i<actionButton.getItemCount(); i++)
				registerActionListeners(actionButton.getItem(i));
		} else if (comp instanceof AbstractButton) {
			AbstractButton btn = (AbstractButton)comp;
			btn.addActionListener(this);
		} else if ((Object) comp instanceof TFXColorChooser) {
			TFXColorChooser btn = (TFXColorChooser)(Object)comp;
			btn.addActionListener(this);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Focus returns to the editor only when the drawing context has a document context;
		// otherwise the event does nothing.
		DocumentContext context = (DocumentContext) getDrawingContext().getDocumentContext();
		if (context != null) {
			context.focusEditor();
		}
	}
	
	protected void initComponents() {
		super.initComponents();
	}
	
	public void updateComponents() {
		super.updateComponents();
	}
	
	protected AbstractButton createDrawButton() {
		// The Draw button shows ArrowIcon and opens a popup with GROUP and UNGROUP at the top,
		// then the ORDER submenu, a separator, and the NUDGE, ALIGNORDISTRIBUTE and ROTATEORFLIP
		// submenus. ROTATEORFLIP is the only submenu given no mnemonic.
		ActionButton button = new ActionButton(DrawingActions.getName("DRAW"));
		button.setActionCommand("DRAW");
		button.setMnemonic(DrawingActions.getMnemonic("DRAW"));
		button.setIcon(new ArrowIcon());
		button.setPopupPosition(1);
		button.add(createMenuItem("GROUP"));
		button.add(createMenuItem("UNGROUP"));
		
		JMenu m = createMenu("ORDER");
		m.setMnemonic(DrawingActions.getMnemonic("ORDER"));
		m.add(createMenuItem("DrawingFrontText"));
		m.add(createMenuItem("DrawingBehindText"));
		m.add(createMenuItem("BRINGTOFRONT"));
		m.add(createMenuItem("SENDTOBACK"));
		m.add(createMenuItem("BRINGFORWARD"));
		m.add(createMenuItem("SENDBACKWARD"));
		
		button.add(m);
		button.addSeparator();

		m = createMenu("NUDGE");
		m.setMnemonic(DrawingActions.getMnemonic("NUDGE"));
		
		m.add(createMenuItem("NUDGEUP"));
		m.add(createMenuItem("NUDGEDOWN"));
		m.add(createMenuItem("NUDGELEFT"));
		m.add(createMenuItem("NUDGERIGHT"));
		button.add(m);
		
		m = createMenu("ALIGNORDISTRIBUTE");
		m.setMnemonic(DrawingActions.getMnemonic("ALIGNORDISTRIBUTE"));
		
		m.add(createMenuItem("ALIGNLEFT"));
		m.add(createMenuItem("ALIGNCENTER"));
		m.add(createMenuItem("ALIGNRIGHT"));
		// Separators split horizontal alignment, vertical alignment and distribution.
		m.addSeparator();
		m.add(createMenuItem("ALIGNTOP"));
		m.add(createMenuItem("ALIGNMIDDLE"));
		m.add(createMenuItem("ALIGNBOTTOM"));
		m.addSeparator();
		m.add(createMenuItem("DISTRIBUTEHORIZONTALLY"));
		m.add(createMenuItem("DISTRIBUTEVERTICALLY"));
		
		button.add(m);
		
		m = createMenu("ROTATEORFLIP");
		m.add(createMenuItem("ROTATELEFT90"));
		m.add(createMenuItem("ROTATERIGHT90"));
		m.addSeparator();
		m.add(createMenuItem("FLIPHORIZONTAL"));
		m.add(createMenuItem("FLIPVERTICAL"));
		
		button.add(m);

		return button;
	}	
	
	protected TFColorChooser createColorChooser(String command) {

		Action actionFrom = null;
		// The FONTCOLOR chooser is wired to the CharColor action rather than to an action named
		// after its command. The test compares the string with == by reference, and debug builds
		// assert that the action exists.
		actionFrom = getDrawingContext().getActionMap().get(command);
		if (command == "FONTCOLOR") {
			actionFrom = getDrawingContext().getActionMap().get("CharColor");

			if (DebugLog.ENABLED) {
				DebugLog.assertTrue(actionFrom != null);
			}
		}

		// These defaults apply unchanged to FILLCOLOR and any other command: 41 columns, color
		// type 1, more-colors on. LINECOLOR changes only the type, to 2. FONTCOLOR uses type 8, 10
		// columns and no more-colors option. SHADOWCOLOR uses type 4 and 10 columns.
		int columnCount = 41;
		int allowedColorTypes = 1;
		int customizeAccessible = 2;
		boolean more = true;

		if (command.equals("LINECOLOR")) {
			allowedColorTypes = 2;
		} else if (command.equals("FONTCOLOR")) {
			allowedColorTypes = 8;
			columnCount = 10;
			more = false;
		} else if (command.equals("SHADOWCOLOR")) {
			allowedColorTypes = 4;
			columnCount = 10;
		}

		TFColorChooser colorPalette = new TFXColorChooser(columnCount, allowedColorTypes, customizeAccessible, false);
	
		colorPalette.setColorAction(actionFrom);
		// The same more flag both enables and shows the more-colors option.
		colorPalette.setMoreColorsEnabled(more);
		colorPalette.setMoreColorsVisible(more);

		// Lines default to blue, fonts to black and fills to yellow. Shadows and other commands
		// keep the chooser's own default.
		if (command.equals("LINECOLOR")) {
			colorPalette.setDefaultColor(java.awt.Color.BLUE);
		} else if (command.equals("FONTCOLOR")) {
			colorPalette.setDefaultColor(java.awt.Color.BLACK);
		} else if (command.equals("SHADOWCOLOR")) {
			// the shadow color keeps the chooser's default
		} else if (command.equals("FILLCOLOR")) {
			colorPalette.setDefaultColor(java.awt.Color.YELLOW);
		} 

		// The popup listener receives the same allowedColorTypes value as the palette.
		ColorPopupListener colorPopupListener = new ColorPopupListener(getDrawingContext(), allowedColorTypes);
		colorPalette.getPopupMenu().addPopupMenuListener(colorPopupListener);

		return colorPalette;

	}
	
}
