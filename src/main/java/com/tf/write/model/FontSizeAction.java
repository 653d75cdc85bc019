package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;

/**
 * Changes the font size of the selected text range.
 * The font size value should be an integer number of points.
 */
public class FontSizeAction extends DocCommandAction {

    /** new font size */
    private int value;

    /**
     * Creates a command for changing the font size of the selected text range. 
     * 
     * @param s  the command name
     * @param v  the new font size
     */
    public FontSizeAction(String s, int v) {
        super(s);
        value = v;
    }

    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e) {
		DocumentContext target = getTargetPane(e);
        if (target != null) {
            int size = value;
            // When the target itself fired the event, its action command overrides the configured
            // size. An unparsable command keeps the configured value.
            if ((e != null) && ((e.getSource() == target))) {
                String s = e.getActionCommand();
                try {
                    size = Integer.parseInt(s, 10);
                } catch (NumberFormatException nfe) {
                }                
            }
            // Size 0, whether configured or parsed from "0", makes no edit and only gives error
            // feedback.
            if (size != 0) {
                target.prepareEdit();
                Attributes as = new Attributes();
                AttrOps.setFontSize(as, size * 2);
                applyAttributeToSelection(target, as, false );
            } else {
                UIManager.getLookAndFeel().provideErrorFeedback(target);
            }
        }                
    }

}
