/*
 * Keeps the find page's controls in step with the find field on every insert, removal or attribute
 * change in its document. Each update marks tab 0 as pending and enables the find-next button only
 * for non-empty text. It enables the whole-words checkbox only when every character is a word
 * character, then refreshes the dialog.
 */
package com.tf.write.viewer.ui.dlg;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens for text input to the "Find what" field.
 */
class FindTextListener implements DocumentListener
{
    /**
     * Holds the text read at the last update; it starts out empty.
     */
    private String lastText;
    private final JTextField findField;
    private final FindReplaceDialog dialog;
    
    FindTextListener(FindReplaceDialog dialog, JTextField documentInput)
    {
        this.dialog = dialog;
        this.findField = documentInput;
        this.lastText = "";
    }

    public void insertUpdate(DocumentEvent e)
    {
        updateFindState();
    }

    public void removeUpdate(DocumentEvent e)
    {
        updateFindState();
    }

    public void changedUpdate(DocumentEvent e)
    {
        updateFindState();
    }

    private void updateFindState()
    {
        FindReplaceDialog.setPendingTab(dialog, 0);
        lastText = findField.getText();

        // Empty text gives nothing to find, so the find-next button is disabled.
        if (lastText.length() == 0)
        {
            ((JComponent) dialog.findComponent("IDC_BTN_FIND_NEXT")).setEnabled(false);
        }
        else
        {
            ((JComponent) dialog.findComponent("IDC_BTN_FIND_NEXT")).setEnabled(true);
        }
        
        boolean isWholeWordsOnlyDisabled = false;
        AbstractButton wholeWordsOnly = (AbstractButton)dialog.findComponent("IDC_CHK_FIND_WHOLE_WORDS_ONLY");
        // The first non-word character disables the whole-words checkbox and ends the scan; for
        // example, "ab c" stops at the space. Empty text skips the loop, and the checkbox is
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

        // The refresh comes after all the states are set, so the dialog shows them.
        FindReplaceDialog.refreshDialog(dialog);
    }
}
