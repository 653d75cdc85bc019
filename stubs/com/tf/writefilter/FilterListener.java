// Stands in for the outside filter library's listener that a reader reports its progress to.
package com.tf.writefilter;

public interface FilterListener {

	/** Called with the share of the input read so far, 0 to 100. */
	void progress(int percent);
}
