/*
 * Builds the editor's right-click popup menu from the caret's drag state, its selection ranges and
 * the editor status. Sections are appended in a fixed order: clipboard, field, table, paragraph
 * and notes, drawing shape, then hyperlink. Every entry is looked up by command name in the
 * editor's action map. A missing action adds nothing, and a command that MenuAclChecker restricts
 * is added but disabled. For the six commands in switchableActionNames, the action's display name
 * is replaced from resources before its item is created, and the previous name is handed to the
 * popup menu together with the action.
 */
package com.tf.write.viewer.ui;

import com.tf.common.control.ActionButton;
import com.tf.common.control.ActionMenuItem;
import com.tf.common.control.CheckBoxActionItem;
import com.tf.common.control.RadioActionItem;
import com.tf.common.util.CommonUtil;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.DrawingProperty;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.write.ActionStateProvider;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.Element;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.RangeKind;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocumentCaret;
import com.tf.write.model.TextRange;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.field.FieldFactory;
import com.tf.write.resource.ResourceBundleUtil;
import com.tf.write.WriteFrameApi;
import com.tf.write.BaseAction;
import com.tf.write.viewer.ui.control.ActionPopupMenu;

import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.MouseInputListener;

public class ContextMenuBuilder implements ActionStateProvider, MenuItemTypes {

	/**
	 * Commands whose Action.NAME localizeActionName replaces with the resource string under the
	 * same key.
	 */
	private static ArrayList switchableActionNames = new ArrayList(10);

	static {
		switchableActionNames.add("InsertTable");
		switchableActionNames.add("DeleteCell");
		switchableActionNames.add("InsertRowUp");
		switchableActionNames.add("DeleteRow");
		switchableActionNames.add("InsertColumnLeft");
		switchableActionNames.add("DeleteColumn");
	}

	/**
	 * Adds a cascading submenu built by createToolbarButton. Returns null and adds nothing when
	 * the editor has no action for the command.
	 */
	private JMenu addSubMenu(WriteFrameApi editor, JPopupMenu popupMenu, String actionCommand) {
		
		JMenu menuItem = this.createToolbarButton(editor, actionCommand);
		if (menuItem == null) return null;
		if (MenuAclChecker.isRestricted(actionCommand)) {
			menuItem.setEnabled(false);
		}
		popupMenu.add(menuItem);
		
		return menuItem;
	}

	/**
	 * The action is looked up first so that a missing command leaves the menu untouched. The name
	 * switch happens before createMenuItem, so the new item is built while the action carries the
	 * switched name.
	 */
	private JMenuItem addMenuItem(WriteFrameApi editor, ActionPopupMenu popupMenu, String actionCommand, int menuItemType) {
		Action action = editor.getActionMap().get(actionCommand);
		if (action == null) return null;
		
		String switchedName = localizeActionName((BaseAction)action, actionCommand);
		if (switchedName != null) {
			popupMenu.addAction(action, switchedName);
		}

		JMenuItem menuItem = createMenuItem(editor, actionCommand, menuItemType);
		if (MenuAclChecker.isRestricted(actionCommand)) {
			menuItem.setEnabled(false);
		}
		popupMenu.add(menuItem);
		
		return menuItem;
	}
	
	/**
	 * Same steps as addMenuItem, but the item goes into the given submenu, while any displaced
	 * name is still recorded on the popup menu itself.
	 */
	private JMenuItem addMenuItemToMenu(WriteFrameApi editor, ActionPopupMenu popupMenu, JMenu menu, String actionCommand, int menuItemType) {
		Action action = editor.getActionMap().get(actionCommand);
		if (action == null) return null;
		
		String switchedName = localizeActionName((BaseAction)action, actionCommand);
		if (switchedName != null) {
			popupMenu.addAction(action, switchedName);
		}

		JMenuItem menuItem = createMenuItem(editor, actionCommand, menuItemType);
		if (MenuAclChecker.isRestricted(actionCommand)) {
			menuItem.setEnabled(false);
		}
		menu.add(menuItem);
		
		return menuItem;
	}
	
	private static void addSeparator(JPopupMenu popupMenu) {
		popupMenu.addSeparator();
	}

	private static void addSeparator(JMenu menu) {
		menu.addSeparator();
	}
	
