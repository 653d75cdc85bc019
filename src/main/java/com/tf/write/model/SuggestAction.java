package com.tf.write.model;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import com.tf.write.viewer.ui.control.SuggestionMenuItem;

/**
 * "Suggest": a spelling suggestion of the context menu replaces the misspelt word it was offered
 * for, typed over the word as one undoable edit.
 */
public class SuggestAction extends DocAction {

    public SuggestAction() {
        super("Suggest");
    }

    public void actionPerformed(ActionEvent e) {
        if (e == null || !(e.getSource() instanceof SuggestionMenuItem)) {
            return;
        }
        SuggestionMenuItem item = (SuggestionMenuItem) e.getSource();
        // the editor the context menu was shown on
        Component invoker = item.getParent() instanceof JPopupMenu ? ((JPopupMenu) item.getParent()).getInvoker() : null;
        DocumentContext target = invoker instanceof DocumentContext ? (DocumentContext) invoker : getTargetFrom(e);
        String word = e.getActionCommand();
        if (target == null || word == null || word.length() == 0 || item.getEnd() <= item.getStart()) {
            return;
        }
        target.select(item.getStart(), item.getEnd());
        target.replaceSelection(word);
    }
}
