/*
 * Command that inserts a tab character at the selection. It stops with error feedback when the
 * editor is not editable or not enabled, and stops silently when EditKeyHandler.handleTab returns
 * false or the target pane cannot be modified. Otherwise it puts a tab spec and an extra tab stop
 * into the input attributes, replaces the selection with the tab, and records the insertion in the
 * edit history.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;

public class UnderlineAction extends DocCommandAction {

	public UnderlineAction() {
		super("insert-tab");
	}

	public void actionPerformed(ActionEvent actionevent) {
		DocumentContext editorcontext = getEditor(actionevent);
		if (editorcontext == null)
			return;
		if (!editorcontext.isEditable() || !editorcontext.isEnabled()) {
			UIManager.getLookAndFeel().provideErrorFeedback(editorcontext);
			return;
		}
		// A false result from handleTab ends the action here, before any attributes are changed.
		if (!EditKeyHandler.handleTab(actionevent, editorcontext))
			return;
		DocumentContext docactioncontext = getTargetPane(actionevent);
		AttributeSet attrset = getStyledKit(docactioncontext).getInputAttributes();
		if (!RowUtil.canModify(docactioncontext))
			return;
		String s = "\t";
		// The attributes are set before replaceSelection so they are in place when the tab is
		// inserted.
		attrset.addAttribute(AttrOps.tabSpecKey, Integer.valueOf(3));
		com.tf.write.viewer.ui.control.ruler.TabStop tabStop = new com.tf.write.viewer.ui.control.ruler.TabStop(2, 180, 0);
		com.tf.write.viewer.ui.control.ruler.TabStops tabs = AttrOps.getTabs(attrset, null); tabs.addTabStop(tabStop); attrset.addAttribute(AttrOps.tabsKey, tabs);
		editorcontext.replaceSelection(s);
		// Records the inserted length before the caret after insertion; for example, caret 10 gives offset 9.
		EditHistory.recordInsert(docactioncontext, docactioncontext.getCaretPosition() - s.length(), s);
	}
}
