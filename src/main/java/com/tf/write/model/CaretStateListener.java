/*
 * Tracks the caret's dot and mark for a DocumentContext and records whether the latest update came
 * from a mouse release or from a settled caret. Caret change events are ignored while a mouse
 * button is held. A release sets RELEASED, and a later change with no button held sets STABLE;
 * each time, dot and mark are copied from the editor's caret. On focus loss, when caret sync is
 * enabled, a DocumentCaret is asked to update itself.
 */
package com.tf.write.model;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.tf.common.util.CommonUtil;
import com.tf.write.model.event.EditorEvent;

/**
 * <code>CaretStateListener</code> provides a way to track the Caret behavior 
 * and status also to manage the states of document caret.
 * <ol>
 * <li>stateChanged
 * <li>focusGained, focusLost
 * <li>mouseClicked, mouseEntered, mouseExited, mousePressed, mouseReleased
 * </ol>
 * 
 */
public class CaretStateListener extends EditorEvent implements ChangeListener,
    FocusListener, MouseListener {
  private static final long serialVersionUID = 3781000957816654731L;

  public static final int STATE_RELEASED = 0,
                          STATE_STABLE   = 1;
  
  /**
   * Snapshots that change only in updateFromCaret, so between updates they may lag behind the live
   * caret.
   */
  private int dot, mark;
  /**
   * True from mousePressed until mouseReleased; while set, stateChanged leaves the state and the
   * snapshots alone.
   */
  private boolean pressed;
  private int state = STATE_STABLE;
  
  CaretStateListener(DocumentContext source) {
    super(source);
  }
  
  /**
   * Does nothing when the source is null; otherwise it reads dot and mark and calls
   * registerListener on the editor with this listener each time.
   */
  private final void updateFromCaret() {
		DocumentContext editor = (DocumentContext)getSource();
		if (editor != null) {
		  ModelChangeEvent evt = editor.getCaret();
		  dot = evt.getDot();
		  mark = evt.getMark();
		  editor.registerListener(this);
		}
  }
  
  public int getState() {
    return state;
  }
  
  public final String toString() {
    return new StringBuffer().append("dot=").append(dot).append(",")
    	.append("mark=").append(mark).append(", ")
    	.append(super.toString()).toString();
  }
  
  public final int getDot() {
  	return dot;
  }
  
  public final int getMark() {
    return mark;
  }
  
  public final void stateChanged(ChangeEvent e) {
    if (!pressed) {
	    state = STATE_STABLE;
	    updateFromCaret();
    }
  }
  
  public void focusGained(FocusEvent e) {
  }
  
  public void focusLost(FocusEvent e) {
    // When the focus is lost, let the document caret update itself
    if (CommonUtil.isCaretSyncEnabled()) {
    	DocumentContext editor = (DocumentContext)getSource();
      	if (editor != null) {
      		ModelChangeEvent evt = editor.getCaret();
      		// Only a DocumentCaret is told to update; other caret types are left alone.
      		if (evt instanceof DocumentCaret) {
      			((DocumentCaret)evt).updateOnFocusLost();
      		}
      	}
    }
  }  
  
  public final void mousePressed(MouseEvent e) {
    pressed = true;
  }
  
  public final void mouseReleased(MouseEvent e) {
    pressed = false;
    state = STATE_RELEASED;
    updateFromCaret();
  }
  
  public final void mouseClicked(MouseEvent e) {}
  
  public final void mouseEntered(MouseEvent e) {}
  
  public final void mouseExited(MouseEvent e) {}
}
