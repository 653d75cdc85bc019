/*
 * Builds and paints one formatted line of a paragraph and maps positions on it. The line box gives
 * the range from its start offset up to its limit, cut at the paragraph end. The line makes one
 * item view for each run, note mark, inline object or shown bookmark mark in that range. It then
 * works out the indent, right margin, alignment offset and justification spacing from those items.
 * layoutItems runs once, on the first paint, hit-test, caret or geometry call. Width sums and
 * ratio helpers read the items without calling layoutItems, so an earlier call must already have
 * built them. Painting, caret stepping and hit testing walk the items in document order and find
 * the item under an x position from running widths.
 */
package com.tf.write.model.view5.view;

import com.tf.common.i18n.CharScript;
import com.tf.drawing.DrawingShape;
import com.tf.write.AppSettings;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.BorderInfo;
import com.tf.write.model.DefaultStyleProvider;
import com.tf.write.model.Direction;
import com.tf.write.model.DocumentCaret;
import com.tf.write.model.ElementView;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.LayoutSettings;
import com.tf.write.model.LineLayoutInfo;
import com.tf.write.model.ListFormat;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.AttrOps;
import com.tf.write.model.RangeItem;
import com.tf.write.model.RenderLayer;
import com.tf.write.model.SearchRangePool;
import com.tf.write.model.ShadeSettings;
import com.tf.write.model.ShapeRenderer;
import com.tf.write.model.TextIterator;
import com.tf.write.model.TypedRange;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldPosition;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.ShapeGeometry;
import com.tf.write.model.view5.format.FormatHelper;
import com.tf.write.model.view5.format.InlineObjectFormat;
import com.tf.write.model.view5.format.LineFormatter;
import com.tf.write.model.view5.format.TabFormat;
import com.tf.write.model.view5.format.WrapPlacement;
import com.tf.write.model.view5.layout.ComplexLineBox;
import com.tf.write.model.view5.layout.EmbeddedLayout;
import com.tf.write.model.view5.layout.InlineLayoutBox;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.LineBox;
import com.tf.write.model.view5.layout.NestedLayout;
import com.tf.write.model.view5.utils.DrawingUtil;
import com.tf.write.model.view5.utils.PictureImages;
import com.tf.write.model.view5.utils.TableNavigator;
import com.tf.write.model.view5.utils.TextWidthCalculator;
import com.tf.write.util.HighlightColors;
import com.tf.write.util.UnitConverter;
import com.tf.write.viewer.ui.control.ruler.TabStop;
import com.tf.write.viewer.ui.control.ruler.TabStops;
import com.tf.writefilter.drawing.DrawingAnchor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * A line view inside a row whose parent is always cast to TableRowView. All of its state (items,
 * offsets, indent, margin, alignment and spacing) is set together by computeMetrics, and the
 * LineLayoutInfo getters return those values.
 */
public class TextLineView extends ChildView implements LineLayoutInfo {
    /**
     * Fill colour for field shading in drawHighlight.
     */
    private static final Color SHADE_LIGHT = new Color(192, 192, 192);
    /**
     * Returned by getDarkColor for other views in this package.
     */
    private static final Color SHADE_DARK = new Color(170, 170, 170);
    private static final Color DEFAULT_COLOR = Color.LIGHT_GRAY;

    /**
     * In the line-height mode of computeRatio this scales only the descent, because of operator
     * precedence: ascent + descent * ratio.
     */
    private static final float ASCENT_RATIO = 0.35F;

    /**
     * In the base-height mode of computeRatio this scales each item's font size before weighting
     * it by width.
     */
    private static final float FONT_SIZE_RATIO = 0.045454547F;

    /**
     * Null until layoutItems fills it in document order. Its length comes from countItems, which
     * applies the same filters.
     */
    private AbstractTextView[] items;
    /**
     * For alignment 3: the free width divided by the number of ASCII spaces in the trimmed tail
     * text. It applies only to offsets inside (startOffset, endOffset).
     */
    private float charSpacing = 0.0F;
    /**
     * For alignment 5: the free width divided by the tail length minus one. It applies only to
     * offsets inside (startOffset, endOffset - 1).
     */
    private float wordSpacing = 0.0F;
    /**
     * The start of the last TextRunView item, or one before the line start when there is none. It
     * is the exclusive lower bound for both spacing getters.
     */
    private int startOffset = 0;
    /**
     * The end of the line's content after trailing blanks are trimmed, or the line start when
     * nothing non-blank remains.
     */
    private int endOffset = 0;
    /**
     * The horizontal shift from alignment, truncated to whole units. It is added in getWidthUntil
     * and getWidthAfter.
     */
    private float alignOffset = 0.0F;
    /**
     * The left indent, first-line indent or list indent plus label width, chosen in
     * computeMetrics. Every width sum adds it.
     */
    private float indent = 0.0F;
    /**
     * Non-zero only for the last view of a row whose layout is not a NestedLayout.
     */
    private float rightMargin = 0.0F;
    /**
     * One buffer for every instance. stripWhitespace clears it before each use and returns a new
     * String built from it.
     */
    private static final StringBuffer stripBuffer = new StringBuffer();
    /**
     * Holds the character that getCharAt read most recently.
     */
    static char lastChar;

    /**
     * Items are not built here. They are built lazily on first use.
     */
    public TextLineView(LayoutBox layoutBox, LineInfoTable lineInfoTable) {
        super(layoutBox, lineInfoTable);
    }

    /**
     * Builds the item array once. A second call returns at once because items is already non-null.
     */
    private void layoutItems() {
        if (items != null)
            return;

        Element element = ((LineBox) getLayout()).getParagraph();
        int startPos = getStartOffset();
        int limit = getLimit();
        // Cuts the walk at the paragraph end so that a line limit past it never reaches children
        // of the next paragraph.
        if (limit > element.getEndOffset()) {
            limit = element.getEndOffset();
        }

        // The array is sized first, so the filters below must stay the same as those in
        // countItems. A shorter count would overflow the index, and a larger one would leave null
        // entries at the end.
        items = new AbstractTextView[countItems()];

        int itemIndex = 0;
        Element child;
        // Moves by each child's end offset, so every child is visited once. A child that starts
        // before the line start, as when the line begins inside a run, is still included.
        for (int pos = startPos; pos < limit; pos = child.getEndOffset()) {
            child = element.getElement(element.getElementIndex(pos));
            AttributeMap attrs = child.getAttributes();
            // Run elements: visible ones become items by run type. A type 16 or 17 run that a
            // linked run follows is skipped.
            if (TableNavigator.hasTag(child, TableNavigator.cellBoundaryTag)) {
                if (ModelProperties.isVisible(child.getAttributes())) {
                    int runType = ModelProperties.getRunType(attrs);

                    if (!isContinuation(child)) {
                        items[itemIndex++] = createItem(runType, child);
                    }
                }
            } else if (TableNavigator.hasTag(child, TableNavigator.footnoteTag) || TableNavigator.hasTag(child, TableNavigator.endnoteTag)) {
                // Footnote and endnote elements always become note reference items, whatever their
                // run type.
                items[itemIndex++] = new NoteReferenceView(this, child);
            } else if (TableNavigator.hasTag(child, TableNavigator.textTag)) {
                // Text-tag children count only when they are inline objects. Floating ones take no
                // place in the line.
                if (InlineObjectFormat.isInline(child)) {
                    items[itemIndex++] = createItem(2, child);
                }
            } else if (TableNavigator.hasTag(child, TableNavigator.imageTag)
                    && AppSettings.showBookmarks
                    && (BookmarkBracketView.isShown(child) || BookmarkBracketView
                            .isShownIn(child, this))) {
                items[itemIndex++] = createItem(15, child);
            }
        }

        // Must run after the array is complete, because the metrics read every item's text and
        // width.
        computeMetrics();
    }

