package com.tf.write.model;

import java.security.PrivilegedAction;

/**
 * Resolves the class of the target context inside a privileged block.
 */
class ClassNameAction implements PrivilegedAction {
    private final DocumentContext target;

    ClassNameAction(DocumentContext context) {
        target = context;
    }

    /**
     * Passes the target's runtime class, not DocumentContext.class, to resolveClass.
     */
    public Object run() {
        return DocumentContext.resolveClass(target.getClass());
    }
}
