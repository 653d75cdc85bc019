package com.tf.write.model.view5.debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * The one count viewer window: it repaints its count panel every second while it is shown.
 */
public class CountViewer extends JFrame implements ActionListener {
    private static CountViewer instance;

    private final CountPanel panel = new CountPanel(new Model());
    private final Timer timer = new Timer(1000, this);

    private CountViewer() {
        super("Count Viewer"); //$NON-NLS-1$
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        getContentPane().add(panel);
        setSize(200, 100);
    }

    public static CountViewer getInstance() {
        if (instance == null)
            instance = new CountViewer();
        return instance;
    }

    /** Closing the window hides it through this method, which also stops the timer. */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible)
            timer.start();
        else
            timer.stop();
    }

    public void actionPerformed(ActionEvent e) {
        panel.repaint();
    }
}
