/*
 * Key handler for a WriteComboBox editor that, on Escape, passes the text stored at focus gain to
 * ComboBoxUtils.selectItemSilently.
 */
package com.tf.write.viewer.ui.control;

import com.tf.write.viewer.ui.util.ComboBoxUtils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener extends KeyAdapter
{
    private final WriteComboBox combo;

    EscapeKeyListener(WriteComboBox combo)
    {
        this.combo = combo;
    }

    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            // Null means no text is held, which is the case before the first focus gain or after
            // focus loss, so Escape then does nothing.
            if (WriteComboBox.getEditedText(combo) == null)
            {
                return;
            }
            ComboBoxUtils.selectItemSilently(combo, WriteComboBox.getEditedText(combo));
        }
    }
}
