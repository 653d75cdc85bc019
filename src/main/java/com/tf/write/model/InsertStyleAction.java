/*
 * Action that feeds a stored XML string into the target document by parsing it with an
 * XmlStreamParser into a reader that the document creates at offset 0. The string must be set
 * through setStyleXml beforehand; without it, or without a target pane, the action does nothing.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xml.sax.SAXException;

public class InsertStyleAction extends XmlAction {

    private String styleXml;

    public InsertStyleAction() {
        this("InsertStyleAction");
    }

    public InsertStyleAction(String text) {
        super(text);
    }

    /**
     * Each call replaces the previous string, and passing null makes the action do nothing again.
     */
    public void setStyleXml(String xmlString) {
        styleXml = xmlString;
    }

    // ------------------------------------------------------------------------
    // implementation ActionListener
    // ------------------------------------------------------------------------

    public void actionPerformed(ActionEvent event) {
        if (styleXml == null) {
            return;
        }

        DocumentContext context = getTargetPane(event);
        if (context == null) {
            return;
        }

        ModelBase provider = (ModelBase) context.getEditorKit();
        StreamParser parser = new XmlStreamParser();
        XmlDestination styleDestination = ((XMLDocument) context.getDocument()).createReader(0);
        try {
            // The XML is encoded as UTF-8, the default encoding the parser assumes for XML.
            parser.parse(new ByteArrayInputStream(styleXml.getBytes("UTF-8")), styleDestination);
        } catch (IOException e) {
            // An IOException ends the action silently, while a SAXException, raised for input the
            // parser rejects, is printed and then the action ends as well.
            return;
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

}
