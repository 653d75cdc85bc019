package com.tf.write;

import java.awt.event.ActionEvent;

import javax.swing.InputMap;

/**
 * Provides the action table, the input map and action dispatching.
 */
public interface WriteActionHandler {
    
    /**
     * get action table
     */
	ActionRegistry getActionTable();
    
    /**
     * get inputmap
     */
    InputMap getInputMap();
    
    /**
     * dispatch action
     * 
     * @param actionKey
     * @param e
     * @return consumed action event
     */
    boolean dispatchAction(String actionKey, ActionEvent e);
}
