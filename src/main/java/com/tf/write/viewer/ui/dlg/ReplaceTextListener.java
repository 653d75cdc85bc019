/*
 * Keeps the replace page's controls in step with the field it watches on every insert, removal or
 * attribute change in that field's document. Each update marks tab 1 as pending and enables or
 * disables the find-next, replace and replace-all buttons together, depending on whether the field
 * has text. It then updates the page's whole-words checkbox and refreshes the dialog.
 */
package com.tf.write.viewer.ui.dlg;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens for text input on the replace page and updates its buttons.
 */
class ReplaceTextListener implements DocumentListener
{
    private String lastText;
    private final JTextField replaceField;
    private final FindReplaceDialog dialog;
    
    ReplaceTextListener(FindReplaceDialog dialog, JTextField documentInput)
    {
        this.dialog = dialog;
        this.replaceField = documentInput;
        this.lastText = "";
    }

    public void insertUpdate(DocumentEvent e)
    {
        updateReplaceState();
    }

    public void removeUpdate(DocumentEvent e)
    {
        updateReplaceState();
    }

    public void changedUpdate(DocumentEvent e)
    {
        updateReplaceState();
    }

    private void updateReplaceState()
    {
        FindReplaceDialog.setPendingTab(dialog, 1);
        lastText = replaceField.getText();

        // All three buttons follow one rule: an empty field disables them all, and any text
        // enables them all.
        if (lastText.length() == 0)
        {
            ((JComponent) dialog.findComponent("IDC_BTN_FIND_NEXT2")).setEnabled(false);
            ((JComponent) dialog.findComponent("IDC_BTN_REPLACE")).setEnabled(false);
            ((JComponent) dialog.findComponent("IDC_BTN_REPLACE_ALL")).setEnabled(false);
        }
        else
        {
            ((JComponent) dialog.findComponent("IDC_BTN_FIND_NEXT2")).setEnabled(true);
            ((JComponent) dialog.findComponent("IDC_BTN_REPLACE")).setEnabled(true);
            ((JComponent) dialog.findComponent("IDC_BTN_REPLACE_ALL")).setEnabled(true);
        }
        
        boolean isWholeWordsOnlyDisabled = false;
        // The replace page has its own whole-words checkbox, separate from the find page's.
        AbstractButton wholeWordsOnly = (AbstractButton)dialog.findComponent("IDC_CHK_FIND_WHOLE_WORDS_ONLY2");
        // The scan stops at the first non-word character and disables the checkbox; for example,
        // "a-b" stops at "-". If every character passes, or the text is empty, the checkbox is
        // enabled.
        for (int i=0; i<lastText.length(); i++) {
        	if (! FindReplaceDialog.isWordCharacter(lastText.charAt(i))){
        		isWholeWordsOnlyDisabled = true;
        		wholeWordsOnly.setEnabled(false);
    			break;
        	}
        }
        if (!isWholeWordsOnlyDisabled)
        	wholeWordsOnly.setEnabled(true);

        // The refresh runs after all the states are set, so the dialog shows the new states.
        FindReplaceDialog.refreshDialog(dialog);
    }
}
