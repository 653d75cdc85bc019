package com.tf.write.util;

/** Lets a long count be cancelled from another thread: the state is Integer.MIN_VALUE once cancelled. */
public class CancelMonitor {
    private volatile int state;

    public int getState() {
        return state;
    }

    public void cancel() {
        state = Integer.MIN_VALUE;
    }
}
