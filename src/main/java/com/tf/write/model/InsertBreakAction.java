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
                // The line break is inserted as a single newline character. At the end of a
                // paragraph the new paragraph takes the next style (w:next) of the paragraph's style.
                Object style = p.getAttributes().getAttribute(ModelProperties.resolverKey);
                Object next = ctx.getSelectionEnd() == p.getEndOffset() - 1 && style instanceof Style
                        && ((Style) style).isDefined(XML.Tag.NEXT) ? doc.getStyleProvider().getStyle((String) ((Style) style).getAttribute(XML.Tag.NEXT)) : null;
                doc.beginEdit(ctx.getSelectionStart());
                try {
                    ctx.replaceSelection("\n");
                    if (next != null && next != style) {
                        AttributeSetImpl a = new AttributeSetImpl();
                        a.addAttribute(ModelProperties.resolverKey, next);
                        doc.setParagraphAttributes(ctx.getCaretPosition(), 1, a, false);
                    }
                } finally {
                    doc.endEdit();
                }
            }
        }
    }
}
