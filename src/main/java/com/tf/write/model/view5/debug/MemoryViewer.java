/*
 * Debug frame that shows JVM heap usage. refreshMemory samples Runtime total and free memory into
 * public fields and repaints a MemoryUsagePanel built with this frame. Timer ticks and the
 * Refresh, GC and "GC & SLEEP" buttons all arrive at actionPerformed, which tells them apart by
 * source and then by action command. A slider sets the timer period, and a value of 0 leaves the
 * timer stopped. componentResized pins the height to 280 and keeps the width at 250 or more.
 */
package com.tf.write.model.view5.debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MemoryViewer extends JFrame implements ChangeListener, ActionListener, ComponentListener {

    public static Dimension spacerSmall = new Dimension(1, 5);

    public static Dimension spacerLarge = new Dimension(1, 10);

    private static final int FIXED_HEIGHT = 280;

    private static final int MIN_WIDTH = 250;

    private JLabel intervalLabel;

    /**
     * Current timer period in ms, where 0 means stopped; it starts equal to the Timer delay and
     * the slider default of 1000.
     */
    private int interval = 1000;

    /**
     * Public so other code can read the latest sample; only refreshMemory updates it.
     */
    public long totalMemory = 0;

    public long freeMemory = 0;

    private Timer timer;

    private MemoryUsagePanel graphPanel;

    public MemoryViewer() {
        super("Debug - Memory Viewer"); //$NON-NLS-1$

        // Applied before any component is added, so the new components are created under the
        // chosen look and feel.
        installLookAndFeel();

        getContentPane().setLayout(new BorderLayout());

        graphPanel = new MemoryUsagePanel(this, this);
        getContentPane().add(graphPanel, BorderLayout.CENTER);

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        JPanel p1 = new JPanel();
        southPanel.add(p1, BorderLayout.NORTH);

        addIntervalSlider(p1);

        // Initial text matches the slider default and the Timer delay of 1000 ms.
        intervalLabel = new JLabel("Interval : 1000 ms", JLabel.CENTER); //$NON-NLS-1$
        southPanel.add(intervalLabel, BorderLayout.CENTER);

        JPanel p2 = new JPanel();
        southPanel.add(p2, BorderLayout.SOUTH);

        JButton button = new JButton("Refresh"); //$NON-NLS-1$
        button.setFocusable(false);
        // A JButton's action command defaults to its label, which actionPerformed matches on.
        button.addActionListener(this);
        // JPanel's default FlowLayout ignores the BorderLayout constraint, so the three buttons
        // line up side by side.
        p2.add(button, BorderLayout.CENTER);

        button = new JButton("GC"); //$NON-NLS-1$
        button.setFocusable(false);
        button.addActionListener(this);
        p2.add(button, BorderLayout.CENTER);

        button = new JButton("GC & SLEEP"); //$NON-NLS-1$
        button.setFocusable(false);
        button.addActionListener(this);
        p2.add(button, BorderLayout.CENTER);

        timer = new Timer(1000, this);
        timer.start();

        setSize(600, FIXED_HEIGHT);

        // Must follow graphPanel's creation because refreshMemory repaints it.
        refreshMemory();

        // / add listener
        addComponentListener(this);
    }

    private void addIntervalSlider(JPanel mainPanel) {
        JPanel p1 = new JPanel();
        p1.setLayout(new BoxLayout(p1, BoxLayout.Y_AXIS));
        p1.setBorder(new TitledBorder("Update Interval")); //$NON-NLS-1$
        // Range 0 to 5000 ms, default 1000; snap-to-ticks moves released values onto the 200 ms
        // minor ticks.
        JSlider slider = new JSlider(0, 5000, 1000);
        slider.setFocusable(false);
        slider.putClientProperty("JSlider.isFilled", Boolean.FALSE); //$NON-NLS-1$
        slider.setPaintTicks(true);
        slider.setMajorTickSpacing(1000);
        slider.setMinorTickSpacing(200);
        slider.setPaintLabels(true);
        slider.setSnapToTicks(true);
        slider.addChangeListener(this);
        p1.add(Box.createRigidArea(spacerSmall));
        p1.add(slider);
        p1.add(Box.createRigidArea(spacerSmall));

        mainPanel.add(p1);
        mainPanel.add(Box.createRigidArea(spacerLarge));
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    /**
     * Restores the height to 280 and raises widths below 250, so 200x300 becomes 250x280. The
     * setSize call fires another resize event, but then neither check trips and no further resize
     * follows.
     */
    public void componentResized(ComponentEvent e) {

        boolean needResize = false;
        int height = getHeight();
        int width = getWidth();

        if (height != FIXED_HEIGHT) {
            height = FIXED_HEIGHT;
            needResize = true;
        }

        if (width < MIN_WIDTH) {
            width = MIN_WIDTH;
            needResize = true;
        }

        if (needResize)
            setSize(width, height);

    }

    public void stateChanged(ChangeEvent e) {
        JSlider slider = (JSlider) e.getSource();
        int value = slider.getValue();

        intervalLabel.setText("Interval : " + value + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
        // The label follows every value while dragging, but only multiples of 100 reach the timer.
        if (value % 100 != 0)
            return;

        if (value == 0)
            intervalLabel.setText("Interval : Disable"); //$NON-NLS-1$
        else
            intervalLabel.setText("Interval : " + value + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
        interval = value;
        restartTimer();
    }

    /**
     * Stops the timer, then restarts it with both delay and initial delay set to interval, so the
     * first tick after a change waits a full period; an interval of 0 leaves the timer stopped.
     */
    private void restartTimer() {
        if (timer.isRunning())
            timer.stop();
        if (interval != 0) {
            timer.setDelay(interval);
            timer.setInitialDelay(interval);
            timer.start();
        }
    }

    // Action
    private void refreshMemory() {
        // Total and free memory are read by two separate calls, so the pair is not one atomic
        // sample.
        totalMemory = Runtime.getRuntime().totalMemory();
        freeMemory = Runtime.getRuntime().freeMemory();
        graphPanel.repaint();
    }

    public void actionPerformed(ActionEvent e) {

        // Timer events are handled first, before any action command is examined.
        if (e.getSource() instanceof Timer) {
            refreshMemory();
            return;
        }

        String command = e.getActionCommand();

        // Commands are compared case-insensitively against the button labels.
        if (command.equalsIgnoreCase("Refresh")) //$NON-NLS-1$ 
            refreshMemory();
        else if (command.equalsIgnoreCase("GC")) { //$NON-NLS-1$ 
            System.gc();
            refreshMemory();
        } else if (command.equalsIgnoreCase("GC & SLEEP")) { //$NON-NLS-1$ 
            System.gc();
            try {
                // Runs on the event thread, so the frame stops repainting and timer ticks wait for
                // these 3 s; an interrupt just ends the sleep early.
                Thread.sleep(3000);
            } catch (InterruptedException ex) {
            }

            refreshMemory();
        }

    }

    private void installLookAndFeel() {
        try {
            // Windows look and feel by class name; on any failure the error is printed and the
            // current look and feel stays.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"); //$NON-NLS-1$
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception e) {
            System.out.println("Failed loading L&F"); //$NON-NLS-1$
            System.out.println(e);
        }
    }

    public static void main(String[] args) {
        MemoryViewer viewer = new MemoryViewer();
        // Closing this frame ends the JVM when it is run standalone.
        viewer.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        viewer.setVisible(true);
    }

}
