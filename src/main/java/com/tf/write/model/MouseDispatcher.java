/*
 * Routes mouse events on a document component to one of several listeners. On press,
 * selectListener picks a listener from the tool's hit code for the left button, or else from a hit
 * test against drawings, and that listener receives the drag and release of the same gesture.
 * Clicks are routed by a fresh selection. Moves update the stored mouse position and go to the
 * cursor tool and selection listener, so both must be set before moves arrive. A popup trigger on
 * press or release shows a context menu that, over a marked range, starts with spelling
 * suggestions.
 */
package com.tf.write.model;

import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

import com.tf.common.control.BasePopupMenu;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.TFHitInfo;
import com.tf.write.AppSettings;
import com.tf.write.model.drawing.DrawingController;
import com.tf.write.model.util.TextRange;
import com.tf.write.resource.MessageResources;
import com.tf.write.viewer.ui.ContextMenuBuilder;
import com.tf.write.viewer.ui.control.ActionPopupMenu;
import com.tf.write.viewer.ui.control.SuggestionMenuItem;
import com.tf.xcom.nspeller.SpellerLanguages;

/**
 *  
 * The MouseDispatcher forwards the mouse events of a document component
 * to the listener selected for the current tool and hit location.
 * 
 */
public class MouseDispatcher implements MouseInputListener {

  /**
   * Supplies the hit code that selectListener checks first, and receives every forwarded mouse
   * move.
   */
  private MouseCursorListener tool;
  
  private MouseInputListener defaultListener;
  private MouseInputListener moveListener;
  private MouseInputListener editListener;
  private MouseInputListener selectionListener;
  // the listener chosen on mousePressed; it is cleared on mouseReleased
  private MouseInputListener activeListener;
  
  /**
   * Fallback selection listener installed by register; also returned directly for hit code 14
   * after being switched to mode 1.
   */
  private SelectionMouseListener selectionHelper = new SelectionMouseListener(this);
  
  private DocumentContext host;
  
  // the last x position of the mouse
  public int mouseX;
  // the last y position of the mouse
  public int mouseY;
  
  /**
   * Returned by getHitInfo while input is blocked, instead of hit testing.
   */
  private final TFHitInfo emptyHitInfo = new TFHitInfo(null, -1, null);
  
  public MouseDispatcher(DocumentContext host) {
    this.host = (DocumentContext)host;
  }
  
  public void setTool(MouseCursorListener tool) {
    this.tool = tool;
  }
  
  public MouseCursorListener getTool() {
    return tool;
  }
  
  /**
   * Makes the caret the listener for text: presses, drags and clicks that hit no drawing go to
   * it. A missing selection listener is the selection bar helper.
   */
  public void register(DocumentCaret caret) {
    // The default listener is always replaced, while edit, selection and move listeners are
    // installed only when unset, so values given earlier through the setters are kept.
    setDefaultListener(caret);
    if (editListener == null) {
      setEditListener(caret);
    }
    if (selectionListener == null) {
      setSelectionListener(selectionHelper);
    }
    if (moveListener == null) {
      // Text dragged with the mouse shows the drop cursor while the caret tracks the drop point.
      setMoveListener(new javax.swing.event.MouseInputAdapter() {
        public void mouseDragged(MouseEvent event) {
          host.setDropActive(true);
          host.setCursor(java.awt.dnd.DragSource.DefaultMoveDrop);
        }
        public void mouseReleased(MouseEvent event) {
          host.setDropActive(false);
          host.setCursor(java.awt.Cursor.getDefaultCursor());
        }
      });
    }
    // The cursor tool makes custom cursors, which a headless toolkit cannot.
    if (tool == null && !java.awt.GraphicsEnvironment.isHeadless()) {
      setTool(new MouseCursorListener(host));
    }
  }
  
  /** The listener that follows a drag of the selected text. */
  public MouseInputListener getDragListener() {
    return moveListener;
  }
  
