/*
 * Turns one run element of the document model into an exported run: handleAttributes maps each
 * recognised attribute key onto a RunProperties built lazily in shading, appendText copies the
 * run's text into a RunElement in borders, and handleElement joins the two and hands the run to
 * the table state when the writer's depth is 3. Both fields are rebuilt on every handleAttributes
 * call, so a builder holds the result of the last element only. applyStyle reuses the same mapping
 * to keep a style's properties in runProperties.
 */
package com.tf.write.model;

import java.awt.Color;
import java.util.Enumeration;

import com.tf.common.debug.Debug;
import com.tf.writefilter.xmlmodel.ColorValue;
import com.tf.writefilter.xmlmodel.w.RunElement;
import com.tf.writefilter.xmlmodel.w.RunProperties;
import com.tf.writefilter.xmlmodel.w.ShadingPattern;
import com.tf.writefilter.xmlmodel.w.TextElement;

class RunBuilder extends ElementHandler {

    /**
     * Run properties for the current element; null until an attribute branch calls getShading, and
     * reset to null by each handleAttributes call.
     */
    private RunProperties shading;
    /**
     * Run holding the current element's text and, after handleElement, its properties; null until
     * getBorders first runs.
     */
    private RunElement borders;
    private final XmlExportWriter context;

    RunBuilder(XmlExportWriter ctx) {
        super(ctx, null);
        context = ctx;
    }

    /**
     * Created lazily so that an element with no recognised attributes leaves shading null and
     * handleElement attaches no properties.
     */
    private RunProperties getShading() {
        if (shading == null) {
            shading = new RunProperties();
        }
        return shading;
    }

    private RunElement getBorders() {
        if (borders == null) {
            borders = new RunElement();
        }
        return borders;
    }

    private void applyComponent(AttributeMap a) {
    }

    private void applyName(AttributeMap a) {
    }

    private void applyIcon(AttributeMap a) {
    }

    private void applyFontName(AttributeMap attrs) {
        Object name = AttrOps.getFontName(attrs);
        if (name != null) {
            getShading().setFontName(AttrOps.getFontName(attrs));
        }
    }

    /**
     * The stored size is halved with integer division before export, so 24 becomes 12 and 25 also
     * becomes 12.
     */
    private void applyFontSize(AttributeMap attrs) {
        int lineSizePoints = AttrOps.getFontSize(attrs);
        getShading().setFontSize(lineSizePoints / 2);
    }

    private void applyColor(AttributeMap attrs) {
        Color clr = AttrOps.getColor(attrs);
        ColorValue val = new ColorValue(clr.getRGB());
        getShading().setColor(val);
    }

    private void applyBold(AttributeMap attrs) {
        getShading().setBold(AttrOps.isBold(attrs));
    }

    private void applyItalic(AttributeMap attrs) {
        getShading().setItalic(AttrOps.isItalic(attrs));
    }

    /**
     * Writes underline value 2 whatever the attribute holds; if underlineKey is enumerated later
     * in the same map, applyUnderline overwrites it, and the reverse also holds.
     */
    private void applyDoubleUnderline(AttributeMap attrs) {
        getShading().setUnderline(2);
    }

    private void applyUnderline(AttributeMap attrs) {
        getShading().setUnderline(AttrOps.getUnderline(attrs));
    }

    private void applyUnderlineColor(AttributeMap attrs) {
        Color clr = AttrOps.getUnderlineColor(attrs);
        ColorValue val = new ColorValue(clr.getRGB());
        getShading().setUnderlineColor(val);
    }

    private void applyStrike(AttributeMap attrs) {
        getShading().setStrike(AttrOps.isStrike(attrs));
    }

    private void applySpacing(AttributeMap attrs) {
        getShading().setSpacing(AttrOps.getSpacing(attrs));
    }

    private void applyPosition(AttributeMap attrs) {
    }

    private void applyBorder(AttributeMap attrs) {
        // Handles shadeKey; a colour left unset (auto) is not written.
        ShadeSettings settings = AttrOps.getShadeSettings(attrs);
        ShadingPattern pat = new ShadingPattern();
        DocumentPropertyApplier.setShading(pat, settings);
        getShading().setShading(pat);
    }

    private void applyEmphasis(AttributeMap attrs) {
    }

    private void applyOutline(AttributeMap attrs) {
    }

    private void applyShadow(AttributeMap attrs) {
    }

    private void applyEmboss(AttributeMap attrs) {
    }

    private void applySmallCaps(AttributeMap attrs) {
        getShading().setSmallCaps(AttrOps.isSmallCaps(attrs));
    }

    private void applyCaps(AttributeMap attrs) {
        getShading().setCaps(AttrOps.isCaps(attrs));
    }

    private void applyVanish(AttributeMap attrs) {
        getShading().setVanish(AttrOps.isVanish(attrs));
    }

    private void applyVertAlign(AttributeMap attrs) {
        getShading().setVertAlign(AttrOps.getVertAlign(attrs));
    }

    private void applyLang(AttributeMap attrs) {
    }

