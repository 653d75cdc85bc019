package com.tf.write.model;

import com.tf.writefilter.xmlmodel.w.SectionProperties;

/**
 * Exports a list element: its paragraphs go, in order, into a sub-section of the current
 * section.
 */
class ListHandler extends ElementHandler {
    private final XmlExportWriter writer;

    ListHandler(XmlExportWriter writer) {
        super(writer, null);
        this.writer = writer;
    }

    public void handleElement(Element element) {
        SectionProperties list = new SectionProperties();
        XmlExportWriter.getDrawingContext(writer).add(list);
        XmlExportWriter.setSectionStateBackup(writer, list);
    }
}
