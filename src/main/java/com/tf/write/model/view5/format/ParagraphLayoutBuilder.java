/*
 * Turns a paragraph's text into line format info and layout boxes for the view. The public build
 * methods call createLayoutBox, which runs resolveFormatInfo to measure one line. It then wraps
 * the result in a row box for an empty line, a styled box, a text box when bullet text is given,
 * or a plain line box. resolveFormatInfo walks break candidates from a LineBreaker, formats each
 * segment with LineFormatter, and sums widths until the usable width runs out or a result code
 * stops it. It derives height, baseline and alignment from the spacing rule, list format, grid
 * pitch and borders, and returns its pooled breaker and line info to LineObjectPool afterwards.
 * The border and sibling helpers decide whether neighbouring paragraphs share borders, so only
 * outer edges take space.
 */
package com.tf.write.model.view5.format;

import com.tf.common.font.FontManager;
import com.tf.common.i18n.CharClassifier;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.DefaultStyleProvider;
import com.tf.write.model.BorderSet2;
import com.tf.write.model.BorderInfo;
import com.tf.write.model.TextIterator;
import com.tf.write.model.ContentHost;
import com.tf.write.model.ListFormat;
import com.tf.write.model.SearchRangePool;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.formatInfo.FormatInfoNode;
import com.tf.write.model.view5.formatInfo.FormatLineInfo;
import com.tf.write.model.view5.formatInfo.FormatSpecialInfo;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.LineBox;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.model.view5.layout.LayoutFixedList;
import com.tf.write.model.view5.layout.LayoutList;
import com.tf.write.model.view5.layout.LayoutRowBox;
import com.tf.write.model.view5.layout.LayoutStyledBox;
import com.tf.write.model.view5.layout.LayoutTextBox;
import com.tf.write.model.view5.utils.DrawingUtil;
import com.tf.write.model.view5.utils.TableNavigator;
import com.tf.write.model.view5.utils.TextWidthCalculator;
import com.tf.write.util.UnitConverter;

import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.HashMap;

/**
 * This class computes and returns the format info of a paragraph.
 */
public class ParagraphLayoutBuilder implements BreakType {

    private static final boolean DEBUG = false;

    // Line width used when the line formatter reports result code 100.
    private static int maxWidth = 31680;

    private static int defaultWidth = 31680;

    /**
     * Determines whether the row has a row end tag at the offset.
     */
    private static boolean matchesOffset(Element row, int offset) {
        return TableNavigator.hasSiblingWithTag(row, offset, TableNavigator.rowEndTag);
    }

    /**
     * Builds a layout list for the line at the offset, reusing the cached
     * format info of the table when it still fits.
     */
    public static LayoutList buildLayout(final int offset,
            final float resultWidth, LineInfoTable infoTable,
            final Element paragraph, final LayoutContext context, int shapeArea) {
        FormatLineInfo lineInfo = null;
        LayoutBox newBox = null;
        // The table's cached info for the offset is fetched first; null means the table cannot
        // answer, and the caller then gets null instead of a list.
        lineInfo = infoTable.getLineFormatInfo2(offset);

        if (lineInfo == null) {
            return null;
        }
        // The cached info is reused only when it is a real entry, starts exactly at offset, was
        // measured at the same limit width, is still valid, and does not run past shapeArea (when
        // that is not -1). Otherwise the line is measured again at horizontal offset 0 with
        // zeroWidth set, so an overflowing segment is split character by character.
        if (lineInfo == FormatInfoNode.EMPTY_LINE_INFO
                || lineInfo.getBeginOffset() != offset
                || lineInfo.getLimitWidth() != resultWidth
                || lineInfo.isInvalid() || (shapeArea != -1 && lineInfo.getEndOffset() > shapeArea)) {
            newBox = createLayoutBox(offset, 0, resultWidth, infoTable,
                    paragraph, context, true, shapeArea, null, true, true);
        } else {
            newBox = ParagraphLayoutBuilder.createBox(lineInfo, 0, infoTable,
                    null);
        }
        // The width is forced to the requested one, also on a box built from cached info.
        newBox.setWidth(resultWidth);

        // A single-box list; complete() is called once, after the last add.
        LayoutList ll = new LayoutList();
        ll.add(newBox);
        ll.complete();
        return ll;
    }

    /**
     * Build layout again for the offset and resultWidth.
     */
    public static LayoutList buildLayoutAtOffset(int offset, float resultWidth,
            Element paragraph) {
        // Measured without a line table, context or text limit (-1), as both leading and final
        // cell; createBox then falls back to the measured info as the box's begin format info.
        LayoutBox newBox = createLayoutBox(offset, 0, resultWidth, null,
                paragraph, null, true, -1, null, true, true);

        if (newBox == null) {
            return null;
        }

        newBox.setWidth(resultWidth);
        LayoutList ll = new LayoutList();
        ll.add(newBox);
        ll.complete();
        return ll;
    }

    /**
     * Build layout again for the offset and resultWidth with a bullet text.
     */
    public static LayoutList buildLayoutWithText(final int offset,
            final float resultWidth, LineInfoTable infoTable,
            final Element paragraph, final LayoutContext context, int shapeArea, String text) {
        // Always measures again instead of consulting the cache, and passes the bullet text, so
        // createBox makes a LayoutTextBox unless the line is empty.
        LayoutBox newBox = createLayoutBox(offset, 0, resultWidth, infoTable,
                paragraph, context, true, shapeArea, text, true, true);

        newBox.setWidth(resultWidth);

        LayoutList ll = new LayoutList();
        ll.add(newBox);
        ll.complete();
        return ll;
    }