  public DrawingController getDrawingObject() {
    return (DrawingController) host.getDrawingLayer().getActiveHandler();
  }
  
  public void setDefaultListener(MouseInputListener defaultListener) {
    this.defaultListener = defaultListener;
  }
  
  public void setMoveListener(MouseInputListener moveListener){
    this.moveListener = moveListener;
  }
  
  public void setEditListener(MouseInputListener editListener) {
  	this.editListener = editListener;
  }
  
  public void setSelectionListener(MouseInputListener selectionListener) {
  	this.selectionListener = selectionListener;
  }
  
  /**
   * Returns null while input is blocked or the host is already touched, and the event is then
   * dropped. Buttons other than the left one skip the hit-code checks and go straight to the hit
   * test.
   */
  public MouseInputListener selectListener(MouseEvent event) {
    
    if (host.isInputBlocked()) {
      return null;
    }
    
    if (host.isAlreadyTouched()) {
      return null;
    }
    
    int hitCode = getToolMode();
    if (SwingUtilities.isLeftMouseButton(event)) {
      if (hitCode == 11 || hitCode == 12) {
        return selectionListener;
      }
      else if (hitCode == 10) {
        return moveListener;
      }
      else if (hitCode == 9) {
        return editListener;
      }
      else if (hitCode == 14) {
        return selectionHelper.setMode((short) 1);
      }
    }
    
    DrawingContext dhost = (DrawingContext)host;
    
    TFHitInfo hitInfo;
    hitInfo = getHitInfo(event);
    
    // a drawing was hit, or the drawing handler is already active
    if (hitInfo.getHitType() != -1 && hitInfo.getHitType() != 18 ||
        dhost.getDrawingLayer().getActiveHandler().isActive()) {
      return (MouseInputListener) dhost.getDrawingLayer().getActiveHandler();
    }
    
    ((DrawingController) dhost.getDrawingLayer().getActiveHandler()).deselectAll();
    if (hitInfo.getHitType() == 18) {
      ((DrawingController) dhost.getDrawingLayer().getActiveHandler()).mousePressed(event);
    }
    return defaultListener;
  }
  
  public void mouseEntered(MouseEvent event) {
  }
  
  
  public void mouseExited(MouseEvent event) {
  }
  
  
  public void mousePressed(MouseEvent event) {
    activeListener = selectListener(event);
    if (activeListener != null) {
      activeListener.mousePressed(event);
    }
    // The popup trigger is checked on both press and release because AWT reports it on press on
    // some platforms and on release on others.
    if (event.isPopupTrigger()) {
      showContextMenu(event);
    }
  }
  
  
  public void mouseReleased(MouseEvent event) {
    if (activeListener != null) {
      activeListener.mouseReleased(event);
    }
    if (event.isPopupTrigger()) {
      showContextMenu(event);
    }
    // Clearing ends the gesture, so drags without a new press go nowhere.
    activeListener = null;
  }
  
  
  public void mouseClicked(MouseEvent event) {
    // Chosen anew rather than reusing activeListener, which mouseReleased has already cleared.
    MouseInputListener listener = selectListener(event);
    if (listener != null) {
      listener.mouseClicked(event);
    }
  }
  
  
  public void mouseDragged(MouseEvent event) {
    if (activeListener != null) {
      activeListener.mouseDragged(event);
    }
  }
  
  
  public void mouseMoved(MouseEvent event) {
    
    // Recorded before the touch check, so the position stays current even when the event is not
    // forwarded.
    mouseX = event.getX();
    mouseY = event.getY();
    
    if (host.isAlreadyTouched()) {
      return;
    }
    
    tool.mouseMoved(event);
    selectionListener.mouseMoved(event);
  }
  
