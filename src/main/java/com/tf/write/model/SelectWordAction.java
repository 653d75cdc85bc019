package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;

/** "select-word": selects the word at the caret. */
public class SelectWordAction extends DocAction {

    public SelectWordAction() {
        super("select-word");
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext target = getTargetFrom(e);
        if (target != null) {
            try {
                int pos = target.getCaretPosition();
                int end = CounterUtil.getWordEnd(target, pos);
                // a paragraph mark before a header or footer (a header's or footer's last, or the text's before them) stays out, as in a
                // drag: a move or typing stays in the paragraph; so does a table cell's last mark
                XMLDocument d = (XMLDocument) target.getDocument();
                Element cell = d.getCellElement(pos);
                target.select(CounterUtil.getWordStart(target, pos), d.getHeaderFooter(pos) == d.getHeaderFooter(end)
                        && (cell == null || end < cell.getEndOffset()) ? end : Math.min(end, d.getParagraphElement(pos).getEndOffset() - 1));
            } catch (ErrorCodeException ex) {
                UIManager.getLookAndFeel().provideErrorFeedback(target);
            }
        }
    }
}
