package com.tf.write.model;

import java.awt.Graphics2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.BreakIterator;

import javax.swing.JComponent;

/**
 * Word positions in an editor's document (words are found inside one paragraph with the
 * platform's word breaks), and drawing of input-method text that is still being composed.
 */
public class CounterUtil {

    private CounterUtil() {
    }

    /** The paragraph at pos with a word iterator over its text; pos is then relative to it. */
    private static Object[] words(DocumentContext context, int pos) throws ErrorCodeException {
        XMLDocument doc = (XMLDocument) context.getDocument();
        Element p = doc.getParagraphElement(pos);
        int start = p.getStartOffset();
        int end = Math.min(p.getEndOffset(), doc.getLength());
        BreakIterator words = BreakIterator.getWordInstance();
        words.setText(doc.getText(start, Math.max(0, end - start)));
        return new Object[] {Integer.valueOf(start), words, Integer.valueOf(end)};
    }

    /** The start of the word at pos. */
    public static int getWordStart(DocumentContext context, int pos) throws ErrorCodeException {
        Object[] w = words(context, pos);
        int base = ((Integer) w[0]).intValue();
        BreakIterator words = (BreakIterator) w[1];
        int rel = Math.max(0, Math.min(pos - base, words.getText().getEndIndex()));
        if (words.isBoundary(rel)) {
            return base + rel;
        }
        return base + words.preceding(rel);
    }

    /** The end of the word at pos. */
    public static int getWordEnd(DocumentContext context, int pos) throws ErrorCodeException {
        Object[] w = words(context, pos);
        int base = ((Integer) w[0]).intValue();
        BreakIterator words = (BreakIterator) w[1];
        int rel = Math.max(0, Math.min(pos - base, words.getText().getEndIndex()));
        int end = words.following(Math.min(rel, Math.max(0, words.getText().getEndIndex() - 1)));
        return base + (end == BreakIterator.DONE ? words.getText().getEndIndex() : end);
    }

    public static int findStart(DocumentContext context, int pos) throws ErrorCodeException {
        return getWordStart(context, pos);
    }

    public static int findEnd(DocumentContext context, int pos) throws ErrorCodeException {
        return getWordEnd(context, pos);
    }

    /** The start of the word after pos, skipping spaces; the paragraph's end when there is none. */
    public static int getWordOffset(DocumentContext context, int pos) {
        try {
            Object[] w = words(context, pos);
            int base = ((Integer) w[0]).intValue();
            BreakIterator words = (BreakIterator) w[1];
            String text = ((XMLDocument) context.getDocument()).getText(base, ((Integer) w[2]).intValue() - base);
            int i = words.following(Math.max(0, Math.min(pos - base, text.length() - 1)));
            while (i != BreakIterator.DONE && i < text.length() && Character.isWhitespace(text.charAt(i))) {
                i = words.next();
            }
            return base + (i == BreakIterator.DONE ? Math.max(0, text.length() - 1) : Math.min(i, Math.max(0, text.length() - 1)));
        } catch (ErrorCodeException e) {
            throw new DocException(e.getMessage(), e.getErrorCode());
        }
    }

    /** Where a step from pos ends: the end of the word at pos. */
    public static int getStepPosition(DocumentContext context, int pos) {
        try {
            return getWordEnd(context, pos);
        } catch (ErrorCodeException e) {
            throw new DocException(e.getMessage(), e.getErrorCode());
        }
    }

    public static Element getElementAt(DocumentContext context, int pos) {
        return ((XMLDocument) context.getDocument()).getParagraphElement(pos);
    }

    /** Whether the run holds input-method text being composed (drawn with its own attributes). */
    public static boolean isComponentRendered(Element element) {
        return element != null && element.getAttributes().getAttribute(ModelProperties.composedTextKey) != null;
    }

    /** Draws characters p0..p1 of the composed text kept in the attributes at x, y. */
    public static void drawText(JComponent c, AttributeMap attr, Graphics2D g, int x, int y, int p0, int p1)
            throws ErrorCodeException {
        Object text = attr.getAttribute(ModelProperties.composedTextKey);
        if (!(text instanceof AttributedString)) {
            throw new ErrorCodeException("no composed text", p0);
        }
        AttributedCharacterIterator it = ((AttributedString) text).getIterator(null, p0, p1);
        g.drawString(it, x, y);
    }
}
