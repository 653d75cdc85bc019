package com.tf.write.model;

/** Support of text composition by an input method. */
public final class CompositionSupport {
    private CompositionSupport() {
    }

    /** Whether the calling thread holds the document's edit lock at pos. */
    public static boolean isLocked(DocumentController doc, int pos) {
        return doc.isLockedAt(pos);
    }
}
