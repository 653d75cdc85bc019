/*
 * Applies note numbering to sections. setParameters stores the footnote and endnote settings, and
 * actionPerformed passes them, with the caret position, to apply inside one edit. apply builds one
 * attribute set and applies it to the root's child elements: all of them, or only the one matching
 * the element at the position.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * Sets the footnote and endnote numbering of the section at the caret, or of every section.
 */
public class ChangeNoteAction extends XmlEditorAction {
    /**
     * These three fields are read only by actionPerformed, so setParameters has to be called
     * first; with both note fields null the applied set is empty.
     */
    private NoteProperties footnotes;
    private NoteProperties endnotes;
    private boolean applyToSection;

    public ChangeNoteAction() {
        super("ChangeFootnote");
    }

    public void setParameters(NoteProperties footnotes, NoteProperties endnotes, boolean applyToSection) {
        this.footnotes = footnotes;
        this.endnotes = endnotes;
        this.applyToSection = applyToSection;
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext context = getTargetPane(e);
        if (context != null) {
            XMLDocument doc = getXmlDocument(context);
            doc.beginEdit(context.getSelectionStart());
            try {
                // The selection start both opens the edit and picks the section when
                // applyToSection is set.
                apply(doc, context.getSelectionStart(), footnotes, endnotes, applyToSection);
            } finally {
                doc.endEdit();
            }
        }
    }

    /** Stores copies of the numberings on the section at pos, or on every section. */
    static void apply(XMLDocument doc, int pos, NoteProperties footnotes, NoteProperties endnotes, boolean applyToSection) {
        AttributeSetImpl a = new AttributeSetImpl();
        // A null numbering adds no key, so the section keeps its existing value for that kind of
        // note.
        if (footnotes != null) {
            a.addAttribute(NoteProperties.FOOTNOTE_KEY, footnotes.copy());
        }
        if (endnotes != null) {
            a.addAttribute(NoteProperties.ENDNOTE_KEY, endnotes.copy());
        }
        Element root = doc.getDefaultRootElement();
        // Compared by identity with the root's direct children, so when applyToSection is true and
        // this element is not one of them, no section is changed.
        Element here = doc.getTagElement(pos);
        for (int i = 0; i < root.getElementCount(); i++) {
            Element section = root.getElement(i);
            if (!applyToSection || section == here) {
                doc.applyToElement(section, a, false);
            }
        }
    }
}
