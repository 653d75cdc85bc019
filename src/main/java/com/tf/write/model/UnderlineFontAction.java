/*
 * Toggles underline type 2 on the selection. If the input attributes already have underline on
 * with type 2, it applies underline off with type 0; otherwise it applies underline on with type
 * 2, using a fresh attribute set.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * Action for setting underline style.
 */
public class UnderlineFontAction extends StyledEditorAction {
  public UnderlineFontAction() {
    super("font-underline");
  }
  
  /**
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent ae) {
    DocumentContext dc = getTargetPane(ae);
    if(dc == null) {
      return;
    }

    AttributeSet attr = getStyledKit(dc).getInputAttributes();
    int current = ModelProperties.getUnderlineType(attr);
    boolean isU = !ModelProperties.isUnderline(attr) || current != 2;

    int type = (isU) ? 2 : 0;
    
    MutableAttributes tmp = new MutableAttributes();
    ModelProperties.setUnderline(tmp, isU);
    ModelProperties.setUnderlineType(tmp, type);
    applyAttributeToSelection(dc, tmp, false);
  }
}
