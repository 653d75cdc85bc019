package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.model.view5.format.LayoutFactory;
import com.tf.write.model.view5.format.TableFormatter;

/**
 * "InsertTable": inserts an empty table of rows by cells at an offset (between the two halves of
 * the paragraph there), with a preferred width, a table style and a name, and puts the caret in
 * its first cell (or selects it).
 */
public class TableInsertAction extends XmlInsertAction {
    private DocumentContext context;
    private int rows = 1;
    private int cells = 1;
    private PreferredWidth width;
    private Style style;
    private String tableName;
    private boolean select;

    public TableInsertAction() {
        super("InsertTable");
    }

    public void setInsertOffset(int offset) {
        setOffset(offset);
    }

    /** columns is the number of grid columns when it differs from cells (0: as many as cells). */
    public void setParameters(DocumentContext context, int rows, int cells, int columns, PreferredWidth width, Style style,
            String tableName, boolean select) {
        this.context = context;
        this.rows = Math.max(1, rows);
        this.cells = Math.max(1, Math.max(cells, columns));
        this.width = width;
        this.style = style;
        this.tableName = tableName;
        this.select = select;
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext ctx = context != null ? context : getTargetPane(e);
        context = null;
        int offset = insertOffset;
        insertOffset = -1;
        if (ctx == null || !ctx.isEditable()) {
            return;
        }
        if (offset < 0) {
            offset = ctx.getSelectionStart();
        }
        // a table of a given width shares it out among its cells: the grid columns and each cell's width;
        // else the grid shares out the width of the text column (or cell) it goes in, as it is drawn
        XMLDocument doc = getXmlDocument(ctx);
        boolean sized = width != null && width.getType() == PreferredWidth.TYPE_DXA && width.getValue() > 0;
        int room = LayoutFactory.getColumnWidth(doc.findTagAt(offset, XML.Tag.SECTION));
        Element outer = doc.findTagAt(offset, XML.Tag.CELL);
        int share = (sized ? width.getValue() : outer != null ? TableFormatter.getCellTextWidth(outer, room) : room) / cells;
        String cell = sized ? "<w:tc><w:tcPr><w:tcW w:w=\"" + share + "\" w:type=\"dxa\"/></w:tcPr><w:p/></w:tc>"
                : "<w:tc><w:p/></w:tc>";
        StringBuilder xml = new StringBuilder("<w:tbl><w:tblGrid>");
        for (int c = 0; c < cells; c++) {
            xml.append("<w:gridCol w:w=\"").append(share).append("\"/>");
        }
        xml.append("</w:tblGrid>");
        for (int r = 0; r < rows; r++) {
            xml.append("<w:tr>");
            for (int c = 0; c < cells; c++) {
                xml.append(cell);
            }
            xml.append("</w:tr>");
        }
        xml.append("</w:tbl>");
        doc.beginEdit(offset);
        try {
            // at the start of a paragraph (or of a table) that follows another paragraph in the same
            // container the table goes in before it; elsewhere the paragraph is split and the table
            // goes between the halves
            Element para = doc.getParagraphElement(offset);
            Element container = offset > 0 ? doc.getParagraphElement(offset - 1).getParentElement() : null;
            // (a table that ends where a section's headers and footers start lies in the section, with them, levels above the text)
            int level = 1;
            for (; container != null && container.getEndOffset() == offset && (doc.getHeaderElement(offset) != null || doc.getFooterElement(offset) != null); level++) {
                container = container.getParentElement();
            }
            Element inside = para.getParentElement();
            while (inside != null && inside != container && inside.getStartOffset() == offset) {
                inside = inside.getParentElement();
            }
            boolean before = container != null && para.getStartOffset() == offset && inside == container;
            if (before) {
                insertBlocks(doc, offset, xml.toString(), level);
            } else {
                insertXml(doc, offset, xml.toString(), READ_BLOCKS);
            }
            Element table = doc.getTableElement(before ? offset : offset + 1);
            if (table == null) {
                return;
            }
            AttributeSetImpl a = new AttributeSetImpl();
            if (style != null) {
                a.addAttribute(ModelProperties.resolverKey, style);
            }
            if (width != null && width.getValue() > 0) {
                a.addAttribute(AttrOps.TABLE_WIDTH, width);
            }
            if (tableName != null) {
                a.addAttribute(ModelProperties.TABLE_STYLE, tableName);
            }
            if (a.getAttributeCount() > 0) {
                doc.applyToElement(table, a, false);
            }
            if (select) {
                ctx.select(table.getStartOffset(), table.getEndOffset());
            } else {
                ctx.setCaretPosition(table.getStartOffset());
            }
        } finally {
            doc.endEdit();
        }
    }
}