    /**
     * Builds one layout box per area. If not every area receives a box, or
     * the last area ends above areaHeight, the result is a LayoutFixedList.
     */
    public static LayoutList buildLayoutForWidths(final int ofset,
            final float[] resultWidth, final float[] resultHeight,
            final LineInfoTable lineInfoTable, final Element paragraph,
            final LayoutContext context, int empty, int areaHeight) {
        // Index i pairs resultWidth[i], used below as the area's horizontal offset, with
        // resultHeight[i], used as that area's width limit.
        if (DebugLog.assertEnabled) {
            DebugLog.check(resultWidth.length != 0
                    && resultWidth.length == resultHeight.length);
        }

        LayoutBox newBox = null;
        LayoutList ll = null;

        // Example: a last offset of 1000 and a last width of 4000 against an areaHeight of 6000
        // give 5000 < 6000. A LayoutFixedList is then used from the start, and no area is treated
        // as the final cell.
        if ((int) (resultWidth[resultWidth.length - 1] + resultHeight[resultHeight.length - 1]) < areaHeight) {
            ll = new LayoutFixedList();
        } else {
            ll = new LayoutList();
        }

        int currentOffset = ofset;
        Object myPara = null;

        // context.left is shifted from its starting value for each area, and it keeps the last
        // area's value after the method returns.
        int startLeft = context.left;

        for (int i = 0; i < resultWidth.length; ++i) {
            context.left = startLeft + (int) resultWidth[i];

            // zeroWidth is false here, so an overflowing segment ends the line instead of being
            // split. Only an area at horizontal offset 0 counts as leading cell, and only the last
            // area of a non-fixed list counts as final cell, which is when the right indent is
            // subtracted.
            newBox = createLayoutBox(currentOffset, resultWidth[i],
                    resultHeight[i], lineInfoTable, paragraph, context, false,
                    empty, null,
                    resultWidth[i] == 0 ? true : false, ll instanceof LayoutFixedList ? false
                    : i == resultWidth.length - 1);
            // The box width becomes this area's width limit.
            newBox.setWidth(resultHeight[i]);

            // add the child and set the parent.
            ll.add(newBox);
            // The next area continues from where this box ended.
            currentOffset = newBox.getEndOffset();

            // Break types 3, 4, 5 and 6 end the fill early, as does reaching the offset held in
            // empty when it is not -1; break type 12 does not stop it.
            if (newBox.breakType == 6
                    || newBox.breakType == 5
                    || newBox.breakType == 3
                    || newBox.breakType == 4
                    || ((empty > -1) && (currentOffset >= empty))) {
                break;
            }
        }

        if (!(ll instanceof LayoutFixedList)) {
            // a list that did not fill every area becomes a fixed list
            if (ll.size() < resultWidth.length) {
                LayoutFixedList fixedLayoutList = new LayoutFixedList();

                for (int i = 0; i < ll.size(); i++) {
                    fixedLayoutList.add(ll.get(i));
                }

                ll = fixedLayoutList;
            }
        }

        ll.complete();
        return ll;
    }

    /**
     * Computes the format info of the line starting at the offset.
     */
    public static FormatLineInfo computeFormatInfo(final int offset,
            final float maxWidth, final Element paragraph,
            LineInfoTable infoTable) {
        // The -1 limit reads to the block's end; there is no context or bullet text, zeroWidth is
        // true, and the line counts as both leading and final cell.
        FormatLineInfo formatInfo = resolveFormatInfo(offset, maxWidth,
                paragraph, null, true, -1, infoTable, null, true, true);
        return formatInfo;
    }

    /**
     * Computes the format info of the line starting at the offset, reading
     * the text no further than limit.
     */
    public static FormatLineInfo computeFormatInfoAtLimit(final int offset,
            final float maxWidth, final Element paragraph, int limit,
            LineInfoTable infoTable) {
        // limit is passed as the text end, which only shortens the read range when it lies before
        // the block's end offset.
        FormatLineInfo formatInfo = resolveFormatInfo(offset, maxWidth,
                paragraph, null, true, limit, infoTable, null, true, true);
        return formatInfo;
    }

    /**
     * Measures one line through resolveFormatInfo with resultWidth as the width limit, then places
     * the box at horizontal offset maxWidth, truncated to int; areaWidth is a text end offset, or
     * -1 for none.
     */
    private static LayoutBox createLayoutBox(final int offset,
            final float maxWidth, final float resultWidth,
            final LineInfoTable lineInfoTable, final Element paragraph,
            final LayoutContext context, boolean zeroWidth, int areaWidth,
            String bulletText, boolean isLeadingCell, boolean isFinalCell) {
        FormatLineInfo lineInfo = resolveFormatInfo(offset, resultWidth,
                paragraph, context, zeroWidth, areaWidth, lineInfoTable, bulletText, isLeadingCell, isFinalCell);

        LayoutBox newBox = null;

        // an empty line gets a row box
        if (lineInfo.getBeginOffset() == lineInfo.getEndOffset()) {
            newBox = createRowBox(lineInfo, (int) maxWidth);
        } else {
            newBox = createBox(lineInfo, (int) maxWidth, lineInfoTable,
                    bulletText);
        }

        return newBox;
    }

