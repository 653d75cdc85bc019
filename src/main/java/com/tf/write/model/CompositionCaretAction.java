/*
 * Moves the caret to the start offset of the composition found at the caret position, with
 * moveCaretPosition when enabled is true and setCaretPosition otherwise.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

class CompositionCaretAction
extends DocumentAction {
  
  private  boolean enabled = false;

  CompositionCaretAction(String nm, boolean enabled) {
    super(nm);
    this.enabled = enabled;
  }
  
  public void actionPerformed(ActionEvent event) {
    // extract the editor as the target of the action
    DocumentContext target =  getTargetFrom(event);
    if (target != null) {
      int element = CompositionSupport.findComposition(target, target.getCaretPosition()).getOffset();
      
      if(enabled) {
        target.moveCaretPosition(element);
      } else {
        target.setCaretPosition(element);
      }
    }
  }
}
