/*
 * Keeps a list of highlight items over document ranges and turns changes to them into repaints.
 * Each item added through insertItem is a BoundsAccumulator whose painted screen area is recorded;
 * paint draws such items for the range being rendered. paintItems draws the remaining plain items
 * over the container's inner bounds. Removing, moving and refreshing items damage the model range
 * they covered or repaint their recorded area, and all of this goes through the container stored
 * by attach, which must come first.
 */
package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;

public class ItemList extends ShapeRenderer {

  /**
   * Mixed list of BoundsAccumulator and other HighlightInfo items, in insertion order.
   */
  private Vector items = new Vector();
  
  private DocumentContext container;
  
  /**
   * Chooses the branch of refresh; true by default.
   */
  private boolean active = true;
  public static final HighlightRenderer DEFAULT_RENDERER = new DefaultHighlightRenderer();
  
  
  /**
   * The outer loop only finds the first plain item; the inner loop then paints it and every later
   * plain item, so the inner bounds are computed once. Accumulators are skipped here because paint
   * draws them.
   */
  public void paintItems(Graphics g) {
    int count = items.size();
    for (int i = 0; i < count; i++) {
      HighlightInfo item = (HighlightInfo)items.elementAt(i);
      if (item instanceof BoundsAccumulator) {
        continue; 
      }
      Rectangle b = container.getBounds();
      Insets insets = container.getInsets();
      // The origin is replaced by the insets, giving the container's own area minus its borders;
      // e.g. 800x600 with insets of 10 on each side gives (10,10,780,580).
      b.x = insets.left;
      b.y = insets.top;
      b.width -= insets.left + insets.right;
      b.height -= insets.top + insets.bottom;
      // paints the remaining items in this pass, leaving nothing for the outer loop
      for (; i < count; i++) {
        item = (HighlightInfo)items.elementAt(i);
        if (item instanceof BoundsAccumulator) {
          continue; 
        }
        item.getStyle().paint(g, item.getStart(), item.getEnd(), 
                            b, container);
      }
    }
  }
  
  
  /**
   * The container is stored first because refresh reads it; refresh also clears any items left
   * from before.
   */
  public void attach(DocumentContext container) {
    this.container = container;
    refresh();
  }
  
  
  /**
   * The argument is ignored; the container is always cleared.
   */
  public void detach(DocumentContext container) {
    this.container = null;
  }
  
  
  /**
   * The item holds positions created by the document for start and end, and the returned object is
   * the handle that removeItem and moveItem expect.
   */
  public Object insertItem(int start, int end, HighlightRenderer undo)
    throws ErrorCodeException {
    ContentHost sl = container.getDocument();
    EditorUI root = container.getEditorUI();
    HighlightInfo item = new BoundsAccumulator(this);
    item.style = undo;
    item.startPosition = sl.createPosition(start);
    item.endPosition = sl.createPosition(end);
    items.addElement(item);
    root.damageRange(container, start, end);
    return item;
  }
  
  
  /**
   * An accumulator that never painted, with zero width or height, has nothing on screen, so no
   * damage is requested for it.
   */
  public void removeItem(Object itemToRemove) {
    if (itemToRemove instanceof BoundsAccumulator) {
      BoundsAccumulator item = (BoundsAccumulator)itemToRemove;
      if (item.width > 0 && item.height > 0) {
        container.getEditorUI().damageRange(
          container, item.startPosition.getElement(), 
          item.endPosition.getElement());
      }
    }
    else {
      EditorUI root = container.getEditorUI();
      HighlightInfo item = (HighlightInfo)itemToRemove;
      root.damageRange(
        container, item.startPosition.getElement(), 
        item.endPosition.getElement());
    }
    items.removeElement(itemToRemove);
  }
  
  
  /**
   * Repaints the areas covered by all items and removes them.
   */
  public void refresh() {
    EditorUI root = container.getEditorUI();
    if (isActive()) {
/* the case of active item tracking */
      int nItems = items.size();
      if (nItems == 0) {
      	return;
      }
      // The pixel union starts at (0,0), so it always includes the origin: a single accumulator at
      // (10,20,30,40) gives a repaint of (0,0,40,60).
      int boundsX0 = 0;
      int boundsY0 = 0;
      int boundsX1 = 0;
      int boundsY1 = 0;
      // -1 marks that no plain item has been seen yet.
      int min = -1;
      int max = -1;
      for (int i = 0; i < nItems; i++) {
        HighlightInfo item = (HighlightInfo)items.elementAt(i);
        if (item instanceof BoundsAccumulator) {
          BoundsAccumulator accItem = (BoundsAccumulator)item;          
          boundsX0 = Math.min(boundsX0, accItem.x);
          boundsY0 = Math.min(boundsY0, accItem.y);
          boundsX1 = Math.max(boundsX1, accItem.x + accItem.width);
          boundsY1 = Math.max(boundsY1, accItem.y + accItem.height);
        }
        else {
          if (min == -1) {
            min = item.startPosition.getElement();
            max = item.endPosition.getElement();
          }
          else {
            min = Math.min(min, item.startPosition.getElement());
            max = Math.max(max, item.endPosition.getElement());
          }
        }
      }
      // Skipped when no accumulator extended the union beyond the origin in both axes.
      if (boundsX0 != boundsX1 && boundsY0 != boundsY1) {
        container.repaint(boundsX0, boundsY0, boundsX1 - boundsX0, boundsY1 - boundsY0);
      }
      if (min != -1) {
        root.damageRange(container, min, max);
      }
      items.removeAllElements();
    }
    else if (root != null) {
/* the inactive case */
      int nItems = items.size();
      if (nItems == 0) {
        return;
      }
      // Starting from MAX_VALUE and 0 lets the first item set both bounds.
      int min = Integer.MAX_VALUE;
      int max = 0;
      for (int i = 0; i < nItems; i++) {
        HighlightInfo item = (HighlightInfo)items.elementAt(i);
        min = Math.min(min, item.startPosition.getElement());
        max = Math.max(max, item.endPosition.getElement());
      }
      root.damageRange(container, min, max);
      items.removeAllElements();
    }
  }
  
  
  public void moveItem(Object itemToMove, int newStart, int newEnd)
    throws ErrorCodeException {
    ContentHost sl = container.getDocument();
    EditorUI root = container.getEditorUI();

    int p0, p1;
    if (itemToMove instanceof BoundsAccumulator) {
      BoundsAccumulator item = (BoundsAccumulator)itemToMove;
      // The new range is ordered for damage, because newStart may be greater than newEnd.
      p0 = Math.min(newStart, newEnd);
      p1 = Math.max(newStart, newEnd);
      // The old painted area is repainted before the bounds are cleared.
      if (item.width > 0 && item.height > 0) {
        container.repaint(item.x, item.y, item.width, item.height);
      }
      // clears the accumulated bounds
      item.height = 0;
      item.width = 0;
      item.startPosition = sl.createPosition(newStart);
      item.endPosition = sl.createPosition(newEnd);
      root.damageRange(container, p0, p1);
    }
    else {
      HighlightInfo item = (HighlightInfo)itemToMove;
      int itemStart = item.startPosition.getElement();
      int itemEnd = item.endPosition.getElement();
      // When one end stays, only the span between the old and new other end is damaged: moving
      // 5..20 to 5..30 damages 20..30. Otherwise both the old and the new range are damaged.
      if (newStart == itemStart) {
        p0 = Math.min(itemEnd, newEnd);
        p1 = Math.max(itemEnd, newEnd);
        root.damageRange(container, p0, p1);
      }
      else if (newEnd == itemEnd) {
        p0 = Math.min(newStart, itemStart);
        p1 = Math.max(newStart, itemStart);
        root.damageRange(container, p0, p1);
      }
      else {
        root.damageRange(container, itemStart, itemEnd);
        root.damageRange(container, newStart, newEnd);
      }
      item.startPosition = sl.createPosition(newStart);
      item.endPosition = sl.createPosition(newEnd);
    }
  }
  
  
  public SizedElement[] getItems() {
    SizedElement[] struct = new SizedElement[items.size()];
    items.copyInto(struct);
    return struct;
  }


