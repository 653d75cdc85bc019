package com.tf.write.model;

import java.util.HashMap;
import java.util.Map;

import com.tf.writefilter.xmlmodel.w.Block;
import com.tf.writefilter.xmlmodel.w.BorderLine;
import com.tf.writefilter.xmlmodel.w.Margin;
import com.tf.writefilter.xmlmodel.w.Paragraph;
import com.tf.writefilter.xmlmodel.w.Run;
import com.tf.writefilter.xmlmodel.w.TableBlock;
import com.tf.writefilter.xmlmodel.w.TableBorders;
import com.tf.writefilter.xmlmodel.w.TableMargins;
import com.tf.writefilter.xmlmodel.w.TableProperties;
import com.tf.writefilter.xmlmodel.w.XmlNode;

/**
 * Exports tables: a table block per table (in its cell, its header, footer or note, or else in the section) with its style, width,
 * alignment, indent, borders and cell margins (w:tblPr) and column widths (w:tblGrid), a row per row
 * with its height, page break and header row (w:trPr) and a cell per cell, whose properties the
 * cell handler builds. What a cell holds goes into it:
 * the cell of an element is made the writer's current run before the element is exported.
 */
class TableBuilder extends ElementHandler {
    /** The table properties of the last table or table style handled, or null. */
    TableProperties tableProperties;
    private final XmlExportWriter writer;
    /** The export node of each table, row and cell handled. */
    private final Map<Element, XmlNode> nodes = new HashMap<Element, XmlNode>();

    TableBuilder(XmlExportWriter writer) {
        super(writer, null);
        this.writer = writer;
    }

    public void handleAttributes(AttributeMap attrs) {
        tableProperties = null;
        if (attrs.isDefined(AttrOps.TABLE_WIDTH)) {
            PreferredWidth width = AttrOps.getTableWidth(attrs);
            tableProperties = new TableProperties();
            tableProperties.setWidth(width.value);
            tableProperties.setWidthType(width.getCodeIndex());
        }
        if (attrs.isDefined(ModelProperties.TABLE_ALIGNMENT)) {
            properties().setJustification(ModelProperties.getTableAlignment(attrs));
        }
        if (attrs.isDefined(ModelProperties.TABLE_INDENT)) {
            PreferredWidth indent = ModelProperties.getTableIndent(attrs);
            properties().setAlignment(indent.value);
            properties().setAlignmentType(indent.getCodeIndex());
        }
        if (attrs.isDefined(ModelProperties.CELL_MARGINS)) {
            // w:tblCellMar: the default margins of the table's cells
            TableMargins margins = new TableMargins();
            Margin[] sides = {margins.top, margins.left, margins.bottom, margins.right};
            for (int side = 0; side < sides.length; side++) {
                PreferredWidth margin = ModelProperties.getCellMargins(attrs)[side];
                if (!margin.equals(new PreferredWidth())) {
                    sides[side].setValue(margin.value);
                    sides[side].setType(margin.getCodeIndex());
                }
            }
            properties().setMargins(margins);
        }
        if (ModelProperties.getBorders(attrs) != null) {
            // w:tblBorders: top, left, bottom, right, insideH, insideV
            TableBorders lines = new TableBorders();
            for (int side = 0; side < 6; side++) {
                BorderInfo b = ModelProperties.getBorder(attrs, side);
                if (b != null) {
                    BorderLine line = lines.create(side);
                    line.setStyle(b.style);
                    line.setSize(b.size);
                    line.setSpacing(b.spacing);
                    line.setColor(b.color);
                    line.setShadow(b.shadow);
                    line.setFrame(b.framed);
                }
            }
            properties().setBorders(lines);
        }
    }

    private TableProperties properties() {
        if (tableProperties == null) {
            tableProperties = new TableProperties();
        }
        return tableProperties;
    }

