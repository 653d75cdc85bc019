package com.tf.write.model.view5.format;

import com.tf.write.model.AttributeMap;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.PageSetup;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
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
import com.tf.write.model.view5.layout.NoteSeparatorBox;
import com.tf.write.model.view5.layout.RowBox;
import com.tf.write.model.view5.layout.RowLayout;
import com.tf.write.model.view5.layout.TableLayout;
import com.tf.write.model.view5.utils.TableNavigator;

import java.awt.Insets;
import java.util.ArrayList;

/**
 * Lays out one page from the controller's cursor: the section's page size and margins, its
 * header and footer, and the body text in the section's columns, line by line until the page is
 * full or a page, column or section break ends it, then the endnotes after the text's end. The
 * cursor is moved to where the next page starts (an endnote's line when they go on); the page
 * that ends the document and its endnotes is type 2.
 */
public final class LayoutFactory {
    private LayoutFactory() {
    }

    public static LayoutLine create(ElementFormatter formatter, LayoutController controller, int mode) {
        Element root = formatter.getRoot();
        LineInfoTable table = formatter.getTable();
        int start = controller.getCursorPos();
        int end = root.getEndOffset();
        // a page that starts in an endnote goes on with the endnotes that did not fit on the page
        // before it, in the last section's page
        boolean endnotesGoOn = start < end && TableNavigator.findSiblingByTag(root, start, XML.Tag.ENDNOTE) != null;
        Element section = TableNavigator.findSiblingByTag(root, endnotesGoOn ? end - 1 : Math.min(start, end - 1), TableNavigator.SECTION);
        AttributeMap sectionAttrs = section == null ? null : section.getAttributes();
        // a section that starts on an even (3) or odd (4) page leaves a page of the other kind blank, the last of the
        // section before it, in its page setup and with its headers and footers
        LayoutLine previous = formatter.getPrevious();
        boolean sectionStart = section != null && start <= textStart(section);
        int startType = sectionStart ? ModelProperties.getSectionStartType(sectionAttrs) : 0;
        boolean blank = previous != null && (startType == 3 || startType == 4)
                && (pageNumber(previous) % 2 == 0) == (startType == 4);
        Element pageSection = blank && section.getStartOffset() > 0
                ? TableNavigator.findSiblingByTag(root, section.getStartOffset() - 1, TableNavigator.SECTION) : section;
        PageSetup setup = pageSection == null ? null : ModelProperties.getPageSetup(pageSection.getAttributes());
        if (setup == null) {
            setup = PageSetup.A4;
        }
        Insets m = setup.getMargins();
        LayoutContext context = new LayoutContext(setup.getWidth(), setup.getHeight(), m.left, m.right, m.top, m.bottom);
        int textWidth = setup.getWidth() - m.left - m.right;

        LayoutLine page = new LayoutLine(pageSection, start, start);
        page.width = setup.getWidth();
        page.height = setup.getHeight();
        // the first page of a section with a different first page shows the first page's header and footer
        boolean firstPage = sectionStart && !blank && ModelProperties.isDifferentFirstPage(sectionAttrs);
        // with different odd and even headers an even page shows the even (2) ones, other pages the odd (1) ones
        int kind = firstPage ? 4 : ModelProperties.isDifferentOddEven(((XMLDocument) root.getDocument()).getCharStyles())
                && (previous == null ? 1 : pageNumber(previous)) % 2 == 0 ? 2 : 1;

        // a header or footer taller than its margin pushes the body text away from it
        LayoutBox header = addHeaderFooter(page, pageSection, table, context, setup, true, kind);
        LayoutBox footer = addHeaderFooter(page, pageSection, table, context, setup, false, kind);
        int top = header == null ? m.top : Math.max(m.top, header.y + header.height);
        int textHeight = (footer == null ? setup.getHeight() - m.bottom : Math.min(setup.getHeight() - m.bottom, footer.y)) - top;

        LayoutBox body = new LayoutBox(section, start, start);
        body.x = m.left;
        body.y = top;
        body.width = textWidth;
        body.height = textHeight;

        int offset = start;
        int nextEndnote = -1;
        boolean pageEnded = false;
        // The body is filled in sets of columns, one below the other: a continuous section break
        // that changes the column count ends the set above it, its columns balanced, and starts a
        // set with the new section's columns.
        Element setSection = section;
        int setTop = 0;
        while (!blank && !pageEnded && offset < end && setTop < textHeight) {
            AttributeMap setAttrs = setSection == null ? null : setSection.getAttributes();
            int columns = columnCount(setSection);
            int spacing = setAttrs == null ? 0 : ModelProperties.getColumnSpacing(setAttrs);
            int columnWidth = (textWidth - (columns - 1) * spacing) / columns;
            int columnHeight = balancedHeight(root, setSection, offset, columnWidth, columns, textHeight - setTop, table, context);
            Element nextSection = null;
            int setBottom = setTop;
            ArrayList<LayoutCell> setCells = new ArrayList<LayoutCell>();
            for (int col = 0; col < columns && !pageEnded && nextSection == null && offset < end; col++) {
                LayoutCell cell = new LayoutCell(section, offset, offset);
                cell.x = col * (columnWidth + spacing);
                cell.y = setTop;
                cell.width = columnWidth;
                cell.height = columnHeight;
                context.left = m.left + cell.x;
                context.offsetX = context.left;
                int y = 0;
                ArrayList<LayoutBox> noteRows = new ArrayList<LayoutBox>();
                int notesHeight = 0;
                while (offset < end && !endnotesGoOn) {
                    Element lineSection = TableNavigator.findSiblingByTag(root, offset, TableNavigator.SECTION);
                    if (lineSection != setSection && (y > 0 || setTop > 0) && !isContinuous(lineSection)) {
                        pageEnded = true;
                        break;
                    }
                    if (lineSection != setSection && lineSection != null && !isClosing(lineSection)
                            && columnCount(lineSection) != columns) {
                        nextSection = lineSection;
                        break;
                    }
                    Element tableRow = TableNavigator.findSiblingByTag(root, offset, TableNavigator.rowTag);
                    if (tableRow != null && TableNavigator.findAncestorByTag(tableRow, TableNavigator.tableTag) != null
                            && findPart(tableRow) == null) {
                        RowLayout rowBox = TableFormatter.formatRow(tableRow, columnWidth, table, context);
                        // the footnotes referenced in the row's cells go to the column's foot, as a line's do
                        ArrayList<LayoutBox> rowNotes = new ArrayList<LayoutBox>();
                        addNotes(tableRow, XML.Tag.FOOTNOTE, columnWidth, rowNotes);
                        int rowNotesHeight = 0;
                        for (LayoutBox n : rowNotes) {
                            rowNotesHeight += n.height;
                        }
                        int separator = notesHeight + rowNotesHeight > 0 ? NoteSeparatorBox.HEIGHT : 0;
                        if (y > 0 && y + rowBox.height + notesHeight + rowNotesHeight + separator > columnHeight) {
                            break;
                        }
                        noteRows.addAll(rowNotes);
                        notesHeight += rowNotesHeight;
                        // the rows of a table on this page make one table part
                        LayoutBox last = cell.getChildCount() == 0 ? null : cell.getChild(cell.getChildCount() - 1);
                        TableLayout part = last instanceof TableLayout && last.getElement() == tableRow.getParentElement()
                                ? (TableLayout) last : null;
                        if (part == null) {
                            part = TableFormatter.createTable(tableRow.getParentElement(), rowBox.getIndex());
                            part.y = y;
                            part.x = TableFormatter.getTableOffset(tableRow.getParentElement(), rowBox, columnWidth);
                            // a table going on from an earlier page repeats its header row above
                            Element first = tableRow.getParentElement().getElement(0);
                            if (rowBox.getIndex() > 0 && TableNavigator.hasTag(first, TableNavigator.rowTag)
                                    && ModelProperties.isHeaderRow(first.getAttributes()) && y + rowBox.height * 2 <= columnHeight) {
                                part.setSpecialRow(TableFormatter.formatRow(first, columnWidth, table, context));
                                y += part.getSpecialRowHeight();
                            }
                            cell.addChild(part);
                        }
                        TableFormatter.addRow(part, rowBox);
                        cell.setRange(Math.min(cell.getStartOffset(), part.getStartOffset()), Math.max(cell.getEndOffset(), part.getEndOffset()));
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
                    Element part = findPart(block);
                    if (part != null) {
                        // headers and footers are laid out in their own areas
                        offset = Math.max(part.getEndOffset(), offset + 1);
                        continue;
                    }
                    if (offset == block.getStartOffset()) {
                        WrapPlacement.placeShapes(page, block, m.left + cell.x, top + setTop + y, context, table);
                    }
                    context.offsetY = top + setTop + y;
                    LayoutList lines = ParagraphLayoutBuilder.buildLayout(offset, columnWidth, table, block, context, -1);
                    if (lines == null || lines.size() == 0) {
                        offset = block.getEndOffset();
                        continue;
                    }
                    // text wraps around the shapes of the page: set beside them, or below
                    int[] room = WrapPlacement.lineRoom(page, m.left + cell.x, top + setTop + y, columnWidth, lines.get(0).height);
                    if (room != null && room[2] > 0) {
                        y = room[2] - top - setTop;
                        continue;
                    }
                    if (room != null) {
                        lines = ParagraphLayoutBuilder.buildLayout(offset, room[1], table, block, context, -1);
                    }
                    LayoutBox line = lines.get(0);
                    ArrayList<LayoutBox> lineNotes = layoutNotes(block, line.getStartOffset(), line.getEndOffset(), columnWidth);
                    int lineNotesHeight = 0;
                    for (LayoutBox n : lineNotes) {
                        lineNotesHeight += n.height;
                    }
                    int separator = notesHeight + lineNotesHeight > 0 ? NoteSeparatorBox.HEIGHT : 0;
                    if (y > 0 && y + line.height + notesHeight + lineNotesHeight + separator > columnHeight) {
                        break;
                    }
                    noteRows.addAll(lineNotes);
                    notesHeight += lineNotesHeight;
                    RowBox row = new RowBox(block, line.getStartOffset(), line.getEndOffset());
                    row.y = y;
                    row.x = room == null ? 0 : room[0];
                    row.width = room == null ? columnWidth : room[1];
                    row.height = line.height;
                    line.y = 0;
                    row.addChild(line);
                    cell.addChild(row);
                    y += line.height;
                    offset = Math.max(line.getEndOffset(), offset + 1);
                    if (offset < end && line.getEndOffset() > line.getStartOffset()
                            && (TableNavigator.hasSiblingWithTag(root, line.getEndOffset() - 1, TableNavigator.pageBreakTag)
                                    || charAt(root, line.getEndOffset() - 1) == '\f')) {
                        pageEnded = true;
                        break;
                    }
                    if (offset < end && charAt(root, line.getEndOffset() - 1) == '\u000E') {
                        break; // a column break: the rest goes on in the next column
                    }
                }
                if (offset >= end || endnotesGoOn) {
                    // the document's endnotes follow its text below a short rule, as many as fit; the
                    // rest go on on the next page
                    ArrayList<LayoutBox> endnotes = new ArrayList<LayoutBox>();
                    addNotes(root, XML.Tag.ENDNOTE, columnWidth, endnotes);
                    int n = 0;
                    while (endnotesGoOn && n < endnotes.size() && endnotes.get(n).getStartOffset() < start) {
                        n++;
                    }
                    int bottom = columnHeight - notesHeight - (notesHeight > 0 ? NoteSeparatorBox.HEIGHT : 0);
                    if (n < endnotes.size() && y + NoteSeparatorBox.HEIGHT + endnotes.get(n).height <= bottom) {
                        NoteSeparatorBox rule = new NoteSeparatorBox(section, endnotes.get(n).getStartOffset());
                        rule.y = y;
                        rule.width = columnWidth / 3;
                        cell.addChild(rule);
                        y += NoteSeparatorBox.HEIGHT;
                        for (; n < endnotes.size() && y + endnotes.get(n).height <= bottom; n++) {
                            endnotes.get(n).y = y;
                            y += endnotes.get(n).height;
                            cell.addChild(endnotes.get(n));
                        }
                    }
                    nextEndnote = n < endnotes.size() ? endnotes.get(n).getStartOffset() : -1;
                    if (endnotesGoOn) {
                        // the page holds the endnotes' text it shows
                        offset = n > 0 ? endnotes.get(n - 1).getEndOffset() : start;
                        pageEnded = true;
                    }
                }
                // the footnotes referenced in the column, at its foot below a short rule
                int noteY = columnHeight - notesHeight;
                if (!noteRows.isEmpty()) {
                    NoteSeparatorBox rule = new NoteSeparatorBox(section, noteRows.get(0).getStartOffset());
                    rule.y = noteY - NoteSeparatorBox.HEIGHT;
                    rule.width = columnWidth / 3;
                    cell.addChild(rule);
                }
                for (LayoutBox n : noteRows) {
                    n.y = noteY;
                    noteY += n.height;
                    cell.addChild(n);
                }
                body.addChild(cell);
                setCells.add(cell);
                setBottom = Math.max(setBottom, setTop + y);
            }
            if (nextSection == null) {
                break;
            }
            // the columns of a set end where the set below starts, so that a point there hits it
            for (LayoutCell c : setCells) {
                c.height = setBottom - setTop;
            }
            setSection = nextSection;
            setTop = setBottom;
        }
        page.addChild(body);
        WrapPlacement.attachShapes(page);
        page.setRange(start, Math.max(start, offset));
        page.setBottom(offset);
        if ((offset >= end || endnotesGoOn) && nextEndnote < 0) {
            page.type = 2;
        }
        controller.updateCursor(nextEndnote >= 0 ? nextEndnote : endnotesGoOn ? end : Math.min(offset, end));
        return page;
    }

    /** Where section's text starts: after the headers and footers put before a one-paragraph section's paragraph. */
    private static int textStart(Element section) {
        Element page = section.getElement(0);
        int i = 0;
        while (i < page.getElementCount() - 1 && findPart(page.getElement(i)) != null) {
            i++;
        }
        return page.getElement(i).getStartOffset();
    }

    /** The number (1 based) of the page after previous. */
    private static int pageNumber(LayoutLine previous) {
        LayoutBox pages = previous.getParent();
        for (int i = 0; pages != null && i < pages.getChildCount(); i++) {
            if (pages.getChild(i) == previous) {
                return i + 2;
            }
        }
        return 1;
    }

    /**
     * Whether section goes on on the page of the section before it: after a continuous section
     * break of the same page size and orientation (another starts a page, as in Word), or as the
     * document's closing mark (a last section of one empty paragraph).
     */
    private static boolean isContinuous(Element section) {
        if (section == null) {
            return false;
        }
        Element sections = section.getParentElement();
        int i = sections == null ? 0 : sections.getElementIndex(section.getStartOffset());
        PageSetup own = ModelProperties.getPageSetup(section.getAttributes());
        PageSetup before = i > 0 ? ModelProperties.getPageSetup(sections.getElement(i - 1).getAttributes()) : null;
        return isClosing(section) || section.getAttributes().isDefined(ModelProperties.SECTION_START_TYPE)
                && ModelProperties.getSectionStartType(section.getAttributes()) == 0
                && (own == null || before == null || own.getWidth() == before.getWidth() && own.getHeight() == before.getHeight());
    }

    /** Whether section is the document's closing mark: a last section of one empty paragraph. */
    private static boolean isClosing(Element section) {
        Element parent = section.getParentElement();
        return parent != null && section.getEndOffset() == parent.getEndOffset()
                && section.getEndOffset() - section.getStartOffset() == 1;
    }

    private static int columnCount(Element section) {
        return Math.max(1, section == null ? 1 : ModelProperties.getColumnCount(section.getAttributes()));
    }

    /**
     * The height of the columns of section's text from offset on: height, or, when the text ends on
     * the page at a continuous break that changes the column count, the least height at which it
     * fills the columns line by line.
     */
    private static int balancedHeight(Element root, Element section, int offset, int width, int columns, int height,
            LineInfoTable table, LayoutContext context) {
        Element next = section == null || section.getEndOffset() >= root.getEndOffset() ? null
                : TableNavigator.findSiblingByTag(root, section.getEndOffset(), TableNavigator.SECTION);
        if (columns < 2 || next == null || next == section || !isContinuous(next) || isClosing(next)
                || columnCount(next) == columns) {
            return height;
        }
        ArrayList<Integer> heights = new ArrayList<Integer>();
        int total = 0;
        while (offset < section.getEndOffset() && total <= columns * height) {
            Element row = TableNavigator.findSiblingByTag(root, offset, TableNavigator.rowTag);
            if (row != null && TableNavigator.findAncestorByTag(row, TableNavigator.tableTag) != null && findPart(row) == null) {
                heights.add(TableFormatter.formatRow(row, width, table, context).height);
                offset = Math.max(row.getEndOffset(), offset + 1);
            } else {
                Element block = TableNavigator.findSiblingByTag(root, offset, TableNavigator.paragraphTag);
                Element part = block == null ? null : findPart(block);
                LayoutList lines = block == null || part != null ? null
                        : ParagraphLayoutBuilder.buildLayout(offset, width, table, block, context, -1);
                if (lines == null || lines.size() == 0) {
                    offset = block == null ? section.getEndOffset() : Math.max(offset + 1, (part != null ? part : block).getEndOffset());
                    continue;
                }
                heights.add(lines.get(0).height);
                offset = Math.max(lines.get(0).getEndOffset(), offset + 1);
            }
            total += heights.get(heights.size() - 1);
        }
        if (total > columns * height) {
            return height;
        }
        for (int h = (total + columns - 1) / columns; h < height; h += 20) {
            int used = 1;
            int y = 0;
            for (int line : heights) {
                if (y > 0 && y + line > h) {
                    used++;
                    y = 0;
                }
                y += line;
            }
            if (used <= columns) {
                return h;
            }
        }
        return height;
    }

    /**
     * The header or footer of a type (1 odd pages, the default; 2 even pages; 4 the first page) among
     * e's descendants down to depth levels; for odd pages one of another type when there is none.
     */
    private static Element findHeaderFooter(Element e, XML.Tag tag, int depth, int wanted) {
        Element found = null;
        for (int i = 0; i < e.getElementCount(); i++) {
            Element c = e.getElement(i);
            Element part = TableNavigator.hasTag(c, tag) ? c : depth > 1 && !c.isLeaf() ? findHeaderFooter(c, tag, depth - 1, wanted) : null;
            int type = part == null ? -1 : tag == XML.Tag.HEADER ? ModelProperties.getHeaderType(part.getAttributes())
                    : ModelProperties.getFooterType(part.getAttributes());
            if (type == wanted) {
                return part;
            }
            found = found == null && wanted == 1 && type != 4 ? part : found;
        }
        return found;
    }

    /** The header or footer element holding e, or null. */
    private static Element findPart(Element e) {
        Element part = TableNavigator.findAncestorByTag(e, XML.Tag.HEADER);
        return part != null ? part : TableNavigator.findAncestorByTag(e, XML.Tag.FOOTER);
    }

    private static char charAt(Element root, int offset) {
        try {
            String s = root.getDocument().getTextRange(offset, 1);
            return s.length() > 0 ? s.charAt(0) : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The lines of the footnotes whose references lie in paragraph between start and end. */
    private static ArrayList<LayoutBox> layoutNotes(Element paragraph, int start, int end, int width) {
        ArrayList<LayoutBox> rows = new ArrayList<LayoutBox>();
        for (int i = 0; i < paragraph.getElementCount(); i++) {
            Element note = paragraph.getElement(i);
            if (note.getStartOffset() >= start && note.getStartOffset() < end && TableNavigator.hasTag(note, XML.Tag.FOOTNOTE)) {
                addNoteLines(note, width, rows);
            }
        }
        return rows;
    }

    /** The lines of the notes (tag: footnotes or endnotes) under e, in document order. */
    private static void addNotes(Element e, XML.Tag tag, int width, ArrayList<LayoutBox> rows) {
        for (int i = 0; i < e.getElementCount(); i++) {
            Element c = e.getElement(i);
            if (TableNavigator.hasTag(c, tag)) {
                addNoteLines(c, width, rows);
            } else if (!c.isLeaf()) {
                addNotes(c, tag, width, rows);
            }
        }
    }

    /** Adds the lines of a note's text to rows. */
    private static void addNoteLines(Element note, int width, ArrayList<LayoutBox> rows) {
        for (int p = 0; p < note.getElementCount(); p++) {
            Element block = note.getElement(p);
            for (int offset = block.getStartOffset(); offset < block.getEndOffset();) {
                LayoutList lines = ParagraphLayoutBuilder.buildLayoutAtOffset(offset, width, block);
                if (lines == null || lines.size() == 0) {
                    break;
                }
                LayoutBox line = lines.get(0);
                RowBox row = new RowBox(block, line.getStartOffset(), line.getEndOffset());
                row.width = width;
                row.height = line.height;
                line.y = 0;
                row.addChild(line);
                rows.add(row);
                offset = Math.max(line.getEndOffset(), offset + 1);
            }
        }
    }

    /** The width of one text column of a section's pages (the page's text width when it has one column). */
    public static int getColumnWidth(Element section) {
        AttributeMap attrs = section == null ? null : section.getAttributes();
        PageSetup setup = attrs == null ? null : ModelProperties.getPageSetup(attrs);
        if (setup == null) {
            setup = PageSetup.A4;
        }
        Insets m = setup.getMargins();
        int columns = Math.max(1, attrs == null ? 1 : ModelProperties.getColumnCount(attrs));
        int spacing = attrs == null ? 0 : ModelProperties.getColumnSpacing(attrs);
        return (setup.getWidth() - m.left - m.right - (columns - 1) * spacing) / columns;
    }

    /**
     * The section's header (or footer) of a kind (see findHeaderFooter), or the nearest earlier
     * section's when it has none, laid out across the text width at the header (footer) distance;
     * its area, or null.
     */
    private static LayoutBox addHeaderFooter(LayoutLine page, Element section, LineInfoTable table, LayoutContext context,
            PageSetup setup, boolean header, int kind) {
        if (section == null) {
            return null;
        }
        XML.Tag tag = header ? XML.Tag.HEADER : XML.Tag.FOOTER;
        Element part = findHeaderFooter(section, tag, 2, kind);
        // a section with none of its own shows the one of the nearest section before it
        Element sections = section.getParentElement();
        for (int i = sections.getElementIndex(section.getStartOffset()) - 1; part == null && i >= 0; i--) {
            part = findHeaderFooter(sections.getElement(i), tag, 2, kind);
        }
        if (part == null) {
            return null;
        }
        Insets m = setup.getMargins();
        int width = setup.getWidth() - m.left - m.right;
        LayoutBox content = header ? new HeaderLayout(part, part.getStartOffset(), part.getEndOffset())
                : new FooterLayout(part, part.getStartOffset(), part.getEndOffset());
        int y = 0;
        for (int offset = part.getStartOffset(); offset < part.getEndOffset();) {
            // a table's rows make one table part, as in the body
            Element tableRow = TableNavigator.findSiblingByTag(part, offset, TableNavigator.rowTag);
            if (tableRow != null && TableNavigator.findAncestorByTag(tableRow, TableNavigator.tableTag) != null) {
                RowLayout rowBox = TableFormatter.formatRow(tableRow, width, table, context);
                LayoutBox last = content.getChildCount() == 0 ? null : content.getChild(content.getChildCount() - 1);
                TableLayout tablePart = last instanceof TableLayout && last.getElement() == tableRow.getParentElement()
                        ? (TableLayout) last : null;
                if (tablePart == null) {
                    tablePart = TableFormatter.createTable(tableRow.getParentElement(), rowBox.getIndex());
                    tablePart.y = y;
                    tablePart.x = TableFormatter.getTableOffset(tableRow.getParentElement(), rowBox, width);
                    content.addChild(tablePart);
                }
                TableFormatter.addRow(tablePart, rowBox);
                y += rowBox.height;
                offset = Math.max(tableRow.getEndOffset(), offset + 1);
                continue;
            }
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
        HeaderFooterLayout area = new HeaderFooterLayout(part, part.getStartOffset(), part.getEndOffset(), header, true);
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
        return area;
    }
}
