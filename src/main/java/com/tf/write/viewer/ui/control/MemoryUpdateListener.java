/*
 * On each action event, writes heap usage into the StatusBarPanel's status label. The label shows
 * used and total heap in kilobytes. The tooltip adds the maximum heap and the click instructions
 * that TimerToggleListener acts on.
 */
package com.tf.write.viewer.ui.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MemoryUpdateListener
    implements ActionListener
{
    private final StatusBarPanel owner;
    
    MemoryUpdateListener(StatusBarPanel sbp)
    {
        owner = sbp;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Each value is divided by 1024 before the subtraction, so it is truncated to whole
        // kilobytes; for example, 10,240,512 bytes becomes 10000.
        long totalMemory = Runtime.getRuntime().totalMemory() / 1024L;
        long free = Runtime.getRuntime().freeMemory() / 1024L;
        long max = Runtime.getRuntime().maxMemory() / 1024L;
        long memory = totalMemory - free;

        // Numbers go through the panel's shared integer format; for example, used 5120 and total
        // 10000 produce the two formatted numbers joined as "K of" and ended with "K".
        String text = new StringBuffer().append(StatusBarPanel.getIntegerFormat().format(memory)).append("K of ")
                .append(StatusBarPanel.getIntegerFormat().format(totalMemory)).append("K").toString();
        String tip = new StringBuffer().append("<html>Heap <b>size</b> : ")
                .append(StatusBarPanel.getIntegerFormat().format(memory)).append("K of <b>total</b> : ")
                .append(StatusBarPanel.getIntegerFormat().format(totalMemory)).append("K <b>max</b> : ")
                .append(StatusBarPanel.getIntegerFormat().format(max))
                .append("K<br><b>1. Click left button to stop.</b><br>" + "<b>2. Click right button to view the detailed.</b></html>")
                .toString();

        StatusBarPanel.getStatusLabel(owner).setText(text);
        StatusBarPanel.getStatusLabel(owner).setToolTipText(tip);
        StatusBarPanel.getStatusLabel(owner).repaint();
    }
}
