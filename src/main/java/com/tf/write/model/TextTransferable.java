package com.tf.write.model;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * Transfers a range of a document's contents, offering the component's content type
 * as richer flavors.
 */
class TextTransferable extends AbstractTextTransferable {
    /**
     * Creates a transfer object that encapsulates the supplied range of a document.
     *
     * @param component the component this is for
     * @param start the starting offset into the text of the component
     * @param end the ending offset into the text of the component
     */
    TextTransferable(DocumentContext component, int start, int end) {
        // The superclass gets no data; this class supplies its content through its own fields.
        super(null, null);
        this.component = component;
        ContentHost doc = component.getDocument();
        // If creating a position fails, the fields set so far remain and the rest stay null.
        try {
            startPos = doc.createPosition(start);
            endPos = doc.createPosition(end);
    
            plainData = doc.getText(start, end - start);
            if (component instanceof DocumentContext) {
                mimeType = "text/plain";
                if (!mimeType.startsWith("text/plain")) {
                    StringWriter contentWriter = new StringWriter((endPos.getOffset() - startPos.getOffset()));
                    // HTML content goes to htmlData, any other non-plain type to plainText; a
                    // text/plain type sets neither.
                    if (mimeType.startsWith("text/html")) {
                        htmlData = contentWriter.toString();
                    } else {
                        plainText = contentWriter.toString();
                    }
                }
            }
        } catch (ErrorCodeException e){}
    }

    /**
     * Removes the range of data from the component that this represents.
     */
    void removeRange() {
        // Nothing is removed unless both positions exist and the range is non-empty.
        if (startPos != null && endPos != null && startPos.getOffset() != endPos.getOffset()) {
            try {
                component.getDocument().remove(startPos.getOffset(), endPos.getOffset() - startPos.getOffset());
            } catch (ErrorCodeException ece) {
            }
        }
    }

    /**
     * This method returns the set of data flavors to support.
     */
    protected DataFlavor[] getRicherFlavors() {
        // Without plainText no richer flavors are offered.
        if (plainText == null) {
            return null;
        }
        try {
            DataFlavor[] flavors = new DataFlavor[3];
            // All three flavors share the component's content type and differ only in
            // representation class.
            flavors[0] = new DataFlavor(mimeType + ";class=java.lang.String");
            flavors[1] = new DataFlavor(mimeType + ";class=java.io.Reader");
            flavors[2] = new DataFlavor(mimeType + ";class=java.io.InputStream;charset=unicode");
            return flavors;
        } catch (ClassNotFoundException cnfe) {
            return null;
        }
    }

    /**
     * This method returns the data for one of the richer flavors.
     */
    protected Object getRicherData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (plainText == null) {
            return null;
        }
        // Only the String and Reader flavors are answered; the InputStream flavor offered above
        // throws UnsupportedFlavorException.
        if (String.class.equals(flavor.getRepresentationClass())) {
            return plainText;
        } else if (Reader.class.equals(flavor.getRepresentationClass())) {
            return new StringReader(plainText);
        }
        throw new UnsupportedFlavorException(flavor);
    }

    // retriever data to support transfer
    String plainText;

    // content type of the component
    String mimeType;

    // start of range
    FieldResult startPos;

    // end of range
    FieldResult endPos;

    // component/model to fetch the data
    DocumentContext component;

}
