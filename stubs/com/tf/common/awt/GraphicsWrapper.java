package com.tf.common.awt;

import java.awt.Graphics;

/**
 * Stands in for the outside interface of a Graphics that draws through another one.
 */
public interface GraphicsWrapper {

	Graphics getWrappedGraphics();
}
