/*
 * Builds a snapshot of the character formatting (bold, italic, underline, paragraph alignment,
 * spacing, font name and font size) for the selection of a frame's editor. read walks every run
 * covered by each selected range and folds each run's value into the matching field through a
 * merge method. The first run sets a field; any later run that disagrees clears the field back to
 * STATE_UNSET or null and marks it as conflicting for good. With no selected range, read takes the
 * model's input attributes instead, falling back to the caret's style attributes for some
 * properties.
 */
package com.tf.write;

import com.tf.common.i18n.LocaleInfo;
import com.tf.write.model.AttributeContainer;
import com.tf.write.model.AttributeSet;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.TextRange;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;

public class CharacterFormat {
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 0;
    public static final int STATE_UNSET = -1;

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    /**
     * Each property pairs a value with a conflict flag. The value is STATE_UNSET (or null for the
     * font name) both before any run is seen and after runs disagree, and the flag tells these two
     * cases apart; once the flag is set, further merging of that property stops.
     */
    private int boldState = STATE_UNSET;
    private boolean boldConflict = false;
    private int italicState = STATE_UNSET;
    private boolean italicConflict = false;
    private int underlineState = STATE_UNSET;
    private boolean underlineConflict = false;
    private int alignment = STATE_UNSET;
    private boolean alignmentConflict = false;
    private int spacing = STATE_UNSET;
    private boolean spacingConflict = false;
    private String fontName = null;
    private boolean fontNameConflict = false;
    /** In half points, as the model keeps it. */
    private int fontSize = STATE_UNSET;
    private boolean fontSizeConflict = false;

    /**
     * True only for STATE_ON, so both STATE_OFF and a conflicting selection (STATE_UNSET) report
     * false; isItalic and isUnderline work the same way.
     */
    public boolean isBold() {
        if (boldState == STATE_ON) return true;
        return false;
    }

    public boolean isItalic() {
        if (italicState == STATE_ON) return true;
        return false;
    }

    public boolean isUnderline() {
        if (underlineState == STATE_ON) return true;
        return false;
    }

    /**
     * One of ALIGN_LEFT, ALIGN_CENTER or ALIGN_RIGHT, or STATE_UNSET when the alignment is unset,
     * unmapped or conflicting.
     */
    public int getAlignment() {
        return alignment;
    }

    public int getSpacing() {
        return spacing;
    }

    public String getFontName() {
        return fontName;
    }

    /** The font size in half points, STATE_UNSET when the runs disagree. */
    public int getFontSize() {
        return fontSize;
    }

    /**
     * Gather current character format information from the selection of a {@link WriteFrameApi}
     * @return a newly gathered character format information
     */
    public static CharacterFormat read(WriteFrameApi frame) {
        // A fresh instance has every property unset, and that is what the caller gets when there
        // is no editor context.
        CharacterFormat format = new CharacterFormat();

        if (frame == null ||
                frame.getEditorPane() == null ||
                frame.getEditorPane().getController() == null ||
                frame.getEditorPane().getController().getContext() == null)
        {
            return format;
        }

        DocumentContext context = frame.getEditorPane().getController().getContext();
        XMLDocument doc = (XMLDocument) context.getDocument();
        Element element = null;

        TextRange[] selection = context.getSelectedRanges();

        if (selection != null && selection.length > 0) {
            // loop through all selected ranges
            for (int i = 0; i < selection.length; i++) {
                // The walk goes run by run: each iteration finds the run containing pos, then
                // jumps pos to that run's end offset, so within a range each run is merged once
                // even if it starts before pos.
                int pos = selection[i].getStart();
                int end = selection[i].getEnd();
                while (pos < end) {
                    element = doc.findTagAt(pos, XML.Tag.RUN);
                    // Boolean properties are fed in as 1 or 0, the same codes as STATE_ON and
                    // STATE_OFF, so the merge compares them against the codes the getters test.
                    format.mergeBold(ModelProperties.isBold(element.getAttributes()) ? 1 : 0);
                    format.mergeItalic(ModelProperties.isItalic(element.getAttributes()) ? 1 : 0);
                    format.mergeUnderline(ModelProperties.isUnderline(element.getAttributes()) ? 1 : 0);
                    format.mergeAlignment(mapAlignment(ModelProperties.getAlignment(element.getAttributes())));
                    format.mergeSpacing(ModelProperties.getSpacing(element.getAttributes()));
                    format.mergeFontName(ModelProperties.getRunFontName(element.getAttributes()));
                    format.mergeFontSize(ModelProperties.getFontSize(element.getAttributes()));

                    // if all conflict flags are detected, return immediately
                    if (format.boldConflict
                            && format.fontNameConflict
                            && format.spacingConflict
                            && format.italicConflict
                            && format.alignmentConflict
                            && format.underlineConflict
                            && format.fontSizeConflict)
                    {
                        return format;
                    }

                    pos = element.getEndOffset();
                }
            }
        }
        // no selected range: use the current attributes of the document model
        else {
            // Bold and font size use the input attributes only when those attributes define the
            // property, and otherwise take the caret's style attributes. The font name falls back
            // to the style attributes when the input name is null. Italic, underline and spacing
            // come from the input attributes alone.
            AttributeSet rowatt = ((DocumentModel) context.getModel()).getInputAttributes();
            // what the run at the caret has, through its paragraph and style
            AttributeSet caret = ((DocumentModel) context.getModel()).getStyleAttributes();

            format.boldState = ModelProperties.isBold(rowatt.isDefined(ModelProperties.BOLD) ? rowatt : caret) ? 1 : 0;
            format.italicState = ModelProperties.isItalic(rowatt) ? 1 : 0;
            format.underlineState = ModelProperties.isUnderline(rowatt) ? 1 : 0;
            // Alignment comes from the paragraph that holds the selection start, not from run
            // attributes.
            format.alignment = mapAlignment(ModelProperties.getAlignment(doc.getParagraphElement(context.getSelectionStart()).getAttributes()));
            format.spacing = ModelProperties.getSpacing(rowatt);
            format.fontName = ModelProperties.getFontName(ModelProperties.getFontName(rowatt) != null ? rowatt : caret);
            format.fontSize = ModelProperties.getFontSize(rowatt.isDefined(ModelProperties.FONT_SIZE) ? rowatt : caret);

            // The run at the caret is checked only at document offset 0. When that run's type is
            // 14 and the current locale is a complex-script one, the font name is replaced by the
            // run's complex-script font name.
            if (context.getSelectionStart() == 0) {
                element = doc.findTagAt(context.getSelectionStart(), XML.Tag.RUN);
                // override the font name
                if (ModelProperties.getRunType(element.getAttributes()) == 14 &&
                    LocaleInfo.isComplexScript(LocaleInfo.getLocale())) {
                    format.fontName = ModelProperties.getComplexFontName(element.getAttributes());
                }
            }

            // if there is no font property, use the default font
            if (format.fontName == null) {
                // The document default is taken as the East Asian font when the input attributes
                // carry a font hint of fareast (in any letter case), and as the ASCII font
                // otherwise.
                format.fontName = com.tf.write.model.util.FontUtils.getDocumentDefaultFont(doc,
                        "fareast".equalsIgnoreCase(ModelProperties.getFontHint(rowatt)) ? com.tf.write.model.util.FontUtils.FONT_TYPE_EAST_ASIAN : com.tf.write.model.util.FontUtils.FONT_TYPE_ASCII);
            }
        }
        return format;
    }

