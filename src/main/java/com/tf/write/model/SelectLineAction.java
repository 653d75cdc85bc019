/*
 * Handles select-line by passing the same event to two sub-actions in turn, the one created with
 * false first and then the one created with true.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class SelectLineAction extends DocumentAction {

    SelectLineAction(){
        super("select-line");
        inlineAction = new FirstAction("pigdog", false);
        blockAction = new SecondAction("pigdog", true);
    }

    public void actionPerformed(ActionEvent e){
        inlineAction.actionPerformed(e);
        blockAction.actionPerformed(e);
    }

    private Action inlineAction;
    private Action blockAction;
}