    /**
     * Create a LayoutBox object by the values in FormatLineInfo object.
     */
    private static LayoutBox createBox(final FormatLineInfo lineInfo,
            final int horizontalOffset, LineInfoTable infoTable,
            String bulletText) {
        LayoutBox newBox = null;
        // Bullet text wins; otherwise a FormatSpecialInfo with objects gives a LayoutStyledBox
        // carrying those objects, and anything else gives a LineBox.
        if (bulletText == null) {
            if (lineInfo instanceof FormatSpecialInfo
                    && ((FormatSpecialInfo) lineInfo).hasObjects()) {
                newBox = new LayoutStyledBox(lineInfo.getElement(),
                        lineInfo.getBeginOffset(), lineInfo.getEndOffset());
                ((LayoutStyledBox) newBox).setObjects(((FormatSpecialInfo) lineInfo).getObjects());
            } else {
                newBox = new LineBox(lineInfo.getElement(),
                        lineInfo.getBeginOffset(), lineInfo.getEndOffset());
            }
        } else {
            newBox = new LayoutTextBox(lineInfo.getElement(),
                    lineInfo.getBeginOffset(), lineInfo.getEndOffset(), bulletText);
        }

        // Every metric of the measured line is copied onto the box, at the given horizontal
        // offset.
        newBox.setMetrics(horizontalOffset, 0, lineInfo.limitWidth, lineInfo.lineWidth,
                lineInfo.objectHeight, lineInfo.ascent, lineInfo.descent,
                lineInfo.leading, lineInfo.remainingSpace, lineInfo.indentOffset,
                lineInfo.lineSpacing, lineInfo.topBorder, lineInfo.bottomBorder);

        newBox.setLayoutObjects(lineInfo.getLayoutObjects());
        newBox.setDirty(lineInfo.isDirty());

        // With a table, the begin info is the table's entry at the line start and the end info is
        // its entry at the line's last character (endOffset - 1). An EMPTY_LINE_INFO result leaves
        // both unset.
        if (infoTable != null) {
            FormatLineInfo beginLineInfo = infoTable.getLineFormatInfo2(lineInfo.getBeginOffset());
            if (beginLineInfo != FormatInfoNode.EMPTY_LINE_INFO) {
                newBox.setBeginFormatInfo(beginLineInfo);

                newBox.setEndFormatInfo(infoTable.getLineFormatInfo2(lineInfo.getEndOffset() - 1));
            }
        }
        if (newBox.getBeginFormatInfo() == null || newBox.getBeginFormatInfo().getBeginOffset() != lineInfo.getBeginOffset()) {
            // A line the table has no info of its own for (a note's text, laid out without a table, or a
            // text box's line, which the table measured at the column's width) keeps the widths it was measured with.
            newBox.setBeginFormatInfo(lineInfo);
        }

        // The break type is copied so that buildLayoutForWidths can stop filling areas on it.
        newBox.breakType = lineInfo.breakType;

        return newBox;
    }

    /**
     * Creates an empty row box.
     */
    private static LayoutRowBox createRowBox(final FormatLineInfo lineInfo,
            final int horizontalOffset) {
        // A row box takes only the begin offset. It receives the same metrics as in createBox, but
        // no layout objects, dirty flag, format info or break type.
        LayoutRowBox newBox = new LayoutRowBox(lineInfo.getElement(),
                lineInfo.getBeginOffset());

        newBox.setMetrics(horizontalOffset, 0, lineInfo.limitWidth, lineInfo.lineWidth,
                lineInfo.objectHeight, lineInfo.ascent, lineInfo.descent,
                lineInfo.leading, lineInfo.remainingSpace, lineInfo.indentOffset,
                lineInfo.lineSpacing, lineInfo.topBorder, lineInfo.bottomBorder);
        return newBox;
    }

