/*
 * Focus handler for a WriteComboBox editor: on gaining focus it selects all editor text and stores
 * that text in the combo, and on losing focus it clears the stored value to null.
 */
package com.tf.write.viewer.ui.control;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

class ComboFocusListener implements FocusListener
{
    private final WriteComboBox combo;
    
    ComboFocusListener(WriteComboBox combo)
    {
        this.combo = combo;
    }

    public void focusGained(FocusEvent e)
    {
        ((JTextComponent)combo.getEditor().getEditorComponent()).selectAll();
        // The stored text is what EscapeKeyListener restores when Escape is pressed.
        WriteComboBox.setEditedText(combo,
            ((JTextComponent)combo.getEditor().getEditorComponent()).getText());
    }

    public void focusLost(FocusEvent e)
    {
        WriteComboBox.setEditedText(combo, null);
    }
}
