package com.tf.write.model.view5.view;

import com.tf.common.font.FontManager;
import com.tf.common.i18n.ScriptUtil;
import com.tf.write.AppSettings;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.StyleManager;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.Handle;
import com.tf.write.model.TypedRange;
import com.tf.write.model.Direction;
import com.tf.write.model.ListDefinition;
import com.tf.write.model.ListFormat;
import com.tf.write.model.ListLevel;
import com.tf.write.model.ListUtil;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.Owner;
import com.tf.write.model.ShadeSettings;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldPosition;
import com.tf.write.model.view5.layout.LineLayout;
import com.tf.write.model.view5.utils.DrawingUtil;
import com.tf.write.model.view5.format.ListLabels;
import com.tf.write.model.view5.utils.TableNavigator;
import com.tf.write.model.view5.utils.TextWidthCalculator;
import com.tf.write.util.UnitConverter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * This handles the view model of a Write text run or paragraph mark.
 *
 */
public abstract class AbstractTextView {

    /**
     * Create a new AbstractTextView object.
     */
    public AbstractTextView(TextLineView textLineView, Element element) {
        // The element is assigned before the font lookup because isRotated reads it. resolveFont
        // can be overridden, and an override runs here before any subclass fields are initialised.
        view = textLineView;
        this.element = element;

        // When the element resolves to no font, fontMetrics stays null, and getAscent and
        // getDescent then report 0.
        if (resolveFont(element, isRotated()) != null) {
            fontMetrics = FontManager.getFontMetrics(resolveFont(element, isRotated()));

        }
        return;
    }

    /**
     * gets the element font.
     *
     * @param element
     *            the element for which the font is needed
     * @return the font for the element
     */
    protected java.awt.Font resolveFont(Element element, boolean transform) {
        return TextLineView.getElementFont(element, transform);
    }

    /**
     * Indicates if the vertical alignment of this element is 1 or 2.
     *
     * @return true if the vertical alignment is 1 or 2
     */
    protected boolean isRotated() {
        // When this returns true, the font used for fontMetrics is resolved in its transformed
        // form. getBaselineOffset corrects the baseline for the same two values.
        AttributeMap paraAtts = element.getAttributes();
        int parPro = ModelProperties.getScriptPosition(paraAtts);
        boolean isRotated = (parPro == 1 || parPro == 2);
        return isRotated;
    }

    /**
     * Get the element for this view.
     */
    public Element getElement() {
        return element;
    }

    /**
     * Get the FontMetrics for this view.
     */
    public FontMetrics getFontMetrics() {
        return fontMetrics;
    }

    /**
     * Get the starting position of this view.
     */
    public int getStartOffset() {
        // This returns a document offset, not a coordinate: the start of the overlap between the
        // element and its line. For an element starting at 10 on a line starting at 25, it returns
        // 25.
        int start = Math.max(element.getStartOffset(),
                view.getStartOffset());
        return start;
    }

    /**
     * Get the ending position of this view.
     */
    public int getEndOffset() {
        // This also returns a document offset: the end of the overlap between the element and the
        // line.
        int end = Math.min(element.getEndOffset(), view.getEndOffset());
        return end;
    }

    /**
     * Get the number of pixels above the baseline for this view.
     *
     * @return The number of pixels above the baseline.
     */
    public int getAscent() {
        if (fontMetrics == null) {
            return 0;
        }
        // This returns the full line height from the metrics, not the bare ascent.
        // getBaselineOffset depends on that.
        return TextWidthCalculator.getLineHeight(fontMetrics);
    }

    /**
     * Get the number of pixels below the baseline for this view.
     *
     * @return The number of pixels below the baseline.
     */
    public int getDescent() {
        if (fontMetrics == null) {
            return 0;
        }
        return TextWidthCalculator.getDescentHeight(fontMetrics);
    }

