package com.tf.write;

/**
 * Registers the file name of a FileOpenThread with the DocumentRegistry.
 */
class DeferredRepaintTask implements Runnable {
    
    private final FileOpenThread target;

    DeferredRepaintTask(FileOpenThread target) {
        this.target = target;
        
    }
    
    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // The file name is read from the target when the task runs, not when it is constructed.
        DocumentRegistry.register(FileOpenThread.getFileName(target));

    }
}
