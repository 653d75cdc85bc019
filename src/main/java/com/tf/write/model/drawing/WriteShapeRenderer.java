package com.tf.write.model.drawing;

import com.tf.drawing.ShapeHost;

/**
 * A shape renderer of a Write document: it is told which view places its shape on a page.
 * A renderer that has no host view yet has not been placed, so it takes no mouse hits.
 */
public interface WriteShapeRenderer {

	/** Sets the view that places and paints the shape on its page. */
	public void setHostView(ShapeHost view);
}