	/**
	 * Appends to contextMenu when one is given, otherwise to a new popup. Nothing is removed, so a
	 * reused menu keeps its earlier entries. Drag states 0 to 2 are handled together as the text
	 * case throughout. States 3, 4 and 5 drive the table branches, and 9 and 10 drive the drawing
	 * branch.
	 */
	public ActionPopupMenu buildContextMenu(DocumentContext context, MouseInputListener listener, ActionPopupMenu contextMenu) {
		XMLDocument document = (XMLDocument)context.getDocument();
		DocumentCaret caret = (DocumentCaret)listener;
		int caretState = caret.getDragState();
		TextRange[] textRanges = caret.getRanges();

		WriteFrameApi editor = context.getEditor();
		ActionPopupMenu popupMenu = (contextMenu == null) ? new ActionPopupMenu() : contextMenu;
		
		/* 1. Cut/Copy/Paste */
		addMenuItem(editor, popupMenu, "Cut", MenuItemTypes.MENU_ITEM);
		addMenuItem(editor, popupMenu, "Copy", MenuItemTypes.MENU_ITEM);
		addMenuItem(editor, popupMenu, "Paste", MenuItemTypes.MENU_ITEM);

		/* 2. Field */
		boolean isInField = false;
		
		// Fields are searched only when the caret reports no ranges through hasRanges and is in
		// one of the text states.
		if(!caret.hasRanges()
			&& (caretState == 2
				|| caretState == 0
				|| caretState == 1)) {
			
			if (textRanges != null && textRanges.length > 0) {
				parse_ranges :
				for (int ith = 0; ith < textRanges.length; ith++){
					// Walks each range run by run, and each lookup jumps pos to the end of the run
					// found. For a range 10–30 with runs 10–18 and 18–30, the runs at 10 and 18
					// are tested, then pos reaches 30 and the loop ends. The labelled break leaves
					// both loops at the first run that is a field or lies inside one.
					for (int pos = textRanges[ith].getStart(); pos < textRanges[ith].getEnd();) {
						Element childElem = document.findTagAt(pos, XML.Tag.RUN);
						pos = childElem.getEndOffset();
						// a field's marks, or its code or result text
						if (ModelProperties.isField(childElem.getAttributes())
								|| FieldFactory.isInField(childElem.getStartOffset(), context)) {
							isInField = true;
							break parse_ranges;
						}
					}
				}
				
			} else {
				// With no ranges, only the run at the caret position is tested.
				Element childElem = document.findTagAt(context.getCaretPosition(), XML.Tag.RUN);
				if (ModelProperties.isField(childElem.getAttributes())
						|| FieldFactory.isInField(context.getCaretPosition(), context)) {
					isInField = true;
				}
			}
		}
		
		if(isInField) {
			addSeparator(popupMenu);
			addMenuItem(editor, popupMenu, "FieldUpdate", MenuItemTypes.MENU_ITEM);
			addMenuItem(editor, popupMenu, "FieldSwitch", MenuItemTypes.MENU_ITEM);
		}

		/* 3. Table */
		Element tableElem = document.findTagAt(context.getCaretPosition(), XML.Tag.TABLE);
		boolean isSelectedAllCells = false;
		
		// The section needs both a table element at the caret and a table status that reports
		// being in a table; either one alone adds no table items.
		if (tableElem != null && context.getEditor().getStatus().getTableStatus().isInTable()) {
			addSeparator(popupMenu);
			
			if (textRanges != null && textRanges.length > 0) {
				// All cells count as selected only when the ranges run exactly from the table's
				// start to its end. For a table at 100–200, ranges 100–150 and 150–200 set the
				// flag, but ranges ending at 199 do not.
				if (textRanges[0].getStart() == tableElem.getStartOffset()
						&& textRanges[textRanges.length - 1].getEnd() == tableElem.getEndOffset()) {

					isSelectedAllCells = true;
				}
			}
			
			// Single-cell and multi-cell selections both come from drag state 5 and are told apart
			// by hasSingleSelection versus hasRanges. A full-table selection suppresses the cell,
			// range and text cases, but not the row and column cases.
			boolean isCellSelected = !isSelectedAllCells && caretState == 5 &&
			caret.hasSingleSelection();
			
			boolean isRangeSelected = !isSelectedAllCells && caretState == 5 &&
			caret.hasRanges();

			boolean isTextSelected = !isSelectedAllCells && 
			(caretState == 1
				|| caretState == 0
				|| caretState == 2);
				
			boolean isRowSelected = caretState == 4;
			boolean isColumnSelected = caretState == 3;

			
			
			if(isCellSelected || isRangeSelected || isTextSelected) {
				addMenuItem(editor, popupMenu, "InsertTable", MenuItemTypes.MENU_ITEM);
				addMenuItem(editor, popupMenu, "DeleteCell", MenuItemTypes.MENU_ITEM);
			}

			if(isColumnSelected) {
				addMenuItem(editor, popupMenu, "InsertColumnLeft", MenuItemTypes.MENU_ITEM);
				addMenuItem(editor, popupMenu, "DeleteColumn", MenuItemTypes.MENU_ITEM);
			}

			if(isRowSelected) {
				addMenuItem(editor, popupMenu, "InsertRowUp", MenuItemTypes.MENU_ITEM);
				addMenuItem(editor, popupMenu, "DeleteRow", MenuItemTypes.MENU_ITEM);
			}
			
			if(isCellSelected || isTextSelected) {
				addMenuItem(editor, popupMenu, "TableSplitCells", MenuItemTypes.MENU_ITEM);
			}

			// Merging is offered for any multi-cell selection: a whole table, a row, a column or a
			// cell range.
			if(isSelectedAllCells || isColumnSelected || isRowSelected || isRangeSelected) {
				addMenuItem(editor, popupMenu, "TableMergeCells", MenuItemTypes.MENU_ITEM);
			}

			if(isSelectedAllCells || isColumnSelected || isRowSelected) {
				addMenuItem(editor, popupMenu, "TableEqualHeight", MenuItemTypes.MENU_ITEM);
				addMenuItem(editor, popupMenu, "TableEqualWidth", MenuItemTypes.MENU_ITEM);
			}
						
			addSeparator(popupMenu);
			
			// The three alignment commands go into the TableCellAlign submenu rather than the
			// popup's top level.
			JMenu menuItem = addSubMenu(editor, popupMenu, "TableCellAlign");			
			
			addMenuItemToMenu(editor, popupMenu, menuItem, "TableCellTopAlign", MenuItemTypes.MENU_ITEM);
			addMenuItemToMenu(editor, popupMenu, menuItem, "TableCellCenterAlign", MenuItemTypes.MENU_ITEM);
			addMenuItemToMenu(editor, popupMenu, menuItem, "TableCellBottomAlign", MenuItemTypes.MENU_ITEM);
	
			// Caption appears only when the whole table is selected.
			if(isSelectedAllCells) {
				addMenuItem(editor, popupMenu, "Caption", MenuItemTypes.MENU_ITEM);
			}
			
			addMenuItem(editor, popupMenu, "TableProperties", MenuItemTypes.MENU_ITEM);
		}

		/* 4. Paragraph */
		if (!context.getEditor().getStatus().getTableStatus().isInTable() && (caretState == 1
				|| caretState == 0
				|| caretState == 2)) {
			// Font and Paragraph are offered only for text states outside any table.
			addSeparator(popupMenu);
			addMenuItem(editor, popupMenu, "Font", MenuItemTypes.MENU_ITEM);
			addMenuItem(editor, popupMenu, "Paragraph", MenuItemTypes.MENU_ITEM);
			
			/* 4.1. FOOT NOTE */
			if (context.getRangeKind() == RangeKind.SELECTION) {
				// GoToFootnote pairs with RangeKind.SELECTION and GoToEndnote with
				// RangeKind.PARAGRAPH. Both tests compare the same single range kind, so
				// NoteOption is added at most once.
				addMenuItem(editor, popupMenu, "GoToFootnote", MenuItemTypes.MENU_ITEM);
				addMenuItem(editor, popupMenu, "NoteOption", MenuItemTypes.MENU_ITEM);
			}
			/* 4.2. END NOTE */
			if (context.getRangeKind() == RangeKind.PARAGRAPH) {
				addMenuItem(editor, popupMenu, "GoToEndnote", MenuItemTypes.MENU_ITEM);
				addMenuItem(editor, popupMenu, "NoteOption", MenuItemTypes.MENU_ITEM);
			}
		}
		
		/* 5. Graphic Object */
		if (caretState == 10
				|| caretState == 9) {
			
			// Shape-specific items need exactly one selected object. The shape is read from the
			// attributes of the run at the start of the first range.
			if (caret.hasSingleSelection()) {
				// Case of Picture or Text object
				Element textboxEle = document.findTagAt(textRanges[0].getStart(), XML.Tag.RUN);
				DrawingShape shape = ModelProperties.getShape(textboxEle.getAttributes());
				// A shape counts as a picture by its shape type or by having a PICTURE property.
				// Otherwise, a text-capable shape without a textbox gets DrawingAddText.
				if (shape != null
						&& (ShapeTypeUtil.isPicture(shape.getShapeType()) || 
								shape.getProperties().isDefined(DrawingProperty.PICTURE))) { 
					addSeparator(popupMenu);
					addMenuItem(editor, popupMenu, "PictureToolbar", MenuItemTypes.MENU_ITEM);

					// The PictureToolbar action's name is set after its item is added. It takes
					// the single resource string while the picture toolbar is showing, and
					// otherwise the first entry of the string array under the same key.
					BaseAction pictureToolbarAction = (BaseAction) context.getEditor().getActionMap().get("PictureToolbar");
					if (context.getEditor().getMainFrame().getPictureToolbar().isShowing()) {
						pictureToolbarAction.putValue(Action.NAME, ResourceBundleUtil.getString("PictureToolbar"));
					} else {
						String[] names = (String[])ResourceBundleUtil.getStringArrays().get("PictureToolbar");
						pictureToolbarAction.putValue(Action.NAME, names[0]);
					}
				} else if (shape != null
							&& ShapeTypeUtil.canContainText(shape.getShapeType()) &&
							shape.getTextbox() == null){
					addSeparator(popupMenu);
					addMenuItem(editor, popupMenu, "DrawingAddText", MenuItemTypes.MENU_ITEM);
				}
			}
			
			addSeparator(popupMenu);
			
			// The grouping and ordering submenus and StyleTextbox are added in both object states,
			// whatever the selection count.
			JMenu menuItem = addSubMenu(editor, popupMenu, "DrawingGrouping");
			
			addMenuItemToMenu(editor, popupMenu, menuItem, "DrawingGroup", MenuItemTypes.MENU_ITEM);
			addMenuItemToMenu(editor, popupMenu, menuItem, "DrawingUngroup", MenuItemTypes.MENU_ITEM);
		
			menuItem = addSubMenu(editor, popupMenu, "DrawingOrder");
			
			addMenuItemToMenu(editor, popupMenu, menuItem, "DrawingToFront", MenuItemTypes.MENU_ITEM);
			addMenuItemToMenu(editor, popupMenu, menuItem, "DrawingToBack", MenuItemTypes.MENU_ITEM);
			addMenuItemToMenu(editor, popupMenu, menuItem, "DrawingForward", MenuItemTypes.MENU_ITEM);
			addMenuItemToMenu(editor, popupMenu, menuItem, "DrawingBackward", MenuItemTypes.MENU_ITEM);
			addMenuItemToMenu(editor, popupMenu, menuItem, "DrawingFrontText", MenuItemTypes.MENU_ITEM);
			addMenuItemToMenu(editor, popupMenu, menuItem, "DrawingBehindText", MenuItemTypes.MENU_ITEM);

			addSeparator(popupMenu);
			
 			addMenuItem(editor, popupMenu, "StyleTextbox", MenuItemTypes.MENU_ITEM);
			
		}
		/* 6. Hyperlink */
		if (!isSelectedAllCells && (caretState == 1
				|| caretState == 0
				|| caretState == 2)) {
			// Hyperlink editing commands appear when the field status reports a nonzero field
			// type; otherwise only DoHyperlink is offered. Both cases are skipped when the whole
			// table is selected.
			if(context.getEditor().getStatus().getFieldStatus().getFieldType() != 0) {
				addSeparator(popupMenu);
				addMenuItem(editor, popupMenu, "EditHyperlink", MenuItemTypes.MENU_ITEM);
				addMenuItem(editor, popupMenu, "SelectHyperlink", MenuItemTypes.MENU_ITEM);
				addMenuItem(editor, popupMenu, "OpenHyperlink", MenuItemTypes.MENU_ITEM);
				addMenuItem(editor, popupMenu, "CopyHyperlink", MenuItemTypes.MENU_ITEM);
				addMenuItem(editor, popupMenu, "RemoveHyperlink", MenuItemTypes.MENU_ITEM);
			} else {
				addSeparator(popupMenu);
				addMenuItem(editor, popupMenu, "DoHyperlink", MenuItemTypes.MENU_ITEM);
			}
		}

		return popupMenu;
	}