    /**
     * Get the distance from the y position to the baseline of the element.
     *
     * @return The offset from the y where this should be painted.
     */
    public int getBaselineOffset() {
        AttributeMap paraAtts = element.getAttributes();
        int parPro = ModelProperties.getScriptPosition(paraAtts);

        final LineLayout line = (LineLayout) view.getLayout();

        // The baseline sits one descent above the bottom of the line box. The space before is
        // added only when the line's start element contains this line's start offset.
        int baseline = line.getTopMargin() + line.getHeight() - line.getDescent();
        if (TextLineView.containsPosition(line.getStartElement(), view.getStartOffset())) {
            baseline += line.getSpaceBefore();
        }
        // For vertical alignment 1 and 2, align to the metrics of the
        // untransformed font.
        if (parPro == 1) {
            baseline = baseline
                    - TextWidthCalculator.getLineHeight(FontManager.getFontMetrics(resolveFont(element,
                            false))) + getAscent();
        } else if (parPro == 2) {
            baseline = baseline
                    + TextWidthCalculator.getDescentHeight(FontManager.getFontMetrics(resolveFont(
                            element, false))) - getDescent();
        }
        return baseline;
    }

    /**
     * Paints the element at the given position.
     *
     * @param context The rendering information structure that needs to get the font
     * @param alloc The bounding box for the element
     */
    public void paint(PaintContext context, Rectangle alloc) {
        // Nothing is painted unless the element contains the clipped start offset.
        if (TextLineView.containsPosition(element, getStartOffset())) {
            int baseline = alloc.y + getBaselineOffset();
            float x = alloc.x + view.getWidthUntil(getStartOffset());
            // The paragraph attributes come from the nearest block ancestor. The result is
            // dereferenced directly, so the element must have such an ancestor.
            AttributeMap parAtts = TableNavigator.findAncestorByTag(element,
                    TableNavigator.blockTag).getAttributes();
            paintText(context, baseline, x, parAtts);
            // The marker is painted after the text, so it lies on top of the text.
            paintMarker(context, alloc, (int) x, baseline, parAtts);
        }
    }

    /**
     * Renders using the given details.
     */
    protected void paintText(PaintContext context, int baseline, float x,
            AttributeMap parAtts) {

        StyleManager styleProvider =
                ((XMLDocument) element.getDocument())
                        .getStyleProvider();
        ListFormat lt = ModelProperties.getListFormat(parAtts, styleProvider);
        // A paragraph without a list format paints no list text.
        if (lt == null) {
            return;
        }
        // The label as the document numbers it now, made on a copy: the paragraphs split from one
        // share its format, and those after an edit are not laid out again.
        lt = lt.copy();
        ListLabels.prepare(lt, TableNavigator.findAncestorByTag(element, TableNavigator.blockTag));
        Font f = lt.getFont();
        Color color = lt.getColor();

        if (color == null) {
            color = Color.BLACK;
        }
        // only font attrs should be checked.
        ListDefinition ld = ListUtil.findListDefinition(styleProvider, lt);
        if (ld != null) {
            ListLevel level = ld.getLevel(lt.getLevel());
            if (level != null) {
                AttributeMap style = level.getRunAttributes();
                if (style != null) {
                    // A number format of 23 is passed as isBullet, which skips script detection
                    // from the list text.
                    f = resolveTextFont(parAtts, lt, style, styleProvider, level
                                    .getNumberFormat() == 23);
                    color = resolveColor(parAtts, style);
                }
            }
        }
        String text = lt.getFontName();
        lt.getTabPosition();
        int length = lt.measureWidth(DrawingUtil.getSharedGraphics());

        context.setColor(color);
        context.setFont(f);
        // The list text is drawn so that it ends at x. With x 100 and a width of 30, it starts at
        // 70.
        context.drawString(text, x - length, baseline);
    }

    /**
     * Resolve color
     */
    private Color resolveColor(AttributeMap parAtts, AttributeMap style) {
        Color color = null;
        if (style.contains(ModelProperties.COLOR)) {
            color = ModelProperties.getColor(style);
        } else {
            // for bullet.
            color = ModelProperties.getColor(parAtts);
        }
        return color;
    }

