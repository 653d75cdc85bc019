package com.tf.write.model.event;

/** A change event that switches the layout's suspension on or off. */
public interface SuspendToggleEvent extends ViewEvent {
}
