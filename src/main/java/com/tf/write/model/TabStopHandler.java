/*
 * Handles one tab tag according to where the reader is. Inside list definitions it keeps only the
 * numeric position on the list-level set. Inside a tabs block or body paragraph properties it adds
 * a TabStop to the reader's tab list. Inside a run it adds a one-character tab with run type 3
 * and, when all three layout attributes are present, a TabSpec. handleEnd then removes the run
 * type and TabSpec keys from the run attributes.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;
import com.tf.write.viewer.ui.control.ruler.TabStop;

/**
 * this handle the tab start. this don't peek 'w:tabs' tag, but 'w:tab' tag!
 */
public class TabStopHandler extends XmlTagHandler {

    private final XMLReader reader;

    public TabStopHandler(XMLReader arg) {
        super(arg);
        reader = arg;
    }

    public void handleStart(Tag t, AttributeSet a) {
        super.handleStart(t, a);
        AttributeMap attrs = (AttributeMap) a.getAttribute(AttrOps.attrListKey);
        String posString = (String) attrs.getAttribute(AttrNames.POS);
        String alignString = (String) attrs.getAttribute(AttrNames.VAL);
        // Unknown or missing alignment and leader values fall back to the TabStop defaults.
        int align = XMLReader.parseEnum(reader, alignString, TabStop.DEFAULT_ALIGNMENT);

        String leaderString = (String) attrs.getAttribute(AttrNames.LEADER);
        int leader = XMLReader.parseEnum(reader, leaderString, TabStop.DEFAULT_LEADER);
        TabStop tabStop = new TabStop(align, XMLReader.parseDimension(reader, posString), leader);

        if (XMLReader.isInLists(reader) || reader.isInW_list()) {
            // The list check takes precedence over all other positions; the position is stored as
            // an Integer keyed by this tag.
            XMLReader.getListLevelAttr(reader).addAttribute(t, new Integer(XMLReader.parseDimension(reader, posString)));

        } else {
            if (XMLReader.isInTabs(reader)) {
                XMLReader.getTabs(reader).addTabStop(tabStop);

            } else if (XMLReader.isInBody(reader) && XMLReader.isInParaProperty(reader)) {
                XMLReader.getTabs(reader).addTabStop(tabStop);

            } else if (XMLReader.isInRun(reader)) {

                String wTabStr = (String) attrs.getAttribute(AttrNames.WX_TAB);
                String wTlcStr = (String) attrs.getAttribute(AttrNames.WX_TLC);
                String wCTlcStr = (String) attrs.getAttribute(AttrNames.WX_CTLC);

                TabSpec tabSpec = null;

                // All three attributes are required. If any one is missing, no TabSpec is set, and
                // with tracing enabled a warning is printed.
                if (wTabStr != null && wTlcStr != null && wCTlcStr != null) {
                    tabSpec = new TabSpec(XMLReader.parseDimension(reader, wTabStr), wTlcStr,
                            XMLReader.parseDimension(reader, wCTlcStr));

                } else if (XMLReader.isTraceEnabled(reader)) {
                    System.out
                            .println("wTab 이 널이거나, wx_tlc 가 null 이거나 wx_cTlc 가 null 이다 확인요망!!!");
                }
                if (tabSpec != null) {
                    AttrOps.setTabSpec(reader._charAttr, tabSpec);
                }
                // The run type is set before the tab character is added, so the character is added
                // while the run attributes carry run type 3.
                char tabChar[] = { '\t' };
                AttrOps.setRunType(reader._charAttr, 3);
                reader.addContent(tabChar, 0, 1, false);
            }
        }

    }

    public void handleEnd(Tag t) {
        if (XMLReader.isInBody(reader) && XMLReader.isInRun(reader)) {
            // The keys are removed from a fresh copy that then replaces _charAttr, so the set
            // object used before this point is not modified.
            AttributeSet tmp = new Attributes();
            tmp.addAttributes(reader._charAttr);
            tmp.removeAttribute("runtype");
            tmp.removeAttribute(AttrOps.tabSpecKey);
            reader._charAttr = tmp;
        }
    }

}