    /**
     * Paragraph attributes give the defaults. The style replaces only the attributes it actually
     * contains.
     */
    private Font resolveTextFont(AttributeMap parAtts, ListFormat lt,
            AttributeMap style, Owner styleProvider, boolean isBullet) {
        int size = ModelProperties.getFontSize(parAtts);
        boolean bBold = ModelProperties.isBold(parAtts);
        boolean bItalic = ModelProperties.isItalic(parAtts);

        // Script type 0, which selects the default font name, is used for bullets and for null or
        // empty list text.
        byte scriptType = 0;
        if (!isBullet && lt.getFontName() != null && lt.getFontName().length() > 0) {
            scriptType =
                    ScriptUtil.getScriptType(lt.getFontName().charAt(0));
        }
        String fontName = null;
        // The first character's script type chooses the attribute to read: 1 reads the East Asian
        // name, 5 the complex-script name, and anything else the plain font name.
        if (scriptType == 1) {
            fontName = ModelProperties.getEastAsianFontName(parAtts);
        } else if (scriptType == 5) {
            fontName = ModelProperties.getComplexScriptFontName(parAtts);
        } else { // default
            fontName = ModelProperties.getFontName(parAtts);
        }
        // only font attrs should be checked.
        if (style != null) {
            switch (scriptType) {
                case 1:
                    if (style.contains(ModelProperties.EAST_ASIAN_FONT_NAME)) {
                        fontName = ModelProperties.getEastAsianFontName(style);
                    }
                    break;
                case 5:
                    if (style.contains(ModelProperties.COMPLEX_SCRIPT_FONT_NAME)) {
                        fontName = ModelProperties.getComplexScriptFontName(style);
                    }
                    break;
                default:
                    if (style.contains(ModelProperties.FONT_NAME)) {
                        fontName = ModelProperties.getFontName(style);
                    }
            }

            if (style.contains(ModelProperties.FONT_SIZE)) {
                size = ModelProperties.getFontSize(style);
            }
            if (style.contains(ModelProperties.BOLD)) {
                bBold = ModelProperties.isBold(style);
            }
            if (style.contains(ModelProperties.ITALIC)) {
                bItalic = ModelProperties.isItalic(style);
            }
        }

        // Font.PLAIN is 0, so the result is PLAIN, BOLD, ITALIC or BOLD|ITALIC.
        int styles = Font.PLAIN | (bBold ? Font.BOLD : Font.PLAIN)
                | (bItalic ? Font.ITALIC : Font.PLAIN);

        if (fontName == null) {
            // Dialog is a logical font in Java, so a name is always available when neither the
            // paragraph nor the style supplies one.
            fontName = "Dialog";
        }
        return FontManager.getFont(fontName, styles, UnitConverter.toFontSize(size * 10));
    }

    /**
     * Paint the marker for this view.
     *
     * @param context The rendering information structure
     * @param alloc The bounding box for the element
     * @param x The x coordinate
     * @param y The y coordinate
     */
    protected void paintMarker(PaintContext context, Rectangle alloc, int x,
            int y, AttributeMap parAtts) {
        // Paragraph markers are never printed.
        if (context.isPrinting()) {
            return;
        }
        // A marker is drawn only while paragraph or all marks are shown, and only for a paragraph
        // with keep-with-next, keep-lines-together, page-break-before or suppressed line numbers.
        if (!(AppSettings.showParagraphMarks || AppSettings.showAllMarks)
                || !(ModelProperties.isKeepWithNext(parAtts) ||
                        ModelProperties.isKeepLinesTogether(parAtts) ||
                        ModelProperties.isPageBreakBefore(parAtts) ||
                        ModelProperties.isSuppressLineNumbers(parAtts))) {
            return;
        }

        context.setColor(Color.BLACK);
        // The marker size is scaled by the zoom and then converted back to model units with the
        // same factor.
        int size = (int) (8 * context.getScaleFactor());
        size = UnitConverter.toModel(size, context.getScaleFactor());

        // The marker is anchored no further right than the allocation's left edge.
        if (alloc.x < x) {
            x = alloc.x;
        }
        // The marker is a square half the size on each side, offset one full size up and left.
        // With size 8, it is a 4x4 square at (x-8, y-8).
        Rectangle clipRect = new Rectangle(x - size, y - size, size / 2, size / 2);
        // popClip is called only when pushClip succeeded, which keeps the clip stack balanced.
        if (context.pushClip(clipRect)) {
            context.fillRect(x - size, y - size, size / 2, size / 2);
            context.popClip();
        }
    }