    /**
     * Formats the line starting at the offset and returns its format info.
     */
    private static FormatLineInfo resolveFormatInfo(final int offset,
            final float limitWidth, final Element paragraph,
            final LayoutContext context, boolean zeroWidth, int areaWidth,
            LineInfoTable infoTable, String bulletText, boolean isLeadingCell, boolean isFinalCell) {
        // The block containing offset supplies the attributes, the document and the end of the
        // text read below.
        Element textSpan = TableNavigator.findSiblingByTag(paragraph, offset,
                TableNavigator.blockTag);

        FormatLineInfo formatInfo = new FormatLineInfo(textSpan);

        float lineHeight = 0;
        float[] resultWidth = new float[0];

        int objectHeight = 0;
        int ascent = 0;
        int descent = 0;
        int height = 0;
        int baseline = 0;
        int remainingSpace = 0;
        int indentOffset = 0;
        int leading = 0;
        int topBorder = 0;
        int resultCode = 0;

        AttributeMap attributeSet = textSpan.getAttributes();
        // startsBlock is true on the block's first line, or right after a leading cell boundary of
        // type 4, 5 or 13. Only then are the list height, space before and top border applied.
        boolean startsBlock = isLeadingCell(textSpan, offset);

        Element rowSpam =
                TableNavigator.findAncestorByTag(textSpan, TableNavigator.rowTag);

        // A paragraph outside a table is its own row.
        AttributeMap rowAsb = rowSpam != null ? rowSpam.getAttributes() : attributeSet;
        // Grid rounding of the line height and centred alignment both depend on the row's list
        // marker type being 1 or 2.
        boolean usetolmin = hasListMarker(rowAsb);

        // isLeadingCell goes in as computeSpacing's last argument, which decides whether the left
        // indent is included.
        int spacing = computeSpacing(attributeSet, startsBlock, textSpan, isLeadingCell);

        // The right indent is taken off only for the final cell.
        int space = isFinalCell ? ModelProperties.getRightIndent(attributeSet) : 0;

        boolean fitInShape = false;
        if (spacing + space > 0) {
            fitInShape = true;
        }

        // Example: a limit of 9000, spacing of 720 and right indent of 360 leave 7920 for text.
        float fLineWidth = limitWidth - spacing - space;

        if (startsBlock) {
            ListFormat listFormat = ModelProperties.getListFormat(attributeSet,
                    ((XMLDocument) textSpan.getDocument()).getStyleProvider());

            // A list's line height seeds both ascent and objectHeight, so the first line is at
            // least as tall as the list label even when its text is smaller.
            if (listFormat != null) {
                ascent = objectHeight = listFormat.getLineHeight();
            }
        }

        int begin = offset;
        // Example: for a block ending at 500, an areaWidth of 420 reads only up to 420, while -1
        // or 600 reads to 500.
        int end = ((areaWidth != -1) && (areaWidth < textSpan.getEndOffset()))
                ? areaWidth
                : textSpan.getEndOffset();
        TextIterator charIterator = SearchRangePool.acquire();

        ContentHost contentHost = textSpan.getDocument();
        try {
            // A failing read is swallowed, and the iterator is used as it stands.
            contentHost.getText(begin, end - begin, charIterator);
        } catch (ErrorCodeException ece) {
            // ignored
        }

        LineBreaker lineBreaker = LineObjectPool.obtainLineBreaker();
        lineBreaker.setRange(charIterator, textSpan, charIterator.begin, offset);

        // stays at offset for an empty paragraph
        int endCharacterOffset = offset;

        // The first candidate index is where the first segment starts.
        int startIndex = lineBreaker.getFirst();
        if (startsBlock) {
            indentOffset = getIndentOffset(textSpan, attributeSet);
            topBorder = getTopBorder(textSpan);
        }

        // One pooled LineInfo serves every segment; layoutLine returns the object to keep using.
        LineInfo contentLineInfo = LineObjectPool.obtainLineInfo();

        int endIndex;
        // getNext gives -1 when no candidates remain, which ends the line with whatever has been
        // accumulated.
        while ((endIndex = lineBreaker.getNext()) != -1) {
            // Candidates at or before startIndex would give an empty or backward segment, so they
            // are skipped until one advances or none are left.
            if (startIndex >= endIndex) {
                // skip break positions that do not advance
                do {
                    if (startIndex >= endIndex) {
                        endIndex = lineBreaker.getNext();
                        if (endIndex == -1) {
                            break;
                        }
                    } else {
                        break;
                    }
                } while (true);
                if (endIndex == -1) {
                    break;
                }
            }

            boolean wrapped = false;

            // The lineHeight passed here holds the sum of the widths already accepted on this
            // line, not a vertical size.
            contentLineInfo = LineFormatter.layoutLine(context, textSpan,
                    charIterator, startIndex, endIndex, offset, contentLineInfo,
                    startsBlock, isLeadingCell, lineHeight, fLineWidth, spacing,
                    infoTable, bulletText, formatInfo);

            // Result code 100 lifts the usable width to the class-wide 31680 for the rest of this
            // line.
            if (contentLineInfo.resultCode == 100) {
                fLineWidth = maxWidth;
            }

            // Only a segment wider than the whole usable width is handled here; a segment that
            // merely overflows the room left is caught by the check further down.
            if (fLineWidth > 0 && contentLineInfo.width > fLineWidth) {
                // Without zeroWidth the segment is not split. Its metrics are recorded and the
                // loop ends without adding its width or moving the line end.
                if (!zeroWidth) {
                    objectHeight = contentLineInfo.objectHeight;
                    ascent = contentLineInfo.ascent;
                    descent = contentLineInfo.descent;
                    height = Math.max(objectHeight, ascent) + descent;
                    baseline = computeLineHeight(attributeSet, rowAsb, objectHeight, ascent, descent);
                    leading = computeAlignOffset(attributeSet, baseline, usetolmin, ascent, descent);
                    remainingSpace = remainingWidth(baseline, leading, height);
                    break;
                }

                // move the break to where the line stops fitting
                int breakOffset = findBreakOffset(textSpan, charIterator, startIndex,
                        endIndex, offset, fLineWidth);
                int beforeEndIndex = endIndex;
                endIndex = UnitConverter.toIndex(charIterator.begin,
                        offset, breakOffset);

                // do format again
                if (beforeEndIndex != endIndex) {
                    contentLineInfo.reset();
                    contentLineInfo = LineFormatter.layoutLine(context,
                            textSpan, charIterator, startIndex, endIndex,
                            offset, contentLineInfo, startsBlock, isLeadingCell,
                            lineHeight, fLineWidth,
                            spacing, infoTable, bulletText, formatInfo);
                    lineBreaker.setCurrent(endIndex);
                }
                // wrapped marks a segment already cut to fit, which lets it stay on an otherwise
                // empty line in the check below.
                wrapped = true;
            }

            float lineWidth = contentLineInfo.width;
            float[] lineWidths = contentLineInfo.widths;

            // A segment that is not a space is rejected when it pushes the total past the usable
            // width by more than 1. The first segment is exempt only when it was wrapped or the
            // width is not positive. Example: 7000 used plus a 950 segment against 7920 gives 7950
            // > 7921, so that segment starts the next line.
            if ((lineHeight > 0 || (fLineWidth > 0 && wrapped == false))
                    && contentLineInfo.isSpace == false
                    && lineHeight + lineWidth > fLineWidth + 1) {
                break;
            }

            // Result code 10 marks a page break: its element is stored on the format info, and the
            // line end jumps past it.
            if (contentLineInfo.resultCode == 10) {
                Element pageBreak = TableNavigator.findSiblingByTag(
                        textSpan, UnitConverter.toOffset(
                        charIterator.begin, offset, endIndex),
                        TableNavigator.pageBreakTag);

                if (DebugLog.assertEnabled) {
                    DebugLog.check(pageBreak != null);
                }

                formatInfo.setBreakElement(pageBreak);

                endIndex = UnitConverter.toIndex(charIterator.begin, offset,
                        pageBreak.getEndOffset());

                lineBreaker.setCurrent(endIndex);
            } else if (contentLineInfo.resultCode == 11) {
                // Result code 11 moves the end past the next table-end element instead.
                Element colmnBreak = TableNavigator.findSiblingByTag(
                        textSpan, UnitConverter.toOffset(
                        charIterator.begin, offset, endIndex),
                        TableNavigator.tableEndTag);

                if (DebugLog.assertEnabled) {
                    DebugLog.check(colmnBreak != null);
                }

                endIndex = UnitConverter.toIndex(charIterator.begin, offset,
                        colmnBreak.getEndOffset());

                lineBreaker.setCurrent(endIndex);
            } else // adjust offset for asian break
            {
                // Otherwise the formatter's own end offset wins over the candidate, and the
                // breaker follows it.
                int adjustEndIndex = UnitConverter.toIndex(charIterator.begin,
                        offset, contentLineInfo.end);
                if (endIndex != adjustEndIndex) {
                    endIndex = adjustEndIndex;
                    lineBreaker.setCurrent(endIndex);
                }
            }

            // include detected line info to current line layout info
            lineHeight = lineHeight + lineWidth;

            // Heights take the maximum over all segments accepted on the line.
            objectHeight = Math.max(objectHeight, contentLineInfo.objectHeight);
            ascent = Math.max(ascent, contentLineInfo.ascent);
            descent = Math.max(descent, contentLineInfo.descent);

            // set the endOffset according to the result of formatLine();
            endCharacterOffset = UnitConverter.toOffset(charIterator.begin,
                    offset, endIndex);

            if (endCharacterOffset - offset != resultWidth.length + lineWidths.length
                    && DebugLog.debugEnabled) {
                System.out.println("Missing widths!!!");
            }

            // resultWidth grows into one array of per-character widths covering offset up to the
            // new end: earlier widths first, then this segment's.
            float[] newArray = new float[endCharacterOffset - offset];

            System.arraycopy(resultWidth, 0, newArray, 0, resultWidth.length);
            System.arraycopy(lineWidths, 0, newArray,
                    resultWidth.length, lineWidths.length);

            resultWidth = newArray;
            if (DebugLog.debugEnabled
                    && endCharacterOffset - offset != resultWidth.length) {
                System.out.println("offset : " + offset);
                System.out.println("lastOffset : " + endCharacterOffset);
                System.out.println("size : " + (endCharacterOffset - offset));
                System.out.println("array size : " + resultWidth.length);
                System.out.println("ERROR");
                System.err.println("ERROR");
            }

            // Baseline, alignment offset and remaining space are recomputed after every accepted
            // segment from the running maxima, so a stop after any segment leaves matching values.
            height = Math.max(Math.max(objectHeight, ascent) + descent, height);
            baseline = computeLineHeight(attributeSet, rowAsb, objectHeight, ascent, descent);
            leading = computeAlignOffset(attributeSet, baseline, usetolmin, ascent, descent);
            remainingSpace = remainingWidth(baseline, leading, height);

            // Layout objects and the dirty flag of a segment are carried over to the line's info.
            if (contentLineInfo.hasLayoutObjects()) {
                formatInfo.setLayoutObjects(contentLineInfo.getLayoutObjects());
            }

            if (contentLineInfo.isDirty()) {
                formatInfo.setDirty(true);
            }

            if (contentLineInfo.hasObjects()) {
                // Once a segment has objects, the info is converted by FormatSpecialInfo.from and
                // given that segment's objects; the converted info is what gets returned.
                formatInfo = FormatSpecialInfo.from(formatInfo);
                HashMap objects = contentLineInfo.getObjects();
                FormatSpecialInfo specialFormatInfo = (FormatSpecialInfo) formatInfo;
                specialFormatInfo.setObjects(objects);
            }

            // Result codes 3, 12, 5, 6 and 4 end the line after the segment has been included, and
            // become its break type; any other code leaves the break type at 0.
            if (contentLineInfo.resultCode == 3) {
                resultCode = 3;
                break;
            }
            if (contentLineInfo.resultCode == 12) {
                resultCode = 12;
                break;
            }
            if (contentLineInfo.resultCode == 5) {
                resultCode = 5;
                break;
            }
            if (contentLineInfo.resultCode == 6) {
                resultCode = 6;
                break;
            }
            if (contentLineInfo.resultCode == 4) {
                resultCode = 4;
                break;
            }

            startIndex = endIndex;
        }

        // Both pooled objects go back once the line is measured.
        LineObjectPool.releaseLineInfo(contentLineInfo);
        LineObjectPool.releaseLineBreaker(lineBreaker);

        // 라인이 비워 있을 경우, 폰트 사이즈에 맞게 라인인포를 설정한다.
        if (Math.max(objectHeight, ascent) + descent == 0) {
            // The font used for a space in this block supplies the empty line's ascent and
            // descent, so an empty paragraph is as tall as one line of its text.
            FontMetrics fontMetrics = FontManager.getFontMetrics(
                    LineFormatter.getFontByCode(textSpan, CharClassifier.classify(' ')));
            objectHeight = 0;
            ascent = TextWidthCalculator.getAscent(fontMetrics);
            descent = TextWidthCalculator.getDescentHeight(fontMetrics);
            height = ascent + descent;

            baseline = computeLineHeight(attributeSet, rowAsb, objectHeight, ascent, descent);
            leading = computeAlignOffset(attributeSet, baseline, usetolmin, ascent, descent);
            remainingSpace = remainingWidth(baseline, leading, height);
        }

        // the last line of the block carries the spacing after it and the bottom border
        int lineSpacing = 0;
        int bottomBorder = 0;
        // Only a line that ends exactly at the block's end gets the space after and the bottom
        // border.
        if (textSpan.getEndOffset() == endCharacterOffset) {
            lineSpacing = getLineSpacing(attributeSet);
            bottomBorder = getBottomBorder(textSpan);
        }

        formatInfo.setRange(offset, endCharacterOffset);

        formatInfo.setMetrics(limitWidth, lineHeight,
                resultWidth, objectHeight, ascent, descent,
                leading, remainingSpace, indentOffset, lineSpacing,
                topBorder, bottomBorder);

        // Holds 0 unless one of the stopping result codes ended the loop.
        formatInfo.breakType = resultCode;

        return formatInfo;

    }

