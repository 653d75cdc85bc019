package com.tf.write.model;

/**
 * A Runnable that does nothing.
 */
class EmptyRunnable implements Runnable {
    /**
     * Kept on the instance; run does not read it.
     */
    private final SpellerThread context;

    EmptyRunnable(SpellerThread spellerthread) {
        context = spellerthread;
    }

    /**
     * Does nothing, so running it has no side effects.
     */
    public void run() {
    }
}