  private void showContextMenu(MouseEvent event) {
    ActionPopupMenu popup = new ActionPopupMenu();
    SizedElement r = null;
    // check if there is a marked range at this location
    int position = host.getEditorUI().viewToModel(host, event.getPoint());
    if ((r = getRangeAt(position)) != null) {
      addSpellingSuggestions(r.getStart(), r.getEnd(), popup);
    }
    
    new ContextMenuBuilder().buildContextMenu(host, defaultListener, popup)
      .show(host, event.getX(), event.getY());
  }
  
  private void addSpellingSuggestions(int start, int end, BasePopupMenu popup) {
    try {
      String word = host.getDocument().getText(start, end - start);
      
      // remove the marker characters from the word
      if (word != null) {
        // Drops every character equal to the first entry of the full-width backslash set, so the
        // speller gets the word without those markers.
        StringBuffer cleanWord = new StringBuffer(word.length());
        
        for (int i = 0; i < word.length(); i++) {
          if (word.charAt(i) == XMLDocument.FULLWIDTH_BACKSLASH_CHARS[0]) {
            // ignore
          } else {
            cleanWord.append(word.charAt(i));
          }
        }
        word = cleanWord.toString();
      }
      
      if (word != null && word.length() > 0) {
        Element paragraphElement = ((XMLDocument)host.getDocument()).findTagAt(
          start, XML.Tag.PARAGRAPH); 
        // The paragraph's language index picks which of its locales gives the speller language.
        Locale spellingLocale =
          ModelProperties.getLocales(paragraphElement.getAttributes())[
            ModelProperties.getLanguageIndex(paragraphElement.getAttributes())];
        SpellerLanguages.getInstance().isKnownWord(
          word, TextRange.resolveLanguageName(spellingLocale));
        
        String[] words =
          SpellerLanguages.getInstance().getSuggestions(
            word, TextRange.resolveLanguageName(spellingLocale));
        Action spellingAction =
          host.getActionMap().get("Suggest");
        
        if (words != null && words.length > 0) {
          for (int i = 0; i < words.length; i++) {
            // Each suggestion becomes an item bound to the "Suggest" action, with the word as
            // action command and the marked range attached.
            SuggestionMenuItem menuItem = new SuggestionMenuItem();
            menuItem.setRange(start, end);
            menuItem.setAction(spellingAction);
            menuItem.setMnemonic(-1);
            menuItem.setText(words[i]);
            menuItem.setActionCommand(words[i]);
            menuItem.setToolTipText(null);
            popup.add(menuItem);
          }
        }
        else {
          // With no suggestions, a single disabled item says so.
          JMenuItem menuItem =
            new JMenuItem(
            	MessageResources.getString("IDMS_NO_SPELLING_SUGGESTIONS"));
          menuItem.setToolTipText(null);
          menuItem.setEnabled(false);
          popup.add(menuItem);
        }
        popup.addSeparator();
      }
    } catch (ErrorCodeException e) {
      e.printStackTrace();
    }
  }
  
  
  private int getToolMode() {
  	return tool.getHitCode(); 
  }
  
  private TFHitInfo getHitInfo(MouseEvent event) {
    
    if (host.isInputBlocked()) {
      return emptyHitInfo;
    }
    else {
      return host.hitTest(event);
    }
  }
  
  /**
   * Returns the first highlighter item with start <= location < end, and only when spelling is
   * enabled; an item 4..9 matches locations 4 through 8.
   */
  private SizedElement getRangeAt(int location) {
    
    if (AppSettings.spellingEnabled) {
      if (host.getHighlighter() != null) {
        SizedElement[] ranges = host.getHighlighter().getItems();
        if (ranges != null && ranges.length > 0) {
          for (int i = 0; i < ranges.length; i++) {
            if (ranges[i].getStart() <= location &&
              ranges[i].getEnd() > location) {
              return ranges[i];
            }
          }
        }
      }
    }
    
    return null;
  }
  
  /**
   * Package-level access to a dispatcher's host.
   */
  static DocumentContext getHost(MouseDispatcher dispatcher) {
    return dispatcher.host;
  }
}
