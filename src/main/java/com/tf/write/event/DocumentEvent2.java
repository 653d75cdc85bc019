/*
 * An event that carries only its source; EventObject rejects a null source with
 * IllegalArgumentException.
 */
package com.tf.write.event;

import java.util.EventObject;

public class DocumentEvent2 extends EventObject {
    
    public DocumentEvent2( Object source) {
        super(source);
    
    }
    
}
