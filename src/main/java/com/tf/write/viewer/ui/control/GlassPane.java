/*
 * Blocks mouse input while it is visible. The panel is transparent and starts hidden, and it
 * listens to its own mouse, motion and key events and consumes each one. Swing delivers mouse
 * events over a visible glass pane to that pane, so the components beneath receive none, and any
 * key events that reach it are consumed too. StatusBarPanel installs it as the editor's glass pane
 * and shows it around progress display.
 */
package com.tf.write.viewer.ui.control;

import com.tf.write.viewer.ui.CursorFactory;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

public class GlassPane extends JPanel implements MouseMotionListener, MouseListener, KeyListener {

    public GlassPane() {
        setName("glassPane");
        configure();
        registerListeners();
    }

    /** Configures the component. */
    private void configure() {
        setOpaque(false);
        setVisible(false);
        // The cursor set here shows over every area the pane covers while it is visible.
        setCursor(CursorFactory.getCursor(3));
    }

    /** Cancels all events. */
    private void registerListeners() {
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
    }

    private void consumeEvent(MouseEvent event) {
        event.consume();
    }

    // MouseListener

    public void mouseClicked(MouseEvent event) {
        consumeEvent(event);
    }

    public void mousePressed(MouseEvent event) {
        consumeEvent(event);
    }

    public void mouseReleased(MouseEvent event) {
        consumeEvent(event);
    }

    public void mouseEntered(MouseEvent event) {
        consumeEvent(event);
    }

    public void mouseExited(MouseEvent event) {
        consumeEvent(event);
    }

    // MouseMotionListener

    public void mouseDragged(MouseEvent event) {
        consumeEvent(event);
    }

    public void mouseMoved(MouseEvent event) {
        consumeEvent(event);
    }

    // KeyListener

    public void keyPressed(KeyEvent event) {
        event.consume();
    }

    public void keyReleased(KeyEvent event) {
        event.consume();
    }

    public void keyTyped(KeyEvent event) {
        event.consume();
    }

}
