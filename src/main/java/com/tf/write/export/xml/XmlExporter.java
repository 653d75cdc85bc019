/*
 * The exporter writes the document through XmlExportWriter into memory, decodes it as UTF-8 and
 * then adds XML to the text before sending it on. Document properties and the font list go right
 * after the opening tag of the w:wordDocument root. The view and the odd and even header setting
 * go in a w:docPr placed before w:body. The helper methods build these pieces as strings, escape
 * the values, and return an empty string when there is nothing to write, in which case that part
 * is left out.
 */
package com.tf.write.export.xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Map;

import com.tf.write.model.AttrOps;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.AttributeSet;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.WriteExporter;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.XMLReader;
import com.tf.write.model.XmlExportWriter;
import com.tf.write.model.uc;
import com.tf.write.viewer.ui.control.m;

/**
 * Writes a document as the project's XML (WordprocessingML 2003, UTF-8) through XmlExportWriter:
 * the document properties, fonts, lists, styles, view and different odd and even headers, then
 * the sections with their paragraphs and tables.
 */
public class XmlExporter extends WriteExporter {

    public XmlExporter(Writer out, uc document, m statusBar) {
        super(out, document, statusBar);
    }

    public void export() throws IOException {
        // All of the output is buffered because it is changed as a string before anything reaches
        // out.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new XmlExportWriter(bytes, (XMLDocument) document).exportDocument();
        } catch (ErrorCodeException e) {
            // The ErrorCodeException becomes an IOException that keeps only its message.
            throw new IOException(e.getMessage());
        }
        String xml = bytes.toString("UTF-8");
        int root = xml.indexOf("<w:wordDocument");
        // at is the index just past the '>' that ends the root's start tag. With no root it is -1,
        // and with a root but no '>' it is 0, so either value makes the check at 635 skip the
        // insertion.
        int at = root < 0 ? -1 : xml.indexOf('>', root) + 1;
        AttributeSet a = ((XMLDocument) document).getDocumentAttributes();
        String properties = documentProperties((XMLDocument) document)
            + fonts(a, ((XMLDocument) document).getStyleProvider().getStyle("\\DefaultFonts\\default"));
        Object view = a.getAttribute(ModelProperties.REFERENCE_TYPE_KEY);
        // An Integer view attribute picks a name by index from REFERENCE_TYPE_NAMES; any other
        // value writes no w:view.
        String settings = (view instanceof Integer ? "<w:view w:val=\"" + ModelProperties.REFERENCE_TYPE_NAMES[(Integer) view] + "\"/>" : "")
            + (ModelProperties.isDifferentOddEven(((XMLDocument) document).getCharStyles()) ? "<w:evenAndOddHeaders/>" : "");
        // Settings are added only when there is something to write and a w:body tag appears after
        // the start of the text.
        if (settings.length() > 0 && xml.indexOf("<w:body>") > 0) {
            xml = xml.replace("<w:body>", "<w:docPr>" + settings + "</w:docPr><w:body>");
        }
        // Without an insertion point or without properties, the XML is written unchanged.
        out.write(at > 0 && properties.length() > 0 ? xml.substring(0, at) + properties + xml.substring(at) : xml);
        out.flush();
    }

    /** o:DocumentProperties with the title, author, comments and the other named properties read. */
    private static String documentProperties(XMLDocument doc) {
        AttributeSet a = doc.getDocumentAttributes();
        StringBuilder sb = new StringBuilder();
        property(sb, "Title", ModelProperties.getTitle(a));
        property(sb, "Author", ModelProperties.getAuthor(a));
        property(sb, "Description", ModelProperties.getComments(a));
        // Every other attribute with a letters-only String key and a String value becomes an
        // element named by its key, so "Category" set to "A" gives o:Category containing A.
        for (Enumeration e = a.getAttributeNames(); e.hasMoreElements();) {
            Object k = e.nextElement();
            Object v = a.getAttribute(k);
            if (k instanceof String && ((String) k).matches("[A-Za-z]+") && v instanceof String) {
                property(sb, (String) k, (String) v);
            }
        }
        return sb.length() == 0 ? "" : "<o:DocumentProperties>" + sb + "</o:DocumentProperties>";
    }

    /** w:fonts with the default fonts (the style the reader keeps them in) and the fonts named. */
    private static String fonts(AttributeSet a, AttributeMap defaults) {
        Object table = a.getAttribute(XMLReader.FONT_TABLE_KEY);
        StringBuilder sb = new StringBuilder("<w:fonts>");
        if (defaults != null) {
            sb.append("<w:defaultFonts");
            font(sb, "w:ascii", defaults.getAttribute(AttrOps.asciiFontKey));
            font(sb, "w:fareast", defaults.getAttribute(AttrOps.eastAsiaFontKey));
            font(sb, "w:h-ansi", defaults.getAttribute(AttrOps.hAnsiFontKey));
            font(sb, "w:cs", defaults.getAttribute(AttrOps.csFontKey));
            sb.append("/>");
        }
        // The font names are the keys of the font table map; a table that is not a Map adds no
        // w:font entries.
        for (Object name : table instanceof Map ? ((Map) table).keySet() : java.util.Collections.emptySet()) {
            sb.append("<w:font w:name=\"").append(escape(String.valueOf(name))).append("\"/>");
        }
        // 9 is the length of "<w:fonts>", so when neither default fonts nor named fonts were
        // appended, the method returns an empty string.
        return sb.length() == 9 ? "" : sb.append("</w:fonts>").toString();
    }

    private static void font(StringBuilder sb, String name, Object font) {
        // A null font leaves its attribute out of w:defaultFonts altogether.
        if (font != null) {
            sb.append(' ').append(name).append("=\"").append(escape(font.toString())).append('"');
        }
    }

    private static String escape(String s) {
        // The ampersand is replaced first so that the entities added by the later replacements are
        // not escaped again: "<" becomes "&lt;", not "&amp;lt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void property(StringBuilder sb, String name, String value) {
        // A null or empty value writes no element.
        if (value != null && value.length() > 0) {
            sb.append("<o:").append(name).append('>')
                .append(escape(value))
                .append("</o:").append(name).append('>');
        }
    }
}
