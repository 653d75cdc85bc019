/*
 * Inside a paragraph, turns a character-style element into a macro button field. The start appends
 * a marker char, passes a new attribute set named MACRO_BUTTON to the base handler, sets the
 * in-char-style flag and pushes both styles. The end closes the field, clears the flag and pops
 * both styles.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class CharacterStyleTagHandler extends ContentTagHandler {
    
    private final XMLReader reader;
    
    CharacterStyleTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    
    /**
     * Acts only while isInParagraph holds; otherwise the start tag is ignored.
     */
    public void handleStart(Tag tag, AttributeSet atts) {
        if (XMLReader.isInParagraph(reader)) {
            
            // Adds '\' char
            AttrOps.setCharCode(reader._charAttr, 17);
            reader.addContent(XMLDocument.FULLWIDTH_BACKSLASH_CHARS, 0, 1, false);
           
           // handles macro button bound start element
            Attributes macroButtonAttr = new Attributes();
            // The base handler receives this new set, not the tag's own attributes; only the name
            // and an optional no-border flag are carried over.
            macroButtonAttr.addAttribute(AttrOps.nameKey, Tag.MACRO_BUTTON);
    		
            String noBorder = (String)((AttributeMap)atts.getAttribute(AttrOps.attributeListKey)).get(AttrNames.NO_BORDER);
            
            // Only a value equal to "on", ignoring case, sets no-border. An absent or any other
            // value leaves it unset.
            if (noBorder != null) {
                if(noBorder.equalsIgnoreCase("on")) {
                    AttrOps.setNoBorder(macroButtonAttr, true);
                }
            }
            
            super.handleStart(tag, macroButtonAttr);

            XMLReader.setInCharStyleTag(reader, true);
            // Character style is pushed before paragraph style, and handleEnd pops them in the
            // same order.
            reader.pushCharacterStyle();
            reader.pushParagraphStyle();
        }
    }

    public void handleEnd(Tag tag) {
        // The pops only balance the pushes if isInParagraph gives the same answer at the end tag
        // as at the start tag.
        if (XMLReader.isInParagraph(reader)) {
            // handles end tag of the macro button field 
            super.handleEnd(tag);
            XMLReader.setInCharStyleTag(reader, false);
            reader.popCharacterStyle();
            reader.popParagraphStyle();
        }
    }
}
