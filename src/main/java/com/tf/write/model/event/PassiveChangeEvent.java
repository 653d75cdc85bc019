package com.tf.write.model.event;

/** A change event that leaves the layout of the lines as it is. */
public interface PassiveChangeEvent extends ViewEvent {
}
