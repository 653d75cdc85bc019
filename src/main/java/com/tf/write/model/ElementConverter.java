package com.tf.write.model;

/**
 * Turns one element into the view that displays it.
 */
public 
interface ElementConverter {
	
	/**
	 * @param elem
	 * @return the created view
	 */
    public ElementView convert(Element elem);
}
