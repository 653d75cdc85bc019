package com.tf.write.model;

/**
 * The reader's current attribute sets under the names the handlers use: character, paragraph,
 * table and list properties go to the style being defined, else to the run, paragraph, cell, row
 * or table being read; document settings go to the document's attributes.
 */
public class Div {
    private final XMLReader reader;
    private final AttributeSet scratch = new AttributeSetImpl();

    Div(XMLReader reader) {
        this.reader = reader;
    }

    private static AttributeSet first(AttributeSet... sets) {
        for (AttributeSet s : sets) {
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    private AttributeSet orScratch(AttributeSet a) {
        return a != null ? a : scratch;
    }

    public AttributeSet getCharStyles() {
        XMLReader r = reader;
        if (r.inStyle) {
            return orScratch(r._styleAttr);
        }
        return orScratch(r.inRun ? r._charAttr : r.inParaProperty ? r._paraBreakAttr : null);
    }

    public AttributeSet getParagraphStyles() {
        return orScratch(reader.inStyle ? reader._styleAttr : reader._paraAttr);
    }

    public AttributeSet getTableStyles() {
        XMLReader r = reader;
        return orScratch(r.inStyle ? r._styleAttr : first(r.inCell ? r._cellAttr : null, r.inRow ? r._rowAttr : null, r._tableAttr));
    }

    public AttributeSet getListStyles() {
        AttributeSet level = reader.getParagraphPropertyAttr();
        return level != null ? level : getParagraphStyles();
    }

    public AttributeSet getDocumentAttributes() {
        return reader.xmlDocument.getDocumentAttributes();
    }

    public AttributeSet getRunAttrs() {
        return getCharStyles();
    }

    public AttributeSet getRunAttributes() {
        return getCharStyles();
    }

    public AttributeSet getRunProperties() {
        return getCharStyles();
    }

    public AttributeSet getCharAttrs() {
        return getCharStyles();
    }

    public AttributeSet getParagraphAttrs() {
        return getParagraphStyles();
    }

    public AttributeSet getParagraphProperties() {
        return getParagraphStyles();
    }

    public AttributeSet getTableAttrs() {
        return getTableStyles();
    }

    public AttributeSet getElementAttributes() {
        return reader._topAttr;
    }

    public AttributeSet getTextAttributes() {
        return reader._topAttr;
    }

    public AttributeSet getIntAttributes() {
        return reader._topAttr;
    }

    public AttributeSet getFlagAttributes() {
        return getDocumentAttributes();
    }

    public AttributeSet getOptionAttributes() {
        return getDocumentAttributes();
    }

    public AttributeSet getBodyAttrs() {
        return getDocumentAttributes();
    }

    public AttributeSet getSettings() {
        return getDocumentAttributes();
    }

    public AttributeSet getHyphenationSettings() {
        return getDocumentAttributes();
    }

    public AttributeSet getReferenceSettings() {
        return getDocumentAttributes();
    }

    /** The document settings that Page Setup and the header and footer views read (different odd and even). */
    public AttributeSet getToggleSettings() {
        return reader.xmlDocument.getCharStyles();
    }

    /** Keeps binary data read from the document (a picture's bytes) under its name. */
    public void addBinary(String name, byte[] data) {
        reader.addBinary(name, data);
    }
}
