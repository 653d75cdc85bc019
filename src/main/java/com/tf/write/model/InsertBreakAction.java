package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;

public class InsertBreakAction extends DocumentAction {

    /** 
     * Creates this object with the appropriate identifier.
     */
    public InsertBreakAction() {
        super("insert-break");
    }


    /** 
     * Inserts a line break into the target, or gives error feedback
     * if the target cannot be edited.
     */
    public void actionPerformed(ActionEvent ev) {
    	DocumentContext ctx = getTargetFrom(ev);
        if (ctx != null) {
            // A read-only or disabled target gets only look-and-feel error feedback and no text.
            if (!ctx.isEditable() || !ctx.isEnabled()) {
                UIManager.getLookAndFeel().provideErrorFeedback(ctx);
            } else {
                // Enter in an empty list item ends the list (EditKeyHandler.handleEnter) and adds
                // no item; not in a table, where handleEnter takes a row's last cell for its end.
                XMLDocument doc = (XMLDocument) ctx.getDocument();
                Element p = doc.getParagraphElement(ctx.getSelectionStart());
                if (p.getEndOffset() - p.getStartOffset() == 1 && ctx.getSelectionStart() == ctx.getSelectionEnd()
                        && AttrOps.isList(p.getAttributes()) && doc.getTableElement(p.getStartOffset()) == null) {
                    EditKeyHandler.handleEnter(new ActionEvent(ctx, ActionEvent.ACTION_PERFORMED, "\n"), ctx);
                    return;
                }
                // The line break is inserted as a single newline character.
                ctx.replaceSelection("\n");
            }
        }
    }
}
