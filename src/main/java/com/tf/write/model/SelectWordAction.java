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
                // a header's or footer's last paragraph mark stays out, as in a drag: a move or typing stays in the part
                Element part = ((XMLDocument) target.getDocument()).getHeaderFooter(pos);
                target.select(CounterUtil.getWordStart(target, pos), part == null ? end : Math.min(end, part.getEndOffset() - 1));
            } catch (ErrorCodeException ex) {
                UIManager.getLookAndFeel().provideErrorFeedback(target);
            }
        }
    }
}
