package com.tf.write.model.view5.format;

import com.tf.write.model.Element;
import com.tf.write.model.ListDefinition;
import com.tf.write.model.ListFormat;
import com.tf.write.model.ListUtil;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.utils.TableNavigator;

import java.awt.Color;

/**
 * The label of a numbered or bulleted paragraph. Its number counts the earlier paragraphs of the
 * same list at its level, restarting after a paragraph of a lower level; the level's text
 * ("%1.", "%1.%2"), number format, start value and the number's position come from the list's
 * definition (ListUtil). The label is put into the list format given (its numbers, label text,
 * font and colour, the number's position as its indent and the text's as its tab: see
 * ListDefinition.layoutLevel).
 */
public final class ListLabels {
    private static final int LEVELS = 9;

    private ListLabels() {
    }

    public static void prepare(ListFormat format, Element paragraph) {
        XMLDocument document = (XMLDocument) paragraph.getDocument();
        ListDefinition def = ListUtil.listDefinitionOf(document.getStyleProvider(), format);
        int level = Math.max(0, Math.min(LEVELS - 1, format.getLevel()));
        if (def == null || def.getLevel(level) == null) {
            format.setFontName("");
            return;
        }
        format.setNumbers(count(document, paragraph, format.getListId(), level, def));
        def.layoutLevel(format, -1, format.getNumber(level), -1);
        Element run = paragraph.getElementCount() > 0 ? paragraph.getElement(0) : paragraph;
        format.setFont(document.getStyleProvider().getDisplayFont(run.getAttributes(), (byte) 0));
        Color color = ModelProperties.getColor(run.getAttributes());
        format.setColor(color != null ? color : Color.BLACK);
    }

    /** The number of each level up to level for paragraph, counted over the document's earlier paragraphs. */
    private static int[] count(XMLDocument document, Element paragraph, int listId, int level, ListDefinition def) {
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

    private static int start(ListDefinition def, int level) {
        return def.getLevel(level) == null ? 1 : def.getLevel(level).getStartAt();
    }
}
