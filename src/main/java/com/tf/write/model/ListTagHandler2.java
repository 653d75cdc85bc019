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

        // A fresh ListFormat is made for every list element and cleared in handleEnd, so id and
        // level never carry over.
        XMLReader._access$5300(reader, true);
        XMLReader._access$5402(reader, new ListFormat());

        AttributeSet target = null;

        // Style context writes into _styleAttr and paragraph context into _paraAttr; in any other
        // context nothing is attached.
        if (XMLReader._access$800(reader)) {   // style line
            target = reader._styleAttr;
        } else if (XMLReader._access$4500(reader)) {  // paragraph line
            target = reader._paraAttr;

            if (!XMLReader._access$5500(reader)) {

                // to get ListFormat of right level
                // Below, using resolver as a collector.
                Style resolver = (Style)reader._paraAttr.getAttribute(AttrOps.resolverKey);
                ListFormat style = (ListFormat)
                        resolver.getAttribute(AttrOps.listFormatKey);

                if (style != null) {
                    XMLReader._access$5400(reader)
                            .setListId(style.getListId());
                    XMLReader._access$5400(reader)
                            .setLevel(style.getLevel());
                }

                // Walks up the resolver chain and stops at the first one without a list format;
                // the farthest list id found wins, while the level stays the one from the first
                // resolver.
                for (; resolver != null; resolver = (Style)resolver.getAttribute(AttrOps.resolverKey)) {
                    style = (ListFormat)
                            resolver.getAttribute(AttrOps.listFormatKey);
                    if (style == null) break;

                    XMLReader._access$5400(reader)
                            .setListId(style.getListId());
                }
            } else {
                // Otherwise id and level are both taken from the _access$5600 format.
                XMLReader._access$5400(reader).setListId(
                        XMLReader._access$5600(reader).getListId());
                XMLReader._access$5400(reader).setLevel(
                        XMLReader._access$5600(reader).getLevel());
            }
        }

        if (target != null)
            AttrOps.setListFormat(target, XMLReader._access$5400(reader));
    }

    //=================================================================
    public void handleEnd(Tag parm1) {

        // to set collected indentation values into paragraph style
        if (!XMLReader._access$800(reader)) {

            // List styles are looked up by "\LIST\" plus the list id, e.g. id 5 gives "\LIST\5".
            Style style = reader._context.findStyle(
                    "\\LIST\\"
                            + XMLReader._access$5400(reader)
                                    .getListId());

            if (style != null) {
                int[] ind = AttrOps.getIndents(style);
                if (ind != null) {
                    XMLReader._access$2200(reader).setIndents(ind[0], ind[1]);
                }
                String listStyleName = (String) style.getAttributes()
                        .getAttribute(AttrOps.nameKey);
                if (listStyleName != null) {
                    ListDefinition newList = ListUtil.getListDefinition(reader._context,
                            style);
                    
                    // Returning here also skips the two resets at the end of this method.
                    if(newList == null || XMLReader._access$5400(reader) == null 
                    		|| XMLReader._access$2200(reader) == null){
                    	return;
                    }
                    XMLReader._access$5400(reader).setText(
                            XMLReader._access$2200(reader).layoutList(
                                            XMLReader._access$5400(reader),
                                            newList, listStyleName));
                }
            }
        }

        // Clears the flag and the format so the next list element starts fresh.
        XMLReader._access$5300(reader, false);
        XMLReader._access$5402(reader, null);
    }
}