    /**
     * Counts what layoutItems will create, branch for branch, so that the array size matches.
     */
    private int countItems() {
        LineBox lineBox = (LineBox) getLayout();
        int startPos = getStartOffset();
        int limit = getLimit();

        Element element = lineBox.getParagraph();
        if (limit > element.getEndOffset())
            limit = element.getEndOffset();

        int count = 0;

        Element child;
        for (int pos = startPos; pos < limit; pos = child.getEndOffset()) {
            child = element.getElement(element.getElementIndex(pos));

            if (TableNavigator.hasTag(child, TableNavigator.cellBoundaryTag)) {
                if (ModelProperties.isVisible(child.getAttributes()) && !isContinuation(child)) {
                    count++;
                }
            } else if (TableNavigator.hasTag(child, TableNavigator.footnoteTag) || TableNavigator.hasTag(child, TableNavigator.endnoteTag)) {
                count++;
            } else if (TableNavigator.hasTag(child, TableNavigator.textTag)) {
                if (InlineObjectFormat.isInline(child))
                    count++;
            } else if (TableNavigator.hasTag(child, TableNavigator.imageTag)
                    && AppSettings.showBookmarks
                    && (BookmarkBracketView.isShown(child) || BookmarkBracketView
                            .isShownIn(child, this))) {
                count++;
            }
        }

        return count;
    }

    /**
     * True only for a run of type 16 or 17 whose next sibling in the same parent is a linked run.
     * For example, a type 16 run at 40..45 followed by a linked run at 45..50 is a continuation
     * and is skipped.
     */
    private static boolean isContinuation(Element element) {
        if (ModelProperties.getRunType(element.getAttributes()) != 16
                && ModelProperties.getRunType(element.getAttributes()) != 17) {
            return false;
        }

        Element parent = element.getParentElement();

        // A run that ends where its parent ends has no next sibling to check.
        if (parent.getEndOffset() == element.getEndOffset()) {
            return false;
        }

        // The sibling is found by looking up the child that starts at this run's end offset.
        Element next = parent.getElement(parent.getElementIndex(element.getEndOffset()));

        if (next != null) {
            return ModelProperties.isLinkedRun(next.getAttributes());
        }
        return false;
    }

    /**
     * Derives every layout value from the items. It casts the parent to TableRowView, so the line
     * must sit in a row.
     */
    private void computeMetrics() {
        TableRowView tableRow = (TableRowView) getParent();
        LineBox lineBox = (LineBox) getLayout();
        // The paragraph child at the line start. Its block ancestor gives the paragraph attributes
        // used below.
        Element element = lineBox.getParagraph().getElement(lineBox.getParagraph().getElementIndex(getStartOffset()));
        AttributeMap attrs = TableNavigator.findAncestorByTag(element, TableNavigator.blockTag).getAttributes();
        DefaultStyleProvider styleProvider = ((XMLDocument) element.getDocument()).getStyleProvider();

        // Left indent applies only when getOffset(0) is 0.
        indent = 0.0F;
        if (getOffset(0) == 0)
            indent = ModelProperties.getLeftIndent(attrs, styleProvider);

        // Only the last view of a non-nested row gets the right indent, so earlier views in the
        // row span their full width.
        rightMargin = 0.0F;
        if (!(tableRow.getLayout() instanceof NestedLayout)
                && tableRow.getViewIndex(this) == tableRow.getChildCount() - 1) {
            rightMargin = ModelProperties.getRightIndent(attrs);
        }

        ListFormat listFormat = ModelProperties.getListFormat(attrs, styleProvider);

        // The first-line indent is added only when this line starts the paragraph's visible
        // content. It is added when the line is at the row's left edge or the indent is positive,
        // so a hanging indent on a later view in the row is ignored.
        if (containsPosition(element, getStartOffset())) {
            int firstLineIndent = ModelProperties.getFirstLineIndent(attrs, styleProvider);

            if ((getOffset(0) == 0) || firstLineIndent > 0) {
                indent += firstLineIndent;
            }
        }

        // With a list format, the list indent plus the label width measured on the shared graphics
        // replaces everything set above.
        if (containsPosition(element, getStartOffset()) && listFormat != null) {
            indent = listFormat.getIndent()
                    + listFormat.measureWidth(DrawingUtil.getSharedGraphics());
        }

        // The full text of all items. It is used only to check how the line ends before
        // justifying.
        String text = "";
        try {
            for (int i = 0; i < items.length; i++) {
                text = text + items[i].getText();
            }

        } catch (Exception e) {
            for (int i = 0; i < items.length; i++) {
                text = text + items[i].getText();
            }

        }

        // One before the line start, so that a line without text runs still lets the spacing
        // getters include its first offset.
        startOffset = getStartOffset() - 1;
        int lastRunIndex = -1;

        // Scans from the end, so the first TextRunView found is the last one in the line.
        // lastRunIndex records where the tail text starts.
        for (int i = items.length - 1; i >= 0; i--) {
            items[i].getText();

            if (items[i] instanceof TextRunView) {
                startOffset = items[i].getStartOffset();
                lastRunIndex = i;

                break;
            }
        }

        String tailText = "";
        int index = items.length - 1;

        // Skips trailing items that are all blank. For a last item "ab  \n" starting at 100, keep
        // is 2, so endOffset is 102 and the tail ends with "ab".
        while (index >= 0) {
            String itemText = items[index].getText();
            int keep = lastNonBlankIndex(itemText);

            if (keep == 0) {
                index--;

                continue;
            }

            endOffset = items[index].getStartOffset() + keep;

            // The tail text joins the items between the last text run and the trimmed item, then
            // adds the trimmed part.
            for (int i = lastRunIndex + 1; i < index; i++) {
                tailText = tailText + items[i].getText();
            }

            tailText = tailText + itemText.substring(0, keep);
            break;
        }

        // With no non-blank tail, endOffset falls back to the line start. The spacing ranges are
        // then empty and measureWidth measures nothing.
        if (tailText.equals("")) {
            endOffset = getStartOffset();
        }

        // Free width is the absolute gap between getSpan(0), less the right margin, and the
        // measured content plus indent. Example: 5000 - 200 - 3800 = 1000; with alignment 1 (ratio
        // 0.5) alignOffset is 500.
        int alignment = getAlignment(lineBox.getParagraph());
        // Content width from the line start to the trimmed end, plus the indent chosen above.
        float offset = measureWidth(this, getStartOffset(), endOffset, false) + indent;
        float ratio = alignmentRatio(alignment);
        float abs = Math.abs(getSpan(0) - rightMargin - offset);
        alignOffset = (int) (abs * ratio);

        charSpacing = 0.0F;
        wordSpacing = 0.0F;
        // Alignment 3 spreads the free width over the spaces, alignment 5 over the characters.
        if (alignment == 3 && !text.endsWith("\n") && !text.endsWith(new String(XMLDocument.BREAK_CHARS))
                && (items.length <= 0 || !(items[items.length - 1] instanceof AbstractLineView))) {
            int spaces = countSpaces(tailText);
            // With no ASCII space in the tail, the spacing stays 0 and the line is left as it is.
            charSpacing = spaces != 0 ? abs / spaces : 0.0F;
        } else if (alignment == 5) {
            // Example: tail "abcd" and free width 300 give 300 / 3 = 100. A tail of one character
            // or none is centred instead, with half the free width.
            int last = tailText.length() - 1;

            if (last > 0)
                wordSpacing = abs / last;
            else {
                alignOffset = (int) (abs * 0.5F);
            }
        }
    }

