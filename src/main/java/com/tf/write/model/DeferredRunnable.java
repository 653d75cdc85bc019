/*
 * When run, makes the speller check the range at the position that SpellerThread.getPosition
 * reports for it.
 */
package com.tf.write.model;

class DeferredRunnable implements Runnable {

    private final SpellerThread speller;

    DeferredRunnable( SpellerThread speller) {
        this.speller = speller;
    }
    
    public void run() {
        speller.checkRange( SpellerThread.getPosition( speller));
    }
}
