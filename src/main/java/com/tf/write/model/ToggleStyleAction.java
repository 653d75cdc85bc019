/*
 * Moves the caret to the next position that CompositionSupport finds from the caret and its bias.
 * The adding flag chooses between moveCaret and setting the dot with an explicit bias.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * ToggleStyleAction
 */
class ToggleStyleAction extends DocumentAction {
  private boolean adding;

  ToggleStyleAction(String name, boolean adding) {
    super(name);
    this.adding = adding;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentContext context = getTargetFrom(e);
    if (context == null)
      return;

    // With Shift held, the action does nothing while the range kind is paragraph or selection.
    if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0) // shift key pressed
    {
      DocumentContext dc = (DocumentContext) context;
      if (dc.getRangeKind().equals(RangeKind.PARAGRAPH)
          || dc.getRangeKind().equals(RangeKind.SELECTION)) {
        return;
      }
    }

    int caretPos = context.getCaretPosition();
    Direction gravity = context.getCaret().getDotBias();
    Direction[] out = { null };

    // out[0] receives the bias for the new position. A result of -1 means there is no position,
    // and the caret stays where it is.
    int end = CompositionSupport.getNextPosition(context, caretPos, gravity,
        out, adding);
    if (end > -1) {
      if (adding) {
        context.getCaret().moveCaret(end, out[0]);
      } else {
        context.getCaret().setDotWithBias(end, out[0]);
      }
    }
  }
}