    /**
     * Maps a run kind to its item view class. An unknown kind, and a few kinds whose conditions
     * fail, give an EmptyView so that the item slot is still filled.
     */
    private AbstractTextView createItem(int kind, Element element) {
        switch (kind) {
        case 0:
            // a note's own mark: w:footnoteRef (mark 6) or w:endnoteRef (special character 11)
            if (FormatHelper.getMarkedNote(element) != null) {
                return new NoteReferenceView(this, element);
            }
            // Page number fields are checked before links, so a page number inside a link is still
            // drawn as a page number.
            if (FieldView.isPageNumber(element)) {
                return new PageNumberView(this, element);
            }
            if (ModelProperties.hasLink(element.getAttributes()) && ModelProperties.isVisible(element.getAttributes())) {
                // Only a complex line box with a visible, splittable link gets TextRunView4. The
                // caret methods use that view's stops.
                if ((this.getLayout() instanceof ComplexLineBox) && ModelProperties.hasLink(element.getAttributes())
                        && !ModelProperties.isLinkHidden(element.getAttributes())
                        && LineFormatter.isSplittable(element)) {
                    return new TextRunView4(this, element);
                }
                return new TextRunView2(this, element);
            }
            return new TextRunView2(this, element);
        case 2:
            // Inline objects laid out by the line box get their own child view, parented to this
            // line. Otherwise a picture view is used when an image is available, and an empty view
            // when it is not.
            LayoutBox layout = this.getLayout();
            if (layout instanceof InlineLayoutBox && ((InlineLayoutBox) layout).hasInlineLayouts()) {
                EmbeddedLayout newLayout = ((InlineLayoutBox) layout).getInlineLayout(element.getStartOffset());
                if (newLayout != null) {
                    ChildView childView = ChildView.create(newLayout, lineInfoTable);
                    childView.setParent(this);
                    return new InlineObjectView(this, element, childView);
                }
            }
            return PictureImages.get(element) != null ? new PictureView(this, element) : new EmptyView(this, element);
        case 3:
            return new TextRunView(this, element);
        case 4:
            // Inside a header ancestor the mark is replaced by an empty view, so it is not drawn
            // there.
            if (TableNavigator.findAncestorByTag(element, TableNavigator.headerTag) == null) {
                return new MarkView(this, element);
            }
            return new EmptyView(this, element);
        case 5:
            return new MarkTextView(this, element);
        case 6:
            return new TextRunView2(this, element);
        case 8:
            return new SymbolTextView(this, element);
        case 11:
            return new ResolvedElementView(this, element);
        case 12:
            return new HeaderTextView(this, element);
        case 13:
            return FieldView.create(this, element);
        case 14:
            return new TextRunView2(this, element);
        case 15:
            // Repeats the bookmark test from layoutItems, so kind 15 alone never gives a bracket
            // while bookmarks are hidden.
            if (AppSettings.showBookmarks
                    && (BookmarkBracketView.isShown(element)
                    || BookmarkBracketView.isShownIn(element, this))) {
                return new BookmarkBracketView(this, element);
            }
            return new EmptyView(this, element);
        case 16:
            return new TextRunView3(this, element);
        case 17:
            return new FooterTextView(this, element);
        default:
            return new EmptyView(this, element);
        }
    }

    /**
     * Builds the items if needed. It is true when the first item is a line-type view.
     */
    public boolean startsWithLineView() {
        layoutItems();
        return items != null && items.length > 0 && items[0] instanceof AbstractLineView;
    }

    /**
     * True when the later of the element start and the line start is the paragraph start, and the
     * paragraph has a list format.
     */
    private boolean matchesPosition(Element element) {
        if (Math.max(element.getStartOffset(), getStartOffset()) ==
                TableNavigator.findAncestorByTag(element, TableNavigator.blockTag).getStartOffset()) {
            if (ModelProperties.getListFormat(
                    TableNavigator.findAncestorByTag(element, TableNavigator.blockTag).getAttributes(),
                    ((XMLDocument) element.getDocument()).getStyleProvider()) != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getStartOffset() {
        return getLayout().getStartOffset();
    }

    @Override
    public int getEndOffset() {
        return getLayout().getEndOffset();
    }

    @Override
    protected int getLimit() {
        // The line box's limit, which can pass the end offset. layoutItems clamps it to the
        // paragraph end.
        return ((LineBox) getLayout()).getLimit();
    }

    /**
     * Paint order: paragraph shading, run shading, field shading, highlights, then each item's
     * three layers, the first item's full paint, tab bar lines and finally the debug frame.
     */
    @Override
    public void paint(PaintContext paintContext, Shape shape) {
        layoutItems();

        Rectangle bounds = shape.getBounds();

        // Paragraph shading is read from the block of the first item and is filled before any run
        // content.
        if (items != null && items.length > 0) {
            AttributeMap attrs = TableNavigator.findAncestorByTag(
                    items[0].getElement(), TableNavigator.blockTag).getAttributes();
            ShadeSettings shade = ModelProperties.getShade(attrs);

            if (!ShadeSettings.isNone(shade)) {
                TableRowView tableRow = (TableRowView) getParent();
                LineBox lineBox = (LineBox) getLayout();
                Element element = lineBox.getParagraph().getElement(lineBox.getParagraph().getElementIndex(getStartOffset()));
                AttributeMap attrs2 = TableNavigator.findAncestorByTag(element, TableNavigator.blockTag).getAttributes();
                DefaultStyleProvider styleProvider = ((XMLDocument) element.getDocument()).getStyleProvider();

                boolean isLast = !(tableRow.getLayout() instanceof NestedLayout)
                        && tableRow.getViewIndex(this) == tableRow.getChildCount() - 1;
                int leftPad = 0;
                int rightPad = 0;

                // The left inset applies only at the row's left edge. A negative first-line indent
                // then moves it further left. Example: left indent 720 and first-line indent -360
                // give leftPad 360.
                if (getOffset(0) == 0) {
                    leftPad = ModelProperties.getLeftIndent(attrs2, styleProvider);
                }

                if (isLast) {
                    rightPad = ModelProperties.getRightIndent(attrs2);
                }

                int firstLineIndent = ModelProperties.getFirstLineIndent(attrs2, styleProvider);
                leftPad += (getOffset(0) == 0 && firstLineIndent < 0) ? firstLineIndent : 0;

                int rightShift = rightPad;

                Rectangle bounds1 = shape.getBounds();
                bounds1.x += leftPad;
                bounds1.width = bounds1.width - rightShift
                        - leftPad;

                // The vertical extent drops the line's own top and bottom space, then adds the
                // row's line spacing and its top and bottom extents, so that shading on adjacent
                // lines joins up.
                bounds1.y += lineBox.getTopSpace();

                bounds1.height -= lineBox.getTopSpace() + lineBox.getBottomSpace();

                int leadingSpacing = tableRow.getLineSpacing();
                bounds1.height += leadingSpacing;

                bounds1.y -= tableRow.getTopExtent();
                bounds1.height += tableRow.getTopExtent() + tableRow.getBottomExtent();

                // Paragraph borders widen the fill by twenty times their spacing. The right side
                // gets another 20.
                if (getOffset(0) == 0) {
                    BorderInfo border = tableRow.getLeftBorder();

                    if (border != null) {
                        bounds1.x -= border.spacing * 20;
                        bounds1.width += border.spacing * 20;
                    }
                }

                if (isLast) {
                    BorderInfo border = tableRow.getRightBorder();

                    if (border != null) {
                        bounds1.width += border.spacing * 20 + 20;
                    }
                }

                ShadePainter.fill(paintContext, bounds1, shade);
            }
        }

        drawShading(paintContext, bounds);
        drawHighlight(paintContext, bounds);
        drawBackground(paintContext, bounds);

        // Each item paints background, content and overlay in turn before the next item, so a
        // later item can cover an earlier one's overlay.
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                items[i].paintBackground(paintContext, bounds);
                items[i].paintContent(paintContext, bounds);
                items[i].paintOverlay(paintContext, bounds);
            }
        }

        if (items != null && items.length > 0) {
            Element element2 = items[0].getElement();
            // The first item draws the paragraph's list label before the line's first text.
            items[0].paint(paintContext, bounds);
            this.drawRuler(paintContext, shape, TableNavigator.findAncestorByTag(element2, TableNavigator.blockTag));
        }

        // The debug rectangle appears only on screen, and only when the row holds more than one
        // view or its parent is wider than this line.
        if (DebugLog.showLineBounds && !paintContext.isPrinting() && !paintContext.isPreview()
                && (getParent().getChildCount() > 1 || getParent().getParent().getSpan(0) > getSpan(0))) {
            Stroke stroke = paintContext.getStroke();
            paintContext.setStroke(DebugLog.boundsStroke);
            paintContext.setColor(Color.BLACK);
            paintContext.drawRect(bounds.x + 10, bounds.y + 10, bounds.width - 10, bounds.height - 10);
            paintContext.setStroke(stroke);
        }
    }

    /**
     * Joins neighbouring items with the same highlight name into one rectangle and fills it when
     * the name changes, at a "none" item and after the loop. Example: yellow, yellow, none, green
     * gives one fill over the first two items and one over the last. Null items are skipped
     * without ending a run.
     */
    private void drawBackground(PaintContext paintContext, Rectangle rectangle) {
        String lastName = "none";
        Rectangle run = null;

        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                String name = items[i].getHighlightName();

                if (!name.equals("none")) {
                    if (run != null) {
                        if (lastName.equals(name)) {
                            run.add(items[i]
                                    .getTextBounds(rectangle));
                            lastName = name;
                        } else {
                            ShadePainter.fill(
                                    paintContext, run, HighlightColors.forName(lastName));
                            run = items[i].getTextBounds(rectangle);
                            lastName = name;
                        }
                    } else {
                        run = items[i].getTextBounds(rectangle);
                        lastName = name;
                    }
                } else {
                    if (!lastName.equals("none") && run != null) {
                        ShadePainter.fill(paintContext, run, HighlightColors.forName(lastName));
                    }

                    lastName = "none";
                    run = null;
                }
            }
        }

