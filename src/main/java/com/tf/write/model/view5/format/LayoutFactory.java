package com.tf.write.model.view5.format;

import com.tf.write.model.AttributeMap;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.PageSetup;
import com.tf.write.model.XML;
import com.tf.write.model.view5.LayoutController;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.HeaderFooterLayout;
import com.tf.write.model.view5.layout.HeaderLayout;
import com.tf.write.model.view5.layout.FooterLayout;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.LayoutCell;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.model.view5.layout.LayoutLine;
import com.tf.write.model.view5.layout.LayoutList;
import com.tf.write.model.view5.layout.RowBox;
import com.tf.write.model.view5.utils.TableNavigator;

import java.awt.Insets;

/**
 * Lays out one page from the controller's cursor: the section's page size and margins, its
 * header and footer, and the body text in the section's columns, line by line until the page is
 * full or a page, column or section break ends it. The cursor is moved to where the next page
 * starts; the page after the document's end is type 2.
 */
public final class LayoutFactory {
    private LayoutFactory() {
    }

    public static LayoutLine create(ElementFormatter formatter, LayoutController controller, int mode) {
        Element root = formatter.getRoot();
        LineInfoTable table = formatter.getTable();
        int start = controller.getCursorPos();
        int end = root.getEndOffset();
        Element section = TableNavigator.findSiblingByTag(root, Math.min(start, end - 1), TableNavigator.SECTION);
        AttributeMap sectionAttrs = section == null ? null : section.getAttributes();
        PageSetup setup = sectionAttrs == null ? null : ModelProperties.getPageSetup(sectionAttrs);
        if (setup == null) {
            setup = PageSetup.A4;
        }
        Insets m = setup.getMargins();
        LayoutContext context = new LayoutContext(setup.getWidth(), setup.getHeight(), m.left, m.right, m.top, m.bottom);
        int textWidth = setup.getWidth() - m.left - m.right;
        int textHeight = setup.getHeight() - m.top - m.bottom;

        LayoutLine page = new LayoutLine(section, start, start);
        page.width = setup.getWidth();
        page.height = setup.getHeight();

        addHeaderFooter(page, section, table, context, setup, true);
        addHeaderFooter(page, section, table, context, setup, false);

        int columns = Math.max(1, sectionAttrs == null ? 1 : ModelProperties.getColumnCount(sectionAttrs));
        int spacing = sectionAttrs == null ? 0 : ModelProperties.getColumnSpacing(sectionAttrs);
        int columnWidth = (textWidth - (columns - 1) * spacing) / columns;

        LayoutBox body = new LayoutBox(section, start, start);
        body.x = m.left;
        body.y = m.top;
        body.width = textWidth;
        body.height = textHeight;

        int offset = start;
        boolean pageEnded = false;
        for (int col = 0; col < columns && !pageEnded && offset < end; col++) {
            LayoutCell cell = new LayoutCell(section, offset, offset);
            cell.x = col * (columnWidth + spacing);
            cell.width = columnWidth;
            cell.height = textHeight;
            context.left = m.left + cell.x;
            context.offsetX = context.left;
            int y = 0;
            while (offset < end) {
                Element tableRow = TableNavigator.findSiblingByTag(root, offset, TableNavigator.rowTag);
                if (tableRow != null && TableNavigator.findAncestorByTag(tableRow, TableNavigator.tableTag) != null) {
                    RowBox rowBox = TableFormatter.formatRow(tableRow, columnWidth, table, context);
                    if (y > 0 && y + rowBox.height > textHeight) {
                        break;
                    }
                    rowBox.y = y;
                    cell.addChild(rowBox);
                    y += rowBox.height;
                    offset = Math.max(tableRow.getEndOffset(), offset + 1);
                    continue;
                }
                Element block = TableNavigator.findSiblingByTag(root, offset, TableNavigator.blockTag);
                if (block == null) {
                    block = TableNavigator.findSiblingByTag(root, offset, TableNavigator.paragraphTag);
                }
                if (block == null) {
                    offset = end;
                    break;
                }
                Element lineSection = TableNavigator.findSiblingByTag(root, offset, TableNavigator.SECTION);
                if (lineSection != section && y > 0) {
                    pageEnded = true;
                    break;
                }
                context.offsetY = m.top + y;
                LayoutList lines = ParagraphLayoutBuilder.buildLayout(offset, columnWidth, table, block, context, -1);
                if (lines == null || lines.size() == 0) {
                    offset = block.getEndOffset();
                    continue;
                }
                LayoutBox line = lines.get(0);
                if (y > 0 && y + line.height > textHeight) {
                    break;
                }
                RowBox row = new RowBox(block, line.getStartOffset(), line.getEndOffset());
                row.y = y;
                row.width = columnWidth;
                row.height = line.height;
                line.y = 0;
                row.addChild(line);
                cell.addChild(row);
                y += line.height;
                offset = Math.max(line.getEndOffset(), offset + 1);
                if (offset < end && line.getEndOffset() > line.getStartOffset()
                        && TableNavigator.hasSiblingWithTag(root, line.getEndOffset() - 1, TableNavigator.pageBreakTag)) {
                    pageEnded = true;
                    break;
                }
            }
            body.addChild(cell);
        }
        page.addChild(body);
        page.setRange(start, Math.max(start, offset));
        page.setBottom(offset);
        if (offset >= end) {
            page.type = 2;
        }
        controller.updateCursor(Math.min(offset, end));
        return page;
    }

    /** The section's header (or footer) laid out across the text width at the header (footer) distance. */
    private static void addHeaderFooter(LayoutLine page, Element section, LineInfoTable table, LayoutContext context,
            PageSetup setup, boolean header) {
        if (section == null) {
            return;
        }
        XML.Tag tag = header ? XML.Tag.HEADER : XML.Tag.FOOTER;
        Element part = null;
        for (int i = 0; i < section.getElementCount() && part == null; i++) {
            if (TableNavigator.hasTag(section.getElement(i), tag)) {
                part = section.getElement(i);
            }
        }
        if (part == null) {
            return;
        }
        Insets m = setup.getMargins();
        int width = setup.getWidth() - m.left - m.right;
        LayoutBox content = header ? new HeaderLayout(part, part.getStartOffset(), part.getEndOffset())
                : new FooterLayout(part, part.getStartOffset(), part.getEndOffset());
        int y = 0;
        for (int offset = part.getStartOffset(); offset < part.getEndOffset();) {
            Element block = TableNavigator.findSiblingByTag(part, offset, TableNavigator.blockTag);
            LayoutList lines = block == null ? null : ParagraphLayoutBuilder.buildLayout(offset, width, table, block, context, -1);
            if (lines == null || lines.size() == 0) {
                break;
            }
            LayoutBox line = lines.get(0);
            RowBox row = new RowBox(block, line.getStartOffset(), line.getEndOffset());
            row.y = y;
            row.width = width;
            row.height = line.height;
            row.addChild(line);
            content.addChild(row);
            y += line.height;
            offset = Math.max(line.getEndOffset(), offset + 1);
        }
        content.width = width;
        content.height = y;
        HeaderFooterLayout area = new HeaderFooterLayout(part, part.getStartOffset(), part.getEndOffset(), header, false);
        area.x = m.left;
        area.width = width;
        area.height = y;
        area.y = header ? setup.getHeaderDistance() : setup.getHeight() - setup.getFooterDistance() - y;
        if (header) {
            area.addHeader((HeaderLayout) content);
        } else {
            area.addFooter((FooterLayout) content);
        }
        page.addChild(area);
    }
}