    /**
     * True at the block's start offset, or when the block starts with a cell boundary of type 4, 5
     * or 13 whose end is the offset. In every other case the result is false.
     */
    public static boolean isLeadingCell(Element block, int offset) {
        if (block.getStartOffset() == offset) {
            return true;
        }

        Element cellBoundary =
                TableNavigator.findSiblingByTag(block, block.getStartOffset(),
                        TableNavigator.cellBoundaryTag);
        if (cellBoundary == null) {
            return false;
        }
        int cellFlag = ModelProperties.getCellBoundaryType(cellBoundary.getAttributes());
        if ((cellFlag == 4
                || cellFlag == 5
                || cellFlag == 13)
                && cellBoundary.getEndOffset() == offset) {
            return true;
        }
        return false;
    }

    /**
     * Returns the indent of the first line, taking a list format into account.
     */
    static int computeSpacing(AttributeMap asb, boolean isCellStartBlock,
            Element paragraphaLayoutBuilder, boolean zeroWidth) {
        DefaultStyleProvider defaultStyle = ((XMLDocument) paragraphaLayoutBuilder.getDocument())
                .getStyleProvider();

        // Example: a left indent of 720 and a first-line indent of -360, with the flag set, on a
        // first line give 360. With the flag clear a negative first-line indent is ignored, giving
        // 0, while 360 would give 360.
        int spacing = ModelProperties.getFirstLineIndent(asb, defaultStyle);

        int firstLineSpacing = zeroWidth
                ? ModelProperties.getLeftIndent(asb, defaultStyle)
                : 0;

        if ((isCellStartBlock &&
                (zeroWidth || spacing > 0)))
        {
            firstLineSpacing += spacing;
        }

        // On a first line, a list format replaces all of that with the list's indent plus the
        // label width measured on the shared graphics, after ListLabels.prepare readies the label
        // for this block.
        if (isCellStartBlock) {
            ListFormat listFormat = ModelProperties.getListFormat(asb,
                    defaultStyle);
            if (listFormat != null) {
                ListLabels.prepare(listFormat, paragraphaLayoutBuilder);
                firstLineSpacing = listFormat.getIndent()
                        + listFormat.measureWidth(DrawingUtil.getSharedGraphics());
            }
        }

        return firstLineSpacing;

    }