    /**
     * Only run types 0 and 3 (tab) yield text. The length is end minus start, so offsets 10 to 15
     * give 5 characters.
     */
    private void appendText(Element element) {
        int startOffset = element.getStartOffset();
        int len = element.getEndOffset() - startOffset;
        AttributeMap attrs = element.getAttributes();
        int runType = AttrOps.getRunType(attrs);
        Debug.log("RUN_TYPE " + runType);
        switch (runType) {
            case 3: // a tab
            case 0:
                TextElement t = new TextElement();
                try {
                    // Newlines are stripped, so the text "ab\n" becomes "ab"; if getText throws,
                    // the exception is dropped and the check below decides.
                    t.setText(element.getDocument().getText(startOffset, len).replace("\n", ""));
                }
                catch (ErrorCodeException e) {
                }
                // A lone line break is not written as text
                if (t.getText() == null || t.getText().length() == 0) {
                    // Returning here leaves borders untouched, so a run without text gets a
                    // RunElement only if properties are attached afterwards.
                    return;
                }
                // Now, the characters needs to be added
                getBorders().addText(t);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleElement(Element element) {
        // Run type 7 elements are skipped entirely: no attributes, text or run are produced.
        if (isSectionBreak(element)) {
            return;
        }
        AttributeMap attrs = element.getAttributes();
        // Must run before appendText, because handleAttributes resets borders to null and would
        // discard any text appended first.
        handleAttributes(attrs);
        appendText(element);
        // getBorders creates the run if appendText did not, so properties without text still yield
        // a run.
        if (shading != null) {
            getBorders().setProperties(shading);
        }
        // Only at depth 3 is the run added to the table state; at any other depth it stays in
        // borders until the next element replaces it.
        switch (XmlExportWriter.getDepthOf(context)) {
            case 3:
                if (borders != null) {
                    XmlExportWriter.getTableState(context).addRun(borders);
                }
                break;
            default:
                break;
        }
    }

    public void handleAttributes(AttributeMap attr) {
        // Clearing both fields makes each call start from scratch; a map with no recognised keys
        // leaves shading null.
        shading = null;
        borders = null;
        Enumeration attrs = attr.getAttributeNames();
        while (attrs.hasMoreElements()) {
            Object attrIndex = attrs.nextElement();
            Object value = attr.getAttribute(attrIndex);
            // Keys are compared by identity, so only these exact key objects match; most branches
            // read the value again through AttrOps rather than using value.
            if (attrIndex == AttrOps.componentKey) {
                applyComponent(attr);
            } else if (attrIndex == AttrOps.nameKey) {
            } else if (attrIndex == AttrOps.iconKey) {
            } else if (attrIndex == AttrOps.fontNameKey || attrIndex == AttrOps.asciiFontKey) {
                applyFontName(attr);
            } else if (attrIndex == AttrOps.fontSizeKey) {
                applyFontSize(attr);
            } else if (attrIndex == AttrOps.colorKey) {
                applyColor(attr);
            } else if (attrIndex == AttrOps.backgroundKey) {
            } else if (attrIndex == AttrOps.boldKey) {
                applyBold(attr);
            } else if (attrIndex == AttrOps.italicKey) {
                applyItalic(attr);
            } else if (attrIndex == AttrOps.doubleUnderlineKey) {
                applyDoubleUnderline(attr);
            } else if (attrIndex == AttrOps.underlineKey || attrIndex == ModelProperties.UNDERLINE_ON) {
                applyUnderline(attr);
            } else if (attrIndex == AttrOps.underlineColorKey) {
                applyUnderlineColor(attr);
            } else if (attrIndex == AttrOps.strikeKey) {
                applyStrike(attr);
            } else if (attrIndex == AttrOps.DOUBLE_STRIKETHROUGH) {
                getShading().setDoubleStrike(AttrOps.isDoubleStrikeThrough(attr));
            } else if (attrIndex == AttrOps.spacingKey) {
                applySpacing(attr);
            } else if (attrIndex == AttrOps.positionKey) {
                applyPosition(attr);
            } else if (attrIndex == AttrOps.shadeKey) {
                applyBorder(attr);
            } else if (attrIndex == ModelProperties.BORDER_KEY) {
                // Each BORDER_KEY entry appends one more border line, copying style, size, spacing
                // and color from the cell border info.
                BorderInfo b = ModelProperties.getCellBorder(attr);
                com.tf.writefilter.xmlmodel.w.BorderLine line = getShading().addBorder();
                line.setStyle(b.style);
                line.setSize(b.size);
                line.setSpace(b.spacing);
                line.setColor(b.color);
            } else if (attrIndex == AttrOps.emphasisKey) {
                applyEmphasis(attr);
            } else if (attrIndex == AttrOps.outlineKey) {
                applyOutline(attr);
            } else if (attrIndex == AttrOps.shadowKey) {
                applyShadow(attr);
            } else if (attrIndex == AttrOps.embossKey) {
                applyEmboss(attr);
            } else if (attrIndex == AttrOps.smallCapsKey) {
                applySmallCaps(attr);
            } else if (attrIndex == AttrOps.capsKey) {
                applyCaps(attr);
            } else if (attrIndex == AttrOps.vanishKey) {
                applyVanish(attr);
            } else if (attrIndex == AttrOps.vertAlignKey) {
                applyVertAlign(attr);
            } else if (attrIndex == XML.Tag.RUN_STYLE) {
                // The style value is stored in its string form.
                getShading().setStyle(String.valueOf(value));
            } else if (attrIndex == AttrOps.langKey) {
                applyLang(attr);
            }
        }
    }

    /** The run properties of the style last given to applyStyle, or null. */
    RunProperties runProperties;

    /**
     * runProperties keeps the style's properties object; the next handleAttributes call makes
     * shading a new object, so later elements leave it unchanged, and a style with no recognised
     * keys gives null.
     */
    public void applyStyle(AttributeMap style) {
        handleAttributes(style);
        runProperties = shading;
    }

    private boolean isSectionBreak(Element element) {
        AttributeMap attr = element.getAttributes();
        int run_type = AttrOps.getRunType(attr);
        if (run_type == 7) {
            return true;
        }
        return false;
    }
}
