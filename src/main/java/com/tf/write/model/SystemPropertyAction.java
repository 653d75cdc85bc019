/*
 * Reads the "i18n" system property inside a PrivilegedAction; run returns null when the property
 * is unset.
 */
package com.tf.write.model;

import java.security.PrivilegedAction;

class SystemPropertyAction implements PrivilegedAction
{

    /** The callback object owns me... */
    private final DocumentController owner;

    SystemPropertyAction(DocumentController owner)
    {
        this.owner = owner;
    }

    public Object run()
    {
        return System.getProperty("i18n");
    }
}
