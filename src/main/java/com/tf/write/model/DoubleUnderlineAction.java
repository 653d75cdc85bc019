/*
 * Toggles underline type 3 on the selection, based on the current input attributes.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

public class DoubleUnderlineAction extends StyledEditorAction {
  public DoubleUnderlineAction() {
    super("font-double-underline");
  }

  public void actionPerformed(ActionEvent e) {
    DocumentContext ctx = getTargetPane(e);

    if (ctx != null) {
      AttributeSet attrs = getStyledKit(ctx).getInputAttributes();
      int ulinetype = ModelProperties.getUnderlineType(attrs);
      // Example: underline on with type 3 gives false, so underline is cleared with type 0.
      // Underline on with type 1, or underline off, gives true and sets type 3.
      boolean underline = !ModelProperties.isUnderline(attrs) || ulinetype != 3;
      int type = underline ? 3 : 0;
      AttributeSetImpl aset = new AttributeSetImpl();
      ModelProperties.setUnderline(aset, underline);
      ModelProperties.setUnderlineType(aset, type);
      applyAttributeToSelection(ctx, aset, false);
    }
  }
}
