package com.tf.write.model.view5.format;

import com.tf.write.model.AttributeMap;
import com.tf.write.model.Element;
import com.tf.write.model.ListFormat;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldException;
import com.tf.write.model.util.NumberFormats;
import com.tf.write.model.view5.utils.TableNavigator;

import java.awt.Color;

/**
 * The label of a numbered or bulleted paragraph. Its number counts the earlier paragraphs of the
 * same list at its level, restarting after a paragraph of a lower level; the level's text
 * ("%1.", "%1.%2") and number format (w:nfc) come from the list definition the document read.
 * The label is kept in the paragraph's list format (as its label text, font and colour).
 */
public final class ListLabels {
    private static final int LEVELS = 9;

    private ListLabels() {
    }

    public static void prepare(ListFormat format, Element paragraph) {
        XMLDocument document = (XMLDocument) paragraph.getDocument();
        AttributeMap def = definition(document, format.getListId());
        int level = Math.max(0, Math.min(LEVELS - 1, format.getLevel()));
        int[] numbers = count(document, paragraph, format.getListId(), level, def);
        format.setNumbers(numbers);
        String text = value(def, "w:lvlText", level, null);
        if (text == null) {
            text = "%" + (level + 1) + ".";
        }
        StringBuilder label = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 1 < text.length() && Character.isDigit(text.charAt(i + 1))) {
                int l = text.charAt(++i) - '1';
                if (l >= 0 && l < LEVELS) {
                    label.append(format(value(def, "w:nfc", l, "0"), numbers[l]));
                }
            } else {
                // a bullet of a symbol font (private use area) is shown as a plain bullet
                label.append(c >= '\uF000' && c <= '\uF0FF' ? '\u2022' : c);
            }
        }
        format.setFontName(label.toString());
        Element run = paragraph.getElementCount() > 0 ? paragraph.getElement(0) : paragraph;
        format.setFont(document.getStyleProvider().getDisplayFont(run.getAttributes(), (byte) 0));
        Color color = ModelProperties.getColor(run.getAttributes());
        format.setColor(color != null ? color : Color.BLACK);
    }

    private static AttributeMap definition(XMLDocument document, int listId) {
        Object defId = document.getListStyles().getAttribute("list" + listId);
        Object def = defId == null ? null : document.getListStyles().getAttribute("listDef" + defId);
        return def instanceof AttributeMap ? (AttributeMap) def : null;
    }

    private static String value(AttributeMap def, String key, int level, String fallback) {
        Object v = def == null ? null : def.getAttribute(key + "@" + level);
        return v != null ? v.toString() : fallback;
    }

    /** The number of each level up to level for paragraph, counted over the document's earlier paragraphs. */
    private static int[] count(XMLDocument document, Element paragraph, int listId, int level, AttributeMap def) {
        int[] numbers = new int[LEVELS];
        for (int l = 0; l < LEVELS; l++) {
            numbers[l] = start(def, l) - 1;
        }
        int pos = 0;
        int end = paragraph.getStartOffset();
        while (pos <= end) {
            Element p = document.getParagraphElement(pos);
            if (p == null || p.getEndOffset() <= pos) {
                break;
            }
            if (TableNavigator.hasTag(p, TableNavigator.paragraphTag)) {
                ListFormat f = ModelProperties.getListFormat(p.getAttributes());
                if (f != null && f.getListId() == listId) {
                    int l = Math.max(0, Math.min(LEVELS - 1, f.getLevel()));
                    numbers[l]++;
                    for (int k = l + 1; k < LEVELS; k++) {
                        numbers[k] = start(def, k) - 1;
                    }
                }
            }
            if (p == paragraph) {
                break;
            }
            pos = p.getEndOffset();
        }
        return numbers;
    }

    private static int start(AttributeMap def, int level) {
        try {
            return Integer.parseInt(value(def, "w:start", level, "1"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** A number in the w:nfc format: 0 decimal, 1/2 upper/lower roman, 3/4 upper/lower letter, 23 bullet. */
    private static String format(String nfc, int n) {
        String style;
        switch (nfc) {
            case "1": style = "upper-roman"; break;
            case "2": style = "lower-roman"; break;
            case "3": style = "upper-letter"; break;
            case "4": style = "lower-letter"; break;
            case "23": return "";
            default: style = "decimal";
        }
        try {
            return NumberFormats.format(style, n);
        } catch (FieldException e) {
            return String.valueOf(n);
        }
    }
}
