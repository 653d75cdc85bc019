package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.format.ParagraphLayoutBuilder;

/** The lines of a fixed block of text (a shape's text outside the page flow), at a model offset. */
public class TextBlock extends CompositeLayout {
    private TextBlock(Element paragraph) {
        super();
        element = paragraph;
        startOffset = paragraph.getStartOffset();
        endOffset = startOffset;
    }

    /** Lays out the paragraph holding modelOffset at its natural width, one line box per line. */
    public static TextBlock create(XMLDocument document, int modelOffset) {
        Element root = document.getRootElement();
        Element e = root;
        while (e != null && !e.isLeaf()) {
            Element next = e.getElement(e.getElementIndex(modelOffset));
            if (next == null || next.isLeaf()) {
                break;
            }
            e = next;
        }
        TextBlock block = new TextBlock(e);
        int y = 0;
        for (int offset = e.getStartOffset(); offset < e.getEndOffset();) {
            LayoutList lines = ParagraphLayoutBuilder.buildLayoutAtOffset(offset, 31680, e);
            if (lines == null || lines.size() == 0) {
                break;
            }
            LayoutBox line = lines.get(0);
            line.y = y;
            y += line.height;
            block.addChild(line);
            block.width = Math.max(block.width, (int) line.lineWidth);
            if (line.getEndOffset() <= offset) {
                break;
            }
            offset = line.getEndOffset();
        }
        block.height = y;
        return block;
    }
}
