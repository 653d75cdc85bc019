// A plain stand-in for the drawing engine's shape adapter: a shape renderer that a host view can attach to
// the link placing it on a page.
package com.tf.drawing;

public class ShapeAdapter extends ShapeRenderer {

	private ShapeLink link;

	public ShapeAdapter(DrawingShape shape, DrawingHost host) {
		super(shape, host);
	}

	public void attach(ShapeLink link) {
		this.link = link;
	}
}