    /**
     * Returns whether the row's list marker type is 1 or 2.
     */
    private static boolean hasListMarker(AttributeMap rowAsb) {
        int numOfBullet = ModelProperties.getListMarkerType(rowAsb);
        if (numOfBullet == 2
                || numOfBullet == 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns the space before the block minus the space after of the block found by
     * findPrecedingCell, never below 0. Example: 240 before and 120 after give 120; 300 after
     * gives 0.
     */
    private static int getIndentOffset(Element paragraph, AttributeMap asb) {
        // the spacing after the preceding paragraph is taken off
        int indentOffset = ModelProperties.getSpaceBefore(asb);
        Element paragraphaLayoutBuilder = findPrecedingCell(paragraph);
        int intSpace = paragraphaLayoutBuilder != null
                ? getLineSpacing(paragraphaLayoutBuilder.getAttributes())
                : 0;

        indentOffset = Math.max(indentOffset - intSpace, 0);

        return indentOffset;
    }

    private static int getLineSpacing(AttributeMap paragraphaLayoutBuilder) {
        // The space after is used both for a block's last line and for the preceding block in
        // getIndentOffset.
        int lineSpacingOffset = ModelProperties.getSpaceAfter(paragraphaLayoutBuilder);
        return lineSpacingOffset;
    }

    private static int computeLineHeight(AttributeMap asb, AttributeMap rowAsb,
            int objectHeight, int ascent, int descent) {
        int baseline = 0;
        // Rule 1 uses the fixed value. Rule 0 scales the natural height by the paragraph's
        // multiple, and rule 2 takes the larger of the value and the single-spaced height. Any
        // other rule leaves 0.
        int spacing = ModelProperties.getLineSpacingRule(asb);
        if (spacing == 1) {
            baseline = ModelProperties.getLineSpacingValue(asb);
        } else if (spacing == 0) {
            baseline = computeSlot(rowAsb, hasListMarker(rowAsb),
                    ModelProperties.isSnapToGrid(asb), objectHeight, ascent, descent,
                    lineSpacingMultiple(asb));
        } else if (spacing == 2) {
            int bp = computeSlot(rowAsb, hasListMarker(rowAsb),
                    ModelProperties.isSnapToGrid(asb), objectHeight, ascent, descent, 1.0f);
            baseline = Math.max(ModelProperties.getLineSpacingValue(asb),
                    bp);
        } else if (DebugLog.assertEnabled) {
            DebugLog.check(false);
        }
        return baseline;
    }

    /** The line-height multiple of an auto-spaced paragraph (value in 240ths of a line), single by default. */
    private static float lineSpacingMultiple(AttributeMap asb) {
        Object multiple = ModelProperties.getLineSpacingMultiple(asb);
        if (multiple instanceof Number) {
            return ((Number) multiple).floatValue();
        }
        // Example: a value of 360 gives 1.5, and a value of 0 gives 1.0.
        int value = ModelProperties.getLineSpacingValue(asb);
        return value > 0 ? value / 240f : 1.0f;
    }

    /**
     * With both a list marker and snap to grid, the height rounds up to a multiple of the grid
     * pitch and is at least value times the pitch. Otherwise it is the part of objectHeight above
     * ascent plus the font height times value.
     */
    private static int computeSlot(AttributeMap rowAsb, boolean usetolmin,
            boolean usemsr, int objectHeight, int ascent, int descent, float value) {
        if (usetolmin && usemsr) {
            // round the line height up to a multiple of the grid pitch
            int gapBetweenPointTip = ModelProperties.getGridPitch(rowAsb);
            int computedHeight = Math.max(objectHeight, ascent) + descent;

            // Example: a pitch of 360 and a height of 400 give 720; a value of 1.5 asks for 540,
            // so 720 stays.
            int finalLineHeight = (int) (gapBetweenPointTip * Math.ceil(computedHeight / (double) gapBetweenPointTip));

            finalLineHeight = Math.max(finalLineHeight,
                    (int) (value * gapBetweenPointTip));
            return finalLineHeight;
        }
        // Example: objectHeight 0, ascent 200, descent 40 and value 1.5 give 360.
        return Math.max(objectHeight - ascent, 0)
                + (int) ((ascent + descent) * value);
    }

    /**
     * Returns the offset of the text within the line height.
     */
    private static int computeAlignOffset(AttributeMap asb, int lineHeight,
            boolean usetolmin, int ascent, int descent) {
        int alignOffset = 0;

        int alignment = ModelProperties.getLineSpacingRule(asb);

        // Rule 2 puts all extra height above the text. Rule 1 scales the ascent by lineHeight over
        // fontSpace and takes the growth: 300, 200 and 40 give 250 - 200 = 50. Otherwise the text
        // is centred on a grid, or gets 0 when it fits and the negative excess when it does not.
        int fontSpace = ascent + descent;

        if (alignment == 2) {
            alignOffset = lineHeight - fontSpace;
        } else if (alignment == 1) {
            alignOffset = (int) ((float) lineHeight * ascent / fontSpace - ascent);
        } else {
            if (usetolmin) {
                alignOffset = (lineHeight - fontSpace) / 2;
            } else {
                    alignOffset = lineHeight - fontSpace >= 0
                        ? 0
                        : (lineHeight - fontSpace);
            }
        }
        return alignOffset;
    }

    /**
     * Returns what is left of computedHeight after newLineHeight and
     * trailingSpace.
     */
    private static int remainingWidth(int computedHeight, int trailingSpace,
            int newLineHeight) {
        // Called as baseline minus height minus leading; example: 360 - 240 - 0 = 120.
        return (computedHeight - newLineHeight - trailingSpace);
    }

    /**
     * Returns the offset of the first character between startIndex and
     * endIndex at which the accumulated width exceeds maxWidth, or the end
     * offset when all characters fit.
     */
    private static int findBreakOffset(Element target, TextIterator charIterator,
            int startIndex, int endIndex, int offset, float maxWidth) {
        int begin = charIterator.begin;
        int startIndex2 = UnitConverter.toOffset(begin, offset,
                startIndex);
        int endIndex2 = UnitConverter.toOffset(begin, offset,
                endIndex);

        Toolkit.getDefaultToolkit();

        // remember previous info to save loading time.
        Element element = null;
        int elementEndIndex = -1;
        FontMetrics fontMetrics = null;
        float elementWidth = 0;
        float width = 0;

        // The font is looked up again only when i reaches the end of the current child element, so
        // each run is resolved once.
        for (int i = startIndex2; i < endIndex2; i++) {
            // load element or font(fontMetrics) for the character.
            if (elementEndIndex <= i) {
                element = target.getElement(target.getElementIndex(i));
                elementEndIndex = element.getEndOffset();

                // The script of the run's first character selects the font used for the whole run.
                byte script = CharClassifier.classify(charIterator.text[UnitConverter.toIndex(
                        begin, offset, i)]);

                AttributeMap paraStyle = element.getAttributes();

                XMLDocument blankdoc = (XMLDocument) element.getDocument();
                DefaultStyleProvider stylesheet = blankdoc.getStyleProvider();

                fontMetrics = FontManager.getFontMetrics(stylesheet.getFont(paraStyle, script));
            }

            elementWidth = TextWidthCalculator.getCharsWidth(fontMetrics, charIterator.text,
                    UnitConverter.toIndex(begin, offset, i),
                    UnitConverter.toIndex(begin, offset, i + 1),
                    element.getAttributes());

            // The first character is always accepted, so a line advances by at least one character
            // even when that character alone exceeds maxWidth. Example: widths of 300, 300 and 300
            // against 700 return the third character's offset.
            if (i != startIndex2 && width + elementWidth > maxWidth) {
                return i;
            }
            width += elementWidth;
        }

        return endIndex2;
    }

    /**
     * Finds the block preceding the given block. For the first block of a
     * row, the last cell of the previous row is returned if it is a block.
     */
    private static Element findPrecedingCell(Element slave) {
        if (slave == null) {
            return null;
        }
        // Only a block has a preceding block; anything else gets null.
        if (!TableNavigator.hasTag(slave, TableNavigator.blockTag)) {
            return null;
        }

        Element parent = slave.getParentElement();

        int index = parent.getElementIndex(slave.getStartOffset());
        if (index != 0) {
            return parent.getElement(index - 1);
        }
        else if (TableNavigator.hasTag(
                parent, TableNavigator.rowTag)) {
            // The first block of a row looks into the previous row of the row's parent; the first
            // row has nothing before it.
            Element child = parent.getParentElement();

            int rowIndex = child.getElementIndex(parent.getStartOffset());
            if (rowIndex == 0) {
                return null;
            }
            Element Row = child.getElement(rowIndex - 1);
            int columnSize = TableNavigator.countCells(Row);

            // The previous row's last element is used only if it is itself a block.
            int cellIndex = columnSize - 1; // last cell
            if (DebugLog.assertEnabled) {
                DebugLog.check(cellIndex > -1);
            }
            Element Cell = Row.getElement(cellIndex);
            if (TableNavigator.hasTag(Cell, TableNavigator.blockTag)) {
                return Cell;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the top border size of the paragraph or, when the previous
     * paragraph has the same borders, the size of the line between them.
     */
    private static int getTopBorder(Element paragraphaLayoutBuilder) {
        AttributeMap asb = paragraphaLayoutBuilder.getAttributes();

        BorderSet2 borderSet = ModelProperties.getBorders(asb);
        if (borderSet == null) {
            return 0; // nothing to do
        }

        // With no previous paragraph, the full top border (side 0) is counted.
        Element prev = findPreviousSibling(paragraphaLayoutBuilder);
        if (prev == null) {
            //if there is no previous sibling need to draw top border
            return getBorderWidth(borderSet, 0);
        } else if (borderSet.equals(ModelProperties.getBorders(prev.getAttributes()))
                && sameBorders(prev, paragraphaLayoutBuilder)) {
            //same borders don't need to draw, but the line between them (w:between)
            BorderInfo between = borderSet.borders[4];
            // For matching borders only the between border (index 4) takes space, and only when it
            // exists with a style other than 0.
            return between != null && between.style != 0 ? getSizeValue(between) : 0;
        } else {
            return getBorderWidth(borderSet, 0);
        }
    }

    /**
     * Returns the bottom border size of the paragraph, or 0 when the next
     * paragraph has the same borders.
     */
    private static int getBottomBorder(Element paragraphaLayoutBuilder) {
        AttributeMap asb = paragraphaLayoutBuilder.getAttributes();

        BorderSet2 borderSet = ModelProperties.getBorders(asb);
        if (borderSet == null) {
            return 0; // nothing to do
        }

        // Unlike the top, a matching next paragraph drops the bottom border entirely; the line
        // between them is counted on that paragraph's top in getTopBorder.
        Element next = findNextSibling(paragraphaLayoutBuilder);
        if (next == null) {
            return getBorderWidth(borderSet, 2);
        } else if (borderSet.equals(ModelProperties.getBorders(next.getAttributes()))
                && sameBorders(paragraphaLayoutBuilder, next)) {
            //same borders don't need to draw
            return 0;
        } else {
            return getBorderWidth(borderSet, 2);
        }
    }

    /**
     * @return border Info: spacing + border width
     */
    public static int getBorderWidth(BorderSet2 borderSet, int borderSide) {
        // A null set or a missing side counts as 0.
        if (borderSet == null || borderSet.borders[borderSide] == null) {
            return 0;
        }
        return getSizeValue(borderSet.borders[borderSide]);
    }

    /**
     * @return border width와 spacing의 합
     */
    public static int getSizeValue(BorderInfo border) {

        // Example: a borderWidth of 12 and spacing of 4 give 12 + 80 = 92.
        return border.borderWidth + border.spacing * 20;
    }

    /**
     * get previous sibling paragraph
     */
    public static Element findPreviousSibling(Element paragraphaLayoutBuilder) {
        if (DebugLog.assertEnabled) {
            DebugLog.check(TableNavigator.hasTag(paragraphaLayoutBuilder,
                    TableNavigator.blockTag));
        }

        // A block starting with a cell boundary of type 4, 5 or 13 has no previous paragraph for
        // border purposes.
        int cellFlag = getCellBoundaryType(paragraphaLayoutBuilder);
        if (cellFlag != 4
                && cellFlag != 5 && cellFlag != 13) {
            Element parent = paragraphaLayoutBuilder.getParentElement();

            int index = parent.getElementIndex(paragraphaLayoutBuilder.getStartOffset());
            // Header and footer elements just before it are stepped over while index is above 1,
            // so the element at index 0 is never skipped.
            while (index > 1 && isHeaderFooter(parent.getElement(index - 1))) {
                index--;
            }
            if (index > 0) {
                return parent.getElement(index - 1);
            }
            return null;
        }
        return null;
    }

    /**
     * get next sibling paragraph
     */
    public static Element findNextSibling(Element paragraphaLayoutBuilder) {
        if (DebugLog.assertEnabled) {
            DebugLog.check(TableNavigator.hasTag(paragraphaLayoutBuilder,
                    TableNavigator.blockTag));
        }

        Element parent = paragraphaLayoutBuilder.getParentElement();
        int index = parent.getElementIndex(paragraphaLayoutBuilder.getStartOffset());
        // Forward skipping stops one element before the parent's last.
        while (index < parent.getElementCount() - 2 && isHeaderFooter(parent.getElement(index + 1))) {
            index++;
        }
        Element sibling = null;
        if (index < parent.getElementCount() - 1) { // para - para - para, 0 - 1 - 2
            sibling = parent.getElement(index + 1);

            // A next block that starts with a cell boundary of type 4, 5 or 13 does not count as a
            // sibling.
            int cellFlag = getCellBoundaryType(sibling);
            if (cellFlag == 4
                    || cellFlag == 5 || cellFlag == 13) {
                sibling = null;
            }
        }
        return sibling;
    }

    /** Whether e is a section's header or footer, which the section keeps before its last paragraph, between two of its text's. */
    private static boolean isHeaderFooter(Element e) {
        return TableNavigator.hasTag(e, com.tf.write.model.XML.Tag.HEADER) || TableNavigator.hasTag(e, com.tf.write.model.XML.Tag.FOOTER);
    }

    /** The cell boundary type of the run a block starts with; 0 when it starts with a mark (a bookmark, a picture). */
    private static int getCellBoundaryType(Element block) {
        Element cellBoundary = TableNavigator.findSiblingByTag(block, block.getStartOffset(), TableNavigator.cellBoundaryTag);
        return cellBoundary == null ? 0 : ModelProperties.getCellBoundaryType(cellBoundary.getAttributes());
    }

    /**
     * Returns whether both paragraphs have the same right indent and the
     * same effective left indent.
     */
    public static boolean sameBorders(Element ret_paraStyle,
            Element paraStyle) {
        if (ModelProperties.getRightIndent(ret_paraStyle.getAttributes())
                != ModelProperties.getRightIndent(paraStyle.getAttributes())) {
            return false;
        }

        int left = ModelProperties.getLeftIndent(ret_paraStyle.getAttributes(),
                ((XMLDocument) ret_paraStyle.getDocument()).getStyleProvider());

        int right = ModelProperties.getLeftIndent(paraStyle.getAttributes(),
                ((XMLDocument) paraStyle.getDocument()).getStyleProvider());

        int leftFirstLine = ModelProperties.getFirstLineIndent(ret_paraStyle.getAttributes(),
                ((XMLDocument) ret_paraStyle.getDocument()).getStyleProvider());

        int rightFirstLine = ModelProperties.getFirstLineIndent(paraStyle.getAttributes(),
                ((XMLDocument) paraStyle.getDocument()).getStyleProvider());

        // Example: a left indent of 720 with a first-line indent of -360 gives 360, which matches
        // a left indent of 360 with a first-line indent of 0.
        if (Math.min(left, left + leftFirstLine) == Math.min(right, right + rightFirstLine)) {
            return true;
        }

        return false;

    }

}
