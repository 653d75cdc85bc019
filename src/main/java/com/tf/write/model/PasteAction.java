package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.drawing.DrawingContainer;
import com.tf.write.model.parser.TagParser;

/**
 * Pastes clipboard data converted to the document's XML at an offset: as blocks where the tags
 * chosen for the paste place are block tags, else joined into the paragraph there.
 */
public class PasteAction extends XmlInsertAction {
    private XML.Tag[] tags;
    private XML.Tag tag;
    private DrawingContainer drawings;
    private TagParser parser;

    public PasteAction(String name) {
        super(name);
    }

    public void setData(byte[] data) {
        setContent(data);
    }

    public void setTags(XML.Tag[] tags) {
        this.tags = tags;
    }

    public void setTag(XML.Tag tag) {
        this.tag = tag;
    }

    public void setDrawingContainer(DrawingContainer drawings) {
        this.drawings = drawings;
    }

    public void setParser(TagParser parser) {
        this.parser = parser;
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext context = getTargetPane(e);
        String xml = getFragmentText();
        if (context == null || xml == null) {
            return;
        }
        // pasted sections bring their paragraphs, not section breaks
        xml = xml.replaceAll("</?wx:(sect|sub-section)>", "");
        XMLDocument doc = getXmlDocument(context);
        int offset = insertOffset != -1 ? insertOffset : context.getSelectionStart();
        insertOffset = -1;
        // the data's last paragraph has no mark of its own (a copy that ended at a paragraph mark
        // ends in an empty one): it joins the paragraph at the offset, as inside a run. Blocks only
        // at an element boundary (RUN, not TEXT) that starts a paragraph, for data ending in a table
        boolean blocks = tag == XML.Tag.RUN && tags != null && tags.length > 0 && tags[0] != XML.Tag.RUN
                && doc.getParagraphElement(offset).getStartOffset() == offset
                && xml.trim().endsWith("</w:tbl>");
        if (drawings != null && doc.getDrawingModel() == null) {
            doc.setDrawingModel(drawings);
        }
        int length = insertXml(doc, offset, xml, blocks ? READ_BLOCKS : READ_JOINED);
        context.setCaretPosition(Math.min(offset + length, doc.getLength()));
    }
}
