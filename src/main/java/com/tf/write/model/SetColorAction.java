package com.tf.write.model;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.UIManager;

/**
 * <tt>SetColorAction</tt> applies a color to the characters of the target document
 * when the action is fired. If the event comes from the target pane itself,
 * the color is decoded from the action command.
 */
public class SetColorAction extends StyledEditorAction {

    /** The color that will be applied to the selected characters. */
    private Color color;

    
    /**
     * Set action command and color.
     */
    public SetColorAction(String sN, Color c) {
        super(sN);
        color = c;
    }


    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent ev) {
        DocumentContext ctx = getTargetPane(ev);
        if (ctx != null) {
            Color c = color;
            // Only an event whose source is the pane itself has its command decoded, with forms
            // such as "#FF0000". A command that fails to decode keeps the constructor's color.
            if (ev != null && ev.getSource() == ctx) {
                String sActionCommand = ev.getActionCommand();
                try {
                    c = Color.decode(sActionCommand);
                } catch (NumberFormatException e) {
                    ;
                }
            }
            // A null color, which can only come from the constructor, gives error feedback instead
            // of an edit.
            if (c != null) {
                AttributeSetImpl attr = new AttributeSetImpl();
                ModelProperties.setForeground(attr, c);
                applyAttributeToSelection(ctx, attr, false);
            } else {
                UIManager.getLookAndFeel().provideErrorFeedback(ctx);
            }
        }
    }
}
