// Stands in for the outside filter library's hook that turns a filter string key into display text.
package com.tf.writefilter;

public interface StringResolver {

	String resolve(String key);
}
