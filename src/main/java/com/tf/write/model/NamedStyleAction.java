package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;

import com.tf.write.model.util.FontUtils;

/**
 * Applies the font name given at construction to the target pane's selection.
 */
public class NamedStyleAction extends DocCommandAction {

    private String styleName;

    /**
     * Creates a new instance of NamedStyleAction
     * @param nm the command name
     */
    public NamedStyleAction(String nm, String name) {
        super(nm);
        styleName = name;
    }

    /**
     * Applies the configured font name to the selection of the
     * target pane.
     *
     * @param ae actionHandler event
     */
    public void actionPerformed(ActionEvent ae) {
        DocumentContext docContext = getTargetPane(ae);
        if (docContext != null) {
            String nname = styleName;
            // A name the pane itself sends as the command takes the place of the given one; from
            // any other source (a menu item, a button) the given name is applied.
            if ((ae != null) && (ae.getSource() == docContext) && (ae.getActionCommand() != null)) {
                nname = ae.getActionCommand();
            }
            if (nname != null) {
                Attributes attr = new Attributes();

                // set font family attr
                AttrOps.setFontFamily(attr, nname);

                // Names that FontUtils reports as supporting Asian scripts also set the Asian
                // font family, so both families carry the same name.
                if (FontUtils.supportsAsianScripts(nname)) {
                    // asian font
                    AttrOps.setAsianFontFamily(attr, nname);
                }

                applyAttributeToSelection(docContext, attr, false);
            } else {
                // nothing to do.... you can't apply a null name.
                UIManager.getLookAndFeel().provideErrorFeedback(docContext);
            }
        }
    }
}
