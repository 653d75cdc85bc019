/*
 * Scrolls a Swing component while a drag-and-drop gesture hovers near the edges of its visible
 * area. dragEnter records the target component and asks its transfer handler whether the data can
 * be imported. Only if it can does dragEnter compute the edge regions and create the shared Swing
 * timer. dragOver then starts or stops that timer depending on how far the cursor moved, and each
 * tick recomputes the regions and scrolls by one unit increment. The component, last point and
 * regions are shared between the drag callbacks and the timer, so dragOver and actionPerformed
 * both lock on this instance.
 */
package com.tf.write.model;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.plaf.UIResource;

class AutoScrollHandler
  implements DropTargetListener, UIResource, ActionListener {
  /**
   * Created once by startTimer and reused for later drags; resetState only stops it.
   */
  private Timer autoScrollTimer;
  private JComponent component;
  /**
   * Last cursor position seen by dragEnter or dragOver, which the timer scrolls toward; null
   * between drags.
   */
  private Point lastPoint;
  /**
   * Both rectangles are reshaped in place by updateRegions rather than replaced.
   */
  private Rectangle visibleRect = new Rectangle();
  /**
   * Inner part of the visible rectangle; a cursor inside visibleRect but outside this region lies
   * in the band that triggers scrolling.
   */
  private Rectangle autoscrollRegion = new Rectangle();
  /**
   * Largest per-axis move in pixels between two drag-over events that still keeps the timer
   * running; 10 unless the desktop property supplies a value.
   */
  private int cursorHysteresis = 10;
  /**
   * Result of the transfer handler check in dragEnter; when false, dragOver, dragExit and drop
   * skip all hook and timer work.
   */
  private boolean canImport;

  protected AutoScrollHandler() {
  }

  /**
   * These empty protected methods are hooks called at the matching drag stages, for subclasses to
   * override.
   */
  protected void beginDrag(JComponent c) {
  }

  protected void endDrag(JComponent c) {
  }

  protected void dropComponent(JComponent c) {
  }

  protected void dragOverLocation(JComponent c, Point l) {
  }

  /**
   * Shrinks the visible rectangle by one scroll unit on each side: left and top use the
   * positive-direction unit increment, right and bottom the negative. Example: visible rect
   * (0,0,200,100) with every increment 10 gives the region (10,10,180,80). A component that is not
   * Scrollable gets zero insets, so the region equals the visible rect and no edge band exists.
   */
  void updateRegions(JComponent c) {
    Rectangle vr = c.getVisibleRect();
    visibleRect.reshape(vr.x, vr.y, vr.width, vr.height);
    Insets i = new Insets(0, 0, 0, 0);
    if (c instanceof Scrollable) {
      Scrollable s = (Scrollable) c;
      i.left = s.getScrollableUnitIncrement(vr, SwingConstants.HORIZONTAL, 1);
      i.top = s.getScrollableUnitIncrement(vr, SwingConstants.VERTICAL, 1);
      i.right =
        s.getScrollableUnitIncrement(vr, SwingConstants.HORIZONTAL, -1);
      i.bottom = s.getScrollableUnitIncrement(vr, SwingConstants.VERTICAL, -1);
    }
    autoscrollRegion.reshape(vr.x + i.left, vr.y + i.top,
                             vr.width - (i.left + i.right),
                             vr.height - (i.top + i.bottom));
  }

  /**
   * The vertical and horizontal checks are independent, so a cursor in a corner scrolls diagonally
   * in one tick. Each branch asks scrollRectToVisible for a strip one unit increment wide just
   * outside the visible rect, which moves the view by that increment.
   */
  void autoscroll(JComponent c, Point cursorLoc) {
    if (c instanceof Scrollable) {
      Scrollable s = (Scrollable) c;
      // Example: visible y 100 and increment 16 give a requested rectangle starting at y 84 with
      // height 16, just above the view.
      if (cursorLoc.y < autoscrollRegion.y) { // top
        int dy =
          s.getScrollableUnitIncrement(visibleRect, SwingConstants.VERTICAL, -1);
        c.scrollRectToVisible(new Rectangle(autoscrollRegion.x,
                                            visibleRect.y - dy,
                                            autoscrollRegion.width, dy));
      } else if (cursorLoc.y > autoscrollRegion.y + autoscrollRegion.height) { // bottom
        int dy =
          s.getScrollableUnitIncrement(visibleRect, SwingConstants.VERTICAL,
                                       1);
        c.scrollRectToVisible(new Rectangle(autoscrollRegion.x,
                                            visibleRect.y + visibleRect.height,
                                            autoscrollRegion.width, dy));
      }
      if (cursorLoc.x < autoscrollRegion.x) { // left
        int dx =
          s.getScrollableUnitIncrement(visibleRect, SwingConstants.HORIZONTAL,
                                       -1);
        c.scrollRectToVisible(new Rectangle(visibleRect.x - dx,
                                            autoscrollRegion.y, dx,
                                            autoscrollRegion.height));
      }
      else if (cursorLoc.x > autoscrollRegion.x + autoscrollRegion.width) { // right
        int dx =
          s.getScrollableUnitIncrement(visibleRect, SwingConstants.HORIZONTAL,
                                       1);
        c.scrollRectToVisible(new Rectangle(visibleRect.x + visibleRect.width,
                                            autoscrollRegion.y, dx,
                                            autoscrollRegion.height));
      }
    }
  }

  private void startTimer() {
    if (autoScrollTimer == null) {
      Toolkit tk = Toolkit.getDefaultToolkit();
      Integer initialDelayValue;
      Integer timerDelayValue;

      // Both delays default to 100 ms and are replaced by the desktop properties when the toolkit
      // provides them; a missing or non-Integer value leaves the default.
      initialDelayValue = new Integer(100);
      timerDelayValue = new Integer(100);

      try {
        Integer v =
          (Integer) tk.getDesktopProperty("DnD.Autoscroll.initialDelay");
        if (v != null) {
          initialDelayValue = v;
        }
      } catch (Exception e) {
      }
      try {
        Integer v =
          (Integer) tk.getDesktopProperty("DnD.Autoscroll.interval");
        if (v != null) {
          timerDelayValue = v;
        }
      } catch (Exception e) {
      }
      autoScrollTimer = new Timer(timerDelayValue.intValue(), this);
      // Coalescing merges ticks that pile up while the event thread is busy into one.
      autoScrollTimer.setCoalesce(true);
      autoScrollTimer.setInitialDelay(initialDelayValue.intValue());
      try {
        // When the property is absent, calling intValue on the null result throws a
        // NullPointerException, which the empty catch swallows, so the initial 10 is kept.
        cursorHysteresis =
          ((Integer) tk.getDesktopProperty("DnD.Autoscroll.cursorHysteresis")).
            intValue();
      } catch (Exception e) {
      }
    }
  }

  /**
   * Throws ClassCastException if the drop target's component is not a JComponent.
   */
  static JComponent getComponent2(DropTargetEvent e) {
    DropTargetContext c;
    Component component;

    c = e.getDropTargetContext();
    component = c.getComponent();

    return (JComponent) component;
  }
  
  /**
   * Runs on each timer tick; the regions are recomputed because earlier ticks may have scrolled
   * the view.
   */
  public synchronized void actionPerformed(ActionEvent e) {
    updateRegions(component);
    if (visibleRect.contains(lastPoint) && !autoscrollRegion.contains(lastPoint)) {
      autoscroll(component, lastPoint);
    }
  }
  
  public void dragEnter(DropTargetDragEvent e) {
    component = getComponent2(e);

    // Decided once per entry, from the flavors present when the drag enters.
    canImport = component.getTransferHandler().canImport(component, e.getCurrentDataFlavors());
    if (canImport) {
      beginDrag(component);
      lastPoint = e.getLocation();
      updateRegions(component);
      startTimer();
    }
  }

  public void dragOver(DropTargetDragEvent e) {
    if (canImport) {
      Point newPoint = e.getLocation();

      // The hook sees every location, including moves that stop the timer.
      dragOverLocation(component, newPoint);

      synchronized (this) {
        // the timer only runs while the cursor stays within the hysteresis distance
        if (Math.abs(newPoint.x - lastPoint.x) > cursorHysteresis ||
            Math.abs(newPoint.y - lastPoint.y) > cursorHysteresis) {

          if (autoScrollTimer.isRunning()) {
            autoScrollTimer.stop();
          }

        } else {
          if (!autoScrollTimer.isRunning()) {
            autoScrollTimer.start();
          }
        }
        lastPoint = newPoint;
      }
    }
  }

  public void dragExit(DropTargetEvent e) {
    if (canImport) {
      endDrag(component);
    }
    // Runs even when canImport was false, so the component reference is dropped on every exit or
    // drop.
    resetState();
  }

  public void drop(DropTargetDropEvent e) {
    if (canImport) {
      dropComponent(component);
    }
    resetState();
  }

  public void dropActionChanged(DropTargetDragEvent e) {
  }

  /**
   * The timer is stopped but kept for the next drag; canImport is left as is until the next
   * dragEnter sets it.
   */
  private void resetState() {
    if (autoScrollTimer != null) {
      autoScrollTimer.stop();
    }
    component = null;
    lastPoint = null;
  }

}
