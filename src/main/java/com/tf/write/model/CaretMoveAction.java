/*
 * Moves the caret by one page up or down. The visible rectangle is shifted by step times its
 * height. The caret goes to the model position under the same x in the shifted area, using the
 * saved caret point's x when one exists. The view then scrolls to the new rectangle. The forward
 * flag chooses moveCaretPosition over setCaretPosition.
 */
package com.tf.write.model;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

public class CaretMoveAction
extends DocumentAction {
  /**
   * Multiplies the visible height; the branches below treat -1 as up and 1 as down.
   */
  private int step;
  private boolean forward;

  public CaretMoveAction(String name, int step, boolean forward){
    super(name);
    this.forward = forward;
    this.step = step;
  }
  
  /**
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    DocumentContext ac = getTargetFrom(e);
    if (ac == null) {
      return;
    }

    Rectangle vismap = ac.getVisibleRect();
    Rectangle nvis = new Rectangle(vismap);
    int pos = ac.getCaretPosition();
    // Example: step -1 with a 400-pixel-tall view gives scrollAmt -400, so the target area starts
    // 400 pixels higher and is clamped at the top.
    int scrollAmt = step * vismap.height;
    int vismapY = vismap.y;
    DocumentCaret dc = ac.getCaret();
    Point magicPoint = dc.getSavedPoint();
    nvis.y = clampY(ac, vismap.y + scrollAmt, scrollAmt);
    if (pos != -1) {
      try {
        Rectangle r = ac.modelToView(pos);
        int magicX;
        if (magicPoint != null) {
          magicX = magicPoint.x;
        } else {
          magicX = r.x;
        }
        int nloc;
        // A visible caret keeps its screen offset by moving exactly scrollAmt. Otherwise it lands
        // on the top edge of the new area when moving up, or the bottom edge when moving down.
        if (vismap.contains(r.x, r.y)) {
          nloc = ac.viewToModel(new Point(magicX, clampY(ac, r.y + scrollAmt, 0)));
        } else if (step == -1) {
          // Moving up
          nloc = ac.viewToModel(new Point(magicX, nvis.y));
        } else {
          // Moving down
          nloc = ac.viewToModel(new Point(magicX,
                                nvis.y + vismap.height));
        }
        nloc = clampIndex(ac, nloc);
        if (nloc != pos) {
          scrollToElement(ac, nvis, vismapY, nloc);
          if (forward) {
            ac.moveCaretPosition(nloc);
          } else {
            ac.setCaretPosition(nloc);
          }
        }
      } catch (ErrorCodeException ble) {
        // ignore.
      }
    }
    // Writes the saved point back after the caret change so later page moves keep using the same x
    // column.
    if (magicPoint != null) {
      dc.setSavedPoint(magicPoint);
    }
    ac.scrollRectToVisible(nvis);
  }
 
  /**
   * Keeps y within 0 and height minus vertInset. Example: height 1000, y 900 and inset 400 gives
   * 600; if the inset exceeds the height, the result is 0.
   */
  private int clampY(DocumentContext ac, int y, int vertInset) {
    if (y < 0) {
      y = 0;
    } else if (y + vertInset > ac.getHeight()) {
      y = Math.max(0, ac.getHeight() - vertInset);
    }
    return y;
  }
 
  /**
   * Clamps the position into the range 0 to the document length.
   */
  private int clampIndex(DocumentContext ac, int index) {
    ContentHost mpm = ac.getDocument();

    if (index != 0 && index > mpm.getLength()) {
      index = mpm.getLength();
    }
    if (index < 0) {
      index = 0;
    }
    return index;
  }

  /**
   * Adjusts the scroll only in the direction of travel. nvis.y moves to reveal the caret only if
   * that lies further up for step -1, or further down for step 1, than prevMin, the original top.
   */
  private void scrollToElement(DocumentContext ae,
                               Rectangle nvis, int prevMin, int nloc) {
    try {
      Rectangle r = ae.modelToView(nloc);

      if (r.y < nvis.y ||
          r.y > nvis.y + nvis.height ||
          r.y + r.height > nvis.y + nvis.height) {
        int min;
        if (r.y < nvis.y) {
          min = r.y;
        } else {
          min = r.y + r.height - nvis.height;
        }
        if ((step == -1 && min < prevMin) ||
            (step == 1 && min > prevMin)) {
          nvis.y = min;
        }
      }
    } catch (ErrorCodeException ble) {
      // ignore me
    }
  }
}
