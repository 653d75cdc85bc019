package com.tf.write.export.xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

import com.tf.write.model.AttributeSet;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.WriteExporter;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.XmlExportWriter;
import com.tf.write.model.uc;
import com.tf.write.viewer.ui.control.m;

/**
 * Writes a document as the project's XML (WordprocessingML 2003, UTF-8) through XmlExportWriter:
 * the document properties, the styles, then the sections with their paragraphs and tables.
 */
public class XmlExporter extends WriteExporter {

    public XmlExporter(Writer out, uc document, m statusBar) {
        super(out, document, statusBar);
    }

    public void export() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new XmlExportWriter(bytes, (XMLDocument) document).exportDocument();
        } catch (ErrorCodeException e) {
            throw new IOException(e.getMessage());
        }
        String xml = bytes.toString("UTF-8");
        int root = xml.indexOf("<w:wordDocument");
        int at = root < 0 ? -1 : xml.indexOf('>', root) + 1;
        String properties = documentProperties((XMLDocument) document);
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
        for (Enumeration e = a.getAttributeNames(); e.hasMoreElements();) {
            Object k = e.nextElement();
            Object v = a.getAttribute(k);
            if (k instanceof String && ((String) k).matches("[A-Za-z]+") && v instanceof String) {
                property(sb, (String) k, (String) v);
            }
        }
        return sb.length() == 0 ? "" : "<o:DocumentProperties>" + sb + "</o:DocumentProperties>";
    }

    private static void property(StringBuilder sb, String name, String value) {
        if (value != null && value.length() > 0) {
            sb.append("<o:").append(name).append('>')
                .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</o:").append(name).append('>');
        }
    }
}
