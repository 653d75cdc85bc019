/*
 * Handles a list-properties element for either a style or a body paragraph. The start builds a
 * fresh ListFormat on the reader. For a paragraph it takes the list id and level from the style
 * resolver chain, or from the base list format when already in a list. It then attaches the format
 * to the style or paragraph attributes. The end looks up the list style by id, applies its indents
 * and sets the laid-out number text, then clears the reader's list state.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class ListTagHandler2 extends XmlTagHandler {

    //VARIABLES ====================================================
    private final XMLReader reader;

    //INITIALIZE ===================================================

    ListTagHandler2(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(Tag tag, AttributeSet atts) {
        super.handleStart(tag, atts);

        // Each start tag replaces the reader's list format, so nothing carries over from an
        // earlier list tag.
        XMLReader.setInListTag(reader, true);
        XMLReader.setListFormat(reader, new ListFormat());

        AttributeSet target = null;

        // An open style takes priority over the body. When neither holds, target stays null and
        // the new format is kept on the reader but attached to no attributes.
        if (XMLReader.isStyleOpen(reader)) {   // style line
            target = reader._styleAttr;
        } else if (XMLReader.isInBody(reader)) {  // paragraph line
            target = reader._paraAttr;

            if (!XMLReader.isInList(reader)) {

                // to get ListFormat of right level
                // Below, using resolver as a collector.
                Style resolver = (Style)reader._paraAttr.getAttribute(AttrOps.resolverKey);
                ListFormat style = (ListFormat)
                        resolver.getAttribute(AttrOps.listFormatKey);

                // The first resolver supplies both the id and the level.
                if (style != null) {
                    XMLReader.getListFormat(reader)
                            .setListId(style.getListId());
                    XMLReader.getListFormat(reader)
                            .setLevel(style.getLevel());
                }

                // The loop starts again at that same resolver and climbs the chain until a style
                // has no list format. Each step overwrites the id, while the level keeps the
                // nearest value. For example, a paragraph resolver with id 5 and level 2, a parent
                // with id 3, and a grandparent with none give id 3 and level 2.
                for (; resolver != null; resolver = (Style)resolver.getAttribute(AttrOps.resolverKey)) {
                    style = (ListFormat)
                            resolver.getAttribute(AttrOps.listFormatKey);
                    if (style == null) break;

                    XMLReader.getListFormat(reader)
                            .setListId(style.getListId());
                }
            } else {
                // Otherwise id and level are both taken from the getBaseListFormat format.
                XMLReader.getListFormat(reader).setListId(
                        XMLReader.getBaseListFormat(reader).getListId());
                // Here the level comes from the base format too, not from the resolver chain.
                XMLReader.getListFormat(reader).setLevel(
                        XMLReader.getBaseListFormat(reader).getLevel());
            }
        }

        if (target != null)
            AttrOps.setListFormat(target, XMLReader.getListFormat(reader));
    }

    //=================================================================
    public void handleEnd(Tag parm1) {

        // to set collected indentation values into paragraph style
        if (!XMLReader.isStyleOpen(reader)) {

            // The list style is found by a name built from the id; id 7 gives "\LIST\7".
            Style style = reader._context.findStyle(
                    "\\LIST\\"
                            + XMLReader.getListFormat(reader)
                                    .getListId());

            if (style != null) {
                int[] ind = AttrOps.getIndents(style);
                // The first two indent values go to setIndents in that order.
                if (ind != null) {
                    reader.setIndents(ind[0], ind[1]);
                }
                String listStyleName = (String) style.getAttributes()
                        .getAttribute(AttrOps.nameKey);
                if (listStyleName != null) {
                    ListDefinition newList = ListUtil.getListDefinition(reader._context,
                            style);
                    
                    if(newList == null || XMLReader.getListFormat(reader) == null 
                    		|| reader == null){
                    	return;
                    }
                    // The laid-out list text for the current format, using the found definition
                    // and style name, becomes the format's text.
                    XMLReader.getListFormat(reader).setText(
                            reader.layoutList(
                                            XMLReader.getListFormat(reader),
                                            newList, listStyleName));
                }
            }
        }

        // The in-list flag and format are reset after every end tag that reaches here, whether or
        // not a list style was found.
        XMLReader.setInListTag(reader, false);
        XMLReader.setListFormat(reader, null);
    }
}