    public void handleElement(Element element) {
        Object tag = element.getAttributes().getAttribute(ModelKey.nameKey);
        if (tag == XML.Tag.TABLE) {
            handleAttributes(element.getAttributes());
            if (element.getAttributes().getAttribute(ModelProperties.resolverKey) instanceof Style) {
                // the table's style (w:tblStyle), which its borders and margins come from
                properties().setStyle(((Style) element.getAttributes().getAttribute(ModelProperties.resolverKey)).getName());
            }
            Block block = new TableBlock();
            if (tableProperties != null) {
                block.setProperties(tableProperties);
            }
            TableGrid grid = ModelProperties.getTableGrid(element.getAttributes());
            if (grid != null && grid.getColumnCount() > 0) {
                XmlExportNode columns = new XmlExportNode("w:tblGrid", null);
                for (int i = 0; i < grid.getColumnCount(); i++) {
                    columns.add(new XmlExportNode("w:gridCol", null, "w:w", String.valueOf(grid.getColumnWidth(i))));
                }
                block.add(columns);
            }
            XmlExportWriter.setCurrentBlock(writer, block);
            if (enterCell(element)) {
                XmlExportWriter.getCurrentRun(writer).add(block);
            } else if (XmlExportWriter.getDepthOf(writer) == XmlExportWriter.DEPTH_LIST) {
                // where the paragraphs of its header, footer, note or text box go
                XmlExportWriter.getSectionState(writer).add(block);
            } else {
                XmlExportWriter.getDrawingContext(writer).add(block);
            }
            nodes.put(element, block);
        } else if (tag == XML.Tag.ROW && nodes.get(element.getParentElement()) instanceof Block) {
            Paragraph row = new Paragraph();
            ((Block) nodes.get(element.getParentElement())).add(row);
            AttributeMap a = element.getAttributes();
            if (a.isDefined(RowAttributeKey.ROW_CANT_SPLIT) || a.isDefined(ModelProperties.ROW_STYLE_KEY)
                    || a.isDefined(RowAttributeKey.ROW_TBL_HEADER) || a.isDefined(ModelProperties.GRID_BEFORE)) {
                // w:trPr: the grid columns before its first cell, kept on one page, its height and rule (at least, exact), repeated as a header row
                XmlExportNode trPr = new XmlExportNode("w:trPr", null);
                if (ModelProperties.getGridBefore(a) > 0) {
                    trPr.add(new XmlExportNode("w:gridBefore", null, "w:val", "" + ModelProperties.getGridBefore(a)));
                }
                if (ModelProperties.isCantSplit(a)) {
                    trPr.add(new XmlExportNode("w:cantSplit", null));
                }
                if (a.isDefined(ModelProperties.ROW_STYLE_KEY)) {
                    trPr.add(new XmlExportNode("w:trHeight", null, "w:val", "" + ModelProperties.getHeight(a),
                            "w:h-rule", ModelProperties.getHeightRule(a) == 1 ? "exact" : "at-least"));
                }
                if (ModelProperties.isHeaderRow(a)) {
                    trPr.add(new XmlExportNode("w:tblHeader", null));
                }
                row.add(trPr);
            }
            nodes.put(element, row);
        } else if (tag == XML.Tag.CELL && nodes.get(element.getParentElement()) instanceof Paragraph) {
            XmlExportWriter.setCurrentParagraph(writer, (Paragraph) nodes.get(element.getParentElement()));
            // the cell handler reads the span as the page number (less one), the merge as the page type
            AttributeSetImpl cell = new AttributeSetImpl(element.getAttributes());
            if (ModelProperties.getGridSpan(cell) > 1) {
                ModelProperties.setPageNumber(cell, ModelProperties.getGridSpan(cell) - 1);
            }
            if (AttrOps.getVerticalMerge(cell) > 0) {
                ModelProperties.setPageType(cell, AttrOps.getVerticalMerge(cell));
            }
            ShadeSettings shade = ModelProperties.getCellShade(cell);
            if (shade != null) {
                // the shading as the shading key, whose colours it writes all (auto as black on white)
                ModelProperties.setShade(cell, new ShadeSettings(shade.pattern, shade.patternColor == null ? java.awt.Color.BLACK : shade.patternColor,
                        shade.fillColor == null ? java.awt.Color.WHITE : shade.fillColor));
            }
            // and writes each border side (w:tcBorders) and margin (w:tcMar) whose key is there
            Object[] sides = {ModelProperties.TOP_BORDER, ModelProperties.LEFT_BORDER, ModelProperties.BOTTOM_BORDER, ModelProperties.RIGHT_BORDER};
            Object[] margins = {ModelProperties.TOP_MARGIN, ModelProperties.LEFT_MARGIN, ModelProperties.BOTTOM_MARGIN, ModelProperties.RIGHT_MARGIN};
            for (int side = 0; side < sides.length; side++) {
                if (ModelProperties.getBorder(cell, side) != null) {
                    cell.addAttribute(sides[side], Boolean.TRUE);
                }
                if (ModelProperties.getCellMargin(cell, side) != null && !ModelProperties.getCellMargin(cell, side).equals(new PreferredWidth())) {
                    cell.addAttribute(margins[side], Boolean.TRUE);
                }
            }
            ((ElementHandler) writer.getTagHandlers().get(XML.Tag.XML_PROPERTY)).handleAttributes(cell);
            nodes.put(element, XmlExportWriter.getCurrentRun(writer));
        }
    }

    /** Makes the cell that holds element the writer's current run; false outside tables. */
    boolean enterCell(Element element) {
        for (Element p = element.getParentElement(); p != null; p = p.getParentElement()) {
            if (nodes.get(p) instanceof Run) {
                XmlExportWriter.setCurrentRun(writer, (Run) nodes.get(p));
                return true;
            }
        }
        return false;
    }
}
