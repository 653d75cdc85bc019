package com.tf.write.model;

import java.security.PrivilegedAction;

/**
 * Resolves the class of the target context inside a privileged block.
 */
class ClassNameAction implements PrivilegedAction {
    private final ActionContext target;

    ClassNameAction(ActionContext context) {
        target = context;
    }

    /**
     * Passes the target's runtime class, not ActionContext.class, to resolveClass.
     */
    public Object run() {
        return ActionContext.resolveClass(target.getClass());
    }
}
