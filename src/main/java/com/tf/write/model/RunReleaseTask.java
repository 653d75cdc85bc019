/*
 * Wraps a RulerUpdater release call in a Runnable, so the release can be passed to anything that
 * runs Runnables.
 */
package com.tf.write.model;

class RunReleaseTask implements Runnable {
	
	private final RulerUpdater updater;
	
	RunReleaseTask(RulerUpdater updater) {
		this.updater = updater;
	}
	
	public void run() {
		RulerUpdater.release(updater);
	}
	
}
