package com.tf.write.model;

import java.util.HashMap;
import java.util.Map;

import com.tf.writefilter.xmlmodel.w.ParagraphProperties;
import com.tf.writefilter.xmlmodel.w.PropertyState;

/**
 * Exports a paragraph element: the paragraph node with its properties is made by the properties
 * handler and goes to the container of its depth; a paragraph in a table cell goes into the cell.
 * A list paragraph gets its level and list (w:listPr). The paragraph holding only the document's
 * final mark is not written.
 */
class ParagraphHandler extends ElementHandler {
    private final XmlExportWriter writer;
    /** The export node of each paragraph written. */
    private final Map<Element, PropertyState> nodes = new HashMap<Element, PropertyState>();

    ParagraphHandler(XmlExportWriter writer) {
        super(writer, null);
        this.writer = writer;
    }

    public void handleElement(Element element) {
        ((TableBuilder) writer.getTagHandlers().get(XML.Tag.TABLE)).enterCell(element);
        ((ElementHandler) writer.getTagHandlers().get(XML.Tag.PROPERTIES)).handleElement(element);
        PropertyState node = XmlExportWriter.getTableState(writer);
        nodes.put(element, node);
        ListFormat list = ModelProperties.getListFormat(element.getAttributes());
        if (list != null) {
            if (node.getDefaultPPr() == null) {
                node.setProperties(new ParagraphProperties());
            }
            node.getDefaultPPr().setList(list.getLevel(), list.getListId());
            ((ListHandler) writer.getTagHandlers().get(XML.Tag.LIST)).useList(list.getListId());
        }
    }

    /** The node written for a paragraph element, or null. */
    static PropertyState nodeOf(XmlExportWriter writer, Element paragraph) {
        return ((ParagraphHandler) writer.getTagHandlers().get(XML.Tag.PARAGRAPH)).nodes.get(paragraph);
    }
}
