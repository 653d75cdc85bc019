/*
 * Puts a copied selection on the clipboard in several formats. The flavors array keeps the image
 * flavor last, so a list without the image is the array minus its last entry. getTransferData
 * picks the format by comparing with the flavors array by index. The image is offered only after
 * setImageIncluded(true) and when an image was given.
 */
package com.tf.write.model;

import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

/**
 * A copied selection on the clipboard as RTF, HTML, plain text and, for a drawing, an image. The
 * flavors are in the order a paste tries them.
 */
public class ClipboardContent implements Transferable, ClipboardOwner {
    /**
     * Order matters: index 0 is RTF, 1 HTML, 2 text and 3 image, and both getTransferDataFlavors
     * and getTransferData rely on these positions.
     */
    public static final DataFlavor[] flavors = {ClipboardPaste.rtfFlavor, ClipboardPaste.htmlFlavor,
            ClipboardPaste.textFlavor, ClipboardPaste.imageFlavor};

    private final String rtf;
    private final String html;
    private final String text;
    private final Image image;
    /**
     * False until setImageIncluded is called, so by default the image is neither listed nor
     * returned.
     */
    private boolean imageIncluded;

    public ClipboardContent(String rtf, String html, String text, Image image) {
        this.rtf = rtf;
        this.html = html;
        this.text = text;
        this.image = image;
    }

    public void setImageIncluded(boolean included) {
        imageIncluded = included;
    }

    public DataFlavor[] getTransferDataFlavors() {
        if (imageIncluded && image != null) {
            // Returns a clone, so callers cannot change the shared static array.
            return flavors.clone();
        }
        // Copies the first three flavors, dropping the image; for example, with 4 flavors, f has
        // length 3.
        DataFlavor[] f = new DataFlavor[flavors.length - 1];
        System.arraycopy(flavors, 0, f, 0, f.length);
        return f;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for (DataFlavor f : getTransferDataFlavors()) {
            if (f != null && f.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (flavor.equals(flavors[0])) {
            try {
                // RTF goes out as a byte stream in ISO-8859-1, a charset every Java platform must
                // support, so the catch should never run.
                return new ByteArrayInputStream(rtf.getBytes("ISO-8859-1"));
            } catch (UnsupportedEncodingException e) {
                throw new InternalError(e.toString());
            }
        } else if (flavor.equals(flavors[1])) {
            return html;
        } else if (flavor.equals(flavors[2])) {
            return text;
        } else if (flavor.equals(flavors[3]) && imageIncluded && image != null) {
            return image;
        }
        throw new UnsupportedFlavorException(flavor);
    }

    /**
     * Nothing needs releasing when another owner takes the clipboard.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }
}
