// Stands in for the drawing engine's hit-test result of a shape view.
package com.tf.drawing;

import java.awt.event.MouseEvent;

public class HitResult extends TFHitInfo implements Cloneable {

	public HitResult(ShapeView view, int hitType, MouseEvent event) {
		super(view, hitType, event);
	}

	public boolean isHit() {
		return getHitType() != -1 && !isPassThrough();
	}

	public boolean isPassThrough() {
		return getHitType() == 18;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
