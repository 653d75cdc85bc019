package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * Inserts a footnote or endnote at the caret: a superscript reference in the text and the note
 * with its own reference mark (or a custom mark, there and after the reference), then puts the caret
 * in the note. The numbering chosen in the dialog goes to the section or the whole document.
 */
public class InsertNoteAction extends XmlInsertAction {
    private boolean endnote;
    private NoteProperties footnotes;
    private NoteProperties endnotes;
    private boolean applyToSection;
    private DocumentContext context;
    private String customMark;

    public InsertNoteAction() {
        super("InsertFootnote");
    }

    public void setParameters(boolean endnote, NoteProperties footnotes, NoteProperties endnotes, boolean applyToSection,
            DocumentContext context, String customMark) {
        this.endnote = endnote;
        this.footnotes = footnotes;
        this.endnotes = endnotes;
        this.applyToSection = applyToSection;
        this.context = context;
        this.customMark = customMark;
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext ctx = context != null ? context : getTargetPane(e);
        context = null;
        if (ctx == null || !ctx.isEditable()) {
            return;
        }
        String tag = endnote ? "w:endnote" : "w:footnote";
        String sup = "<w:rPr><w:vertAlign w:val=\"superscript\"/></w:rPr>";
        String mark = customMark == null ? "<w:" + (endnote ? "endnoteRef" : "footnoteRef") + "/>"
                : "<w:t>" + customMark.replace("&", "&amp;").replace("<", "&lt;") + "</w:t>";
        // a custom mark is the reference too: the note has no number (w:suppressRef) and the mark follows it
        String xml = "<w:r>" + sup + "<" + tag + (customMark == null ? "" : " w:suppressRef=\"on\"") + "><w:p><w:r>" + sup + mark
                + "</w:r><w:r><w:t xml:space=\"preserve\"> </w:t></w:r></w:p></" + tag + ">" + (customMark == null ? "" : mark) + "</w:r>";
        XMLDocument doc = getXmlDocument(ctx);
        int pos = ctx.getSelectionStart();
        doc.beginEdit(pos);
        try {
            insertXml(doc, pos, xml, READ_JOINED);
            ChangeNoteAction.apply(doc, pos, footnotes, endnotes, applyToSection);
        } finally {
            doc.endEdit();
        }
        Element note = doc.findTagAt(pos + 1, endnote ? XML.Tag.ENDNOTE : XML.Tag.FOOTNOTE);
        ctx.setCaretPosition(note != null ? note.getEndOffset() - 1 : pos);
    }
}
