/*
 * Opens the container that the following exported paragraphs go into. For a section element it
 * builds a w:sectPr from the section's attributes and installs it through a new DrawingContext on
 * the writer. For any other element it builds the shape's w:pict with an empty w:txbxContent and
 * adds it as a run to the parent paragraph. It then makes that content node the writer's section
 * state. The headers field holds a placeholder node inside the latest w:sectPr, which headersOf
 * lets other handlers fill.
 */
package com.tf.write.model;

import java.awt.Insets;

import com.tf.writefilter.xmlmodel.w.SectionConstants;
import com.tf.writefilter.xmlmodel.w.SectionProperties;
import com.tf.writefilter.xmlmodel.wx.DrawingContext;

/**
 * Starts the container that the following paragraphs go into: a new section (wx:sect, ending with
 * its w:sectPr of headers/footers, start, page size, margins, columns, vertical alignment, first page
 * and document grid) for a section element, the w:txbxContent of its shape for a text box.
 */
class DbActionWrapper extends ElementHandler {
    /**
     * The same writer passed to the superclass, kept here for the static XmlExportWriter setters
     * and lookups.
     */
    private final XmlExportWriter writer;
    /** The headers and footers of the current section's properties. */
    private XmlExportNode headers = new XmlExportNode(null, null);

    DbActionWrapper(XmlExportWriter writer) {
        super(writer, null);
        this.writer = writer;
    }

    public void handleElement(Element element) {
        // Tested by identity against XML.Tag.SECTION; any other name, including none, is treated
        // as a text box.
        if (element.getAttributes().getAttribute(ModelKey.nameKey) == XML.Tag.SECTION) {
            DrawingContext section = new DrawingContext();
            section.setProperties(sectionProperties(element.getAttributes()));
            XmlExportWriter.setDrawingContext(writer, section);
        } else {
            // the text box's w:pict goes into the paragraph holding it, the box's paragraphs into its w:txbxContent
            XmlExportNode pict = VmlShapeExport.pict(element, XmlExportWriter.getShapeIds(writer));
            // The pict's first child's first child receives this node, so that nesting must exist
            // in what VmlShapeExport.pict returns.
            XmlExportNode content = new XmlExportNode("w:txbxContent", null);
            ((XmlExportNode) ((XmlExportNode) pict.getChild(0)).getChild(0)).add(content);
            // The box's run goes into the node of the paragraph that holds the box, found from the
            // element's parent.
            ParagraphHandler.nodeOf(writer, element.getParentElement()).add(InlineExportHandler.run(pict));
            // From here on, paragraphs are written into the text box content instead of the
            // section.
            XmlExportWriter.setSectionState(writer, content);
        }
    }

