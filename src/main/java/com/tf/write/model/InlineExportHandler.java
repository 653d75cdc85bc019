package com.tf.write.model;

import java.util.Base64;

import com.tf.writefilter.xmlmodel.w.PropertyState;
import com.tf.writefilter.xmlmodel.w.RunElement;
import com.tf.writefilter.xmlmodel.w.RunProperties;

/**
 * Exports what a paragraph holds besides plain runs: fields (w:fldChar, w:instrText), bookmarks,
 * foot/endnotes and their reference mark, hyperlinks and pictures; and the headers and footers of
 * a section; starts the sections. Called for every element before its handler; false when the
 * element is done here.
 */
class InlineExportHandler {
    private static final String[] HEADER_TYPES = { "odd", "even", "first" };

    private InlineExportHandler() {
    }

    static boolean export(XmlExportWriter w, Element e) {
        AttributeMap a = e.getAttributes();
        Object tag = a.getAttribute(ModelKey.nameKey);
        if (tag == XML.Tag.SECTION) {
            ((ElementHandler) w.getTagHandlers().get(tag)).handleElement(e);
            return false;
        } else if (tag == XML.Tag.HEADER || tag == XML.Tag.FOOTER) {
            boolean header = tag == XML.Tag.HEADER;
            int type = header ? ModelProperties.getHeaderType(a) : ModelProperties.getFooterType(a);
            XmlExportNode hf = new XmlExportNode(header ? "w:hdr" : "w:ftr", null, "w:type", HEADER_TYPES[type / 2]);
            // one the editor added (InsertHeaderFooterAction gives it a position type) and left empty is not written
            if (!a.isDefined(ModelProperties.CONDITIONAL_TYPE) || e.getEndOffset() - e.getStartOffset() > 1) {
                DbActionWrapper.headersOf(w).add(hf);
            }
            XmlExportWriter.setSectionState(w, hf);
            return false;
        }
        PropertyState p = ParagraphHandler.nodeOf(w, e.getParentElement());
        if (p == null) {
            return true;
        }
        // a run after a note or a link goes to its own paragraph again
        XmlExportWriter.setTableState(w, p);
        if (tag == XML.Tag.FOOTNOTE || tag == XML.Tag.ENDNOTE) {
            XmlExportNode note = new XmlExportNode(tag == XML.Tag.FOOTNOTE ? "w:footnote" : "w:endnote", null,
                    "w:suppressRef", a.isDefined(ModelProperties.NOTE_SUPPRESS_REF) ? "on" : null);
            RunElement r = run(note);
            if (a.getAttribute(ModelProperties.NOTE_SCRIPT_POSITION) instanceof Integer) {
                // the superscript of the run holding the reference
                RunProperties properties = new RunProperties();
                properties.setVertAlign(((Integer) a.getAttribute(ModelProperties.NOTE_SCRIPT_POSITION)).intValue());
                r.setProperties(properties);
            }
            p.add(r);
            XmlExportWriter.setSectionState(w, note);
        } else if (tag == XML.Tag.FIELD_CHAR && ModelProperties.getFieldInfo(a) != null) {
            FieldInfo2 field = ModelProperties.getFieldInfo(a);
            p.add(run(new XmlExportNode("w:fldChar", null, "w:fldCharType", FieldInfo2.TYPE_NAMES[field.getType()])));
            if (field.getType() == FieldInfo2.TYPE_BEGIN && field.getText() != null) {
                p.add(run(new XmlExportNode("w:instrText", " " + field.getText() + " ")));
            }
        } else if (tag == XML.Tag.BOOKMARK) {
            p.add(new XmlExportNode("aml:annotation", null, "aml:id", (String) a.getAttribute(AttributeKeys.ID),
                    "w:type", (String) a.getAttribute(AttributeKeys.TYPE),
                    "w:name", (String) a.getAttribute(AttributeKeys.NAME)));
        } else if (tag == XML.Tag.PICT && VmlShapeExport.handles(e)) {
            XmlExportNode pict = VmlShapeExport.pict(e, XmlExportWriter.getShapeIds(w));
            if (pict != null) {
                p.add(run(pict));
            }
        } else if (tag == XML.Tag.PICT && a.getAttribute(XML.Tag.IMAGE) != null) {
            p.add(run(picture(a)));
        } else if (Integer.valueOf(6).equals(a.getAttribute(ModelProperties.MARK_KEY))) {
            boolean endnote = ((XMLDocument) e.getDocument()).findTagAt(e.getStartOffset(), XML.Tag.ENDNOTE) != null;
            RunElement ref = run(new XmlExportNode(endnote ? "w:endnoteRef" : "w:footnoteRef", null));
            RunBuilder properties = (RunBuilder) w.getTagHandlers().get(XML.Tag.RUN);
            properties.applyStyle(a);
            if (properties.runProperties != null) {
                ref.setProperties(properties.runProperties);
            }
            p.add(ref);
        } else {
            String link = ModelProperties.getHyperlink(a);
            if (link != null) {
                PropertyState hlink = new Hyperlink(link);
                p.add(hlink);
                XmlExportWriter.setTableState(w, hlink);
            }
            return true;
        }
        return false;
    }

    static RunElement run(XmlExportNode content) {
        RunElement r = new RunElement();
        r.add(content);
        return r;
    }

    /** w:pict with the picture's data (w:binData) and a v:shape of its id, type and size showing it, with its title and wrap. */
    private static XmlExportNode picture(AttributeMap a) {
        String src = (String) a.getAttribute(XML.Tag.IMAGE);
        byte[] data = (byte[]) a.getAttribute(XMLReader.BIN_DATA_KEY);
        Object s = a.getAttribute(ModelProperties.shapeKey);
        XmlExportNode pict = new XmlExportNode("w:pict", null);
        if (data != null) {
            pict.add(new XmlExportNode("w:binData", Base64.getEncoder().encodeToString(data), "w:name", src));
        }
        XmlExportNode v = new XmlExportNode("v:shape", null, "id", property(s, AttributeKeys.ID),
                "type", property(s, AttrNames.SHAPE_TYPE), "style", property(s, AttrNames.STYLE));
        v.add(new XmlExportNode("v:imagedata", null, "src", src, "o:title", property(s, AttrNames.TITLE)));
        if (property(s, VmlShapeTagHandler.WRAP) != null) {
            v.add(new XmlExportNode("w10:wrap", null, "xmlns:w10", "urn:schemas-microsoft-com:office:word", "type", property(s, VmlShapeTagHandler.WRAP)));
        }
        pict.add(v);
        return pict;
    }

    /** A text property of the picture's shape s, as the reader keeps it; null without one. */
    private static String property(Object s, Object key) {
        Object v = s instanceof com.tf.drawing.DrawingShape ? ((com.tf.drawing.DrawingShape) s).getProperty(key) : null;
        return v instanceof String ? (String) v : null;
    }

    /** w:hlink around the runs of a link: to a URL (w:dest) or to a bookmark ("#name"). */
    private static class Hyperlink extends PropertyState {
        private final String link;

        Hyperlink(String link) {
            this.link = link;
        }

        protected String tag() {
            return "w:hlink";
        }

        protected void writeProperties(javax.xml.stream.XMLStreamWriter w) throws javax.xml.stream.XMLStreamException {
            if (link.startsWith("#")) {
                w.writeAttribute("w:bookmark", link.substring(1));
            } else {
                w.writeAttribute("w:dest", link);
            }
        }
    }
}
