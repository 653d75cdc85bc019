package com.tf.write.export.xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;

import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.WriteExporter;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.XmlExportWriter;
import com.tf.write.model.uc;
import com.tf.write.viewer.ui.control.m;

/**
 * Writes a document as the project's XML (WordprocessingML 2003, UTF-8) through XmlExportWriter:
 * the styles, then the sections with their paragraphs and tables.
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
        out.write(bytes.toString("UTF-8"));
        out.flush();
    }
}
