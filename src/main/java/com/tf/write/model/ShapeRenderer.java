/*
 * Abstract renderer and render layer; subclasses paint into given bounds at an x, y position.
 */
package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Shape;

public abstract 
class ShapeRenderer implements Renderer, RenderLayer {

    public abstract void paint(Graphics g, int x, int y, Shape bounds, DocumentContext ctx, RenderView v);
}
