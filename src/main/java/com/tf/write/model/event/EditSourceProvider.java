package com.tf.write.model.event;

/** An edit that tells where it came from. */
public interface EditSourceProvider {
    EditSource getSource();
}