        if (!lastName.equals("none") && run != null) {
            ShadePainter.fill(paintContext, run, HighlightColors.forName(lastName));
        }
    }

    /**
     * Works only inside an EditorView and never while printing. With field shading switched on,
     * every item in a field range is shaded. Otherwise only items of the active field are shaded.
     */
    private void drawHighlight(PaintContext paintContext, Rectangle rectangle) {
        ElementView documentView = this.getContainer();

        if (!(documentView instanceof EditorView))
            return;

        FieldPosition fieldPosition = ((EditorView) documentView).getActiveField();

        boolean activeFieldOnly = !paintContext.isPrinting() && !AppSettings.shadeFields && fieldPosition != null;

        if (!paintContext.isPrinting() && (AppSettings.shadeFields || activeFieldOnly)) {
            Rectangle run = null;

            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    // Items in range are joined into one rectangle until an item outside the range
                    // ends the run.
                    if (items[i].isInRange(activeFieldOnly, fieldPosition)) {
                        if (run != null) {
                            run.add(items[i].getTextBounds(rectangle));
                        } else {
                            run = items[i].getTextBounds(rectangle);
                        }
                    } else {
                        if (run != null) {
                            paintContext.setColor(SHADE_LIGHT);
                            paintContext.fillRect(run);
                        }

                        run = null;
                    }
                }
            }

            if (run != null) {
                paintContext.setColor(SHADE_LIGHT);
                paintContext.fillRect(run);
            }
        }
    }

    /**
     * Groups neighbouring items whose shade settings are equal and fills each group once. Unlike
     * drawBackground, a null item ends the current group.
     */
    private void drawShading(PaintContext paintContext, Rectangle rectangle) {
        ShadeSettings lastShade = null;
        Rectangle run = null;

        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                ShadeSettings shade = items[i].getListInfo();

                if (shade != null) {
                    if (lastShade != null) {
                        if (lastShade.equals(shade)) {
                            run.add(items[i]
                                    .getTextBounds(rectangle));
                            lastShade = shade;
                        } else {
                            ShadePainter.fill(
                                    paintContext, run, lastShade);
                            run = items[i].getTextBounds(rectangle);
                            lastShade = shade;
                        }

                    } else {
                        run = items[i].getTextBounds(rectangle);
                        lastShade = shade;
                    }
                } else {
                    if (lastShade != null) {
                        ShadePainter.fill(paintContext, run, lastShade);
                    }

                    lastShade = null;
                    run = null;
                }
            } else {
                if (lastShade != null && run != null) {
                    ShadePainter.fill(paintContext, run, lastShade);
                }

                lastShade = null;
                run = null;
            }
        }

        if (lastShade != null && run != null) {
            ShadePainter.fill(paintContext, run, lastShade);
        }
    }

    /**
     * Draws a black vertical line over the full line height for each tab stop with alignment 4.
     * Example: shape x 1000 and tab position 2880 draw at x 3880.
     */
    private void drawRuler(
            PaintContext paintContext, Shape shape, Element element) {
        if (element == null)
            return;

        TabStops ruler = AttrOps.getTabs(element.getAttributes(),
                ((XMLDocument) element.getDocument()).getStyleProvider());

        if (ruler != null) {
            paintContext.setColor(Color.BLACK);

            for (int i = 0; i < ruler.getTabCount(); i++) {
                TabStop tab = ruler.getTab(i);
                if (tab != null && tab.getAlignment() == 4) {
                    int x = shape.getBounds().x + tab.getPosition();
                    int y = shape.getBounds().y;

                    paintContext.drawLine(x, y, x, shape.getBounds().height + y);
                }
            }
        }
    }

    /**
     * Paints the selection and highlight layers for this line on screen only. The bounds are
     * converted to view units first, so the selection layer uses the full height.
     */
    @Override
    protected void drawFrame(PaintContext paintContext, Shape shape) {
        if (paintContext.isPrinting())
            return;

        Rectangle bounds = shape.getBounds();
        Rectangle converted = UnitConverter.toView(bounds, getContainer().getScale());
        ElementView documentView = getContainer();

        if (documentView != null) {
            Container container = documentView.getContainer();

            if (container instanceof DocumentContext) {
                DocumentContext actionContext = (DocumentContext) container;

                // In selection modes 10, 9 and 7 no frame is painted at all.
                if (actionContext.getCaret().getSelectionMode() == 10
                        || actionContext.getCaret().getSelectionMode() == 9
                        || actionContext.getCaret().getSelectionMode() == 7) {
                    return;
                }

                if (!getParent().isInactive()) {
                    XMLDocument document = (XMLDocument) actionContext.getDocument();

                    // Looks for an object run at the line start, then one position earlier. If the
                    // caret blocks the position before that object, the selection is not painted.
                    Element element = findObjectAt(document, getStartOffset());

                    if (element == null) {
                        element = findObjectAt(document, getStartOffset() - 1);
                    }

                    if (element != null) {
                        if (DebugLog.checksEnabled) {
                            DebugLog.check(actionContext.getCaret() instanceof DocumentCaret);
                        }

                        if (((DocumentCaret) actionContext.getCaret())
                                .isBlocked(element.getStartOffset() - 1)) {
                            return;
                        }
                    }

                    RenderLayer layer = actionContext.getSelectionLayer();

                    if (layer instanceof ShapeRenderer) {
                        ((ShapeRenderer) layer).paint(paintContext.getGraphics(),
                                getStartOffset(), getEndOffset(), converted, actionContext, this);
                    }
                }

                LineBox lineBox = (LineBox) getLayout();
                // The highlight layer uses a height that the line box recomputes from its top
                // space, text height and the larger of text ascent and object height.
                bounds.height = lineBox.getTopSpace() +
                        lineBox.getTextHeight() + Math.max(lineBox.getTextAscent(), lineBox.getObjectHeight());
                RenderLayer layer = actionContext.getHighlightLayer();

                if (layer instanceof ShapeRenderer) {
                    ((ShapeRenderer) layer).paint(
                            paintContext.getGraphics(), getStartOffset(), getEndOffset(),
                            UnitConverter.toView(bounds, getContainer().getScale()), actionContext, this);
                }
            }
        }
    }

    /** The inline object (object run) at offset, or null. */
    private static Element findObjectAt(XMLDocument document, int offset) {
        // A negative offset returns null without asking the document.
        Element run = offset < 0 ? null : document.findTagAt(offset, XML.Tag.RUN);
        return run != null && ModelProperties.getRunType(run.getAttributes()) == 2 ? run : null;
    }

    private void drawNothing(PaintContext paintContext, Shape shape) {
    }

    /**
     * Returns the caret shape of the first item whose end is at or past offset. A
     * ResolvedElementView counts as one character, and a FORWARD bias lowers each end by one.
     */
    public Shape modelToView(int offset, Shape shape, Direction direction, boolean flag) throws ErrorCodeException {
        layoutItems();

        Rectangle bounds = shape.getBounds();
        int end;

        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                end = items[i] instanceof ResolvedElementView
                        ? items[i].getStartOffset() + 1 : items[i].getEndOffset();

                if (direction.equals(Direction.FORWARD)) {
                    end--;
                }

                if (end >= offset) {
                    // With flag set, an inline object whose start is before offset and whose end
                    // is after it is passed over. For example, offset 22 in an object at 20..25 is
                    // not mapped by that object.
                    if ((!flag || items[i].getStartOffset() >= offset || offset >= end)
                            || !(items[i] instanceof InlineObjectView)) {
                        Rectangle rectangle = (Rectangle) items[i]
                                .modelToShape(offset, bounds, direction, flag);

                        if (rectangle != null) {
                            // Item shapes are relative to the line, so the line's x is added. The
                            // height is clamped to the line when flag is set or the shape is
                            // taller than the line.
                            rectangle.x += bounds.x;

                            if (flag) {
                                rectangle.y = bounds.y;
                                rectangle.height = bounds.height;
                            }

                            if (bounds.height < rectangle.height) {
                                rectangle.y = bounds.y;
                                rectangle.height = bounds.height;
                            }

                            return rectangle;
                        }
                    }
                }
            }
        }

        // Past every item, the first item maps the offset. A line with no items gives an empty
        // rectangle at its origin.
        if (items != null && items.length > 0 && items[0] != null) {
            return items[0].modelToShape(offset, bounds, direction, flag);
        }

        return new Rectangle(bounds.x, bounds.y, 0, 0);
    }

    /**
     * Returns the offset inside the first item whose running width, including itself, passes x
     * measured from the line's left edge.
     */
    @Override
    public int viewToModel(float x, float y, Shape shape, Direction[] directions, int mode) {
        layoutItems();

        Rectangle bounds = shape.getBounds();

        for (int i = 0; i < items.length; i++) {
            if (items[i] == null)
                continue;

            float widthAfter = getWidthAfter(items[i].getStartOffset());
            if (widthAfter > x - bounds.x) {
                return items[i].viewToModel(x - bounds.x, y, bounds, directions, mode);
            }
        }

        Element element = ((XMLDocument) getElement().getDocument()).getParagraphElement(getStartOffset());
        boolean endsParagraph = element != null && element.getEndOffset() == this.getLimit();

        // Past the last item: the last position before the limit for modes -1, 1 and 2, or when
        // the line ends its paragraph. Otherwise the limit itself with a BACKWARD bias.
        if (mode == -1 || mode == 1 || mode == 2 || endsParagraph) {
            return getLimit() - 1;
        }

        if (directions != null && directions.length > 0) {
            directions[0] = Direction.BACKWARD;
        } else if (DebugLog.checksEnabled) {
            DebugLog.check(false);
        }

        return getLimit();
    }

    /**
     * Gives 4 when x lies more than three view units (converted at the current scale) left of the
     * line, 13 when the hit range belongs to a linked element, and 0 otherwise.
     */
    public int getHitOffset(float x, float y, Shape shape) {
        if (shape.getBounds().x > x + UnitConverter.toModel(3, getContainer().getScale())) {
            return 4;
        }
        TypedRange range = getHitRange(x, y, shape, null);
        if (range != null && range.getElement() != null
                && ModelProperties.hasLink(range.getElement().getAttributes())) {
            return 13;
        }
        return 0;
    }

    @Override
    public TypedRange getHitRange(float x, float y,
                                    Shape shape, Direction[] directions) {
        layoutItems();

        Rectangle bounds = shape.getBounds();

        // A hit left of the line selects the whole line as a font-type range anchored at the first
        // item. If position creation fails, the range is returned with no item.
        if (bounds.x > x + UnitConverter.toModel(3, getContainer().getScale())
                && items.length > 0 && items[0] != null) {
            TypedRange range = new TypedRange(items[0].getElement(), TypedRange.FONT_TYPE);
            RangeItem rangeItem = new RangeItem();
            try {
                rangeItem.start = getContainer().getDocument().createPosition(getStartOffset()).getOffset();
                rangeItem.end = getContainer().getDocument().createPosition(getEndOffset()).getOffset();
                range.addItem(rangeItem);
            } catch (ErrorCodeException ex) {
                ex.printStackTrace();
            }

            return range;
        }

        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) continue;
            // getWidthAfter includes the item that starts at this offset, so the first item whose
            // right edge passes x handles the hit.
            float widthAfter = getWidthAfter(items[i].getStartOffset());
            if (widthAfter > x - bounds.x) {
                return items[i].getHandle(
                        x - bounds.x, y, bounds, directions);
            }
        }

        // Past every item, the result is an empty range.
        return new TypedRange();
    }

    private InlineObjectView findInlineObjectAt(int offset, Direction direction) {
        // With a BACKWARD bias, the object that counts is the one just before the offset.
        if (direction == Direction.BACKWARD) {
            offset--;
        }

        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof InlineObjectView && items[i].getStartOffset() <= offset
                    && items[i].getEndOffset() > offset)
                return (InlineObjectView) items[i];
        }

        return null;
    }

    public int getStartIndexAt(int offset, Rectangle rectangle, Direction direction, int[] directions, int hint) {
        InlineObjectView inline = findInlineObjectAt(offset, direction);

        if (inline != null) {
            return inline.getStartIndexAt(offset, rectangle, direction, directions, hint);
        }

        // Integer.MIN_VALUE means no inline object lies at the offset. The same holds for
        // getEndIndexAt.
        return Integer.MIN_VALUE;
    }

    public int getEndIndexAt(int offset, Rectangle rectangle,
                             Direction direction, int[] directions, int hint) {
        InlineObjectView inline = findInlineObjectAt(offset, direction);

        if (inline != null) {
            return inline.getEndIndexAt(offset, rectangle, direction, directions, hint);
        }

        return Integer.MIN_VALUE;
    }

    /**
     * Clicks at or left of the line give its start, and clicks at or right of its right edge give
     * the last offset before the limit. Otherwise the item whose running width up to its end
     * passes x maps the click.
     */
    @Override
    public int getOffsetForX(int x, Rectangle rectangle, Direction direction, int[] directions, int hint) {
        layoutItems();

        if (x <= rectangle.x) {
            return getStartOffset();
        }

        if (x >= rectangle.x + rectangle.width) {
            // A line with no items returns the limit itself, not one before it.
            return getLimit() - (items.length > 0 ? 1 : 0);
        }

        int relX = x - rectangle.x;

        for (int i = 0; i < items.length; i++) {
            if (items[i] == null)
                continue;

            float widthUntil = getWidthUntil(items[i].getEndOffset());
            if (widthUntil > relX) {
                return items[i].getOffsetAtX(relX);
            }
        }

        return getEndOffset() - (items.length > 0 ? 1 : 0);
    }

    /**
     * Same steps as getOffsetForX, and it ignores the bias and hint arguments in the same way.
     */
    public int getOffsetForXAlt(int x, Rectangle rectangle,
                                Direction direction, int[] directions, int hint) {
        layoutItems();

        if (x <= rectangle.x) {
            return getStartOffset();
        }

        if (x >= rectangle.x + rectangle.width) {
            return getLimit() - (items.length > 0 ? 1 : 0);
        }

        int relX = x - rectangle.x;

        for (int i = 0; i < items.length; i++) {
            if (items[i] == null)
                continue;

            float widthUntil = getWidthUntil(items[i].getEndOffset());

            if (widthUntil > relX) {
                return items[i].getOffsetAtX(relX);
            }
        }

        return getEndOffset() - (items.length > 0 ? 1 : 0);
    }

    /**
     * Steps right, skipping zero-width items. Example: with a text item at 10..15, offset 12 gives
     * 13. Offset 14 falls through to the next item, which returns its own start.
     */
    @Override
    public int getNextOffset(int offset, Direction direction, int[] directions, int hint) {
        layoutItems();

        for (int i = 0; i < items.length; i++) {
            if (items[i] == null || items[i].getPreferredWidth() == 0.0F)
                continue;

            // An item that lies wholly after the offset gives its start, or its first stop for
            // TextRunView4. If the offset already sits on that first stop, it gives the next stop.
            if (offset < items[i].getStartOffset()) {
                if (items[i] instanceof TextRunView4) {
                    int firstStop = ((TextRunView4) items[i]).getFirstStop();

                    if (offset == firstStop) {
                        return ((TextRunView4) items[i]).getNextStop();
                    }
                    return firstStop;
                }
                return items[i].getStartOffset();
            }

            if (offset < items[i].getEndOffset() - 1) {
                if (items[i] instanceof TextRunView4) {
                    return ((TextRunView4) items[i]).getNextStop();
                }

                // At the start of an inline object spanning 20..25 the caret jumps to 25. At 24,
                // the last position inside, it stays where it is.
                if (items[i] instanceof InlineObjectView && offset == items[i].getStartOffset()) {
                    return items[i].getEndOffset();
                }

                return offset + 1;
            }

            if (items[i] instanceof InlineObjectView &&
                    offset != items[i].getStartOffset() && offset == items[i].getEndOffset() - 1) {
                return offset;
            }
        }
        // Integer.MIN_VALUE tells the caller to move to the next line.
        return Integer.MIN_VALUE;
    }

    /**
     * Steps left from the last item, skipping zero-width items. An offset past an item goes to
     * that item's last position, or to its start when it is an inline object's end.
     */
    @Override
    public int getPrevOffset(int offset, Direction direction, int[] directions, int hint) {
        layoutItems();

        for (int i = items.length - 1; i >= 0; i--) {
            if (items[i] == null || items[i].getPreferredWidth() == 0.0F)
                continue;

            if (offset >= items[i].getEndOffset()) {
                if (items[i] instanceof TextRunView4) {
                    return ((TextRunView4) items[i]).getFirstStop();
                }

                if (items[i] instanceof InlineObjectView &&
                        offset == items[i].getEndOffset()) {
                    return items[i].getStartOffset();
                }

                return items[i].getEndOffset() - 1;
            }

            if (offset > items[i].getStartOffset()) {
                if (items[i] instanceof TextRunView4) {
                    return ((TextRunView4) items[i]).getFirstStop();
                }

                // An offset one past an inline object's start stays where it is, so the caret does
                // not land inside the object.
                if (items[i] instanceof InlineObjectView &&
                        offset == items[i].getStartOffset() + 1) {
                    return offset;
                }

                return offset - 1;
            }
        }

        return Integer.MIN_VALUE;
    }

    /**
     * The first position of the first item with width, or its first stop for TextRunView4. The
     * arguments are ignored, and a line with no such item gives its start.
     */
    public int getFirstOffset(int offset, int[] directions, int hint) {
        layoutItems();

        int i = 0;
        while (i < items.length) {
            if (items[i].getPreferredWidth() == 0.0F) {
                i++;
                continue;
            }

            if (items[i] instanceof TextRunView4) {
                return ((TextRunView4) items[i]).getFirstStop();
            }

            return items[i].getStartOffset();
        }

        return getStartOffset();
    }

    /**
     * The last position of the last item with width. The arguments are ignored, and with no such
     * item it is one before the limit.
     */
    public int getLastOffset(int offset, int[] directions, int hint) {
        layoutItems();

        for (int i = items.length - 1; i >= 0; i--) {
            if (items[i].getPreferredWidth() != 0.0F)
                return items[i].getEndOffset() - 1;
        }

        return getLimit() - 1;
    }

    @Override
    public int getStartPosition(int offset, Direction[] directions, boolean flag) {
        int result = getFirstOffset(-1, (int[]) null, -1);
        // Writes into directions[0], so callers must pass an array of length one or more.
        directions[0] = Direction.FORWARD;
        return result;
    }

    /**
     * A line that ends its paragraph, unless flag is set, and a limit past the document length
     * both give limit - 1 with a FORWARD bias. Otherwise it is the limit with a BACKWARD bias.
     */
    @Override
    public int getEndPosition(int offset, Direction[] directions, boolean flag) {
        int limit = getLimit();
        if ((getLimit() == ((LineBox) getLayout()).getParagraph().getEndOffset()) && !flag) {
            limit--;
            directions[0] = Direction.FORWARD;
        } else if (limit > ((LineBox) getLayout()).getParagraph().getDocument().getLength()) {
            limit--;
            directions[0] = Direction.FORWARD;
        } else {
            directions[0] = Direction.BACKWARD;
        }

        return limit;
    }

    /**
     * Puts a 1-based character position within the line, plus the line's range, into the given
     * settings. Example: items "abc" at 10..13 and "de" at 13..15 with offset 14 give 1 + 3 + 1 =
     * 5.
     */
    public LayoutSettings collectGeometry(int offset, int unused1, int unused2, LayoutSettings layoutSettings) {
        layoutItems();

        int position = 1;
        for (int i = 0; i < items.length; i++) {
            if (items[i].getEndOffset() > offset) {
                position += offset - items[i].getStartOffset();
                break;
            }
            String text = items[i].getText();
            if (text != null) {
                position += text.length();
            }
        }

        layoutSettings.setPosition(position);
        try {
            RangeItem rangeItem = new RangeItem();
            // The range runs from the line start to its end offset, taken from document positions.
            // If they cannot be created, the settings keep only the position.
            rangeItem.start = this.getElement().getDocument().createPosition(getStartOffset()).getOffset();
            rangeItem.end = this.getElement().getDocument().createPosition(getEndOffset()).getOffset();
            layoutSettings.setRange(rangeItem);
        } catch (ErrorCodeException ex) {
            ex.printStackTrace();
        }

        return layoutSettings;
    }

    public float getAlignOffset() {
        return alignOffset;
    }

    public float getWordSpacingAt(int offset) {
        // The bounds are exclusive. Example: startOffset 99 and endOffset 110 cover offsets 100 to
        // 108.
        if (startOffset < offset && offset < endOffset - 1) {
            return wordSpacing;
        }

        else
            return 0.0F;
    }

    public float getCharSpacingAt(int offset) {
        // Exclusive bounds on both sides. The end bound here reaches one offset further than in
        // getWordSpacingAt.
        if (startOffset < offset && offset < endOffset) {
            return charSpacing;
        }

        else
            return 0.0F;
    }

    public int getFirstIndent() {
        return (int) getIndent();
    }

    public int getEndIndex() {
        return endOffset;
    }

    public float getIndent() {
        return indent;
    }

    public float getRightMargin() {
        return rightMargin;
    }

    /**
     * The leftmost point text can start at: a hanging indent moves it left of the left indent.
     * Example: 720 and -360 give 360, while 720 and 360 give 720.
     */
    public int getTextStart() {
        Element element = ((LineBox) getLayout()).getParagraph();
        int leftIndent = ModelProperties.getLeftIndent(element.getAttributes(),
                ((XMLDocument) element.getDocument()).getStyleProvider());
        return Math.min(leftIndent, leftIndent + ModelProperties.getFirstLineIndent(element.getAttributes(),
                ((XMLDocument) element.getDocument()).getStyleProvider()));
    }

    static char getCharAt(Element element, int offset) {
        // Borrows a pooled iterator and returns it after reading. A read error is ignored and the
        // iterator's first character is used as it stands.
        TextIterator textIterator = SearchRangePool.acquire();
        try {
            element.getDocument().getText(offset, 1, textIterator);
        } catch (ErrorCodeException ex) {
            // Ignore exception
        }
        lastChar = textIterator.first();
        SearchRangePool.release(textIterator);

        return lastChar;
    }

    /**
     * Sums the widths of items that start before offset, stopping at the first null item or at an
     * item at or after offset, then adds the indent without the alignment offset.
     */
    public float getWidthBefore(int offset) {
        float width = 0.0F;
        int length = items.length;

        for (int i = 0; i < length; i++) {
            if (items[i] == null || items[i].getStartOffset() >= offset)
                break;
            width += items[i].getPreferredWidth();
        }

        return this.getIndent() + width;
    }

    public float getWidthUntil(int offset) {
        return getAlignOffset() + getWidthBefore(offset);
    }

    /**
     * Places a drawing shape relative to the layout container. x is the running width before the
     * inline object that holds it, and y is that object's ascent less the anchor height. Example:
     * anchor 1000x800 and shape size 600x400 shift the result 200 left and 200 down.
     */
    public Rectangle getBoundsInDrawing(DrawingShape drawingShape) {
        Dimension dimension = new Dimension(((DrawingAnchor) drawingShape.getAnchor()).getWidth(),
                ((DrawingAnchor) drawingShape.getAnchor()).getHeight());
        Dimension dimension1 = ShapeGeometry.getSize(drawingShape);
        Dimension dimension2 = new Dimension((dimension.width - dimension1.width) / 2, (dimension.height - dimension1.height) / 2);
        int offsetX = 0;
        int offsetY = 0 - ((DrawingAnchor) drawingShape.getAnchor()).getHeight();

        for (int i = 0; i < items.length; i++) {
            AbstractTextView item = items[i];
            if ((item instanceof InlineObjectView) &&
                    ((InlineObjectView) item).contains(drawingShape)) {
                offsetX = (int) getWidthUntil(item.getStartOffset());
                offsetY += item.getAscent();

                break;
            }
        }

        int left = offsetX + getOffset(0);
        int top = offsetY + getOffset(1);

        // Adds each ancestor's offsets up to the first LayoutContainer, which must exist on the
        // parent chain.
        for (ChildView view = getParent(); !(view instanceof LayoutContainer); view = view
                .getParent()) {
            left += view.getOffset(0);
            top += view.getOffset(1);
        }

        return new Rectangle(left - dimension2.width,
                top + dimension2.height, ((DrawingAnchor) drawingShape.getAnchor()).getWidth(),
                ((DrawingAnchor) drawingShape.getAnchor()).getHeight());
    }

    /**
     * Like getWidthBefore, but it also counts the item that starts exactly at offset and adds the
     * alignment offset.
     */
    public float getWidthAfter(int offset) {
        float width = 0.0F;
        int length = items.length;

        for (int i = 0; i < length; i++) {
            if (items[i] == null || items[i].getStartOffset() > offset) {
                break;
            }

            width += items[i].getPreferredWidth();
        }

        return width + this.getAlignOffset() + this.getIndent();
    }

    /**
     * Compares by identity. It gives null for the first item or for a view that is not in this
     * line.
     */
    public AbstractTextView getPreviousItem(AbstractTextView textView) {
        int index = -1;
        int length = items.length;
        for (int i = 0; i < length; i++) {
            if (items[i] == textView) {
                index = i;
                break;
            }
        }
        return index > 0 ? items[index - 1] : null;
    }

    @Override
    public Shape getRangeShape(int offset, Direction direction1,
                            int paragraph, Direction direction2, Shape shape)
            throws ErrorCodeException {
        float scale = getContainer().getScale();

        // Converts the view-space shape to model units, calls the overload with true, then
        // converts the result back at the same scale.
        return UnitConverter.toView(getRangeShape(offset, direction1, paragraph, direction2,
                        UnitConverter.toModel(shape, scale), true),
                scale);
    }

    public int getVerticalSpace() {
        LineBox lineBox = (LineBox) getLayout();
        return lineBox.getTopSpace() + lineBox.getContentHeight() + lineBox.getBottomSpace();
    }

    public float getLineHeight(AbstractTextView textView) {
        return computeRatio(textView, false);
    }

    public float getBaseHeight(AbstractTextView textView) {
        return computeRatio(textView, true);
    }

    /**
     * The width-weighted average of the items from the first to the last that share textView's
     * group id, including any items between them. Example: widths 100 and 300 with heights 200 and
     * 400 give (20000 + 120000) / 400 = 350. The group must occur among the items.
     */
    private float computeRatio(AbstractTextView textView, boolean flag) {
        int length = items.length;
        int first = -1;
        int last = -1;
        int key = ModelProperties.getGroupId(textView.getElement().getAttributes());

        for (int i = 0; i < length; i++) {
            if (ModelProperties.getGroupId(items[i].getElement().getAttributes()) == key) {
                last = i;
                if (first < 0)
                    first = i;
            }
        }

        float sum = 0.0F;
        float weight = 0.0F;

        for (int i = first; i <= last; i++) {
            float width = items[i].getPreferredWidth();
            if (flag)
                sum += items[i].getFontMetrics().getFont().getSize()
                        * FONT_SIZE_RATIO * width;
            else {
                sum += (items[i].getAscent() + items[i].getDescent()
                        * ASCENT_RATIO)
                        * width;
            }

            weight += width;
        }

        // If every item in the span has zero width, float division gives NaN here.
        return sum / weight;
    }

    /**
     * True when offset is where the paragraph's visible content begins. Invisible runs, runs under
     * the ignored parent, and floating objects are passed over. The first other run decides, by
     * whether offset equals its start.
     */
    public static boolean containsPosition(Element element, int offset) {
        Element paragraph = TableNavigator.findAncestorByTag(element, TableNavigator.blockTag);
        int pos = paragraph.getStartOffset();
        if (pos == offset) {
            return true;
        }

        XMLDocument document = (XMLDocument) element.getDocument();
        Element run;
        for (; pos < paragraph.getEndOffset(); pos = run.getEndOffset()) {
            run = document.findTagAt(pos, XML.Tag.RUN);
            if (run == null) {
                // an element that is not a run (a picture) counts as a run here; the mark of a
                // bookmark or a field character is passed over as the marks of types 4 and 5 are
                run = paragraph.getElement(paragraph.getElementIndex(pos));
            }
            int runType = TableNavigator.hasTag(run, XML.Tag.BOOKMARK) || TableNavigator.hasTag(run, XML.Tag.FIELD_CHAR) ? 4
                    : ModelProperties.getRunType(run.getAttributes());
            if (runType != 4 && runType != 5) {
                if (!run.getParentElement().getName().equals(XML.Tag.IGNORED_PARENT.getName())
                        && ModelProperties.isVisible(run.getAttributes())) {
                    if (runType != 2
                            || WrapPlacement.getWrapType(ModelProperties.getDrawing(run.getAttributes())) == 0) {
                        return offset == run.getStartOffset();
                    }
                    Element floating = run;
                    if (floating != null) {
                        run = floating;
                    }
                }
            } else if (offset == run.getEndOffset()) {
                return true;
            }
        }

        return false;
    }

    public int getNoneIndex(int offset) {
        // Always -1.
        return -1;
    }

    float getOffsetAt(int offsetAt) {
        LineBox lineBox = (LineBox) getLayout();
        // The line box keeps x positions by index from its own start, so the offset is made
        // relative first.
        return lineBox.getPositionX(offsetAt - lineBox.getStartOffset());
    }

    /**
     * Sums item widths up to end, truncating to int after each item. Only TextRunView3 items, run
     * items of types 0 and 3, and text-tag objects add width. Other items add nothing.
     */
    private float measureWidth(TextLineView textLineView, int start, int end, boolean flag) {
        ((LineBox) textLineView.getLayout()).getParagraph();
        int width = 0;

        for (int i = 0; i < items.length; i++) {
            AbstractTextView item = items[i];
            Element element1 = item.getElement();
            int min = Math.min(item.getEndOffset(), end);
            AttributeMap attrs = element1.getAttributes();
            int runType = ModelProperties.getRunType(attrs);
            FontMetrics metrics = item.getFontMetrics();

            if (item instanceof TextRunView3) {
                TextRunView3 run = (TextRunView3) item;
                // A TextRunView3 always adds its whole width, whatever end is.
                width = (int) (width + run.getWidthTo(run.getEndOffset()));
            } else if (TableNavigator.hasTag(element1, TableNavigator.cellBoundaryTag)) {
                if (runType == 0) {
                    if (element1.getStartOffset() <= min) {
                        // The text runs from the item start to the smaller of its end and end. A
                        // trailing newline is dropped, and in that case the text is not stripped
                        // either.
                        String s = getTextRange(element1, item.getStartOffset(), min);
                        String s1 = (flag) ? stripWhitespace(s) : s;
                        if (s != null && s.endsWith("\n")) {
                            s1 = s.substring(0, s.length() - 1);
                        }

                        width = (int) (width + TextWidthCalculator.getStringWidth(metrics, s1, attrs));
                    }
                } else if (runType == 3) {
                    boolean atLineStart = getOffset(0) == 0;
                    boolean inFirstLine = containsPosition(element1, getStartOffset());
                    // A tab's width depends on the width already summed, so items must be
                    // processed in order.
                    width = (int) (width + TabFormat.getTabWidth(
                            element1, item.getStartOffset(),
                            inFirstLine, atLineStart, width,
                            textLineView.getFirstIndent(), textLineView.getIndent(), lineInfoTable,
                            null));
                }
            } else if (TableNavigator.hasTag(element1, TableNavigator.textTag)) {
                // A non-leaf object is measured through its first grandchild.
                Dimension imgDim = measureElement(element1.isLeaf() ? element1 : element1.getElement(0).getElement(0));

                width += imgDim.width;
            }
        }

        return width;
    }

    public static int getAlignment(Element element) {
        return ModelProperties.getAlignment(element.getAttributes());
    }

    /**
     * 0 gives no shift, 1 half the free width and 2 all of it. Every other alignment, including
     * the justified ones, starts at the left.
     */
    public static float alignmentRatio(int alignment) {
        switch (alignment) {
        case 0:
            return 0.0F;
        case 1:
            return 0.5F;
        case 2:
            return 1.0F;
        }
        return 0.0F;
    }

    public static int getImageType(String s) {
        // Matches file extensions without regard to case. Null or an unlisted extension gives -1.
        if (s == null)
            return -1;
        s = s.toLowerCase();
        if (s.endsWith(".gif"))
            return 0;
        if (s.endsWith(".jpg"))
            return 1;
        if (s.endsWith(".bmp"))
            return 3;
        if (s.endsWith(".wmf") || s.endsWith(".emf"))
            return 2;
        if (s.endsWith(".png"))
            return 4;
        if (s.endsWith(".pict") || s.endsWith(".pct"))
            return 8;
        if (s.endsWith(".tiff") || s.endsWith(".tif"))
            return 9;
        return -1;
    }

    /**
     * The length left after trailing ASCII spaces, ideographic spaces, newlines and the first
     * break character are removed. Example: "ab  \n" gives 2. An all-blank string or null gives 0.
     */
    public static int lastNonBlankIndex(String s) {
        if (s == null)
            return 0;
        int i = s.length() - 1;
        for (; i > -1; i--) {
            if ((s.charAt(i) != ' ') && (s.charAt(i) != '\u3000')
                    && (s.charAt(i) != '\n')
                    && (s.charAt(i) != XMLDocument.BREAK_CHARS[0]))
                break;
        }
        return i + 1;
    }

    public static String stripWhitespace(String s) {
        if (s == null)
            return null;
        // The shared buffer is emptied first, so text from a previous call never leaks into the
        // result.
        stripBuffer.delete(0, stripBuffer.length());
        int length = s.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(s.charAt(i)))
                stripBuffer.append(s.charAt(i));
        }
        return stripBuffer.toString();
    }

    /**
     * Counts only ASCII spaces. Ideographic spaces do not receive justification spacing.
     */
    public static int countSpaces(String s) {
        int length = s == null ? 0 : s.length();
        int count = 0;
        for (int i = 0; i < length; i++) {
            if (s.charAt(i) == ' ')
                count++;
        }
        return count;
    }

    public static Dimension measureElement(Element element) {
        AttributeMap attrs = element.getAttributes();
        DrawingShape drawingShape = ModelProperties.getDrawing(attrs);

        // A drawing shape with bounds gives its geometry size. Anything else uses the picture
        // image size.
        return drawingShape != null && drawingShape.getBounds() != null ? ShapeGeometry.getSize(drawingShape)
                : PictureImages.getSize(element);
    }

    public static String getTextRange(Element element, int start, int end) {
        String s = "";
        try {
            // If the read fails, the error is printed and the empty string is returned.
            s = element.getDocument().getText(start, end - start);
        } catch (ErrorCodeException ex) {
            ex.printStackTrace();
        }
        return s;
    }

    public static Font getElementFont(Element element, boolean flag) {
        AttributeMap attrs = element.getAttributes();
        // The script of the element's first character picks the font. flag chooses the style font
        // over the display font.
        byte script = CharScript.getScript(getCharAt(element, element.getStartOffset()));
        return (flag) ? ((XMLDocument) element.getDocument()).getStyleProvider().getFont(attrs,
                script) : ((XMLDocument) element.getDocument()).getStyleProvider()
                .getDisplayFont(attrs, script);
    }

    public static Font getFontFor(Element element, String s, boolean flag) {
        AttributeMap attrs = element.getAttributes();
        // Looks up the font by the given name through the document's style provider, with the
        // element's attributes.
        return ((XMLDocument) element.getDocument()).getStyleProvider().getFontByName(attrs, s, flag);
    }

    protected TypedRange createEmptyHit(float x, float y, Shape s,
                                        Direction[] bias) {
        // Always null.
        return null;
    }

    static Color getDefaultColor() {
        return DEFAULT_COLOR;
    }

    static Color getDarkColor() {
        return SHADE_DARK;
    }

    /** Width of the character at offset as the formatter measured it. */
    public float getCharWidth(int offset) {
        LineBox lineBox = (LineBox) getLayout();
        // Example: a line starting at 100 with offset 103 gives index 3, so the width is the x at
        // 4 less the x at 3.
        int index = offset - lineBox.getStartOffset();
        return lineBox.getPositionX(index + 1) - lineBox.getPositionX(index);
    }

    /** End of the line's text (the paragraph mark included when the line ends the paragraph). */
    public int getTextEnd() {
        return getLimit();
    }

    /** Underline position below the line top: the run's baseline plus a third of its descent. */
    public float getUnderlinePosition(TextRunView2 run) {
        // Example: baseline 300 and descent 90 give 300 + max(20, 30) = 330. A descent under 60
        // always adds 20.
        return run.getBaselineOffset() + Math.max(20, run.getDescent() / 3);
    }

    /** Underline thickness: a fourteenth of the run's ascent, at least one pixel (20 twips). */
    public float getUnderlineThickness(TextRunView2 run) {
        // Example: an ascent of 420 gives 30, while an ascent of 200 gives 14, which is raised to
        // 20.
        return Math.max(20, run.getAscent() / 14);
    }
}