    /**
     * Maps the model's alignment codes 0, 1 and 2 to ALIGN_LEFT, ALIGN_CENTER and ALIGN_RIGHT;
     * every other code gives STATE_UNSET.
     */
    private static int mapAlignment(int acc) {
        switch (acc) {
        case 0:
            return ALIGN_LEFT;
        case 1:
            return ALIGN_CENTER;
        case 2:
            return ALIGN_RIGHT;
        default:
            return STATE_UNSET;
        }
    }

    /**
     * The first non-null name is kept, and any later name that differs, null included, clears the
     * field to null and sets the conflict flag. Example: runs in Arial, Arial, Courier end with a
     * null name and fontNameConflict set to true.
     */
    private void mergeFontName(String value) {
        if (fontNameConflict) return;

        if (this.fontName == null) {
            this.fontName = value;
        }

        if (this.fontName != null && !this.fontName.equals(value)) {
            this.fontName = null;
            this.fontNameConflict = true;
        }
    }

    /**
     * Same scheme for the size, with STATE_UNSET as the empty marker. Example: sizes 24, 24, 20
     * leave 24 after two runs, then STATE_UNSET with the conflict flag set after the third.
     */
    private void mergeFontSize(int value) {
        if (fontSizeConflict) return;

        if (this.fontSize == STATE_UNSET) {
            this.fontSize = value;
        }

        if (this.fontSize != value) {
            this.fontSize = STATE_UNSET;
            this.fontSizeConflict = true;
        }
    }

    /**
     * Example: runs with bold 1, 1, 0 keep STATE_ON after the first two, then end as STATE_UNSET
     * with boldConflict set to true, after which every later run is ignored.
     */
    private void mergeBold(int value) {
        if (boldConflict) return;

        if (this.boldState == STATE_UNSET) {
            this.boldState = value;
        }

        if (this.boldState != value) {
            this.boldState = STATE_UNSET;
            this.boldConflict = true;
        }
    }

    /**
     * Same first-value-wins, disagreement-clears scheme as mergeBold, applied to italic.
     */
    private void mergeItalic(int value) {
        if (italicConflict) return;

        if (this.italicState == STATE_UNSET) {
            this.italicState = value;
        }

        if (this.italicState != value) {
            this.italicState = STATE_UNSET;
            this.italicConflict = true;
        }
    }

    /**
     * Same scheme as mergeBold, applied to underline.
     */
    private void mergeUnderline(int value) {
        if (underlineConflict) return;

        if (this.underlineState == STATE_UNSET) {
            this.underlineState = value;
        }

        if (this.underlineState != value) {
            this.underlineState = STATE_UNSET;
            this.underlineConflict = true;
        }
    }

    /**
     * Same scheme, applied to the mapped alignment codes from mapAlignment.
     */
    private void mergeAlignment(int value) {
        if (alignmentConflict) return;

        if (this.alignment == STATE_UNSET) {
            this.alignment = value;
        }

        if (this.alignment != value) {
            this.alignment = STATE_UNSET;
            this.alignmentConflict = true;
        }
    }

    /**
     * Same scheme, applied to the raw spacing value from the run attributes.
     */
    private void mergeSpacing(int value) {
        if (spacingConflict) return;

        if (this.spacing == STATE_UNSET) {
            this.spacing = value;
        }

        if (this.spacing != value) {
            this.spacing = STATE_UNSET;
            this.spacingConflict = true;
        }
    }
}
