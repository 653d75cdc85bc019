/*
 * Offers a plain text string and an HTML string for clipboard or drag transfer, each as a String
 * or a Reader, after any flavors a subclass supplies. The flavor list is rebuilt from the non-null
 * data on each call. getTransferData tries the subclass flavors first and only then falls back to
 * the two strings.
 */
package com.tf.write.model;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.Reader;
import java.io.StringReader;

/**
 * Transferable text in plain and HTML forms, with richer flavors a subclass may add ahead of
 * them.
 */
abstract class AbstractTextTransferable implements Transferable {
    /**
     * Built once; each pair holds a String-class flavor and a Reader-class flavor, the two forms
     * getTransferData returns as they are.
     */
    private static final DataFlavor[] HTML = flavors("text/html;class=java.lang.String", "text/html;class=java.io.Reader");
    private static final DataFlavor[] PLAIN = flavors("text/plain;class=java.lang.String", "text/plain;class=java.io.Reader");

    protected String plainData;
    protected String htmlData;

    AbstractTextTransferable(String plainData, String htmlData) {
        this.plainData = plainData;
        this.htmlData = htmlData;
    }

    /**
     * Both classes named in the MIME strings are core classes, so the catch is not expected to
     * run. A static field initializer cannot throw the checked exception, so it is rethrown as an
     * InternalError.
     */
    private static DataFlavor[] flavors(String string, String reader) {
        try {
            return new DataFlavor[] {new DataFlavor(string), new DataFlavor(reader)};
        } catch (ClassNotFoundException e) {
            throw new InternalError(e.toString());
        }
    }

    protected abstract DataFlavor[] getRicherFlavors();

    protected abstract Object getRicherData(DataFlavor flavor) throws UnsupportedFlavorException;

    /**
     * The order sets preference: subclass flavors, then HTML, then plain. Example: with htmlData
     * null and plainData "abc", the result is text/plain as String, text/plain as Reader, then
     * stringFlavor.
     */
    public DataFlavor[] getTransferDataFlavors() {
        DataFlavor[] richer = getRicherFlavors();
        java.util.List<DataFlavor> all = new java.util.ArrayList<DataFlavor>();
        if (richer != null) {
            all.addAll(java.util.Arrays.asList(richer));
        }
        if (htmlData != null) {
            all.addAll(java.util.Arrays.asList(HTML));
        }
        if (plainData != null) {
            all.addAll(java.util.Arrays.asList(PLAIN));
            all.add(DataFlavor.stringFlavor);
        }
        return all.toArray(new DataFlavor[all.size()]);
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for (DataFlavor f : getTransferDataFlavors()) {
            if (f.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matching by subtype accepts any text/html or text/plain flavor, not only the listed ones. A
     * representation class other than String or Reader gets the string's bytes in the platform
     * default charset.
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        DataFlavor[] richer = getRicherFlavors();
        if (richer != null) {
            for (DataFlavor f : richer) {
                if (f.equals(flavor)) {
                    return getRicherData(flavor);
                }
            }
        }
        String data = htmlData != null && "html".equals(flavor.getSubType()) ? htmlData
                : plainData != null && ("plain".equals(flavor.getSubType()) || flavor.equals(DataFlavor.stringFlavor)) ? plainData : null;
        if (data == null) {
            throw new UnsupportedFlavorException(flavor);
        }
        if (String.class.equals(flavor.getRepresentationClass())) {
            return data;
        } else if (Reader.class.equals(flavor.getRepresentationClass())) {
            return new StringReader(data);
        }
        return new ByteArrayInputStream(data.getBytes());
    }
}