    private XmlExportNode sectionProperties(AttributeMap a) {
        XmlExportNode sectPr = new XmlExportNode("w:sectPr", null);
        // A new placeholder for each section, added first, so headers and footers come before all
        // other section properties; headers always points at the latest section's node.
        sectPr.add(headers = new XmlExportNode(null, null));
        // the footnote and endnote numbering chosen in Note Options
        for (int i = 0; i < 2; i++) {
            // Pass 0 writes footnote settings and pass 1 endnote settings, each only when its key
            // is defined.
            String key = i == 0 ? NoteProperties.FOOTNOTE_KEY : NoteProperties.ENDNOTE_KEY;
            if (a.isDefined(key)) {
                NoteProperties n = NoteProperties.get(a, i == 1);
                XmlExportNode notePr = new XmlExportNode(key, null);
                // POSITIONS holds footnote values first, then endnote values; for an endnote with
                // position index 1, 2 * 1 + 1 selects entry 3.
                notePr.add(new XmlExportNode("w:pos", null, "w:val", NoteProperties.POSITIONS[2 * i + n.getPositionIndex()]));
                notePr.add(new XmlExportNode("w:numFmt", null, "w:val", n.getNumberFormat()));
                notePr.add(new XmlExportNode("w:numStart", null, "w:val", "" + n.getStartNumber()));
                notePr.add(new XmlExportNode("w:numRestart", null, "w:val", NoteProperties.RESTARTS[n.getRestartIndex()]));
                sectPr.add(notePr);
            }
        }
        if (a.isDefined(ModelProperties.SECTION_START_TYPE)) {
            sectPr.add(new XmlExportNode("w:type", null, "w:val",
                    SectionConstants.SECTION_TYPES[ModelProperties.getSectionStartType(a)]));
        }
        // Without page setup, both w:pgSz and w:pgMar are left out.
        PageSetup page = ModelProperties.getPageSetup(a);
        if (page != null) {
            Insets m = page.getMargins();
            // w:orient gets "landscape" only for orientation 1 and null otherwise.
            sectPr.add(new XmlExportNode("w:pgSz", null, "w:w", "" + page.getWidth(), "w:h", "" + page.getHeight(),
                    "w:orient", page.getOrientation() == 1 ? "landscape" : null));
            sectPr.add(new XmlExportNode("w:pgMar", null, "w:top", "" + m.top, "w:right", "" + m.right,
                    "w:bottom", "" + m.bottom, "w:left", "" + m.left, "w:header", "" + page.getHeaderDistance(),
                    "w:footer", "" + page.getFooterDistance(), "w:gutter", "" + page.getGutter()));
        }
        // Written when either value is defined; the undefined one is passed as null.
        if (a.isDefined(SectionPropertyKeys.PAGE_NUM_START) || a.isDefined(SectionPropertyKeys.PAGE_NUM_FORMAT)) {
            sectPr.add(new XmlExportNode("w:pgNumType", null, "w:fmt", (String) a.getAttribute(SectionPropertyKeys.PAGE_NUM_FORMAT),
                    "w:start", (String) a.getAttribute(SectionPropertyKeys.PAGE_NUM_START)));
        }
        int columns = ModelProperties.getColumnCount(a);
        int[] widths = ModelProperties.getColumnWidths(a);
        // w:num is given only for more than one column; w:equalWidth is "off" only when explicit
        // widths exist.
        XmlExportNode cols = new XmlExportNode("w:cols", null, "w:num", columns > 1 ? "" + columns : null,
                "w:space", "" + ModelProperties.getColumnSpacing(a), "w:equalWidth", widths != null ? "off" : null);
        // unequal columns: each column's width and the space after it, the last without one
        for (int i = 0; widths != null && i < widths.length; i += 2) {
            cols.add(new XmlExportNode("w:col", null, "w:w", "" + widths[i], "w:space",
                    i + 1 < widths.length ? "" + widths[i + 1] : null));
        }
        // w:cols is always written, even for one column without widths.
        sectPr.add(cols);
        if (ModelProperties.getVerticalAlign(a) != 0) {
            sectPr.add(new XmlExportNode("w:vAlign", null, "w:val",
                    SectionProperties.SECTION_VALUE[ModelProperties.getVerticalAlign(a)]));
        }
        if (ModelProperties.isDifferentFirstPage(a)) {
            sectPr.add(new XmlExportNode("w:titlePg", null));
        }
        // w:docGrid is written when any of the grid type, page pitch or line pitch is nonzero.
        if (ModelProperties.getGridType(a) != 0 || ModelProperties.getPagePitch(a) != 0 || ModelProperties.getLinePitch(a) != 0) {
            sectPr.add(new XmlExportNode("w:docGrid", null, "w:type", SectionProperties.GRID_TYPES[ModelProperties.getGridType(a)],
                    "w:line-pitch", "" + ModelProperties.getPagePitch(a), "w:char-space", "" + ModelProperties.getLinePitch(a)));
        }
        return sectPr;
    }

    /** Where the current section's headers and footers go. */
    static XmlExportNode headersOf(XmlExportWriter writer) {
        // Looks up the handler registered for the section tag and casts it, so that handler must
        // be a DbActionWrapper; the node returned is the one for the most recently started
        // section.
        return ((DbActionWrapper) writer.getTagHandlers().get(XML.Tag.SECTION)).headers;
    }
}
