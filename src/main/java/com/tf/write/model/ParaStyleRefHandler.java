package com.tf.write.model;

/**
 * This class handles the paragraph style reference tag.
 */
class ParaStyleRefHandler extends AttrHandler {
    private final XMLReader reader;

    ParaStyleRefHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    /**
     * Looks up the referenced paragraph style and records it in the style
     * or paragraph attributes of the reader.
     */
    public void handleStart(XML.Tag tag, AttributeSet attr) {
        super.handleStart(tag, attr);

        // the value of the attribute "val"
        String sname = (String) ((AttributeMap) attr.getAttribute(ModelProperties.attributeListKey)).getAttribute(AttributeKeys.VAL);

        // map a replaced style id back to its original id
        if (reader.styIDMap.get(sname) != null) {
            sname = (String) reader.styIDMap.get(sname);
        }

        // The lookup runs before the state check, so it happens even when nothing is recorded.
        Style resolver = reader._context.getStyle(sname, "paragraph");

        // In paste mode a missing paragraph style falls back to any style of that name, then to
        // the default style.
        if (reader.isPasteMode() && resolver == null && sname != null) {
            resolver = reader._context.lookupStyle(sname);
            if (resolver == null) {
                resolver = reader._context.getDefaultStyle();
            }
        }

        if(XMLReader.isInLists(reader) || 
        		reader.isInW_list()) return;

            if (XMLReader.isStyleOpen(reader)) {
                // In this state the possibly remapped name is stored, not the resolved style.
                reader._styleAttr.addAttribute(XML.Tag.PSTYLE, sname);
            } else if (XMLReader.isInParagraph(reader) && XMLReader.isInBody(reader) && XMLReader.isInParaProperty(reader)) {
                // Without a resolver, the paragraph attributes and the selected style stay
                // unchanged.
                if (resolver != null) {
                    reader._paraAttr.addAttribute(ModelProperties.resolverKey, resolver);
                    reader._context.selectStyle((String) resolver.getAttribute(XML.Tag.NAME));
                }
            }
    }
}