    /**
     * Determines the preferred width of this view.
     *
     * @return the width.
     */
    public abstract float getPreferredWidth();

    /**
     * Fetches the allocation for the given position.
     *
     * @param offset the position of the character to represent.
     * @param curShape the area of the model.
     * @return the bounding box of the given position.
     * @exception ErrorCodeException if the arguments are invalid
     */
    public abstract Shape modelToShape(int offset, Rectangle curShape, Direction myHit,
            boolean previousLine) throws ErrorCodeException;

    /**
     * Provides a mapping from the view coordinate space to the logical
     * coordinate space of the model.
     *
     * @param x the X coordinate.
     * @param y the Y coordinate.
     * @param a the allocated region in which to render
     * @return the location within the offsets the views represent.
     */
    public abstract int viewToModel(float x, float y, Rectangle a, Direction[] bias, int childOffset);

    /**
     * Provides a mapping from the view coordinate space to a Handle of the model.
     *
     * @param x the X coordinate.
     * @param y the Y coordinate.
     * @param a the allocated region in which to render
     * @return the Handle the view represent.
     */
    public TypedRange getHandle(float x, float y, Shape a,
            Direction[] bias) {

        return new TypedRange(element, Handle.TEXT);
    }

    /**
     * Paints the view.
     *
     * @param context The rendering information structure,
     * @param alloc The Shape of the view where the View has to be painted.
     */
    public abstract void paintContent(PaintContext context, Rectangle alloc);

    /**
     * Paints the view.
     *
     * @param context The rendering information structure,
     * @param alloc The Shape of the view where the View has to be painted.
     */
    public abstract void paintOverlay(PaintContext context, Rectangle alloc);

    /**
     * Gets the indicator text for the view.
     *
     * @return The indicator text.
     */
    public abstract String getText();

    /**
     * gets the starting position of the view.
     *
     */
    public int getPositionFor(int position) {

        // The requested position is ignored; every position maps to the view's clipped start.
        return getStartOffset();
    }

    /**
     * This returns null for hidden paragraphs and when the shading is none, so callers paint no
     * shading in those cases.
     */
    protected ShadeSettings getListInfo() {
        AttributeMap paraAtts = getElement().getAttributes();
        if (ModelProperties.isHidden(paraAtts)) {
            return null;
        }

        ShadeSettings shade =
                ModelProperties.getShade(paraAtts);

        if (ShadeSettings.isNone(shade)) {
            return null;
        }
        return shade;
    }

    /**
     * Calculates the text bounds for this view.
     *
     * @param alloc The Shape of the view where the View has to be painted.
     * @return The Rectangle which represents the actual bounds of the text to be painted.
     */
    protected Rectangle getTextBounds(Rectangle alloc) {
        int baseline = alloc.y + getBaselineOffset();
        float x = alloc.x + view.getWidthUntil(getStartOffset());
        final LineLayout line = (LineLayout) view.getLayout();
        // The bounds cover one character: from the x of the start offset to the x of the next
        // offset. The top skips the space before and the top margin regardless of which line this
        // is.
        Rectangle alloc2 = new Rectangle((int) x, alloc.y + line.getSpaceBefore() + line.getTopMargin(), (int) (alloc.x + view.getWidthUntil(getStartOffset() + 1) - x), line.getHeight());
        return alloc2;
    }

