package com.tf.write.model;

/**
 * A collection of properties used by the Document.
 */
public class DocumentProperties extends ModelProperties {

    /**
     * The single shared instance; the private constructor prevents others.
     */
    public static final Object INSTANCE = new DocumentProperties("DocumentProperties");

    /** Creates a new instance of DocumentProperties */
    private DocumentProperties(String s) {
        super(s);
    }
}
