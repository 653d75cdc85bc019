/*
 * A listener with four callbacks, for insert, remove, update and split, each receiving a
 * DocumentEvent2.
 */
package com.tf.write.event;

import java.util.EventListener;

public interface DocumentListener2 extends EventListener {
    
    public void onInsert( DocumentEvent2 evt);
    public void onRemove( DocumentEvent2 evt);
    public void onUpdate( DocumentEvent2 evt);
    public void onSplit( DocumentEvent2 evt);
    
}