    /**
     * check the given position is in field.
     *
     * @param checkRange
     *            if true, consider field start/end positions.
     * @return true if it is in field.
     */
    protected boolean isInRange(boolean checkRange, FieldPosition fp) {
        // Hidden field text never counts as a field. With checkRange, the element must lie
        // entirely within fp.start to fp.end, inclusive.
        boolean isField = ModelProperties.isFieldText(getElement().getAttributes()) && !ModelProperties.isHidden(getElement().getAttributes());
        if (isField && checkRange) {
            if (getElement().getStartOffset() >= fp.start
                    && getElement().getEndOffset() <= fp.end) {
                return true;
            } else {
                return false;
            }
        }
        return isField;
    }

    protected String getDisplayText() {
        return ModelProperties.getDisplayText(getElement().getAttributes());
    }

    // helper function to paint out lines (under, thoru or bottom-border)
    protected void paintUnderline(PaintContext context, Rectangle alloc, int left, int right) {
        int strokeSize = getLineThickness();
        // The stroke's top edge is placed one descent above the baseline.
        int baseline = alloc.y + getBaselineOffset() - getDescent();

        context.setColor(ModelProperties.getColor(element.getAttributes()));
        context.fillRect(left, baseline, (right - left), strokeSize);
    }

    // helper function to paint out lines (under, thoru or bottom-border)
    protected void paintDoubleUnderline(PaintContext context, Rectangle alloc, int left, int right) {
        int strokeSize = getLineThickness();
        // The two strokes are separated by a gap of one stroke. With stroke 2 and base b, they
        // fill b-2 to b and b+2 to b+4.
        int baseline = alloc.y + getBaselineOffset() - getDescent() - strokeSize;

        context.setColor(ModelProperties.getColor(element.getAttributes()));
        context.fillRect(left, baseline, (right - left), strokeSize);
        context.fillRect(left, baseline + 2 * strokeSize, (right - left), strokeSize);
    }

    // make sure all lines are visible, so a minimum thickness is needed
    protected int getLineThickness() {
        // The thickness scales with the descent and is never below 1 before conversion. A descent
        // of 180 gives 3, and a descent of 30 is raised from 0.5 to 1.
        float strokeSize = getDescent() / 60f;
        if (strokeSize < 1f)
            strokeSize = 1f;
        return (int) UnitConverter.convertLength(strokeSize);
    }

    /**
     * The font size is divided by 36, multiplied and rounded before conversion. Size 72 with
     * multiplier 2 gives 4.
     */
    protected int getOffsetFor(float multiplier) {
        return UnitConverter.toModel(
                Math.round((ModelProperties.getFontSize(element.getAttributes()) / 36.0f) * multiplier),
                multiplier);
    }
    // the element for this ui model interface.
    protected Element element;

    // Font metrics
    FontMetrics fontMetrics = null;

    // the parent line view.
    protected TextLineView view;


    /** Offset in this item at x from the line's left edge. */
    public int getOffsetAtX(int x) {
        Rectangle line = new Rectangle(0, 0, view.getSpan(0), view.getSpan(1));
        return viewToModel(x, line.height / 2f, line, new Direction[1], 0);
    }

    /** Paints behind the text; the line paints highlight runs itself (see getHighlightName). */
    public void paintBackground(PaintContext context, Rectangle alloc) {
    }

    /** Name of the run's highlight colour, "none" without one. */
    public String getHighlightName() {
        Object h = getElement().getAttributes().getAttribute(ModelProperties.HIGHLIGHT);
        return h == null ? "none" : h.toString();
    }

    /** Offset of a text shadow: one pixel, in model units at the scale. */
    protected int getShadowOffset(float scale) {
        return Math.max(1, Math.round(20 / Math.max(scale, 0.01f)));
    }
}
