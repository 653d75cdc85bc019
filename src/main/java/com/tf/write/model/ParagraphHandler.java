package com.tf.write.model;

import com.tf.writefilter.xmlmodel.w.ParagraphNode;

/**
 * Exports a paragraph element: the paragraph node with its properties is made by the properties
 * handler and goes to the container of its depth; a paragraph in a table cell goes into the cell.
 * The paragraph holding only the document's final mark is not written.
 */
class ParagraphHandler extends ElementHandler {
    private final XmlExportWriter writer;

    ParagraphHandler(XmlExportWriter writer) {
        super(writer, null);
        this.writer = writer;
    }

    public void handleElement(Element element) {
        if (element.getStartOffset() >= writer.getDocument().getLength()) {
            // only the document's final paragraph mark, which a reader adds by itself: its runs
            // go to a node that is not written
            XmlExportWriter.setTableState(writer, new ParagraphNode());
            return;
        }
        ((TableBuilder) writer.getTagHandlers().get(XML.Tag.TABLE)).enterCell(element);
        ((ElementHandler) writer.getTagHandlers().get(XML.Tag.PROPERTIES)).handleElement(element);
    }
}