	/**
	 * Puts the resource string for the command into the action's NAME and returns the name it had
	 * before; callers pass that name to ActionPopupMenu.addAction. Returns null for commands
	 * outside switchableActionNames. Also returns null when the resource has no string, after a
	 * debug assertion, leaving the name unchanged.
	 */
	private static String localizeActionName(BaseAction action, String actionCommand) {
		if (switchableActionNames.contains(actionCommand)) {
			String oldName = (String)action.getValue(Action.NAME);
			String switchedName = ResourceBundleUtil.getString(actionCommand);
			
			if (switchedName != null) {
				action.putValue(Action.NAME, switchedName);
				return oldName;
			} else {
				if (DebugLog.ENABLED) {
					DebugLog.assertTrue(false, "Switched name of action [" + actionCommand + "] is missing in resource!!!");
				}
				
				return null;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns an ActionButton typed as JMenu so that it can serve as a submenu, or null when the
	 * action map has no entry. When CommonUtil.hidesMnemonics is true, the mnemonic and its
	 * bracketed letter are removed from the text.
	 */
	public JMenu createToolbarButton(WriteFrameApi editor, Object actionCommand) {
		Action action = editor.getActionMap().get(actionCommand);
		if(action == null)
			return null;
			
		ActionButton menuItem = null;
		menuItem = new ActionButton(action);

		if(CommonUtil.hidesMnemonics()) {
			menuItem = stripMnemonicHint(menuItem);
		}

		menuItem.enableInputMethods(false);
		// The command is stored as the string form of the key used for the lookup, so any Object
		// key works.
		menuItem.setActionCommand(String.valueOf(actionCommand));
		
		/* Clear the tooltip so that no hint is shown. */ 
		menuItem.setToolTipText(null);

		if(action instanceof BaseAction) {
			menuItem.setDisabledIcon((Icon)action.getValue("DisabledIcon"));
			menuItem.setRolloverIcon((Icon)action.getValue("RolloverIcon"));
		}
		
		return menuItem;
	}	
	
	/**
	 * Picks the item class from type: check box, radio, radio preselected, and for any other value
	 * a plain ActionMenuItem. Returns null when no action exists. The accelerator is copied from
	 * Action.ACCELERATOR_KEY so that the shortcut is shown beside the text.
	 */
	public JMenuItem createMenuItem(WriteFrameApi editor, Object actionCommand, int type) {
		Action action = editor.getActionMap().get(actionCommand);
		if(action == null)
			return null;
			
		JMenuItem menuItem = null;

		if(type == CHECK_BOX_ITEM) {
			menuItem = new CheckBoxActionItem(action);
		} else if (type == RADIO_ITEM) {
			menuItem = new RadioActionItem(action);
		} else if (type == RADIO_SELECTED_ITEM) {
			menuItem = new RadioActionItem(action);
			menuItem.setSelected(true);
		} else {
			menuItem = new ActionMenuItem(action);
		}

		// Only BaseAction instances have their disabled and rollover icons copied from the
		// action's values.
		if(action instanceof BaseAction) {
			menuItem.setDisabledIcon((Icon)action.getValue("DisabledIcon"));
			menuItem.setRolloverIcon((Icon)action.getValue("RolloverIcon"));
		}

		menuItem.setAccelerator((KeyStroke)(action.getValue(Action.ACCELERATOR_KEY)));

		/* Clear the tooltip so that no hint is shown. */ 
		menuItem.setToolTipText(null);
		return menuItem;
	}	
	
	/* 
	 * Removes the mnemonic and a one-letter mnemonic hint such as "(F)"
	 * from the button text.
	 */
	private final ActionButton stripMnemonicHint(final ActionButton src) {
		
		// Mnemonic -1 clears the key.
		src.setMnemonic(-1);
		
		String actionText = src.getText();
		int idx = actionText.indexOf("(");
		int idx2 = actionText.indexOf(")");
		
		// Only the first '(' and the first ')' are checked, and a difference of 2 means exactly
		// one character sits between them. That character must be an ASCII letter, so
		// "Insert(I)..." becomes "Insert...", while "Table(Ab)" or text without brackets is left
		// unchanged.
		if((idx2 - idx)==2){
			char c = actionText.charAt(idx+1);
			if((c>='a' && c<='z') || (c>='A' && c<='Z'))
				src.setText(actionText.substring(0, idx)+actionText.substring(idx2+1));
		}
				
		return src;
	}	
}
