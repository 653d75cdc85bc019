package com.tf.write.model;

import java.awt.Insets;

import com.tf.writefilter.xmlmodel.w.SectionConstants;
import com.tf.writefilter.xmlmodel.w.SectionProperties;
import com.tf.writefilter.xmlmodel.wx.DrawingContext;

/**
 * Starts the container that the following paragraphs go into: a new section (wx:sect, ending with
 * its w:sectPr of headers/footers, page size, margins and columns) for a section element, a
 * sub-section of the current section for the content of a text box.
 */
class DbActionWrapper extends ElementHandler {
    private final XmlExportWriter writer;
    /** The headers and footers of the current section's properties. */
    private XmlExportNode headers = new XmlExportNode(null, null);

    DbActionWrapper(XmlExportWriter writer) {
        super(writer, null);
        this.writer = writer;
    }

    public void handleElement(Element element) {
        if (element.getAttributes().getAttribute(ModelKey.nameKey) == XML.Tag.SECTION) {
            // the section of the document's final paragraph mark alone is not written
            if (element.getStartOffset() < writer.getDocument().getLength()) {
                DrawingContext section = new DrawingContext();
                section.setProperties(sectionProperties(element.getAttributes()));
                XmlExportWriter.setDrawingContext(writer, section);
            }
        } else {
            SectionProperties box = new SectionProperties();
            XmlExportWriter.getDrawingContext(writer).add(box);
            XmlExportWriter.setSectionState(writer, box);
        }
    }

    private XmlExportNode sectionProperties(AttributeMap a) {
        XmlExportNode sectPr = new XmlExportNode("w:sectPr", null);
        sectPr.add(headers = new XmlExportNode(null, null));
        if (a.isDefined(ModelProperties.SECTION_START_TYPE)) {
            sectPr.add(new XmlExportNode("w:type", null, "w:val", SectionConstants.SECTION_TYPES[ModelProperties.getSectionStartType(a)]));
        }
        PageSetup page = ModelProperties.getPageSetup(a);
        if (page != null) {
            Insets m = page.getMargins();
            sectPr.add(new XmlExportNode("w:pgSz", null, "w:w", "" + page.getWidth(), "w:h", "" + page.getHeight(),
                    "w:orient", page.getOrientation() == 1 ? "landscape" : null));
            sectPr.add(new XmlExportNode("w:pgMar", null, "w:top", "" + m.top, "w:right", "" + m.right,
                    "w:bottom", "" + m.bottom, "w:left", "" + m.left, "w:header", "" + page.getHeaderDistance(),
                    "w:footer", "" + page.getFooterDistance(), "w:gutter", "" + page.getGutter()));
        }
        int columns = ModelProperties.getColumnCount(a);
        sectPr.add(new XmlExportNode("w:cols", null, "w:num", columns > 1 ? "" + columns : null,
                "w:space", "" + ModelProperties.getColumnSpacing(a)));
        if (ModelProperties.isDifferentFirstPage(a)) {
            sectPr.add(new XmlExportNode("w:titlePg", null));
        }
        return sectPr;
    }

    /** Where the current section's headers and footers go. */
    static XmlExportNode headersOf(XmlExportWriter writer) {
        return ((DbActionWrapper) writer.getTagHandlers().get(XML.Tag.SECTION)).headers;
    }
}
