package com.tf.common.filter;

/**
 * Stands in for the outside exporters' progress callback, implemented by StatusBarPanel. The
 * exporters report the share of pages done, 0 to 100.
 */
public interface ProgressObserver {

	void onProgress(int value);
}
