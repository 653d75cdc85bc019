package com.tf.write.model;

import javax.swing.plaf.UIResource;

/**
 * DocumentCaret marked as a UIResource, so that a look-and-feel change may replace it.
 */
public class DefaultUIResourceComponent extends DocumentCaret implements UIResource 
{    
}
