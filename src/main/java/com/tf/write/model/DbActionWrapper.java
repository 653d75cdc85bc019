package com.tf.write.model;

import com.tf.writefilter.xmlmodel.w.SectionProperties;
import com.tf.writefilter.xmlmodel.wx.DrawingContext;

/**
 * Starts the container that the following paragraphs go into: a new section (wx:sect) for a
 * section element, a sub-section of the current section for the content of a text box.
 */
class DbActionWrapper extends ElementHandler {
    private final XmlExportWriter writer;

    DbActionWrapper(XmlExportWriter writer) {
        super(writer, null);
        this.writer = writer;
    }

    public void handleElement(Element element) {
        if (element.getAttributes().getAttribute(ModelKey.nameKey) == XML.Tag.SECTION) {
            // the section of the document's final paragraph mark alone is not written
            if (element.getStartOffset() < writer.getDocument().getLength()) {
                XmlExportWriter.setDrawingContext(writer, new DrawingContext());
            }
        } else {
            SectionProperties box = new SectionProperties();
            XmlExportWriter.getDrawingContext(writer).add(box);
            XmlExportWriter.setSectionState(writer, box);
        }
    }
}