  /* paint the bound accumulators that overlap the given range */
  public void paint(Graphics g, int p0, int p1,
                       Shape bounds, DocumentContext c, RenderView constraints) {
    // Walks from the end, so later-added accumulators are painted first.
    for (int i = items.size() - 1; i >= 0; i--) {
      Object o = items.elementAt(i);
      if (o instanceof BoundsAccumulator) {
        BoundsAccumulator ba = (BoundsAccumulator)o;
        int start = ba.getStart();
        int end = ba.getEnd();
        // Overlap test for start s and end e: the range begins before s and reaches past it, or p0
        // lies in [s, e). With s=10 and e=20, (5,12) and (15,30) match while (20,25) and (2,10) do
        // not.
        if ((p0 < start && p1 > start) || (p0 >= start && p0 < end)) {
          ba.paintClipped(g, p0, p1, bounds, c, constraints);
        }
      }
    }
  }
  
  
  public void setActive(boolean active) {
    this.active = active;
  }
  
  public boolean isActive() {
    return active;
  }
  
  /**
   * Only an exact start and end match counts; overlapping ranges give false.
   */
  public boolean hasRange(int start, int end) {
    SizedElement[] list = getItems();
    for (int i = 0; i < list.length; i++) {
      if (list[i].getStart() == start && list[i].getEnd() == end) {
        return true;
      }
    }
    return false;
  }
  
  
}
