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
                target.select(CounterUtil.getWordStart(target, pos), CounterUtil.getWordEnd(target, pos));
            } catch (ErrorCodeException ex) {
                UIManager.getLookAndFeel().provideErrorFeedback(target);
            }
        }
    }
}
